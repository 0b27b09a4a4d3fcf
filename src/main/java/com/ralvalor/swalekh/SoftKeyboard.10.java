package com.ralvalor.swalekh;
import android.animation.AnimatorSet;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.inputmethodservice.InputMethodService;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renverex.emojis.EmojiPalettesView;
import com.ralvalor.swalekh.aosp.BaseKeyboard;
import com.ralvalor.swalekh.aosp.BaseKeyboardView;
import com.ralvalor.transliteration.RevTransliteration;
import app.suggest.CaseFilter;
import clipboard.ClipboardStore;
import clipboard.ClipboardWatcher;
import app.dictionary.DictionaryDatabase;
import dictionary.DictionaryRegistry;
import helpers.ClipboardHelper;
import app.language.LanguageData;
import app.language.ScriptData;
import spell.dictionary.WordLookup;
import text.ngram.PredictionEngine;
import suggest.SuggestionEngine;
import suggest.WordScorer;
import util.Lists;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SoftKeyboard extends InputMethodService implements BaseKeyboardView.KeyboardActionListener {

    public static AnimatorSet fadeInAnimator;
    public static int inputMode = 0;
    public static ArrayList suggestionList = null;
    public static Integer[] codeArray = null;
    public static boolean animated = false;
    public static boolean emojiPaletteShown = false;
    public static PopupWindow candidatePopup2;
    static char[] alphabetChars = null;
    static boolean autoCorrect = false;
    public static boolean candidateEnabled = true;
    static boolean composingEnabled2 = false;

    static ArrayList<Double[]> pendingWords = new ArrayList<>();
    GradientDrawable keyBackground;
    View candidateHolder;
    TextView statusText;
    private boolean hasSuggestions2 = false;
    private boolean suggestionsEnabled = false;
    private boolean autoCapsEnabled = false;
    private PredictionEngine suggestionEngine;
    private RevTransliteration transliterator = null;
    private boolean isHandwriting = false;
    private boolean capsLock = false;
    private StringBuilder composingText = new StringBuilder();
    private StringBuilder committedText = new StringBuilder();
    private ArrayList suggestions = new ArrayList();
    private int shiftState = 0;
    private boolean autoCorrect2 = false;
    private InputConnection inputConnection;
    private CandidateView candidateView;
    private boolean composingEnabled;
    private SharedPreferences prefs;
    private boolean vibrateOn = false;
    private boolean isDelayed = false;
    private int pendingCount = 0;
    private boolean dictLoaded = false;
    private int inputEnd;
    private int lastKeyCode;
    private int candidateAnchorX;
    private boolean hasSymbolsPending = false;
    private String currentLanguage;
    private String pendingText;
    private int candEnd = -1;
    private LinearLayout candidateContainer2;
    private KeyButton candidateListener;
    private KeyButton alphaKeyboard;
    private LatinKeyboardView keyboardView;
    private KeyButton altKeyboard;
    private int hueColor;
    private boolean enterKeyEnabled;
    private KeyButton currentKeyboard;
    private PopupWindow candidatePopup;
    private boolean candidatesVisible = false;
    private KeyButton symbolsKeyboard;
    private KeyButton altKeyboard2;
    private KeyButton symbolKeyboard;
    private KeyButton phoneKeyboard;
    private KeyButton urlKeyboard2;
    private KeyButton dateKeyboard2;
    private KeyButton numericKeyboard;
    private KeyButton calcKeyboard;
    private boolean isEmojiEnabled = false;
    private ProgressDialog progressDialog;
    private final Handler handler = new Handler();
    private String lastSavedText;
    private boolean suggestionsEnabled2;
    private boolean altKeyboardEnabled;
    private long metaState;
    private EmojiPalettesView emojiPalette;
    private LinearLayout emojiPaletteContainer;
    private boolean enterIsAction;
    private boolean hasSuggestions = false;
    private boolean isVoiceListening;
    public boolean isKeyboardVisible = true;

    private volatile boolean isLoading = false;
    private final ClipboardManager.OnPrimaryClipChangedListener clipListener;

    private boolean updateSuggestions2() {
        capsLock = false;
        suggestions.clear();
        // Every pending entry becomes one row of the array given to the recognizer, and the shared
        // list is emptied so the next gesture starts fresh.
        Double[][] wordData = new Double[pendingWords.size()][2];
        pendingWords.toArray(wordData);
        pendingWords.clear();
        SuggestionEngine.skippedIndexes.clear();
        SuggestionEngine.keyOffsets.clear();

        WordScorer wordScorer = new WordScorer();
        String word = wordScorer.recognize(wordData);
        // Only words of 2 to 40 characters get suggestions; anything else clears the suggestion
        // state and returns false.
        if (word.length() >= 2 && word.length() <= 40) {
            ArrayList<String> candidates = SuggestionEngine.suggest(word.toUpperCase(), (ArrayList) candidateView.suggestions);
            if (inputMode == 0) {
                // Mode 0 takes up to five candidates with case applied. Other modes take up to
                // four, transliterate each, and drop duplicates produced by transliteration.
                int limit = Math.min(5, candidates.size());
                for (int i = 0; i < limit; i++) {
                    suggestions.add(applyCase(candidates.get(i)));
                }
            } else {
                int limit = Math.min(4, candidates.size());
                for (int i = 0; i < limit; i++) {
                    String converted = transliterator.transliterate(candidates.get(i), LatinKeyboardView.indicLanguage, 1)[0];
                    boolean exists = false;
                    for (int j = 0; j < suggestions.size(); j++) {
                        if (converted.equals(suggestions.get(j))) {
                            exists = true;
                        }
                    }
                    if (!exists) {
                        suggestions.add(converted);
                    }
                }
            }

            if (suggestions != null && suggestions.size() > 0) {
                dictLoaded = true;

                // With no pending word, a space is inserted only when the char before the cursor
                // is '.', '!', '?', char 2404 or a non-space symbol, so the new word does not run
                // into it. A pending word is committed first, followed by a space.
                if (composingText.toString().length() == 0 || composingText.toString().charAt(composingText.length() - 1) == ' ') {
                    CharSequence textBefore = inputConnection.getTextBeforeCursor(1, 0);
                    if (textBefore != null && textBefore.length() > 0 && (textBefore.charAt(0) == '.'
                            || textBefore.charAt(0) == '!' || textBefore.charAt(0) == '?'
                            || textBefore.charAt(0) == 2404 || isSymbolKey(textBefore.charAt(0))
                            && textBefore.charAt(0) != ' ')) {
                        inputConnection.commitText(" ", 1);
                    }
                } else {
                    inputConnection.commitText(composingText, 1);
                    inputConnection.commitText(" ", 1);
                    composingText.setLength(0);
                }

                // The best candidate becomes the new composing text and is removed from the list,
                // so only the alternatives are offered in the strip.
                composingText.append((String) suggestions.get(0));
                inputConnection.setComposingText(composingText, 1);
                suggestions.remove(0);

                if (suggestions.size() > 0 && suggestionsEnabled2) {
                    hasSuggestions = true;
                    showCompletions(suggestions);
                } else {
                    hasSuggestions = false;
                    suggestions.clear();
                }
                return true;
            }
            return false;
        }
        dictLoaded = false;
        hasSuggestions = false;
        return false;
    }

    private void resetComposing() {
        if (composingText.length() > 0) {
            updateCandidates(composingText.toString(), 97, true);
            return;
        }

        CharSequence textBefore = inputConnection.getTextBeforeCursor(500, 0);
        if (textBefore == null || textBefore.length() <= 0 || textBefore.charAt(textBefore.length() - 1) != ' ') {
            refreshCandidates();
            return;
        }

        String prevWord = extractWordBefore(textBefore);
        if (prevWord.trim().isEmpty()) {
            suggestions.clear();
            clearCompletions();
            applyCapitalization();
        } else {
            CharSequence charBefore = inputConnection.getTextBeforeCursor(1, 0);
            // Suggestions for the previous text are fetched only right after a space key with a
            // single space before the cursor. The last argument tells the engine whether that text
            // is a single word.
            if (lastKeyCode == 32 && charBefore != null && charBefore.length() == 1 && charBefore.equals(" ")) {
                if (lastKeyCode == '.' || lastKeyCode == '!' || lastKeyCode == '?'
                        || lastKeyCode == ':' || lastKeyCode == '\n' || lastKeyCode == 2404) {
                    suggestions = suggestionEngine.getSuggestions(prevWord + (char) lastKeyCode, inputMode == 0 ? 22 : LatinKeyboardView.indicLanguage,
                            prevWord.trim().split(" ").length == 1);
                } else {
                    suggestions = suggestionEngine.getSuggestions(prevWord, inputMode == 0 ? 22 : LatinKeyboardView.indicLanguage,
                            prevWord.trim().split(" ").length == 1);
                }
                suggestions = WordLookup.findWords(suggestions);
            }
        }
        showCompletions(suggestions);
    }

    private void toggleCandidates(View anchorView) {
        if (isKeyboardVisible == true) {
            isKeyboardVisible = false;
            stopVoiceRecognition();
        } else {
            isKeyboardVisible = true;
            startVoiceRecognition();
        }
    }

    private void toggleEmojiPalette() {
        if (!emojiPaletteShown) {
            emojiPaletteShown = true;
            emojiPalette.setVisibility(View.VISIBLE);
            // The palette keeps at least the current height of candidateContainer2 while it
            // replaces the other container.
            emojiPalette.setMinimumHeight(candidateContainer2.getHeight());
            emojiPaletteContainer.setVisibility(View.GONE);
            showKeyboardView();
        } else {
            emojiPaletteShown = false;
            emojiPalette.setVisibility(View.GONE);
            emojiPalette.invalidate();
            emojiPaletteContainer.setVisibility(View.VISIBLE);
            showKeyboardView();
            refreshCandidates();
        }
    }

    private void refreshSuggestions2() {
        if (composingText.length() > 0) {
            updateSuggestions(composingText.toString(), 97, true);
            return;
        }

        // With suggestions off, the strip is given null, and the text before the cursor is not
        // read.
        if (!suggestionsEnabled) {
            showCompletions(null);
            return;
        }

        CharSequence textBefore = inputConnection.getTextBeforeCursor(500, 0);
        // When the cursor does not follow a space, the current list is shown again instead of
        // being recomputed.
        if (textBefore == null || textBefore.length() <= 0 || textBefore.charAt(textBefore.length() - 1) != ' ') {
            clearCompletions();
            showCompletions(suggestions);
            return;
        }

        String prevWord = extractWordBefore(textBefore);
        if (prevWord.trim().isEmpty()) {
            suggestions.clear();
            clearCompletions();
        } else {
            CharSequence charBefore = inputConnection.getTextBeforeCursor(1, 0);
            if (lastKeyCode == 32 && charBefore != null && charBefore.length() == 1 && charBefore.equals(" ")) {
                if (lastKeyCode == '.' || lastKeyCode == '!' || lastKeyCode == '?'
                        || lastKeyCode == ':' || lastKeyCode == '\n' || lastKeyCode == 2404) {
                    suggestions = suggestionEngine.getSuggestions(prevWord + (char) lastKeyCode, inputMode == 0 ? 22 : LatinKeyboardView.indicLanguage,
                            prevWord.trim().split(" ").length == 1);
                } else {
                    suggestions = suggestionEngine.getSuggestions(prevWord, inputMode == 0 ? 22 : LatinKeyboardView.indicLanguage,
                            prevWord.trim().split(" ").length == 1);
                }
                suggestions = CaseFilter.apply(suggestions);
            }
        }
        showCompletions(suggestions);
    }

    private void onDismissClicked(View anchorView) {
        stopVoiceRecognition();
        dismissKeyPopup();
    }

    private boolean handleMetaKey(int keyCode, KeyEvent event) {
        metaState = MetaKeyKeyListener.handleKeyDown(metaState, keyCode, event);
        int altState = MetaKeyKeyListener.getMetaState(metaState);
        int unicode = event.getUnicodeChar(altState);
        // The meta state must be adjusted after every key press, or a one-shot Shift or Alt would
        // stay applied to the following keys.
        metaState = MetaKeyKeyListener.adjustMetaAfterKeypress(metaState);

        InputConnection ic = getCurrentInputConnection();
        if (unicode != 0 && ic != null) {
            // getUnicodeChar sets the top bit for a dead (combining accent) key; masking with
            // Integer.MAX_VALUE keeps only the accent's character, so it can be merged with the
            // next key below.
            if ((-2147483648 & unicode) != 0) {
                unicode &= Integer.MAX_VALUE;
            }
            // Combine a pending dead key with the new character
            if (composingText.length() > 0) {
                char lastChar = composingText.charAt(composingText.length() - 1);
                // getDeadChar returns 0 when the accent and the last composed character do not
                // combine; only a real combination drops that character and replaces it with the
                // merged one.
                int deadChar = KeyEvent.getDeadChar(lastChar, unicode);
                if (deadChar != 0) {
                    unicode = deadChar;
                    composingText.setLength(composingText.length() - 1);
                }
            }
            onKey(unicode, null);
            return true;
        }
        return false;
    }

    private void dismissKeyPopup() {
        if (candidatePopup != null && candidatePopup.isShowing()) {
            candidatePopup.dismiss();
            candidatePopup = null;
        }
    }

    private void onOptionsClicked(View anchorView) {
        deleteComposingCharacter();
    }

    private void deleteLastWord() {
        UndoStack undoStack = UndoStack.getInstance();
        String deletedWord;
        String remaining;
        boolean pushed;

        if (composingText.length() > 0) {
            String current = composingText.toString();
            String lastWord = lastWord(current);
            remaining = previousWordOf(composingText.toString());
            // With composing text, previousWordOf's result is committed and the last word goes on
            // the undo stack.
            inputConnection.commitText(remaining, 1);
            pushed = undoStack.push(lastWord);
        } else {
            remaining = "";
            CharSequence textBefore = inputConnection.getTextBeforeCursor(500, 0);

            if (textBefore == null || textBefore.length() <= 0) {
                pushed = false;
            } else {
                // A high surrogate before the last char means the text ends with an emoji
                if (textBefore.length() > 1 && (textBefore.charAt(textBefore.length() - 2) == 55356
                        || textBefore.charAt(textBefore.length() - 2) == 55357)) {
                    deletedWord = String.valueOf(textBefore.subSequence(textBefore.length() - 2, textBefore.length() - 1));
                } else if (inputMode == 0) {
                    String precedingText = textBefore.subSequence(0, textBefore.length() - 1).toString();
                    deletedWord = extractLastWord(precedingText, true, false);
                } else {
                    String precedingText = textBefore.subSequence(0, textBefore.length() - 1).toString();
                    deletedWord = extractLastIndicWord(precedingText, false);
                }

                // The undo entry is the removed word plus the single character that follows it,
                // and deleteSurroundingText removes exactly that many chars (length + 1). Nothing
                // is deleted if the push is refused.
                pushed = undoStack.push(deletedWord + textBefore.charAt(textBefore.length() - 1));
                if (pushed) {
                    // The batch edit makes the editor apply the deletion as one change.
                    inputConnection.beginBatchEdit();
                    inputConnection.deleteSurroundingText(deletedWord.length() + 1, 0);
                    inputConnection.endBatchEdit();
                }
            }
        }

        if (pushed) {
            composingText.setLength(0);
            composingText.append(remaining);
        }
    }

    // metadata[0] tells which high surrogate, if any, precedes the code
    private boolean commitEmojiCode(int code, int[] metadata) {
        // Types 1 and 2 prefix code with the high surrogate 55356 (0xD83C) or 55357 (0xD83D) to
        // form one supplementary character; type 0 commits code as a single char. Any other type
        // commits nothing and returns false.
        int type = metadata[0];
        switch (type) {
            case 0:
                // A code of -1 means the palette's selected emoji, committed together with a
                // trailing space.
                if (code != -1) {
                    inputConnection.commitText(String.valueOf((char) code), 1);
                } else {
                    composingText.append(EmojiPalettesView.selectedEmoji);
                    composingText.append(" ");
                    inputConnection.commitText(composingText, 1);
                    composingText.setLength(0);
                }
                return true;
            case 1:
                composingText.append((char) 55356);
                composingText.append((char) code);
                inputConnection.commitText(composingText, 1);
                composingText.setLength(0);
                return true;
            case 2:
                composingText.append((char) 55357);
                composingText.append((char) code);
                InputConnection ic = getCurrentInputConnection();
                ic.commitText(composingText, 1);
                composingText.setLength(0);
                return true;
            default:
                return false;
        }
    }

    private boolean onRepeatTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            // Down (0) schedules keepRepeating after 300 ms; up (1) and cancel (3) stop it.
            // Returning false lets the view's own touch handling run as well.
            case 0:
                isVoiceListening = true;
                handler.postDelayed(() -> keepRepeating(), 300L);
                return false;
            case 1:
            case 3:
                isVoiceListening = false;
                // A null token removes every pending callback and message on this handler, not
                // only the repeat.
                handler.removeCallbacksAndMessages(null);
                return false;
            default:
                return false;
        }
    }

    private ArrayList buildSuggestionList() {
        if (inputMode == 2) {
            if (!altKeyboardEnabled && composingText.length() > 0) {
                int textLength = composingText.length();
                // Text containing a digit or any of these symbols gets no suggestion list in mode
                // 2.
                char[] symbols = {36, 37, 126, 177, 215, 247, 8226, 176, 96, 180, 169, 163, 8364,
                        94, 174, 161, 162, 92, 191};
                for (int i = 0; i < textLength; i++) {
                    if (Character.isDigit(composingText.charAt(i))) {
                        return null;
                    }
                }
                for (int i = 0; i < textLength; i++) {
                    for (int j = 0; j < symbols.length; j++) {
                        if (composingText.charAt(i) == symbols[j]) {
                            return null;
                        }
                    }
                }

                ArrayList numeralItems = new ArrayList();
                // Index 0 is always the text as typed; additions start at index 1, and the
                // duplicate checks and the script shift below skip index 0.
                numeralItems.add(composingText.toString());
                int count = numeralItems.size();

                for (int i = 1; i < count; i = (short) (i + 1)) {
                    StringBuilder numeralString = new StringBuilder();
                    int length = ((String) numeralItems.get(i)).length();

                    for (int j = 0; j < length; j = (short) (j + 1)) {
                        int charVal = ((String) numeralItems.get(i)).charAt(j) + ScriptData.getInstance().scriptBases[LatinKeyboardView.currentLanguage];
                        numeralString.append((char) charVal);
                    }
                    numeralItems.set(i, numeralString.toString());
                }

                if (suggestionsEnabled && numeralItems.size() < 8) {
                    // Up to 10 transliterated words are requested; a null entry ends the list.
                    String[] words = transliterator.transliterateNumerals(composingText.toString(), 10, LatinKeyboardView.indicLanguage);
                    if (words != null) {
                        int wordsLength = words.length;
                        for (int i = 0; i < wordsLength && words[i] != null; i = (short) (i + 1)) {
                            boolean exists = false;
                            int itemsSize = numeralItems.size();
                            for (int k = 1; k < itemsSize; k = (short) (k + 1)) {
                                if (((String) numeralItems.get(k)).equals(words[i])) {
                                    exists = true;
                                    break;
                                }
                            }
                            if (!exists) {
                                numeralItems.add(words[i]);
                            }
                        }
                    }
                }

                // Shift ASCII characters into the current script's range
                count = numeralItems.size();
                // Only chars below 128 are shifted, by adding the script base of the current
                // language; with a base of 100, '5' (53) would become 153. Chars that are already
                // non-ASCII pass through unchanged.
                for (int i = 1; i < count; i++) {
                    StringBuilder sb = new StringBuilder();
                    String item = (String) numeralItems.get(i);
                    int length = item.length();

                    for (int j = 0; j < length; j++) {
                        char ch = item.charAt(j);
                        if (ch < 128) {
                            ch += ScriptData.getInstance().scriptBases[LatinKeyboardView.currentLanguage];
                        }
                        sb.append(ch);
                    }
                    numeralItems.set(i, sb.toString());
                }
                return numeralItems;
            }
        } else if (!altKeyboardEnabled) {
            if (composingText.length() <= 0) {
                return null;
            }

            int textLength = composingText.length();
            for (int i = 0; i < textLength; i++) {
                if (!ScriptData.getInstance().isAsciiLetter(composingText.charAt(i))) {
                    if (inputMode == 3) {
                        // In mode 3, text with any non-ASCII-letter char goes to
                        // buildTransliterationCandidates; other modes return null for it.
                        return buildTransliterationCandidates();
                    }
                    return null;
                }
            }

            if (inputMode == 3) {
                ArrayList matches = new ArrayList();
                // The typed text is listed first, followed by each non-empty transliteration, up
                // to 10.
                String[] tokens = transliterator.transliterate(composingText.toString(), LatinKeyboardView.indicLanguage, 10);
                matches.add(composingText.toString());
                if (tokens != null) {
                    int tokenCount = tokens.length;
                    for (int i = 0; i < tokenCount; i++) {
                        String token = tokens[i];
                        if (token != null && token.length() > 0) {
                            matches.add(token);
                        }
                    }
                }
                return matches;
            }
        }
        return null;
    }

    // Returns the keyboard paired with the given one for the alternate-layout toggle
    private KeyButton createAltKeyboard(BaseKeyboard keyboard) {
        // The pairs go both ways except here: numericKeyboard maps to candidateListener unless
        // language 21 is active, while candidateListener always maps back. A keyboard not in any
        // pair gets null.
        if (keyboard == numericKeyboard && LatinKeyboardView.currentLanguage != 21) {
            return candidateListener;
        } else if (keyboard == dateKeyboard2) {
            return calcKeyboard;
        } else if (keyboard == altKeyboard2) {
            return altKeyboard;
        } else if (keyboard == candidateListener) {
            return numericKeyboard;
        } else if (keyboard == calcKeyboard) {
            return dateKeyboard2;
        } else if (keyboard == altKeyboard) {
            return altKeyboard2;
        } else if (keyboard == symbolKeyboard || keyboard == symbolsKeyboard) {
            return alphaKeyboard;
        } else if (keyboard == alphaKeyboard) {
            return symbolKeyboard;
        } else if (keyboard == phoneKeyboard) {
            return urlKeyboard2;
        } else {
            return keyboard == urlKeyboard2 ? phoneKeyboard : null;
        }
    }

    private void clearLongPress() {
        candidatesVisible = false;
    }

    private ArrayList buildPredictionList() {
        // Nothing is produced while handwriting or when there is no composing text.
        if (!altKeyboardEnabled && composingText.length() > 0 && !isHandwriting) {
            boolean hasNonAscii = false;
            int length = composingText.length();

            for (int i = 0; i < length; i = (short) (i + 1)) {
                if (!ScriptData.getInstance().isAsciiLetter(composingText.charAt(i))) {
                    hasNonAscii = true;
                    break;
                }
            }

            if (hasNonAscii) {
                return buildTransliterationCandidates();
            } else {
                ArrayList candidateList = new ArrayList();
                String[] wordArray = transliterator.transliterate(composingText.toString(), LatinKeyboardView.indicLanguage, 10);
                candidateList.add(composingText.toString());
                if (wordArray != null) {
                    int wordCount = wordArray.length;
                    for (int i = 0; i < wordCount; i++) {
                        String word = wordArray[i];
                        if (word != null && word.length() > 0) {
                            candidateList.add(word);
                        }
                    }
                }
                return candidateList;
            }
        }
        return null;
    }

    private String findClosestWord(String input) {
        ArrayList dictWords = DictionaryRegistry.getInstance().getWords();
        String closestMatch = null;
        int dictSize = dictWords.size();

        for (int i = 0; i < dictSize; i++) {
            String dictWord = (String) dictWords.get(i);
            int matchScore = LanguageData.getInstance().matchWithOneEdit(dictWord, input);
            // A score of 0 ends the search at once. For a score of 1, the last such word in
            // dictionary order wins. The result is null when no word scores 0 or 1.
            if (matchScore == 0) {
                return dictWord;
            }
            if (matchScore == 1) {
                closestMatch = dictWord;
            }
        }

        return closestMatch;
    }

    private void showPopupAtBottom(View anchorView) {
        WindowInsets insets = anchorView.getRootWindowInsets();
        int bottomInset = 0;

        if (insets != null) {
            // From API 30 the system-bar insets replace the deprecated stable inset. The value
            // lifts the popup above the navigation bar.
            if (Build.VERSION.SDK_INT >= 30) {
                bottomInset = insets.getInsets(WindowInsets.Type.systemBars()).bottom;
            } else {
                bottomInset = insets.getStableInsetBottom();
            }
        }

        // Gravity 80 is Gravity.BOTTOM, so the y offset is measured up from the bottom edge.
        candidatePopup.showAtLocation(anchorView, 80, 0, bottomInset);
        candidatesVisible = true;
    }

    private void expandWindowHeight(Window window) {
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Attributes are written back only when the height is not already MATCH_PARENT (-1), which
        // avoids needless window relayouts.
        if (layoutParams != null && layoutParams.height != -1) {
            layoutParams.height = -1;
            window.setAttributes(layoutParams);
        }
    }

    private KeyButton createEmojiMode() {
        currentKeyboard = numericKeyboard;
        return currentKeyboard;
    }

    private void showLoadingDialog() {
        if (keyboardView != null) {
            // An input method has no activity window, so the dialog borrows the keyboard view's
            // window token as an attached dialog. Without a token it is not shown at all.
            IBinder token = keyboardView.getWindowToken();
            if (token != null) {
                Window dialogWindow = progressDialog.getWindow();
                WindowManager.LayoutParams params = dialogWindow.getAttributes();
                params.token = token;
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
                dialogWindow.setAttributes(params);
                // FLAG_ALT_FOCUSABLE_IM keeps the focusable dialog from becoming the input
                // method's target window.
                dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                progressDialog.show();

                SuggestionHelper.INSTANCE.runAll(wrapCandidates(Lists.listOf((Runnable) this::resetEngines)), this::onClearInput);
            }
        }
    }

    private void onEditorStart(EditorInfo editorInfo) {
        if (inputMode == 2) {
            if (editorInfo != null && keyboardView != null && createEmojiMode() == keyboardView.getKeyboard()) {
                keyboardView.setShiftState(false);
            }
        }
    }

    private KeyButton createDefaultMode() {
        KeyButton keyboard;
        // Language 22 uses symbolKeyboard, and every other language uses numericKeyboard. Both
        // this and createEmojiMode also make the result the current keyboard.
        if (LatinKeyboardView.currentLanguage == 22) {
            keyboard = symbolKeyboard;
        } else {
            keyboard = numericKeyboard;
        }
        currentKeyboard = keyboard;
        return keyboard;
    }

    private void loadDictionaries() {
        hasSuggestions2 = true;
        // These run in list order, so the clipboard store gets language and input mode before the
        // loaders run.
        List sequence = Arrays.asList(new Runnable[]{
            () -> ClipboardStore.getInstance().setLanguage(LatinKeyboardView.indicLanguage),
            () -> ClipboardStore.getInstance().setInputMode(inputMode),
            () -> ((DictionaryDatabase) null).getInstance(),
            ClipboardHelper::load,
            ClipboardWatcher::load
        });
        SuggestionHelper.INSTANCE.runAll(wrapCandidates(sequence), this::onRestoreKeyboard);

        hasSuggestions2 = false;
    }

    private void adjustLandscapeWindow() {
        // Orientation 2 is landscape; getWindow() gives the service's dialog, and its getWindow()
        // gives the actual window.
        if (getResources().getConfiguration().orientation == 2) {
            Window window = getWindow().getWindow();
            if (window != null) {
                expandWindowHeight(window);
            }
        }
    }

    /**
     * Walks back to the nearest sentence break ('.', '!', '?', ':', newline or char 2404) and
     * keeps everything after it, spaces included. For "Hi. how are " it returns " how are ", so
     * callers can count the words since the break with split(" ").
     */
    private String extractWordBefore(CharSequence text) {
        StringBuilder word = new StringBuilder();
        if (text != null) {
            for (int pos = text.length() - 1; pos >= 0; pos--) {
                char c = text.charAt(pos);
                if (c != '.' && c != '!' && c != '?' && c != ':' && c != '\n' && c != 2404) {
                    word.append(c);
                } else {
                    break;
                }
            }
        }
        return word.length() > 0 ? word.reverse().toString() : "";
    }

    private void reloadDictionaries() {
        loadDictionaries();
    }

    private void learnWordBeforeCursor() {
        // This grouping means suggestionsEnabled2 is always required, with either
        // suggestionsEnabled or inputMode 3.
        if (suggestionsEnabled2 && suggestionsEnabled || (suggestionsEnabled2 && inputMode == 3)) {
            StringBuilder word = new StringBuilder();
            CharSequence textBefore = inputConnection.getTextBeforeCursor(500, 0);

            if (textBefore != null) {
                // Starts at length - 2 to skip the character just typed after the word, then
                // collects back to the previous sentence break.
                for (int pos = textBefore.length() - 2; pos >= 0; pos--) {
                    char c = textBefore.charAt(pos);
                    if (c != '.' && c != '!' && c != '?' && c != ':' && c != '\n' && c != 2404) {
                        word.append(c);
                    } else {
                        break;
                    }
                }
            }

            if (word.length() > 0) {
                String wordStr = word.reverse().toString();
                // Mode 0 always learns under language id 22; other modes use the current Indic
                // language.
                suggestionEngine.learn(wordStr, inputMode == 0 ? 22 : LatinKeyboardView.indicLanguage);
            }
        }
    }

    private String extractTypedWord(CharSequence text) {
        StringBuilder word = new StringBuilder();
        if (text != null) {
            for (int pos = text.length() - 1; pos >= 0; pos--) {
                char c = text.charAt(pos);
                if (!isSymbolKey(c) || c == '.' || c == '@' || c == 2404 || c == '?' ||
                    c == '!' || c == ':') {
                    word.append(c);
                } else {
                    break;
                }
            }
        }
        return word.length() > 0 ? word.reverse().toString() : "";
    }

    private void applyKeyboard() {
        // The enter-key label is updated before the keyboard is attached, and the alt pairing is
        // looked up from the keyboard the view actually holds.
        progressDialog.dismiss();
        currentKeyboard.updateLabel(getResources(), getCurrentInputEditorInfo().imeOptions, enterKeyEnabled);
        keyboardView.setKeyboard(currentKeyboard);
        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
        keyboardView.setShiftState(false);
        keyboardView.invalidateAllKeys();
        showKeyboardView();
        updateKeyboardLayout();
    }
}
