package com.ralvalor.swalekh;
import android.Manifest;
import android.animation.AnimatorSet;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.drawable.GradientDrawable;
import android.inputmethodservice.InputMethodService;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.InputConnection;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import clipboard.ClipboardStore;
import com.renverex.settings.SettingsPreferences;
import com.renverex.settings.SettingsView;
import com.ralvalor.swalekh.aosp.BaseKeyboardView;
import com.ralvalor.voiceinput.RevVoiceInput;
import compat.PermissionCompat;
import app.dictionary.DictionaryDbHelper;
import app.language.LanguageData;
import app.language.LanguageUtils;
import app.language.ScriptData;
import text.ngram.PredictionEngine;
import state.KeyboardState;
import app.suggest.CaseFilter;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Input method service that drives the keyboard view, voice input and the
 * candidate and mode popups.
 */
public class SoftKeyboard extends InputMethodService implements
        BaseKeyboardView.KeyboardActionListener {

    View candidateHolder;
    private InputConnection inputConnection;
    public static boolean animated = false;
    public static Integer[] codeArray;

    public static ArrayList suggestionList;

    public static boolean autoSpaceOn = false;
    public static boolean animateKeyboard = false;
    public static boolean capsOn = false;

    private LatinKeyboardView keyboardView;
    private RevVoiceInput voiceInput;
    public static boolean candidateEnabled = true;
    public static int themeIndex;
    public static int inputMode;

    public static AnimatorSet slideAnimator;
    public static AnimatorSet fadeOutAnimator;
    public static AnimatorSet fadeInAnimator;

    private TextView headerTextView;
    private TextView candidateLabel;
    TextView toggleCandidatesView;
    TextView gifText;
    TextView suggestionLabel;


    private KeyButton candidateListener;
    private KeyButton altKeyboard;
    private KeyButton calcKeyboard;
    private KeyButton dateKeyboard2;
    private KeyButton numericKeyboard;
    private KeyButton urlKeyboard2;
    private KeyButton altKeyboard2;
    private KeyButton currentKeyboard;

    ImageView micIcon;
    public static PopupWindow candidatePopup2;
    private PopupWindow candidatePopup;
    private LinearLayout candidateContainer2;
    private LinearLayout candidateContainer3;
    private RelativeLayout candidateContainer4;
    ProgressBar progressBar;
    private CandidateView candidateView;
    private CompletionInfo[] completions;
    private boolean suggestionsEnabled = false;
    private boolean autoCapsEnabled = false;
    private int capsMode = 0;
    private boolean isCandidateOpen = false;
    private boolean heightChanged = false;
    private boolean autoSpaceEnabled;
    private boolean autoSpaceDisabled = false;
    GradientDrawable keyBackground;
    private boolean hardwareKeyPressed = false;
    private boolean candidatesShown = false;
    private int hueColor;
    private StringBuilder composingText = new StringBuilder();
    private StringBuilder committedText = new StringBuilder();
    private ArrayList suggestions = new ArrayList();
    private PredictionEngine suggestionEngine;
    private boolean hasSuggestions2 = false;
    private boolean autoCorrect2 = false;
    private SharedPreferences prefs;
    private boolean clipboardHasText = false;
    private boolean inSpecialField = false;
    private boolean isComposing;
    private boolean isDelayed = false;
    private boolean isTyping;
    private int pendingDeleteCount = 0;
    private String currentWord = "";
    private boolean hasSymbolsPending = false;
    private boolean isAutoPunctuate = false;
    private boolean configChanged = false;
    static boolean isPasswordField;
    private ProgressDialog progressDialog;
    public boolean isKeyboardVisible = true;
    private boolean candidatesVisible = false;
    private boolean isEmojiEnabled = false;
    private boolean isVoiceListening;
    private boolean isFieldCapsOff;
    private boolean ignoreFieldState;
    static boolean clipboardChecked;
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the service.
     */
    private final Handler handler = new Handler();

    /**
     * Checks whether the device shows a navigation bar; in strict mode it has to be taller than 50 px.
     */
    private boolean hasNavigationBar(boolean strict) {
        boolean result = false;

        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getCurrentWindowMetrics();
            WindowInsets windowInsets = windowMetrics.getWindowInsets();
            // Insets are taken ignoring visibility, so a bar that is currently hidden still
            // counts.
            Insets insets = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.navigationBars());
            if (strict) {

                int navBarHeight = insets.bottom;
                result = navBarHeight > 50;

            } else {
                int navBarHeight = insets.bottom;
                result = navBarHeight > 0;
            }
        } else {

            Context context = getApplicationContext();
            Resources resources = context.getResources();

            // getIdentifier returns 0 when the dimension is absent, and the result then stays
            // false.
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");


            if (resourceId > 0) {
                int navigationBarHeight = resources.getDimensionPixelSize(resourceId);

                if (strict) {

                    result = navigationBarHeight > 50;

                } else {

                    result = navigationBarHeight > 0;

                }
            }

        }
        return result;
    }


    private KeyboardState resetKeyboardState() {
        // Clears isTyping and returns the shared KeyboardState singleton.
        isTyping = false;
        return KeyboardState.INSTANCE;
    }

    private void showKeyboardView() {
        TextView candidateLabelLeft = candidateContainer2.findViewById(R.id.candidate_label_left);
        TextView candidateLabelRight = candidateContainer2.findViewById(R.id.candidate_label_right);

        candidateLabelLeft.setTextColor(hueColor);
        candidateLabelRight.setTextColor(hueColor);
        if(inputMode == 0) {
            candidateLabelLeft.setText(LanguageData.getInstance().arrowLabels[LatinKeyboardView.indicLanguage]);
            candidateLabel.setText("ABC");
            // Index 1 of split("[()]") is the text between the first pair of parentheses, so "Name
            // (Native)" yields "Native". Every label reached here must have text after an opening
            // parenthesis, or the index throws.
            candidateLabelRight.setText(LanguageData.getInstance().languageLabels[LatinKeyboardView.indicLanguage].split("[()]")[1]);
        }else if(inputMode == 3){
            candidateLabelLeft.setText("ABC");
            candidateLabel.setText(LanguageData.getInstance().arrowLabels[LatinKeyboardView.indicLanguage]);
            candidateLabelRight.setText(LanguageData.getInstance().languageLabels[LatinKeyboardView.indicLanguage].split("[()]")[1]);
        }else {
            candidateLabelLeft.setText("ABC");
            candidateLabel.setText(LanguageData.getInstance().languageLabels[LatinKeyboardView.indicLanguage].split("[()]")[1]);
            candidateLabelRight.setText(LanguageData.getInstance().arrowLabels[LatinKeyboardView.indicLanguage]);
        }
        capsOn = true;
        if (keyboardView != null) {
            keyboardView.altSuppressed = false;
        }
    }

    private void addSpaceIfNeeded() {
        // A null result means the connection could not be read, and no space is added. An empty
        // result means the cursor is at the field start.
        CharSequence beforeText = inputConnection.getTextBeforeCursor(1, 0);

        boolean shouldAddSpace = (beforeText != null) &&
                !beforeText.equals("") &&
                !beforeText.equals(" ");

        if (shouldAddSpace) {
            // Whatever composingText already holds is committed together with the space.
            composingText.append(" ");
            inputConnection.commitText(composingText, 1);
        }
    }

    private boolean setSpaceTouchFeedback(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                headerTextView.setBackgroundColor(hueColor);
                headerTextView.setAlpha(0.7F);
                break;
            case MotionEvent.ACTION_UP:
                headerTextView.setBackgroundColor(hueColor);
                headerTextView.setAlpha(1.0F);
                break;
        }
        // Returning false leaves the event unconsumed, so click handling still runs.
        return false;
    }

    private void updateComposingText(int key,InputConnection inputConnection) {

        if (isSymbolKey(key))
            return;

        // At most 500 characters before the cursor are read when finding the current word.
        CharSequence beforeText = inputConnection.getTextBeforeCursor(500 , 0);
        if (beforeText == null || beforeText.length() <= 0)
            return;

        String word = "";
        if(inputMode != 2)
       word = extractLastWord(beforeText.toString(), true , false);
        else
            word = extractWordBefore(beforeText.toString(), false);

        if(word.contains("@") || word.contains(".") || word.contains("#")){
            composingText.setLength(0);
            // The composing region covers the last word.length characters before the cursor. With
            // 9 characters before the cursor and a 3-character word it spans 6 to 9. Words holding
            // "@", "." or "#" are kept as composing text without touching completions.
            inputConnection.setComposingRegion(beforeText.length() - word.length(), beforeText.length());
            composingText.append(word);
            return;
        }
        // No word before the cursor clears the composing region. Completions are cleared only when
        // the last character is not a space.
        if (word.equals("")) {
            composingText.setLength(0);
            inputConnection.setComposingRegion(0, 0);
            if (!(beforeText.charAt(beforeText.length() - 1) == ' '))
                clearCompletions();
        } else if (word.length() > 0) {
            composingText.setLength(0);
            inputConnection.setComposingRegion(beforeText.length() - word.length(), beforeText.length());
            composingText.append(word);
        }
    }

    private boolean hasRecordAudioPermission() {
        int perm1 = PermissionCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);

        return perm1 == PackageManager.PERMISSION_GRANTED;
    }

    private void toggleSettingsPopup(View v) {
        if (candidatePopup2 != null && candidatePopup2.isShowing()) {
            candidatePopup2.dismiss();
        } else {
            // Once this flag is set below, later calls return here until something else clears it.
            // This keeps a second tap from opening the panel twice.
            if (autoSpaceDisabled)
                return;

            animated = candidateEnabled;
            autoSpaceDisabled = true;

            // The settings panel is shown only when none of the one-shot flags is set. Otherwise
            // the input view is rebuilt from scratch.
            boolean showSettings = !configChanged && candidateContainer3 != null &&
                    !isAutoPunctuate && !heightChanged && !isCandidateOpen && !animateKeyboard;

            if (showSettings) {
                slideAnimator.setTarget(candidateContainer2);
                slideAnimator.start();
                fadeOutAnimator.setTarget(candidateContainer3);
                fadeOutAnimator.start();
                setInputView(candidateContainer3);
                // candidateContainer3 must be a SettingsView, or this cast throws.
                SettingsView settingsView = (SettingsView) candidateContainer3;
                settingsView.refreshState();
                settingsView.refreshLayout();
                // The panel is given at least the keyboard container's height.
                settingsView.setMinimumHeight(candidateContainer2.getHeight());
            } else {
                View view = onCreateInputView();
                setInputView(view);

            }

            // These one-shot flags are cleared on both branches, so each only affects the next
            // opening.
            configChanged = false;
            isCandidateOpen = false;
            heightChanged = false;
            autoSpaceOn = false;
            animateKeyboard = false;
        }
    }

    private void refreshSuggestions()
    {
        if(getWindow() == null || getWindow().getWindow() == null)
            return;

        // isEmojiEnabled is true only in landscape. It selects the key height used for the popup.
        isEmojiEnabled = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        candidateHolder = getLayoutInflater().inflate(R.layout.candidate_holder, null);

        progressBar = candidateHolder.findViewById(R.id.progress_bar);
        gifText = candidateHolder.findViewById(R.id.gif);
        suggestionLabel = candidateHolder.findViewById(R.id.candidate_label);
        micIcon = candidateHolder.findViewById(R.id.mic_icon);
        toggleCandidatesView = candidateHolder.findViewById(R.id.toggle_candidates);

        keyBackground = (GradientDrawable) suggestionLabel.getBackground();

        suggestionLabel.setOnClickListener(v -> toggleCandidates(v));
        micIcon.setOnClickListener(v -> onDismissClicked(v));
        gifText.setOnClickListener(v -> onOptionsClicked(v));
        gifText.setOnTouchListener((v, event) -> onRepeatTouch(v, event));

        candidatePopup = new PopupWindow(candidateHolder,  LinearLayout.LayoutParams.MATCH_PARENT,computeKeyHeight(isEmojiEnabled) , true);

        candidatePopup.setOutsideTouchable(true);
        // This overrides the focusable flag passed to the constructor, so the editor keeps input
        // focus while the popup is up.
        candidatePopup.setFocusable(false);

        candidatePopup.setOnDismissListener(() -> clearLongPress());

        View parent = getWindow().getWindow().getDecorView();
        if(parent != null) {
            // The popup is shown in a posted task, which runs after the decor view is attached. A
            // popup shown against an unattached view has no window token.
            parent.post(() -> showPopupAtBottom(parent));
        }
    }

    private void handleCharacter(int code, InputConnection inputConnection) {

        CharSequence beforeText = null;
        try {
            beforeText = inputConnection.getTextBeforeCursor(1, 0);
        } catch (Throwable e) {
        }
        // A code for which isMark is true, typed with nothing composing right after a non-mark
        // character, is committed directly onto that character. Everything else goes through
        // commitCharacter, and the editor-start handling runs again.
        if (composingText.length() == 0 && ScriptData.getInstance().isMark(code) && beforeText != null && beforeText.length() > 0
                && !ScriptData.getInstance().isMark(beforeText.charAt(0)))
            inputConnection.commitText(String.valueOf((char) code), 1);
        else {
            commitCharacter(code, inputConnection);
            onEditorStart(getCurrentInputEditorInfo());
        }
    }

    private void onLatinModeSelected(View v) {
        // The mode popup's content is removed from the keyboard container before any switch.
        candidateContainer2.removeView(emojiContainer);

        if (inputMode != 0) {
            // Caps mode 2 drops to 1 when switching to mode 0.
            if (capsMode == 2)
                capsMode = 1;
            inputMode = 0;
            resetToDefaultLanguage();
            SettingsPreferences.getInstance().saveMode(this);
            if (!hasSuggestions2)
                ClipboardStore.getInstance().updateMode(inputMode);
            // candidatePopup2 is non-null here because this handler is only attached in
            // showModePopup, right before the popup is created.
            candidatePopup2.dismiss();
            updateKeyboardForCursor();

            if (!(suggestionsEnabled)) {
                showCompletions(null);
            } else if ((!isPasswordField && !clipboardChecked && !ignoreFieldState && (!inSpecialField && !isDelayed)) || isComposing)
            {
                if (composingText.length() > 0)
                {
                    updateCandidates(composingText.toString(), 97, true);
                } else
                    refreshLatinSuggestions();
            }
            updateKeyboardLayout();

        } else
            candidatePopup2.dismiss();
    }

    private void keepRepeating() {
        if (isVoiceListening) {
            deleteComposingCharacter();
            // While voice input is listening, one composing character is deleted every 50 ms, 20
            // per second. Clearing isVoiceListening ends the loop at the next tick.
            handler.postDelayed(this::keepRepeating, 50L);
        }
    }

    private void commitComposing(InputConnection inputConnection) {
        if(inputMode != 2) {
            if (composingText.length() > 0) {
                // With no candidate selected, the raw composing text is committed and suggestions
                // are refreshed for an empty word. A selected candidate replaces the composing
                // text on commit.
                if (candidateView.selectedWord.isEmpty()) {
                    inputConnection.commitText(composingText, composingText.length());
                    composingText.setLength(0);
                    updateSuggestions(composingText.toString(), 97, true);
                } else if (composingText != null && candidateView != null) {
                    // Mode 3 refreshes suggestions after committing a candidate, while the other
                    // non-2 modes do not.
                    if (inputMode == 3) {
                        composingText = new StringBuilder();
                        composingText.append(candidateView.selectedWord);
                        inputConnection.commitText(composingText, 1);
                        composingText.setLength(0);
                        updateSuggestions(composingText.toString(), 97, true);
                    } else {
                        composingText.setLength(0);
                        composingText.append(candidateView.selectedWord);
                        inputConnection.commitText(composingText, 1);
                        composingText.setLength(0);
                    }
                }
            }
        }else {
            if (composingText.length() > 0) {
                if (!candidateView.selectedWord.isEmpty()) {
                    composingText.setLength(0);
                    composingText.append(candidateView.selectedWord);
                    inputConnection.commitText(composingText, 1);
                    composingText.setLength(0);
                    // In mode 2 a committed candidate returns without refreshing suggestions.
                    return;
                } else {
                    inputConnection.commitText(composingText, 1);
                    composingText.setLength(0);
                    updateSuggestions(composingText.toString(), 97, true);
                }
            }
        }
    }

    private void onSymbolModeSelected(View v) {
        if (inputMode != 3) {
            inputMode = 3;
            switchToDefaultLanguage();
            SettingsPreferences.getInstance().saveMode(this);
            if (!hasSuggestions2)
                ClipboardStore.getInstance().updateMode(inputMode);
            candidatePopup2.dismiss();
            updateKeyboardForCursor();
            if (!(suggestionsEnabled)) {
                showCompletions(null);
            } else if ((!isPasswordField && !clipboardChecked && !ignoreFieldState && (!inSpecialField && !isDelayed)) || isComposing)
            {
                if (composingText.length() > 0)
                {
                    updateSuggestions(composingText.toString(), 97, true);
                } else
                    refreshSuggestions2();
            } updateKeyboardLayout();
        } else
            candidatePopup2.dismiss();
    }

    private void startVoiceRecognition() {
        // The separating space goes in first so recognised text does not join the previous word.
        addSpaceIfNeeded();

        String engine = "generic";

        boolean modernOnly = false;


        voiceInput.startRecognition(
                getApplicationContext(),
                modernOnly,
                engine,
                 LanguageUtils.getLanguageCode(inputMode == 0 ? 22 : LatinKeyboardView.indicLanguage)
        );
    }

    private void createDatabase() {
        DictionaryDbHelper helper = new DictionaryDbHelper(this, 4);
        try {
            helper.initialize();
        }
        catch (IOException e) {
            // The IOException is rethrown as an unchecked Error, so a failed database setup is not
            // recovered here.
            throw new Error("Unable to create database");
        }
    }


    private void onPhoneModeSelected(View v) {
        if(inputMode != 2){
        inputMode = 2;
        applySelectedLanguage();
        SettingsPreferences.getInstance().saveMode(this);
        if (!hasSuggestions2)
            ClipboardStore.getInstance().updateMode(inputMode);
        candidatePopup2.dismiss();
        updateComposingContext();
        if (!(suggestionsEnabled)) {
            showCompletions(null);
        } else if ((!isPasswordField && !clipboardChecked && !ignoreFieldState && (!inSpecialField && !isDelayed)) || isComposing)
        {

            if (composingText.length() > 0)
            {
                updateSuggestions(composingText.toString(), 97, true);
            }
            else
                refreshSuggestions2();
        }
            updateKeyboardLayout();
    } else
        candidatePopup2.dismiss();
    }

    private void requestAudioPermission() {
        // This only hands this service to LanguageUsage as its context. No permission request
        // happens here.
        LanguageUsage.setContext(this);
    }

    private void initKeyboardModes() {

        int lang = LatinKeyboardView.indicLanguage;

        // Language 21 builds only layout 0, language 20 builds layouts 0 and 1, and all others
        // build layouts 0 to 5. Each resIds row must hold at least that many entries. Fields not
        // rebuilt keep their earlier values.
        switch (lang) {
            case 21:
                numericKeyboard = new KeyButton(this, LanguageData.getInstance().resIds[LatinKeyboardView.indicLanguage][0], 1);
                break;

            case 20:
                numericKeyboard = new KeyButton(this, LanguageData.getInstance().resIds[LatinKeyboardView.indicLanguage][0], 1);
                candidateListener = new KeyButton(this, LanguageData.getInstance().resIds[LatinKeyboardView.indicLanguage][1], 0);
                break;

            default:
                numericKeyboard = new KeyButton(this, LanguageData.getInstance().resIds[LatinKeyboardView.indicLanguage][0], 1);
                candidateListener = new KeyButton(this, LanguageData.getInstance().resIds[LatinKeyboardView.indicLanguage][1], 0);
                dateKeyboard2 = new KeyButton(this, LanguageData.getInstance().resIds[LatinKeyboardView.indicLanguage][2], 1);
                calcKeyboard = new KeyButton(this, LanguageData.getInstance().resIds[LatinKeyboardView.indicLanguage][3], 0);
                altKeyboard2 = new KeyButton(this, LanguageData.getInstance().resIds[LatinKeyboardView.indicLanguage][4], 1);
                altKeyboard = new KeyButton(this, LanguageData.getInstance().resIds[LatinKeyboardView.indicLanguage][5], 0);
                break;
        }
    }

    private void restoreMicBackground() {

        candidateContainer4.setBackgroundColor(hueColor);
        candidateContainer4.setAlpha(1.0F);
    }

    private void loadPredictions() {

        // Voice input is cancelled and composing text finished before new predictions are read.
        if (voiceInput != null) {
            voiceInput.cancel();
            inputConnection.finishComposingText();
        }
        suggestions.clear();
        // the last argument tells whether the current text is a single word
        suggestions = suggestionEngine.getSuggestions(currentWord, inputMode == 0 ? 22 : LatinKeyboardView.indicLanguage, currentWord.trim().split(" ").length == 1);
        suggestions = CaseFilter.filter(suggestions);
    }

    private void initKeysAndPrimary() {

        // This is the same per-language rule as initKeyboardModes, but keyed by currentLanguage.
        // It always makes the first layout current.
        switch (LatinKeyboardView.currentLanguage) {
            case 21:
                numericKeyboard = new KeyButton(this, LanguageData.getInstance().resIds[LatinKeyboardView.currentLanguage][0], 1);
                currentKeyboard = numericKeyboard;
                break;

            case 20:
                numericKeyboard = new KeyButton(this, LanguageData.getInstance().resIds[LatinKeyboardView.currentLanguage][0], 1);
                candidateListener = new KeyButton(this, LanguageData.getInstance().resIds[LatinKeyboardView.currentLanguage][1], 0);
                currentKeyboard = numericKeyboard;
                break;

            default:
                numericKeyboard = new KeyButton(this, LanguageData.getInstance().resIds[LatinKeyboardView.currentLanguage][0], 1);
                candidateListener = new KeyButton(this, LanguageData.getInstance().resIds[LatinKeyboardView.currentLanguage][1], 0);
                dateKeyboard2 = new KeyButton(this, LanguageData.getInstance().resIds[LatinKeyboardView.currentLanguage][2], 1);
                calcKeyboard = new KeyButton(this, LanguageData.getInstance().resIds[LatinKeyboardView.currentLanguage][3], 0);
                altKeyboard2 = new KeyButton(this, LanguageData.getInstance().resIds[LatinKeyboardView.currentLanguage][4], 1);
                altKeyboard = new KeyButton(this, LanguageData.getInstance().resIds[LatinKeyboardView.currentLanguage][5], 0);
                currentKeyboard = numericKeyboard;
                break;
        }
    }

    private LinearLayout emojiContainer;

    private void showModePopup(View v) {
        candidateContainer4.setBackgroundColor(hueColor);
        candidateContainer4.setAlpha(0.7F);

        // Any earlier popup is dismissed before the field is replaced. Otherwise it would stay on
        // screen with nothing left to dismiss it.
        if (candidatePopup2 != null && candidatePopup2.isShowing())
            candidatePopup2.dismiss();

        emojiContainer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.emoji, null);
        LinearLayout emojiContainer2 = emojiContainer.findViewById(R.id.candidate_container2);
        LinearLayout emojiContainer3 = emojiContainer.findViewById(R.id.candidate_container3);

        // For languages 20 and 21 the mode-3 tile is hidden. These are the same languages for
        // which fewer layouts are built in initKeyboardModes.
        if (LatinKeyboardView.indicLanguage == 20 || LatinKeyboardView.indicLanguage == 21) {
            emojiContainer3.setVisibility(View.GONE);
        }


        LinearLayout emojiContainer4 = emojiContainer.findViewById(R.id.emoji_container);

        TextView emojiLabel = emojiContainer3.findViewById(R.id.emoji_label);
        emojiLabel.setText(LanguageData.getInstance().arrowLabels[LatinKeyboardView.indicLanguage]);

        TextView vowelLabel = emojiContainer4.findViewById(R.id.vowel_label);
        vowelLabel.setText(LanguageData.getInstance().vowelPairs[LatinKeyboardView.indicLanguage]);

        TextView symbolIcon = emojiContainer4.findViewById(R.id.symbol_icon);
        symbolIcon.setText(LanguageData.getInstance().languageNames[LatinKeyboardView.indicLanguage]);

        emojiContainer4.findViewById(R.id.vowel_label).setSelected(true);
        emojiContainer4.findViewById(R.id.symbol_icon).setSelected(true);
        emojiContainer3.findViewById(R.id.emoji_icon).setSelected(true);

        TextView latinLabel = emojiContainer2.findViewById(R.id.latin_label);
        TextView latinIcon = emojiContainer2.findViewById(R.id.latin_icon);
        TextView emojiIcon = emojiContainer3.findViewById(R.id.emoji_icon);

        // The tile of the current mode (0, 3, otherwise 2) gets the hue fill with white text. The
        // other tiles get a fixed fill per theme with hue text.
        if(themeIndex == 1) {
            if (inputMode == 0) {
                ((GradientDrawable) emojiContainer2.getBackground()).setColor(hueColor);
                latinLabel.setTextColor(Color.WHITE);
                latinIcon.setTextColor(Color.WHITE);

                ((GradientDrawable) emojiContainer3.getBackground()).setColor(0xFF191919);
                emojiLabel.setTextColor(hueColor);
                emojiIcon.setTextColor(hueColor);

                ((GradientDrawable) emojiContainer4.getBackground()).setColor(0xFF191919);
                vowelLabel.setTextColor(hueColor);
                symbolIcon.setTextColor(hueColor);

            } else if (inputMode == 3) {

                ((GradientDrawable) emojiContainer3.getBackground()).setColor(hueColor);
                emojiLabel.setTextColor(Color.WHITE);
                emojiIcon.setTextColor(Color.WHITE);

                ((GradientDrawable) emojiContainer2.getBackground()).setColor(0xFF191919);
                latinLabel.setTextColor(hueColor);
                latinIcon.setTextColor(hueColor);

                ((GradientDrawable) emojiContainer4.getBackground()).setColor(0xFF191919);
                vowelLabel.setTextColor(hueColor);
                symbolIcon.setTextColor(hueColor);
            } else {
                ((GradientDrawable) emojiContainer4.getBackground()).setColor(hueColor);
                vowelLabel.setTextColor(Color.WHITE);
                symbolIcon.setTextColor(Color.WHITE);

                ((GradientDrawable) emojiContainer3.getBackground()).setColor(0xFF191919);
                emojiLabel.setTextColor(hueColor);
                emojiIcon.setTextColor(hueColor);

                ((GradientDrawable) emojiContainer2.getBackground()).setColor(0xFF191919);
                latinLabel.setTextColor(hueColor);
                latinIcon.setTextColor(hueColor);

            }
        } else {
            if (inputMode == 0) {
                ((GradientDrawable) emojiContainer2.getBackground()).setColor(hueColor);
                latinLabel.setTextColor(Color.WHITE);
                latinIcon.setTextColor(Color.WHITE);

                ((GradientDrawable) emojiContainer3.getBackground()).setColor(0xFFE6E6E6);
                emojiLabel.setTextColor(hueColor);
                emojiIcon.setTextColor(hueColor);

                ((GradientDrawable) emojiContainer4.getBackground()).setColor(0xFFE6E6E6);
                vowelLabel.setTextColor(hueColor);
                symbolIcon.setTextColor(hueColor);

            } else if (inputMode == 3) {

                ((GradientDrawable) emojiContainer3.getBackground()).setColor(hueColor);
                emojiLabel.setTextColor(Color.WHITE);
                emojiIcon.setTextColor(Color.WHITE);

                ((GradientDrawable) emojiContainer2.getBackground()).setColor(0xFFE6E6E6);
                latinLabel.setTextColor(hueColor);
                latinIcon.setTextColor(hueColor);

                ((GradientDrawable) emojiContainer4.getBackground()).setColor(0xFFE6E6E6);
                vowelLabel.setTextColor(hueColor);
                symbolIcon.setTextColor(hueColor);
            } else {
                ((GradientDrawable) emojiContainer4.getBackground()).setColor(hueColor);
                vowelLabel.setTextColor(Color.WHITE);
                symbolIcon.setTextColor(Color.WHITE);

                ((GradientDrawable) emojiContainer3.getBackground()).setColor(0xFFE6E6E6);
                emojiLabel.setTextColor(hueColor);
                emojiIcon.setTextColor(hueColor);

                ((GradientDrawable) emojiContainer2.getBackground()).setColor(0xFFE6E6E6);
                latinLabel.setTextColor(hueColor);
                latinIcon.setTextColor(hueColor);
            }
        }

        emojiContainer2.setOnClickListener(view -> onLatinModeSelected(view));
        emojiContainer3.setOnClickListener(view -> onSymbolModeSelected(view));
        emojiContainer4.setOnClickListener(view -> onPhoneModeSelected(view));

        isEmojiEnabled = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        candidatePopup2 = new PopupWindow(this);
        // Dismissing restores the full alpha that was lowered to 0.7 as press feedback above.
        candidatePopup2.setOnDismissListener(() -> restoreMicBackground());
        candidatePopup2.setOutsideTouchable(false);
        candidatePopup2.setContentView(emojiContainer);
        // The popup is 10 px taller than a key row.
        candidatePopup2.setHeight(computeKeyHeight(isEmojiEnabled) + 10);
        // The popup is 30 px wider when popupAtLeft is set.
        candidatePopup2.setWidth(keyboardView.popupAtLeft ? (keyboardView.getWidth() + 30) : (keyboardView.getWidth()));
        candidatePopup2.setAnimationStyle(R.style.PopupAnimation);
        candidatePopup2.setBackgroundDrawable(null);
        // Gravity 80 is Gravity.BOTTOM. With a navigation bar the popup is lifted to 10 px above
        // the keyboard view's top. Without one it sits on the bottom edge.
        candidatePopup2.showAtLocation(keyboardView, 80, 0, hasNavigationBar(isEmojiEnabled) ? (int) keyboardView.getY() - 10 : 0);
    }

}
