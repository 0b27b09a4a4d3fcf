package com.ralvalor.swalekh;
import ui.ViewUtils;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.os.Handler;
import android.text.InputType;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renverex.emojis.EmojiPalettesView;
import com.ralvalor.transliteration.RevTransliteration;
import com.ralvalor.voiceinput.RevVoiceInput;
import java.util.ArrayList;
import java.util.List;
import text.ngram.PredictionEngine;
import compat.ColorHelper;
import theme.ThemeDefaults;

public class SoftKeyboard extends InputMethodService implements
		com.ralvalor.swalekh.aosp.BaseKeyboardView.KeyboardActionListener {

	static boolean isPasswordField;
	private final ClipboardManager.OnPrimaryClipChangedListener clipListener;
	private boolean autoCommitEnabled;
	private boolean commitOnlyOnEnter;
	static boolean autoCorrectEnabled = true;
	static boolean composingEnabled2;
	static boolean clipboardChecked;
	private final Handler handler = new Handler();
	private boolean soundOn = false;
	private boolean suggestionsEnabled = false;
	private boolean autoCapsEnabled = false;
	static char[] composingChars;
	private RevTransliteration transliterator = null;
	private int capsMode = 0;
	private boolean autoCap = false;
	private boolean autoSpaceDisabled = false;
	private boolean composing = false;
	static boolean hardKeyboard = false;
	public static boolean animateKeyboard = false;
	private boolean inputFinished = false;
	public static AnimatorSet candidateViewAnimator;
	public static AnimatorSet fadeOutAnimator;
	public static AnimatorSet slideAnimator;
	public static AnimatorSet fadeInAnimator;
	public static boolean animated;
	public static boolean emojiPaletteShown;
	private boolean allowPunctuation = false;
	private boolean capsLock2 = false;
	private boolean candidatesShown = false;
	private boolean inited = false;
	private boolean hasSuggestions2;
	private boolean suggestionsEnabled2;
	private String currentWord2;
	private String lastSavedText;
	private PredictionEngine suggestionEngine;
	private long metaState;

	private boolean isFieldCapsOff;
	private int caretOffset;
	private boolean altKeyboardEnabled;

	private CompletionInfo[] completions;

	private boolean ignoreFieldState;
	private boolean isComposing;
	private boolean enterKeyEnabled;
	private boolean commitBeforeEnter;
	private boolean isEnterKey;
	private boolean isTyping;
	private int lastKeyCode;
	static boolean numLockEnabled = false;
	private int hueColor;

	private LinearLayout candidateContainer2;
	private LinearLayout candidateContainer3;
	private RelativeLayout candidateContainer4;


	private LinearLayout candidateContainer;
	public static PopupWindow candidatePopup2;
	private PopupWindow candidatePopup;
	private LatinKeyboardView keyboardView;
	private RevVoiceInput voiceInput;
	private LinearLayout emojiPaletteContainer;
	public static int themeIndex;
	private StringBuilder composingText = new StringBuilder();
	private TextView hintText2;

	private KeyButton alphaKeyboard;
	private KeyButton symbolKeyboard;
	private KeyButton symbolsKeyboard;
	private KeyButton urlKeyboard;
	private KeyButton emailKeyboard;
	private KeyButton dateMode;
	private KeyButton dateKeyboard;
	private KeyButton numericKeyboard;
	private KeyButton phoneKeyboard;
	private KeyButton urlKeyboard2;
	private KeyButton currentKeyboard;
	public static ArrayList suggestionList;

	private int composeMode;
	private int shiftState2 = 0;
	private int shiftState = 0;
	private InputConnection inputConnection;

	private boolean autoCorrect2 = false;
	private EmojiPalettesView emojiPalette;
	private TextView headerTextView;
	private boolean soundOnValue = false;
	private boolean vibrateOn = false;
	static boolean undoRedoEnabled = false;
	public static Integer[] codeArray;
	private boolean inSpecialField = false;
	private boolean isDelayed = false;
	private boolean dictLoaded = false;
	public static int inputMode;
	private boolean isAutoPunctuate = false;
	private boolean configChanged = false;
	static boolean hardKeyboard2 = false;

	private CandidateView candidateView;
	public static boolean inputViewStarted = false;
	private boolean candidatesVisible = false;
	private SharedPreferences prefs;


	@Override
	public void onPress(int primaryCode) {

	}

	@Override
	public void onRelease(int primaryCode) {

	}

	@Override
	public void onText(CharSequence text) {
		InputConnection ic = getCurrentInputConnection();
		if (ic == null) {
			return;
		}
		// The batch makes the pending composition and the new text reach the editor as one change.
		// The composition is committed first so the inserted text lands after it.
		ic.beginBatchEdit();
		if (composingText.length() > 0) {
			commitTyped(ic);
		}
		ic.commitText(text, 0);
		ic.endBatchEdit();
		// Reapplies editor-dependent state after the insert, using the current editor info.
		onEditorStart(getCurrentInputEditorInfo());
	}

	@Override
	public void swipeLeft() {

	}

	@Override
	public void swipeRight() {

	}

	@Override
	public void swipeDown() {

	}

	@Override
	public void swipeUp() {

	}

	@Override
	public void onComputeInsets(Insets outInsets) {
		super.onComputeInsets(outInsets);
		if (!isFullscreenMode()) {
			if (autoCorrectEnabled) {
				outInsets.contentTopInsets = outInsets.visibleTopInsets = outInsets.contentTopInsets;
			} else {
				outInsets.contentTopInsets = outInsets.visibleTopInsets = outInsets.contentTopInsets;
			}
		} else {
			// In fullscreen the content top sits seven candidate-row heights above the bottom of
			// the decor view. For example, a 1920 px decor with a 50 px candidate height gives
			// 1920 - 350 = 1570.
			int w = getWindow().getWindow().getDecorView().getHeight();
			outInsets.contentTopInsets = w
					- getResources().getDimensionPixelSize(R.dimen.candidate_height)
					* 7;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		configChanged = true;
		// Entering landscape hides the keyboard with HIDE_NOT_ALWAYS. The popups below are still
		// dismissed in every orientation.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			requestHideSelf(InputMethodManager.HIDE_NOT_ALWAYS);
		}
		adjustLandscapeWindow();
		if (candidatePopup2 != null && candidatePopup2.isShowing()) {
			candidatePopup2.dismiss();
		}
		dismissKeyPopup();
		if (candidatesVisible) {
			refreshSuggestions();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The animators are static and are loaded before any input view exists, because
		// onCreateInputView starts them.
		fadeInAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.anim.fade_in);
		candidateViewAnimator = (AnimatorSet) AnimatorInflater
				.loadAnimator(this, R.anim.candidate_view);
		fadeOutAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.anim.fade_out);
		slideAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.anim.slide);
		initObjects();
		ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		// If the clipboard service is unavailable, no clip listener is registered.
		if (clipboardManager != null) {
			clipboardManager.addPrimaryClipChangedListener(clipListener);
		}
	}

	@Override
	public View onCreateInputView() {
		prepareInputView();
		if (!autoSpaceDisabled) {
			voiceInput = new RevVoiceInput(
					"YOUR_API_KEY", "YOUR_APP_ID", "generic",
					"en", "true");
			voiceInput.setTimeout(180.0);
			voiceInput.setNoInputTimeout(10.0);
			initVoiceInput();
		}

		shiftState = 0;
		shiftState2 = 0;
		if (autoCap) {
			shiftState2 = 1;
		}
		themeIndex = prefs.getInt("theme1", 2);
		boolean eulaDone = prefs.getBoolean("key_legal_checked", false);
		// Until "key_legal_checked" is stored as true, the EULA view is returned in place of the
		// keyboard. Voice input and shift state are still set up above.
		if (!eulaDone) {
			return createEulaView();
		} else if (autoSpaceDisabled) {
			isAutoPunctuate = false;
			candidateContainer3 = (LinearLayout) getLayoutInflater()
					.inflate(R.layout.voice_input, null);
			if (animated) {
				slideAnimator.setTarget(candidateContainer2);
				slideAnimator.start();
				fadeOutAnimator.setTarget(candidateContainer3);
				fadeOutAnimator.start();
			}
			candidateContainer3.setMinimumHeight(candidateContainer2.getHeight());
			applyBottomInset(candidateContainer3);
			return candidateContainer3;
		} else {
			// Theme 1 uses the dark title bar with black hint text. Every other index uses the
			// light one with white text.
			if (themeIndex == 1) {
				candidateContainer2 = (LinearLayout) getLayoutInflater()
						.inflate(R.layout.input_titlebar_dark, null);
				hintText2 = (TextView) candidateContainer2.findViewById(R.id.hintText);
				hintText2.setTextColor(Color.BLACK);
			} else {
				candidateContainer2 = (LinearLayout) getLayoutInflater()
						.inflate(R.layout.input_titlebar_light, null);
				hintText2 = (TextView) candidateContainer2.findViewById(R.id.hintText);
				hintText2.setTextColor(Color.WHITE);
			}
			if (animateKeyboard && animated) {
				candidateViewAnimator.setTarget(candidateContainer3);
				candidateViewAnimator.start();
				fadeInAnimator.setTarget(candidateContainer2);
				fadeInAnimator.start();
			}
			keyboardView = (LatinKeyboardView) candidateContainer2
					.findViewById(R.id.keyboard);
			headerTextView = (TextView) candidateContainer2.findViewById(R.id.headerText);
			candidateContainer4 = (RelativeLayout) candidateContainer2.findViewById(R.id.hintLayout);
			candidateContainer4.setBackgroundColor(hueColor);
			// The hint background must be a GradientDrawable, or this cast throws.
			GradientDrawable bg = (GradientDrawable) hintText2.getBackground();
			bg.setColor(hueColor);
			headerTextView.setBackgroundColor(hueColor);
			candidateContainer = (LinearLayout) candidateContainer2.findViewById(R.id.candidate);
			emojiPaletteContainer = (LinearLayout) candidateContainer2
					.findViewById(R.id.emojiPalletContainer);
			emojiPalette = (EmojiPalettesView) candidateContainer2
					.findViewById(R.id.emojiPallet);
			emojiPalette.setVisibility(View.GONE);
			emojiPalette.invalidate();
			candidateView = (CandidateView) candidateContainer2
					.findViewById(R.id.candidateView);
			candidateView.setService(this);
			keyboardView.setOnKeyboardActionListener(this);
			// The keyboard is set first because the alternate keyboard is built from it.
			keyboardView.setKeyboard(createDefaultMode());
			keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
			initTouchListeners();
			initCandidates();
			// Insets and theme are applied once the layout has been measured.
			candidateContainer2.getViewTreeObserver()
					.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							// The listener removes itself first so the body runs on the first
							// layout pass only, not on every relayout.
							candidateContainer2.getViewTreeObserver()
									.removeOnGlobalLayoutListener(this);
							applyBottomInset(candidateContainer2);
							ViewUtils.requestApplyInsets(candidateContainer2);
							// The second argument is true for every theme index except 1.
							applyTheme(candidateContainer2,
									SoftKeyboard.themeIndex != 1);
						}
					});
			return candidateContainer2;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (voiceInput != null) {
			voiceInput.cancel();
		}
		// The flag is static, so it is cleared to keep a new service instance from starting with
		// the palette marked shown.
		emojiPaletteShown = false;

	}

	@Override
	public void onDisplayCompletions(CompletionInfo[] aCompletions) {
		// Completions are used only for auto-complete fields in fullscreen. Otherwise they are
		// ignored and the stored array is left as it was.
		boolean z = inSpecialField && isFullscreenMode();
		altKeyboardEnabled = z;
		if (altKeyboardEnabled) {
			completions = aCompletions;
			// A null array clears the shown list. Null entries inside the array are skipped.
			if (aCompletions == null) {
				clearCompletions();
				return;
			}
			List stringList = new ArrayList<>();
			for (CompletionInfo completion : aCompletions) {
				if (completion != null) {
					stringList.add(completion.getText().toString());
				}
			}
			showCompletions(stringList);
		}
	}

	@Override
	public void onFinishInput() {
		super.onFinishInput();
		// The last word is learned only when it differs from the last one saved. The language
		// passed is 22 in inputMode 0, otherwise the keyboard view's Indic language.
		if (currentWord2 != null && !currentWord2.equals(lastSavedText)) {
			lastSavedText = this.currentWord2;
			suggestionEngine.learn(lastSavedText,
					inputMode == 0 ? 22 : LatinKeyboardView.indicLanguage);
		}
		Dialog optionsDialog = LatinKeyboardView.optionsDialog;
		if (optionsDialog != null && optionsDialog.isShowing()) {
			LatinKeyboardView.optionsDialog.dismiss();
		}

		// isTyping makes the dictionary save run at most once until the flag is reset.
		if (suggestionEngine != null && !isTyping) {
			isTyping = true;
			saveUserDictionary();
		}
		shiftState = 0;
		KeyButton.shiftLocked = false;
		if (autoCap) {
			shiftState2 = 1;
		} else {
			shiftState2 = 0;
		}
		// Both branches clear the composition, hide the candidates and close the keyboard view.
		// Mode 2 also resets shiftState again.
		if (inputMode != 2) {
			composingText.setLength(0);
			setCandidatesViewShown(false);
			if (keyboardView != null) {
				keyboardView.closing();
			}
		} else {
			shiftState = 0;
			composingText.setLength(0);
			setCandidatesViewShown(false);
			if (keyboardView != null) {
				keyboardView.closing();
			}
		}
		// Cancels any voice recognition still running for the finished field.
		if (voiceInput != null) {
			voiceInput.cancel();
		}
	}

	@Override
	public void onFinishInputView(boolean finishingInput) {
		super.onFinishInputView(finishingInput);
		dismissKeyPopup();
		if (currentWord2 != null && !currentWord2.equals(lastSavedText)) {
			lastSavedText = this.currentWord2;
			if (suggestionEngine != null) {
				suggestionEngine.learn(lastSavedText,
						inputMode == 0 ? 22 : LatinKeyboardView.indicLanguage);
			}
		}


		Dialog optionsDialog = LatinKeyboardView.optionsDialog;
		if (optionsDialog != null && optionsDialog.isShowing()) {
			LatinKeyboardView.optionsDialog.dismiss();
		}

		if (suggestionEngine != null && !isTyping) {
			isTyping = true;
			saveUserDictionary();
		}
		inputFinished = true;

		// If the emoji palette was open, the keyboard is restored so the next field opens on
		// letters.
		if (emojiPaletteShown && emojiPalette != null && emojiPaletteContainer != null) {
			emojiPaletteShown = false;
			emojiPalette.setVisibility(View.GONE);
			emojiPalette.invalidate();
			emojiPaletteContainer.setVisibility(View.VISIBLE);
			showKeyboardView();
		}

		inputViewStarted = false;
	}

	@Override
	public void onInitializeInterface() {
		if (!inited) {
			candidatesShown = true;
		}
		EmojiPalettesView.paletteVisible = false;
		shiftState = 0;
		if (autoCap) {
			shiftState2 = 0;
		} else {
			shiftState2 = 3;
		}
		// Keyboards are only rebuilt when the available width changed.
		if (!(this.numericKeyboard == null && this.alphaKeyboard == null)) {
			int wid = getMaxWidth();
			if (wid == composeMode) {
				return;
			}
			composeMode = wid;
		}
		alphaKeyboard = new KeyButton(this, R.xml.kbd_qwerty, 0);
		symbolKeyboard = new KeyButton(this, R.xml.kbd_symbols, 1);
		symbolsKeyboard = new KeyButton(this, R.xml.kbd_symbols_shift, 2);
		urlKeyboard = new KeyButton(this, R.xml.kbd_url_components, 3);
		emailKeyboard = new KeyButton(this, R.xml.kbd_email_components, 3);
		initKeyboardModes();
		dateMode = new KeyButton(this, R.xml.kbd_date_component, 3);
		dateKeyboard = new KeyButton(this, R.xml.kbd_time_components, 3);
		phoneKeyboard = new KeyButton(this, R.xml.kbd_phone_component, 3);
		urlKeyboard2 = new KeyButton(this, R.xml.kbd_url_component, 3);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// Back is consumed by the first thing it closes: the candidate popup, then the
			// keyboard view on the first press only (not on repeats), then the options dialog.
			// Otherwise it falls through to the default handling.
			case KeyEvent.KEYCODE_BACK:
				inputFinished = true;
				if (candidatePopup2 != null && candidatePopup2.isShowing()) {
					candidatePopup2.dismiss();
					return true;
				} else if (event.getRepeatCount() == 0 && keyboardView != null
						&& keyboardView.handleBack()) {
					return true;
				} else if (LatinKeyboardView.optionsDialog != null && LatinKeyboardView.optionsDialog.isShowing()) {
					LatinKeyboardView.optionsDialog.dismiss();
					return true;
				}
				break;
			// Enter is never consumed, so the key reaches the editor unchanged.
			case KeyEvent.KEYCODE_ENTER /*66*/:
				return false;
			case KeyEvent.KEYCODE_DEL:
				// Delete goes through the soft-key path only while there is composing text, so the
				// composition shrinks instead of the editor text. Otherwise the editor handles it.
				if (this.composingText.length() > 0) {
					onKey(Keyboard.KEYCODE_DELETE, null);
					return true;
				}
				break;
			default:
				// Alt+Space types the word "android".
				if (keyCode == KeyEvent.KEYCODE_SPACE && (event.getMetaState() & 2) != 0) {
					InputConnection ic = getCurrentInputConnection();
					if (ic != null) {
						// 2 is META_ALT_ON. The Alt state is cleared first so the letters are not
						// sent as Alt shortcuts.
						ic.clearMetaKeyStates(2);
						sendKeyCode(KeyEvent.KEYCODE_A);
						sendKeyCode(KeyEvent.KEYCODE_N);
						sendKeyCode(KeyEvent.KEYCODE_D);
						sendKeyCode(KeyEvent.KEYCODE_R);
						sendKeyCode(KeyEvent.KEYCODE_O);
						sendKeyCode(KeyEvent.KEYCODE_I);
						sendKeyCode(KeyEvent.KEYCODE_D);
						return true;
					}
				}
				// Meta keys are tracked only where suggestions apply. onKeyUp follows the same
				// rule, so the state stays paired.
				if (this.suggestionsEnabled2) {
					if (handleMetaKey(keyCode, event)) {
						return true;
					}
				}
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (this.suggestionsEnabled2) {
			this.metaState = MetaKeyKeyListener.handleKeyUp(this.metaState, keyCode, event);
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onStartInput(EditorInfo attribute, boolean restarting) {
		super.onStartInput(attribute, restarting);
		if (candidateContainer != null) {
			candidateContainer.setVisibility(View.VISIBLE);
			autoCorrectEnabled = true;
		}
		if (emojiPaletteContainer != null) {
			if (themeIndex == 1) {
				emojiPaletteContainer
						.setBackgroundColor(ColorHelper.getColor(this, 2131099768));
			} else {
				emojiPaletteContainer.setBackgroundColor(
						ColorHelper.getColor(this, 2131099769));
			}
		}
		inputFinished = false;
		// Restarting the same editor keeps the emoji palette state; only a new field resets it.
		if (!restarting) {
			emojiPaletteShown = false;
		}
		if (keyboardView != null && !candidatesShown) {
			composing = false;
			animated = false;
			if (inputConnection != null) {
				applyPreferences();
			}
		}

		// onCreateInputView colours the hint bar, hint background and header with this value.
		hueColor = prefs.getInt("hue_color", ThemeDefaults.DEFAULT_HUE_COLOR);
		shiftState = 0;

		if (autoCap) {
			shiftState2 = 1;
		} else {
			shiftState2 = 0;
		}
		if (keyboardView != null && keyboardView.primaryPopup != null
				&& keyboardView.primaryPopup.isShowing()) {
			keyboardView.primaryPopup.dismiss();
		}

		if (keyboardView != null && keyboardView.secondaryPopup != null
				&& keyboardView.secondaryPopup.isShowing()) {
			keyboardView.secondaryPopup.dismiss();
		}

		// Preferences are reread on every field start, so a settings change takes effect on the
		// next field.
		autoCorrect2 = prefs
				.getBoolean("autocorrection", false);

		suggestionsEnabled = prefs
				.getBoolean("systemdict", true);

		autoCapsEnabled = prefs
				.getBoolean("popup", false);

		autoCap = prefs.getBoolean("autocaps", true);

		soundOnValue = prefs
				.getBoolean("sound", false);

		vibrateOn = prefs.getBoolean("vibrate", false);

		undoRedoEnabled = prefs
				.getBoolean("undoredo", false);

		numLockEnabled = prefs
				.getBoolean("numlock", false);

		themeIndex = prefs.getInt("theme1", 2);

		if (keyboardView != null) {
			keyboardView.gestureEnabled = prefs.getBoolean("gesture", true);
		}
		inputMode = prefs.getInt("mode", 0);
		// The meta key state tracked by onKeyUp likewise survives a restart.
		if (!restarting) {
			metaState = 0;
		}
		// Every per-field flag is cleared before the switch so nothing carries over from the
		// previous editor. The switch then sets only the flags that apply.
		isPasswordField = false;
		clipboardChecked = false;
		ignoreFieldState = false;
		isComposing = false;
		isFieldCapsOff = false;
		composingEnabled2 = false;
		autoCommitEnabled = false;
		enterKeyEnabled = false;
		commitBeforeEnter = false;
		commitOnlyOnEnter = false;
		isEnterKey = false;
		suggestionsEnabled2 = false;
		altKeyboardEnabled = false;
		completions = null;
		inSpecialField = false;
		isDelayed = false;
		hardKeyboard2 = true;
		if (keyboardView != null) {
			// The mic key is hidden only when privateImeOptions is exactly "noMicrophoneKey". A
			// null value leaves the key shown.
			keyboardView.micKeyEnabled = !"noMicrophoneKey".equals(attribute.privateImeOptions);
		}
		// The low four bits are the input class (InputType.TYPE_MASK_CLASS). Any class other than
		// text, number, phone or datetime takes the default branch.
		switch (attribute.inputType & 15) {
			case InputType.TYPE_CLASS_TEXT: { //type: text
				if (inputMode == 2) {
					currentKeyboard = createEmojiMode();
				} else if (autoCap) {
					currentKeyboard = symbolKeyboard;
				} else {
					currentKeyboard = alphaKeyboard;
				}
				suggestionsEnabled2 = true;
				// Bits 4 to 11 are the variation (TYPE_MASK_VARIATION). These checks run in
				// sequence, so a later match overrides the keyboard and flags set by an earlier
				// one.
				int variation = attribute.inputType & 4080;
				// 64 is the short-message variation. enterKeyEnabled is passed to setImeOptions
				// after the switch.
				if (variation == 64) {
					enterKeyEnabled = true;
				}
				if (variation == 80) {
					commitBeforeEnter = true;
				}
				if (variation == 0) {
					commitOnlyOnEnter = true;
				}
				if (variation == 96) {
					autoCommitEnabled = true;
				}

				// 128 and 144 are the password and visible-password variations. Suggestions go
				// off, and the alphabet keyboard replaces the one chosen above unless emoji mode
				// is active.
				if (variation == 128 || variation == 144) {
					isPasswordField = true;
					suggestionsEnabled2 = false;
					if (inputMode == 2) {
						currentKeyboard = createEmojiMode();
					} else {
						currentKeyboard = alphaKeyboard;
					}
				}
				// 224 is the web password variation, handled like 128 and 144.
				if (variation == 224) {
					isPasswordField = true;
					suggestionsEnabled2 = false;
					if (inputMode == 2) {
						currentKeyboard = createEmojiMode();
					} else {
						currentKeyboard = alphaKeyboard;
					}
				}
				// 208 and 32 below are the web and plain email address variations.
				if (variation == 208) {
					hardKeyboard2 = false;
					suggestionsEnabled2 = true;
					isComposing = true;
					clipboardChecked = true;
					if (inputMode == 2) {
						currentKeyboard = createEmojiMode();
					} else {
						currentKeyboard = alphaKeyboard;
					}
				}
				if (variation == 32) {
					hardKeyboard2 = false;
					suggestionsEnabled2 = true;
					isComposing = true;
					clipboardChecked = true;
					if (inputMode == 2) {
						currentKeyboard = createEmojiMode();
					} else {
						currentKeyboard = alphaKeyboard;
					}
				}
				// 160 is the web edit text variation. Suggestions stay on unless isRestrictedInput
				// says otherwise.
				if (variation == 160) {
					hardKeyboard2 = true;
					suggestionsEnabled2 = !isRestrictedInput(attribute);
					isComposing = true;
					if (inputMode == 2) {
						currentKeyboard = createEmojiMode();
					} else {
						currentKeyboard = alphaKeyboard;
					}
				}
				// 16 is the URI variation.
				if (variation == 16) {
					hardKeyboard2 = false;
					suggestionsEnabled2 = true;
					isComposing = true;
					if (inputMode == 2) {
						currentKeyboard = createEmojiMode();
					} else {
						currentKeyboard = alphaKeyboard;
					}
				}
				// 176 is the filter variation. It also marks the field as caps-off.
				if (variation == 176) {
					hardKeyboard2 = false;
					suggestionsEnabled2 = true;
					isComposing = true;
					isFieldCapsOff = true;
					if (inputMode == 2) {
						currentKeyboard = createEmojiMode();
					} else {
						currentKeyboard = alphaKeyboard;
					}
				}
				// inSpecialField lets onDisplayCompletions show the editor's own completions in
				// fullscreen.
				if ((attribute.inputType & InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0) {
					suggestionsEnabled2 = true;
					isComposing = true;
					inSpecialField = true;
				}
				if ((attribute.inputType & 524288) != 0) {
					suggestionsEnabled2 = true;
					isComposing = true;
					if (inputMode == 2) {
						currentKeyboard = createEmojiMode();
					} else {
						currentKeyboard = alphaKeyboard;
					}
					isDelayed = true;
				}
				onEditorStart(attribute);
				break;
			}
			case InputType.TYPE_CLASS_NUMBER: //type: number
			case InputType.TYPE_CLASS_PHONE:
			case InputType.TYPE_CLASS_DATETIME:
				// A stored "type" of 9 picks urlKeyboard2. Any other value, including the -1
				// default when unset, picks phoneKeyboard.
				if (prefs.getInt("type", -1) == 9) {
					currentKeyboard = urlKeyboard2;
				} else {
					currentKeyboard = phoneKeyboard;
				}
				// Runs only while the candidate strip is shown. It hides the strip and clears
				// autoCorrectEnabled, and the next onStartInput shows the strip again.
				if (!(candidateContainer == null || !autoCorrectEnabled)) {
					// 0 is a fully transparent colour.
					emojiPaletteContainer.setBackgroundColor(0);
					autoCorrectEnabled = false;
					candidateContainer.setVisibility(View.GONE);
				}
				suggestionsEnabled2 = false;
				isFieldCapsOff = true;
				composingEnabled2 = true;
				break;
			// Mirrors the text branch, except that email, URI, filter and auto-complete fields get
			// suggestions off here.
			default: {
				if (inputMode == 2) {
					currentKeyboard = createEmojiMode();
				} else if (autoCap) {
					currentKeyboard = symbolKeyboard;
				} else {
					currentKeyboard = alphaKeyboard;
				}
				suggestionsEnabled2 = true;
				int variation = attribute.inputType & 4080;
				if (variation == 64) {
					enterKeyEnabled = true;
				}
				if (variation == 80) {
					commitBeforeEnter = true;
				}
				if (variation == 0) {
					commitOnlyOnEnter = true;
				}
				if (variation == 96) {
					autoCommitEnabled = true;
				}

				if (variation == 128 || variation == 144) {
					isPasswordField = true;
					suggestionsEnabled2 = false;
					if (inputMode == 2) {
						currentKeyboard = createEmojiMode();
					} else {
						currentKeyboard = alphaKeyboard;
					}
				}
				if (variation == 224) {
					isPasswordField = true;
					suggestionsEnabled2 = false;
					if (inputMode == 2) {
						currentKeyboard = createEmojiMode();
					} else {
						currentKeyboard = alphaKeyboard;
					}
				}
				if (variation == 208) {
					hardKeyboard2 = false;
					suggestionsEnabled2 = false;
					clipboardChecked = true;
					if (inputMode == 2) {
						currentKeyboard = createEmojiMode();
					} else {
						currentKeyboard = alphaKeyboard;
					}
				}
				if (variation == 32) {
					hardKeyboard2 = false;
					suggestionsEnabled2 = false;
					clipboardChecked = true;
					if (inputMode == 2) {
						currentKeyboard = createEmojiMode();
					} else {
						currentKeyboard = alphaKeyboard;
					}
				}
				if (variation == 160) {
					hardKeyboard2 = true;
					suggestionsEnabled2 = true;
					isComposing = true;
					if (inputMode == 2) {
						currentKeyboard = createEmojiMode();
					} else {
						currentKeyboard = alphaKeyboard;
					}
				}
				if (variation == 16) {
					hardKeyboard2 = false;
					suggestionsEnabled2 = false;
					ignoreFieldState = true;
					if (inputMode == 2) {
						currentKeyboard = createEmojiMode();
					} else {
						currentKeyboard = alphaKeyboard;
					}
				}
				if (variation == 176) {
					hardKeyboard2 = false;
					suggestionsEnabled2 = false;
					isFieldCapsOff = true;
					if (inputMode == 2) {
						currentKeyboard = createEmojiMode();
					} else {
						currentKeyboard = alphaKeyboard;
					}
				}
				if ((attribute.inputType & InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0) {
					suggestionsEnabled2 = false;
					inSpecialField = true;
				}
				if ((attribute.inputType & 524288) != 0) {
					suggestionsEnabled2 = false;
					if (inputMode == 2) {
						currentKeyboard = createEmojiMode();
					} else {
						currentKeyboard = alphaKeyboard;
					}
					isDelayed = true;
				}
				onEditorStart(attribute);
				break;
			}

		}

		if (currentKeyboard != null) {
			currentKeyboard.setImeOptions(getResources(), attribute.imeOptions,
					enterKeyEnabled);
			// The layout is refreshed on the first start, and always for number, phone and date
			// fields (composingEnabled2) and for caps-off fields.
			if (!candidatesShown || composingEnabled2 || isFieldCapsOff) {
				updateKeyboardLayout();
			}
			// capsMode is set only in inputMode 0 and only for the two symbol keyboards. Any other
			// keyboard leaves the previous value in place.
			if (inputMode == 0) {
				if (currentKeyboard == symbolsKeyboard) {
					capsMode = 2;
				} else if (currentKeyboard == symbolKeyboard) {
					capsMode = 1;
				}
			}
			if (this.keyboardView != null) {
				keyboardView.altSuppressed = false;
			}
		}
	}

}
