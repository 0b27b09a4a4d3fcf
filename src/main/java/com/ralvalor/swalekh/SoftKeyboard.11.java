package com.ralvalor.swalekh;
import android.animation.AnimatorSet;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.inputmethodservice.InputMethodService;
import android.net.Uri;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import async.ResultSink;
import com.renverex.settings.SettingsPreferences;
import com.ralvalor.swalekh.aosp.BaseKeyboard;
import com.ralvalor.swalekh.aosp.BaseKeyboardView;
import com.ralvalor.transliteration.RevTransliteration;
import completion.ClipboardWatcher;
import dictionary.WordStore;
import dictionary.WordTable;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;
import app.language.LanguageData;
import app.language.LanguageSelector;
import app.language.ScriptData;
import prediction.ClipboardHelper;
import suggest.InputStats;
import theme.ThemeDefaults;

public class SoftKeyboard extends InputMethodService
        implements BaseKeyboardView.KeyboardActionListener {

    // ----------------------------------------------------------------
    //  Constants
    // ----------------------------------------------------------------
    public static final int MODE_ALPHA_HUE = 0;
    /**
     * Mode values are compared with inputMode, which is read from the "mode" preference.
     */
    public static final int MODE_URL = 2;
    public static final int MODE_NUMBER = 3;

    // ----------------------------------------------------------------
    //  Shared state
    // ----------------------------------------------------------------
    public static AnimatorSet candidateViewAnimator;
    public static AnimatorSet fadeInAnimator;
    public static AnimatorSet fadeOutAnimator;
    static char[] alphabetChars;
    public static ArrayList suggestionList;
    public static Integer[] codeArray;
    public static boolean animateOnShow;
    public static PopupWindow candidatePopup2;
    public static int inputMode;
    public static int themeIndex;
    static boolean isPasswordField;
    static boolean clipboardChecked;
    static boolean composingEnabled2;
    static boolean startupFlag = true;
    public static boolean autoSpaceOn = false;
    public static boolean animateKeyboard = false;
    static boolean numLockEnabled = false;
    public static boolean capsOn = false;
    static boolean clipboardEnabled = false;
    static boolean undoRedoEnabled = false;
    public static boolean candidateEnabled = true;
    public static boolean candidateViewOnly = false;

    // ----------------------------------------------------------------
    //  Live state
    // ----------------------------------------------------------------
    private int candEnd;
    private InputConnection inputConnection;
    private int hueColor;
    private SharedPreferences prefs;
    private ProgressDialog progressDialog;
    private LatinKeyboardView keyboardView;
    private LinearLayout inputViewLayout;
    View candidateHolder;
    private LinearLayout candidateLayout;
    private CandidateView candidateView;
    private TextView headerTextView;
    ProgressBar progressBar;
    private RelativeLayout candidateContainer4;
    private TextView hintText2;
    private CompletionInfo[] completions;
    private boolean inputActive;
    private PopupWindow popupWindow;
    private boolean imeActionFlag;
    private boolean suggestionsEnabled2;
    private boolean hardwareKeyPressed;

    // Keyboard sub-modes
    private LatinKeyboard numericKeyboard;
    private LatinKeyboard alphaKeyboard;
    private LatinKeyboard symbolKeyboard;
    private LatinKeyboard currentKeyboard;
    private LatinKeyboard symbolsKeyboard;
    private String currentLanguage;
    private LatinKeyboard phoneKeyboard;
    private LatinKeyboard urlKeyboard;
    private LatinKeyboard dateMode;
    private LatinKeyboard dateKeyboard;
    private LatinKeyboard calcKeyboard;
    private LatinKeyboard otherKeyboard;
    private LatinKeyboard spareKeyboard;

    private boolean hasSuggestions2 = false;
    private boolean suggestionsEnabled = false;
    private boolean hasSymbolsPending = false;
    private RevTransliteration transliteration = null;
    private int fillerCount = 0;
    private boolean autoCap = false;
    private boolean isBackspaceDone = false;
    private boolean isCandidateOpen = false;
    private boolean heightChanged = false;
    private boolean autoSpaceDisabled = false;
    private boolean lastKeyDeleted = false;
    private boolean inSplitWindow = false;

    // Text composing
    private StringBuilder composingText = new StringBuilder();
    private StringBuilder committedText = new StringBuilder();

    // Suggestions
    private ArrayList suggestions = new ArrayList<>();
    private int symbolState = 0;
    private int shiftState = 0;
    private boolean autoCorrectEnabled = false;
    private boolean soundOn = false;
    private boolean clipboardHasText = false;
    private boolean vibrateOn = false;
    private boolean wordCommitted = false;
    private int currentMode = 1;
    private boolean dictLoaded = false;
    private boolean hideKeyboard = false;
    private boolean configChanged = false;
    private int lastActionId = -1; // sentinel: -1 means no action received yet
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the service.
     */
    private final Handler handler = new Handler();

    // ----------------------------------------------------------------
    //  Key hit-area recalculation after a layout change.
    // ----------------------------------------------------------------
    private void updateKeyHitArea(LatinKeyboard keyboard) {
        // Only the first key labelled exactly "q" or "Q" sets the reference geometry; if no key
        // matches, InputStats keeps its previous values.
        List<BaseKeyboard.Key> keys = keyboard.getKeys();
        for (int i = 0; i < keys.size(); i++) {
            BaseKeyboard.Key key = keys.get(i);
            CharSequence label = key.label;
            if (label == null) continue;
            if (label.length() != 1
                    || (label.charAt(0) != 'q' && label.charAt(0) != 'Q')) continue;

            InputStats.keyWidth  = key.width;
            InputStats.keyHeight = key.height;
            // The radius is stored squared so touch tests can compare squared distances without a
            // square root. Halving is integer division: a key 101 wide gives radius 51, radius
            // squared 2601, and centerX = x + 50.
            InputStats.touchRadiusSq = (InputStats.keyWidth / 2 + 1) * (InputStats.keyWidth / 2 + 1);
            InputStats.centerX = key.x + InputStats.keyWidth / 2;
            InputStats.centerY = InputStats.keyHeight / 2 + key.y;
            return;
        }
    }

    private void checkClipboard() {
        try {
            ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            if (cm == null || !cm.hasPrimaryClip()) return;

            ClipData primaryClip = cm.getPrimaryClip();
            if (primaryClip == null || primaryClip.getItemCount() <= 0) return;

            CharSequence pasteText = null;

            // Plain text is taken as-is and HTML is coerced to text; any other clip type leaves
            // pasteText null and returns below.
            if (primaryClip.getDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                pasteText = primaryClip.getItemAt(0).getText();
            } else if (primaryClip.getDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML)) {
                pasteText = primaryClip.getItemAt(0).coerceToText(this);
            } else {
                CharSequence fallback = primaryClip.getItemAt(0).coerceToText(this);
            }

            // Whitespace-only clips are ignored, leaving clipboardHasText and the suggestion cache
            // untouched.
            if (pasteText == null || pasteText.toString().trim().isEmpty()) return;

            clipboardHasText = true;
            // The cache is cleared before the candidate-view check, so it ends up empty when there
            // is no candidate view.
            CandidateView.suggestionCache.clear();
            if (candidateView == null || candidateView.suggestions == null) return;

            // Keep the current suggestions so they can be restored after the clipboard item.
            CandidateView.suggestionCache.addAll(candidateView.suggestions);
            CandidateView.clipboardItem = pasteText.toString();

            if (!CandidateView.clipboardItem.trim().isEmpty()) {
                if (candidateView != null) {
                    List<String> clipboardHistory = new ArrayList<>();
                    clipboardHistory.add(CandidateView.clipboardItem);
                    candidateView.setSuggestions(clipboardHistory);
                }
            }
        } catch (IndexOutOfBoundsException e) {
            // Only IndexOutOfBoundsException is handled here; any other exception reaches the
            // caller.
            Log.e("SoftKeyboard", "Exception in performClipboardCheck: ", e);
        }
    }

    /** Returns the last whitespace-delimited token in {@code s}, or {@code ""} if none. */
    private String lastWord(String s) {
        if (s == null || s.isEmpty()) return "";
        // Leading whitespace yields an empty first element and trailing whitespace is dropped, so
        // "  go home " gives "home". An all-whitespace string splits to an empty array.
        String[] parts = s.split("\\s+");
        if (parts.length == 0) return "";
        return parts[parts.length - 1];
    }

    /**
     * Scans backwards from the end of {@code text} and returns the trailing word. With
     * {@code alphaWordsOnly} only ASCII letters count as word characters, otherwise script
     * characters do. '@' and '.' do not end the word.
     */
    private String extractWordBefore(String text, boolean alphaWordsOnly) {
        // An empty text skips the scan and comes back unchanged.
        int idx = text.length();
        // A lone character is rejected up front when it is not an ASCII letter in ASCII mode, or
        // when it is a symbol.
        if (idx == 1) {
            if (alphaWordsOnly && !ScriptData.getInstance().isAsciiLetter(text.charAt(idx - 1))) {
                return "";
            }
            if (LanguageData.getInstance().isSymbolChar(text.charAt(idx - 1))) {
                return "";
            }
        }

        for (; idx > 0 && (!alphaWordsOnly && ScriptData.getInstance().isScriptChar(text.charAt(idx - 1)) || (alphaWordsOnly && ScriptData.getInstance().isAsciiLetter(text.charAt(idx-1)))); --idx) {
            // A symbol ends the word even when the loop condition accepts it, except '@' and '.',
            // which let the scan continue.
            if (LanguageData.getInstance().isSymbolChar(text.charAt(idx - 1))
                    && text.charAt(idx - 1) != '@'
                    && text.charAt(idx - 1) != '.') {
                break;
            }
        }

        // Maps the scan position to a result. A stop inside the text returns the tail after it, a
        // stop at the very end (last character not a word character) returns "", and a scan back
        // to the start returns the whole text. For "hi there" in ASCII mode the scan stops at
        // index 3 and returns "there".
        return idx > 0 && idx < text.length() ? text.substring(idx) : (idx > 0 && idx == text.length() ? "" : (idx == 0 && idx < text.length() ? text.substring(idx) : text));
    }

    private void updateSuggestionsFromCursor() {
        InputConnection ic = this.getCurrentInputConnection();
        if (ic == null || !this.suggestionsEnabled2 || this.keyboardView == null || !suggestionsEnabled) {
            showCompletions(null);
            return;
        }
        // At most 500 characters before the cursor; null when the editor cannot supply them.
        CharSequence before = ic.getTextBeforeCursor(500, 0);
        if (inputMode == 0) {
            if (before != null && before.length() > 0) {
                char last = before.charAt(before.length() - 1);
                if (isSymbolKey(last)) {
                    suggestions.clear();
                    int limit = ClipboardHelper.indices.size();
                    // suggestions is already cleared at this point; a strip holding exactly one
                    // entry, such as the single clipboard item set by checkClipboard, is left as
                    // shown.
                    if (candidateView.suggestions.size() == 1) return;
                    for (short i = 0; (i < 5) && i < limit; i++) {
                        // Indices of 43431 and above point into WordStore, offset by 43431; lower
                        // ones point into WordTable directly. For example 43435 selects WordStore
                        // entry 4 and 120 selects WordTable entry 120. Indices outside either list
                        // are skipped.
                        if ((Integer) ClipboardHelper.indices.get(i) >= 43431) {
                            int wordIdx = (Integer) ClipboardHelper.indices.get(i) - 43431;
                            if (wordIdx >= 0 && wordIdx < WordStore.getInstance().getWords().size())
                                suggestions.add(WordStore.getInstance().getWords().get(wordIdx));
                        } else {
                            if ((Integer) ClipboardHelper.indices.get(i) >= 0 && (Integer) ClipboardHelper.indices.get(i) < WordTable.getInstance().getWords().length)
                                suggestions.add(WordTable.getInstance().getWords()[(Integer) ClipboardHelper.indices.get(i)]);
                        }
                    }
                    if (suggestions != null && !suggestions.isEmpty()) {
                        applyCapitalization();
                        showCompletions(suggestions);
                        return;
                    }
                    clearCompletions();
                    return;
                } else {
                    if (before.length() > 0) {
                        String word = extractLastWord(before.toString(), true, false);
                        if (!word.isEmpty()) {
                            // The word before the cursor becomes the composing region, so the next
                            // edit or commit replaces it instead of appending after it.
                            ic.setComposingRegion(before.length() - word.length(), before.length());
                            composingText.append(word);
                            if (dictLoaded && !suggestions.isEmpty()) {
                                showCompletions(suggestions);
                            } else
                                updateCandidates(composingText.toString(), 'a', false);
                        } else {
                            ic.finishComposingText();
                            this.composingText.setLength(0);
                        }
                    }
                }
            } else {
                ic.finishComposingText();
                this.composingText.setLength(0);
            }
        } else {
            if (before != null && before.length() > 0) {
                char last = before.charAt(before.length() - 1);
                if (last == ' ') {
                    suggestions.clear();
                    int limit = ClipboardWatcher.indices.size();
                    for (short i = 0; (i < 10) && i < limit; i++) {
                        // Here the split is at 1: an index n of 1 or more selects WordStore entry
                        // n - 1, 0 selects WordTable entry 0, and negative indices are skipped.
                        if ((Integer) ClipboardWatcher.indices.get(i) >= 1) {
                            int wordIdx = (Integer) ClipboardWatcher.indices.get(i) - 1;
                            if (wordIdx >= 0 && wordIdx < WordStore.getInstance().getWords().size())
                                suggestions.add(WordStore.getInstance().getWords().get(wordIdx));
                        } else {
                            if ((Integer) ClipboardWatcher.indices.get(i) >= 0 && (Integer) ClipboardWatcher.indices.get(i) < WordTable.getInstance().getWords().length)
                                suggestions.add(WordTable.getInstance().getWords()[(Integer) ClipboardWatcher.indices.get(i)]);
                        }
                    }
                    if (suggestions != null && !suggestions.isEmpty()) {
                        showCompletions(suggestions);
                        return;
                    }
                    refreshCandidates();
                    showCompletions(suggestions);
                    return;
                } else {
                    if (before.length() > 0) {
                        String word = extractWordBefore(before.toString(), false);
                        if (!word.isEmpty()) {
                            ic.setComposingRegion(before.length() - word.length(), before.length());
                            composingText.append(word);
                            updateSuggestions(composingText.toString(), 'a', true);
                        } else {
                            ic.finishComposingText();
                            composingText.setLength(0);
                        }
                    }
                }
            } else {
                ic.finishComposingText();
                composingText.setLength(0);
            }
        }
        // Reached only by the paths that do not return early.
        if (hasSuggestions2) {
            clearCompletions();
        }
    }

    private View createEulaView() {
        View eulaView = LayoutInflater.from(this).inflate(R.layout.fragment_legal, null);
        CheckBox legalCheckBox;
        TextView tvLegal;
        Button btnLegalNext;

        legalCheckBox = eulaView.findViewById(R.id.cb_eula_checkbox);
        tvLegal = eulaView.findViewById(R.id.tvLegal);
        btnLegalNext = eulaView.findViewById(R.id.tvAccept);

        legalCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The checkbox state is saved as soon as it changes, not when the accept button is
            // pressed.
            getPrefs(this).edit().putBoolean("key_legal_checked", isChecked).apply();
        });
        btnLegalNext.setOnClickListener(v->handleLegalCheck(v));

        // The message and both link names are indexed by the current language, so all three arrays
        // need an entry for it.
        String privacyPolicyText = LanguageData.getInstance().eulaMessages[LatinKeyboardView.currentLanguage];

        SpannableString spannable = new SpannableString(privacyPolicyText);

        ClickableSpan eula = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Uri url = Uri.parse("https://keyboard.example/app/eula");
                Intent intent = new Intent(Intent.ACTION_VIEW, url);
                // A service has no task of its own, so an activity started from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Resolving first avoids ActivityNotFoundException when no app can open the link.
                if (getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                    startActivity(intent);
                }
            }
        };

        ClickableSpan privacy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Uri url = Uri.parse("https://keyboard.example/app/privacy-policy");
                Intent intent = new Intent(Intent.ACTION_VIEW, url);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                    startActivity(intent);
                }
            }
        };

        String eulaName = LanguageData.getInstance().eulaShortNames[LatinKeyboardView.currentLanguage];
        String privacyPolicyName = LanguageData.getInstance().privacyPolicyNames[LatinKeyboardView.currentLanguage];
        // Both names must occur in the localized text: indexOf returns -1 otherwise, and setSpan
        // rejects a negative start.
        int eulaWordStartIndex = privacyPolicyText.indexOf(eulaName);
        spannable.setSpan(eula, eulaWordStartIndex, eulaWordStartIndex + eulaName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int ppWordStartIndex = privacyPolicyText.indexOf(privacyPolicyName);
        spannable.setSpan(privacy, ppWordStartIndex, ppWordStartIndex + privacyPolicyName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvLegal.setText(spannable);
        tvLegal.setMovementMethod(LinkMovementMethod.getInstance());

        return eulaView;
    }

    private boolean applyPreferences() {
        boolean changed = false;
        soundOn    = prefs.getBoolean("sound",      false);
        vibrateOn  = prefs.getBoolean("vibrate",    false);
        autoCorrectEnabled = prefs.getBoolean("autocorrection", false);
        suggestionsEnabled = prefs.getBoolean("systemdict",     true);
        // Turning the dictionary off clears both the completion list and the candidate strip.
        if (!suggestionsEnabled) {
            showCompletions(null);
            if (candidateView != null) candidateView.setSuggestions(null);
        }
        if (keyboardView != null)
            this.keyboardView.gestureEnabled = this.prefs.getBoolean("gesture", true);
        keyboardView.updateKeySizes();
        inputMode = prefs.getInt("mode", 0);
        boolean undoRedoOpt = prefs.getBoolean("undoredo", false);
        if (undoRedoOpt != undoRedoEnabled) {
            undoRedoEnabled = undoRedoOpt;
            // Toggling undo/redo changes the key set, so every keyboard is rebuilt.
            rebuildKeyboards();
        }
        int themeIndexFromPrefs = prefs.getInt("hue_color", ThemeDefaults.defaultHueColor);
        if (hueColor != themeIndexFromPrefs) {
            keyboardView.refreshColors();
            hueColor = themeIndexFromPrefs;
            // The header, candidate container and hint take the new colour directly; the hint
            // background has to be a GradientDrawable for the cast.
            headerTextView.setBackgroundColor(hueColor);
            candidateContainer4.setBackgroundColor(hueColor);
            ((GradientDrawable)hintText2.getBackground()).setColor(hueColor);
            this.showKeyboardView();
            changed = true;
        }
        int newHeight = prefs.getInt("height", 1);
        if (currentMode != newHeight) {
            // A height preference of 2 sets hasSpecialKey to 10; any other value sets it to 0.
            if (newHeight == 2) LatinKeyboard.hasSpecialKey = 10; else LatinKeyboard.hasSpecialKey = 0;
            if (!animateKeyboard && !configChanged && (animateOnShow || !autoSpaceDisabled)) {
                rebuildKeyboard(true);
            }
            currentMode        = newHeight;
            heightChanged      = true;
            // Key sizes changed, so the 'q' reference geometry is measured again and the touch
            // statistics start over.
            updateKeyHitArea(alphaKeyboard);
            InputStats.reset();
            changed = true;
        }
        boolean dictOpt = prefs.getBoolean("systemdict", true);
        if (dictOpt != suggestionsEnabled) {
            suggestionsEnabled = dictOpt;
            if(inputMode!=MODE_NUMBER) {
                if (!suggestionsEnabled) {
                    showCompletions(null);
                } else {
                    if (inputMode == MODE_ALPHA_HUE) {
                        if (composingText.length() > 0)
                            updateCandidates(composingText.toString(), 'a', true);
                        else resetComposing();
                    } else {
                        if (composingText.length() > 0)
                            updateSuggestions(composingText.toString(), 'a', true);
                        else refreshSuggestions2();
                    }
                }
            } else {
                if (!suggestionsEnabled) {
                    if (composingText.length() > 0)
                        updateSuggestions(composingText.toString(), 'a', true);
                    else showCompletions(null);
                } else {
                    if (composingText.length() > 0)
                        updateSuggestions(composingText.toString(), 'a', true);
                    else refreshSuggestions2();
                }
            }
            changed = true;
        }
        boolean autoCaps = prefs.getBoolean("autocaps", true);
        if (autoCaps != autoCap) {
            autoCap = autoCaps;
            // In URL mode the new autocaps value is stored but no layout is switched.
            if(inputMode!=MODE_URL) {
                if (autoCaps) {
                    // only switch layouts while nothing is being composed
                    if (composingText.length() == 0) {
                        CharSequence before = inputConnection.getTextBeforeCursor(500, 0);
                        if (before != null &&
                                before.length() > 0 &&
                                before.charAt(before.length() - 1) == ' ') {
                            String extracted = getWordBefore(before);
                            if(extracted.trim().isEmpty()) {
                                if (currentKeyboard != symbolKeyboard && this.currentKeyboard != symbolsKeyboard) {
                                    currentKeyboard = symbolKeyboard;
                                    keyboardView.setKeyboard(symbolKeyboard);
                                    keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                                    loadDefaultCandidates();
                                    showCompletions(suggestions);
                                }
                            }
                        } else {
                            if (currentKeyboard != symbolKeyboard && this.currentKeyboard != symbolsKeyboard) {
                                currentKeyboard = symbolKeyboard;
                                keyboardView.setKeyboard(symbolKeyboard);
                                keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                                loadDefaultCandidates();
                                showCompletions(suggestions);
                            }
                        }
                    }
                } else {
                    // only switch layouts while nothing is being composed
                    if (composingText.length() == 0) {
                        CharSequence before = inputConnection.getTextBeforeCursor(500, 0);
                        if (before != null &&
                                before.length() > 0 &&
                                before.charAt(before.length() - 1) == ' ') {
                            String extracted = getWordBefore(before);
                            if(extracted.trim().isEmpty()) {
                                if (currentKeyboard != alphaKeyboard && this.currentKeyboard != symbolsKeyboard) {
                                    currentKeyboard = alphaKeyboard;
                                    keyboardView.setKeyboard(alphaKeyboard);
                                    keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                                    loadSuggestionAlphabet();
                                    showCompletions(suggestions);
                                }
                            }
                        } else {
                            if (currentKeyboard != alphaKeyboard && this.currentKeyboard != symbolsKeyboard) {
                                currentKeyboard = alphaKeyboard;
                                keyboardView.setKeyboard(alphaKeyboard);
                                keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                                loadSuggestionAlphabet();
                                showCompletions(suggestions);
                            }
                        }
                    }
                }
            }
            changed = true;
        }

        boolean numLock = prefs.getBoolean("numlock", false);
        // ThemeDefaults.numLock is written on every call, changed or not, and computeKeyHeight
        // reads it.
        ThemeDefaults.numLock = numLock;
        if (numLockEnabled != numLock) {
            numLockEnabled = numLock;
            rebuildKeyboard(false);
            isCandidateOpen=true;
            updateKeyHitArea(alphaKeyboard);
            InputStats.reset();
        }

        // Re-attach the input view (animated when requested), or rebuild it from scratch.
        if (!animateKeyboard && !configChanged && (animateOnShow || !autoSpaceDisabled)) {
            autoSpaceDisabled = false;
            if (animateOnShow) {
                fadeInAnimator.setTarget(candidateLayout);
                fadeInAnimator.start();
                candidateViewAnimator.setTarget(inputViewLayout);
                candidateViewAnimator.start();
            }
            // A view can have only one parent, so the input view is attached only while it is
            // detached.
            if (inputViewLayout.getParent() == null) {
                setInputView(inputViewLayout);
            }
        } else {
            autoSpaceDisabled = false;
            // Suggestions are captured before the input view is recreated and shown again
            // afterwards.
            ArrayList saved = (ArrayList) candidateView.suggestions;
            setInputView(onCreateInputView());
            showKeyboardView();
            rebuildKeyboard(true);
            showCompletions(saved);
            animateKeyboard = false;
        }
        // Both flags are consumed here and reset on every call, whichever path ran.
        configChanged = false;
        inSplitWindow = false;

        if (autoSpaceOn) {
            LatinKeyboardView.currentScript = LanguageSelector.getInstance().getScript(LatinKeyboardView.currentLanguage);
            int mode = inputMode;
            if (mode == MODE_NUMBER) {
                switchToDefaultLanguage();
                updateKeyboardForCursor();
                (this.currentKeyboard = (LatinKeyboard) this.keyboardView.getKeyboard()).setImeOptions(getResources(), getCurrentInputEditorInfo().imeOptions, imeActionFlag);
                CharSequence before = inputConnection.getTextBeforeCursor(1, 0);
                if (before != null && before.length() > 0) {
                    updateSuggestions(composingText.toString(), 'a', true);
                } else {
                    clearCompletions();
                }
            } else if (mode == MODE_ALPHA_HUE) {
                if (composingText.length() != 0) {
                    inputConnection.commitText(composingText, 1);
                    composingText.setLength(0);
                    buildSuggestionList();
                }
                // With suggestions and auto-capitalization both on, symbolKeyboard is used and
                // shift starts at 1; otherwise alphaKeyboard with shift 0.
                LatinKeyboard keyboard = suggestionsEnabled2 && autoCap ? this.symbolKeyboard : this.alphaKeyboard;
                keyboardView.setKeyboard(keyboard);
                keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                updateKeyboardForCursor();
                symbolState = 0;
                if (suggestionsEnabled2 && autoCap) {
                    shiftState = 1;
                } else {
                    shiftState = 0;
                }
                SettingsPreferences.getInstance().refresh(this);
                showKeyboardView();
                if (inputMode == MODE_ALPHA_HUE) {
                    CharSequence before = inputConnection.getTextBeforeCursor(1, 0);
                    if (before != null && before.length() > 0 && before.equals(" ")) {
                        updateCandidates("", ' ', true);
                    } else {
                        clearCompletions();
                    }
                }
                (this.currentKeyboard = (LatinKeyboard) this.keyboardView.getKeyboard()).setImeOptions(getResources(), getCurrentInputEditorInfo().imeOptions, imeActionFlag);
                initKeyboardModes();
            } else {
                InputConnection connection = inputConnection;
                if (connection != null) {
                    connection.commitText(composingText, 1);
                }
                composingText.setLength(0);
                clearCompletions();
                // Any mode other than number and alpha is treated as the URL mode from here on.
                inputMode = MODE_URL;
                SettingsPreferences.getInstance().refresh(this);
                initKeysAndPrimary();
                this.currentKeyboard.setImeOptions(getResources(), getCurrentInputEditorInfo().imeOptions, imeActionFlag);
                keyboardView.setKeyboard(this.currentKeyboard);
                keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                showKeyboardView();
            }
        }

        if (changed) {
            BaseKeyboard currentKB = keyboardView.getKeyboard();
            // The mode-change label is written to the other date keyboard, not the one currently
            // shown.
            if (currentKB == dateMode || currentKB == dateKeyboard) {
                updateKeyLabels();
                List<BaseKeyboard.Key> keys;
                if(currentKB == dateMode)
                    keys = dateKeyboard.getKeys();
                else
                    keys = dateMode.getKeys();
                for (short i = 0; i < keys.size(); i++) {
                    // -2 is the mode-change key
                    if (keys.get(i).codes[0] == -2) {
                        keys.get(i).label = LanguageData.getInstance().consonantGroups[LatinKeyboardView.indicLanguage];
                    }
                }
            }
        }
        return changed;
    }

    /**
     * Height scales screenWidthKind by a fixed factor per orientation and num-lock row, and the
     * cast truncates. With screenWidthKind 100, portrait gives 525, or 625 with num lock, and
     * landscape gives 585, or 730.
     */
    private int computeKeyHeight(boolean landscape) {
        if (landscape) {
            if(ThemeDefaults.numLock) return (int)(LatinKeyboard.screenWidthKind*7.3);
            else return (int)(LatinKeyboard.screenWidthKind*5.85);
        }
        if(ThemeDefaults.numLock) return (int)(LatinKeyboard.screenWidthKind*6.25);
        else return (int)(LatinKeyboard.screenWidthKind*5.25);
    }

    /**
     * Pops the top entry from {@link UndoStack} and commits it, appended to the composed
     * text. Does nothing when the popped text is empty.
     */
    private void commitSelectedSuggestion() {
        // The popped text is dereferenced directly, so pop() has to return a string, empty when
        // there is nothing to commit.
        String suggestion = UndoStack.getInstance().pop();
        if (suggestion.isEmpty()) return;
        // A space separates the popped text from existing composed text: "good" plus "night"
        // commits "good night".
        if (composingText.length() > 0) composingText.append(" ");
        composingText.append(suggestion);
        inputConnection.commitText(composingText, 1);
    }

    private List wrapCandidates(List input) {
        // Each element must be a Runnable; the cast runs only when a returned function is applied,
        // not while the list is built.
        return (List) input.stream()
                .map(runnable -> (Function<ResultSink, Object>) sink -> lambda$made$22((Runnable) runnable, sink))
                .collect(Collectors.toList());
    }

    /**
     * Returns everything before the last space in {@code s}, trimmed.
     * Returns {@code ""} when no space is found.
     */
    private String previousWordOf(String s) {
        if (s == null || s.isEmpty()) return "";
        // "see you soon" gives "see you"; "hello" gives "".
        int lastSpace = s.lastIndexOf(' ');
        if (lastSpace == -1) return "";
        return s.substring(0, lastSpace).trim();
    }

    private String getPendingText() {
        return this.currentLanguage;
    }

    /** Opens the permission activity in a new task. */
    private void openPermissionScreen() {
        Intent intent = new Intent(this, PermissionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
