package com.ralvalor.swalekh;

import android.content.SharedPreferences;
import android.inputmethodservice.InputMethodService;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.renverex.settings.SettingsPreferences;
import com.ralvalor.swalekh.aosp.BaseKeyboardView;
import com.ralvalor.transliteration.RevTransliteration;
import app.language.LanguageData;
import app.language.LanguageSelector;
import app.language.ScriptData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SoftKeyboard extends InputMethodService implements
                                                     BaseKeyboardView.KeyboardActionListener {

	public static int inputMode;

	public static int themeIndex;

	public static boolean animateKeyboard =false;

	static boolean numLockEnabled =false;
	public static boolean capsOn = false;
	static boolean hasSpecialKey = false;
	static boolean undoRedoEnabled = false;
	static char[] alphabetChars;

	private AudioManager audioManager;
	TextView statusText;

	View candidateHolder;
	private PopupWindow candidatePopup;

	private LatinKeyboard alphaKeyboard;
	private LatinKeyboard symbolKeyboard;
	private LatinKeyboard currentKeyboard;

	private LatinKeyboard altKeyboard;

	private LatinKeyboard altKeyboard2;

	private LatinKeyboard candidateListener;

	private LatinKeyboard calcKeyboard;

	private LatinKeyboard numericKeyboard;

	private LatinKeyboard dateKeyboard,dateKeyboard2;

	private LatinKeyboard dateMode;

	private InputConnection inputConnection;
     
     private SharedPreferences prefs;


	private LatinKeyboardView keyboardView;


	private LatinKeyboard symbolsKeyboard;

	private String currentLanguage;

	private boolean enterKeyEnabled;
	private boolean autoSpaceEnabled;
	
	private boolean suggestionsEnabled = false;
	private boolean autoCapsEnabled = false;

	private RevTransliteration transliterator = null;
	
	private int capsMode = 0;
	private boolean autoCap = false;

	private boolean isComposing;
	private boolean isHandwriting =false;

	private boolean altKeyboardEnabled;

	private RelativeLayout candidateContainer4;

	private TextView headerTextView;

	private TextView hintText2;

	ProgressBar progressBar;
	
	private boolean inited = false;
	
	/** Buffer to accumulate composing text when committing per-character updates */
	private StringBuilder composingText = new StringBuilder();
	
	/** Candidate list for suggestion bar */
	private ArrayList suggestions = new ArrayList<>();
	
	private boolean spaceToggle = false;

	private boolean clipboardHasText = false;
	private Vibrator vibrator;
	
	private boolean vibrateOn = false;

	private LatinKeyboard urlKeyboard;

	private LatinKeyboard emailKeyboard;

	private LatinKeyboard urlKeyboard2;

	private LatinKeyboard phoneKeyboard;
	
	private boolean suggestionsEnabled2;
	
	/**
	 * -1 marks the selection or candidate span as untracked.
	 */
	private int selStart=-1,selEnd=-1,candStart=-1,candEnd=-1;
	
    private final Handler handler = new Handler();
    
    /**
     * True only while commitCharacter holds a batch edit open.
     */
    private volatile boolean isLoading = false;


	private void rebuildKeyboard(boolean reload) {
		// The visible keyboard is compared by reference, so it is read before any field is
		// replaced with a new instance.
		currentKeyboard= (LatinKeyboard)keyboardView.getKeyboard();
		if (currentKeyboard== alphaKeyboard) {
			resetKeyboardState();
			// For the alpha and symbol layouts the view ends up holding the newly built instance,
			// not the old one.
			alphaKeyboard = new LatinKeyboard(this, R.xml.qwerty, 0);
			symbolKeyboard = new LatinKeyboard(this, R.xml.symbols, 1);
			symbolsKeyboard = new LatinKeyboard(this, R.xml.symbols_shift, 2);
			if(reload) {
				urlKeyboard= new LatinKeyboard(this, R.xml.url, 3);
				emailKeyboard= new LatinKeyboard(this, R.xml.email, 3);
				dateMode= new LatinKeyboard(this, R.xml.date_mode, 3);
				dateKeyboard= new LatinKeyboard(this, R.xml.date, 3);
				phoneKeyboard= new LatinKeyboard(this, R.xml.phone, 3);
				urlKeyboard2= new LatinKeyboard(this, R.xml.url2, 3);
			}
			currentKeyboard = alphaKeyboard;
		}
		else if (currentKeyboard== symbolKeyboard) {
			resetKeyboardState();
			alphaKeyboard = new LatinKeyboard(this, R.xml.qwerty, 0);
			symbolKeyboard = new LatinKeyboard(this, R.xml.symbols, 1);
			symbolsKeyboard = new LatinKeyboard(this, R.xml.symbols_shift, 2);
			if(reload) {
				urlKeyboard= new LatinKeyboard(this, R.xml.url, 3);
				emailKeyboard= new LatinKeyboard(this, R.xml.email, 3);
				dateMode= new LatinKeyboard(this, R.xml.date_mode, 3);
				dateKeyboard= new LatinKeyboard(this, R.xml.date, 3);
				phoneKeyboard= new LatinKeyboard(this, R.xml.phone, 3);
				urlKeyboard2= new LatinKeyboard(this, R.xml.url2, 3);
			}
			currentKeyboard = symbolKeyboard;
		}
		else if (currentKeyboard== symbolsKeyboard) {
			resetKeyboardState();
			alphaKeyboard = new LatinKeyboard(this, R.xml.qwerty, 0);
			symbolKeyboard = new LatinKeyboard(this, R.xml.symbols, 1);
			symbolsKeyboard = new LatinKeyboard(this, R.xml.symbols_shift, 2);
			if(reload) {
				urlKeyboard= new LatinKeyboard(this, R.xml.url, 3);
				emailKeyboard= new LatinKeyboard(this, R.xml.email, 3);
				dateMode= new LatinKeyboard(this, R.xml.date_mode, 3);
				dateKeyboard= new LatinKeyboard(this, R.xml.date, 3);
				phoneKeyboard= new LatinKeyboard(this, R.xml.phone, 3);
				urlKeyboard2= new LatinKeyboard(this, R.xml.url2, 3);
			}
			currentKeyboard = symbolsKeyboard;
		}
		else {
			alphaKeyboard = new LatinKeyboard(this, R.xml.qwerty, 0);
			symbolKeyboard = new LatinKeyboard(this, R.xml.symbols, 1);
			symbolsKeyboard = new LatinKeyboard(this, R.xml.symbols_shift, 2);
			// These layouts are never rebuilt here; the same instance is shown again and only the
			// three main layouts and, with reload, the form layouts are recreated.
			if(currentKeyboard==numericKeyboard){
				if(reload) {
					urlKeyboard= new LatinKeyboard(this, R.xml.url, 3);
					emailKeyboard= new LatinKeyboard(this, R.xml.email, 3);
					dateMode= new LatinKeyboard(this, R.xml.date_mode, 3);
					dateKeyboard= new LatinKeyboard(this, R.xml.date, 3);
					phoneKeyboard= new LatinKeyboard(this, R.xml.phone, 3);
					urlKeyboard2= new LatinKeyboard(this, R.xml.url2, 3);
				}
				resetKeyboardState();
				currentKeyboard = numericKeyboard;
			}

			else if(currentKeyboard==dateKeyboard2){
				if(reload) {
					urlKeyboard= new LatinKeyboard(this, R.xml.url, 3);
					emailKeyboard= new LatinKeyboard(this, R.xml.email, 3);
					dateMode= new LatinKeyboard(this, R.xml.date_mode, 3);
					dateKeyboard= new LatinKeyboard(this, R.xml.date, 3);
					phoneKeyboard= new LatinKeyboard(this, R.xml.phone, 3);
					urlKeyboard2= new LatinKeyboard(this, R.xml.url2, 3);
				}
				resetKeyboardState();
				currentKeyboard = dateKeyboard2;
			}

			else if(currentKeyboard==altKeyboard2){
				if(reload) {
					urlKeyboard= new LatinKeyboard(this, R.xml.url, 3);
					emailKeyboard= new LatinKeyboard(this, R.xml.email, 3);
					dateMode= new LatinKeyboard(this, R.xml.date_mode, 3);
					dateKeyboard= new LatinKeyboard(this, R.xml.date, 3);
					phoneKeyboard= new LatinKeyboard(this, R.xml.phone, 3);
					urlKeyboard2= new LatinKeyboard(this, R.xml.url2, 3);
				}
				resetKeyboardState();
				currentKeyboard = altKeyboard2;
			}
			else if(currentKeyboard==candidateListener){
				if(reload) {
					urlKeyboard= new LatinKeyboard(this, R.xml.url, 3);
					emailKeyboard= new LatinKeyboard(this, R.xml.email, 3);
					dateMode= new LatinKeyboard(this, R.xml.date_mode, 3);
					dateKeyboard= new LatinKeyboard(this, R.xml.date, 3);
					phoneKeyboard= new LatinKeyboard(this, R.xml.phone, 3);
					urlKeyboard2= new LatinKeyboard(this, R.xml.url2, 3);
				}
				resetKeyboardState();
				currentKeyboard = candidateListener;
			}
			else if(currentKeyboard==calcKeyboard){
				if(reload) {
					urlKeyboard= new LatinKeyboard(this, R.xml.url, 3);
					emailKeyboard= new LatinKeyboard(this, R.xml.email, 3);
					dateMode= new LatinKeyboard(this, R.xml.date_mode, 3);
					dateKeyboard= new LatinKeyboard(this, R.xml.date, 3);
					phoneKeyboard= new LatinKeyboard(this, R.xml.phone, 3);
					urlKeyboard2= new LatinKeyboard(this, R.xml.url2, 3);
				}
				resetKeyboardState();
				currentKeyboard = calcKeyboard;
			}
			else if(currentKeyboard==altKeyboard){
				if(reload) {
					urlKeyboard= new LatinKeyboard(this, R.xml.url, 3);
					emailKeyboard= new LatinKeyboard(this, R.xml.email, 3);
					dateMode= new LatinKeyboard(this, R.xml.date_mode, 3);
					dateKeyboard= new LatinKeyboard(this, R.xml.date, 3);
					phoneKeyboard= new LatinKeyboard(this, R.xml.phone, 3);
					urlKeyboard2= new LatinKeyboard(this, R.xml.url2, 3);
				}
				resetKeyboardState();
				currentKeyboard = altKeyboard;
			}
			else {
				resetKeyboardState();
				// Without reload, the keyboard on screen stays the existing instance.
				if(reload) {
					// Each check runs before that field is reassigned, so the match is made
					// against the instance on screen, which is then swapped for its rebuilt copy.
					if(currentKeyboard==urlKeyboard) {
						urlKeyboard= new LatinKeyboard(this, R.xml.url, 3);
						emailKeyboard= new LatinKeyboard(this, R.xml.email, 3);
						dateMode= new LatinKeyboard(this, R.xml.date_mode, 3);
						dateKeyboard= new LatinKeyboard(this, R.xml.date, 3);
						phoneKeyboard= new LatinKeyboard(this, R.xml.phone, 3);
						urlKeyboard2= new LatinKeyboard(this, R.xml.url2, 3);
						currentKeyboard = urlKeyboard;
					}
					else if(currentKeyboard==emailKeyboard) {
						urlKeyboard= new LatinKeyboard(this, R.xml.url, 3);
						emailKeyboard= new LatinKeyboard(this, R.xml.email, 3);
						dateMode= new LatinKeyboard(this, R.xml.date_mode, 3);
						dateKeyboard= new LatinKeyboard(this, R.xml.date, 3);
						phoneKeyboard= new LatinKeyboard(this, R.xml.phone, 3);
						urlKeyboard2= new LatinKeyboard(this, R.xml.url2, 3);
						currentKeyboard = emailKeyboard;
					}
					else if(currentKeyboard==dateMode) {
						urlKeyboard= new LatinKeyboard(this, R.xml.url, 3);
						emailKeyboard= new LatinKeyboard(this, R.xml.email, 3);
						dateMode= new LatinKeyboard(this, R.xml.date_mode, 3);
						dateKeyboard= new LatinKeyboard(this, R.xml.date, 3);
						phoneKeyboard= new LatinKeyboard(this, R.xml.phone, 3);
						urlKeyboard2= new LatinKeyboard(this, R.xml.url2, 3);
						currentKeyboard = dateMode;
					}
					else if(currentKeyboard==dateKeyboard) {
						urlKeyboard= new LatinKeyboard(this, R.xml.url, 3);
						emailKeyboard= new LatinKeyboard(this, R.xml.email, 3);
						dateMode= new LatinKeyboard(this, R.xml.date_mode, 3);
						dateKeyboard= new LatinKeyboard(this, R.xml.date, 3);
						phoneKeyboard= new LatinKeyboard(this, R.xml.phone, 3);
						urlKeyboard2= new LatinKeyboard(this, R.xml.url2, 3);
						currentKeyboard = dateKeyboard;
					}
					else if(currentKeyboard==phoneKeyboard) {
						urlKeyboard= new LatinKeyboard(this, R.xml.url, 3);
						emailKeyboard= new LatinKeyboard(this, R.xml.email, 3);
						dateMode= new LatinKeyboard(this, R.xml.date_mode, 3);
						dateKeyboard= new LatinKeyboard(this, R.xml.date, 3);
						phoneKeyboard= new LatinKeyboard(this, R.xml.phone, 3);
						urlKeyboard2= new LatinKeyboard(this, R.xml.url2, 3);
						currentKeyboard = phoneKeyboard;
					}
					else if(currentKeyboard==urlKeyboard2) {
						urlKeyboard= new LatinKeyboard(this, R.xml.url, 3);
						emailKeyboard= new LatinKeyboard(this, R.xml.email, 3);
						dateMode= new LatinKeyboard(this, R.xml.date_mode, 3);
						dateKeyboard= new LatinKeyboard(this, R.xml.date, 3);
						phoneKeyboard= new LatinKeyboard(this, R.xml.phone, 3);
						urlKeyboard2= new LatinKeyboard(this, R.xml.url2, 3);
						currentKeyboard = urlKeyboard2;
					}
				}
			}
		}
		
		// The enter key label follows the imeOptions of the field being edited at the time of the
		// rebuild.
		currentKeyboard.updateLabel(getResources(), getCurrentInputEditorInfo().imeOptions, enterKeyEnabled);
		
		keyboardView.setKeyboard(currentKeyboard);
		// The alt keyboard is derived from whichever instance was just set, so it must come after
		// setKeyboard.
		keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
		
		keyboardView.refreshKeyboard();
	}

    private void initObjects() {
        animateKeyboard = false;

        prefs = PreferenceManager.getDefaultSharedPreferences(SoftKeyboard.this);
        
		Runnable[] initTasks = { new Runnable() {@Override
		public void run() {
			createDatabase();
		} }, new Runnable() {@Override
		public void run() {
			initTransliteration();
		} }, new Runnable() {@Override
		public void run() {
			initEngine();
		} } };
		List list = Arrays.asList(initTasks);
		// resetAndGet is passed as the callback to run after the three init tasks.
		SuggestionHelper.instance.runTasks(wrapTasks(list), new Runnable() {@Override
        public void run() {
            resetAndGet();
        }
		});

        // A spell suggester failure is only logged; the rest of initialization still runs.
        try{
        	SpellSuggester.getInstance().init();
    	}
        catch(IOException e)
        {
	   	    Log.e("SoftKeyboard","Exception in initObjects: ",e);
        }
        try{
        LanguageSelector.getInstance().initLanguages();
        // The connection is captured once here and is not refreshed by this method.
        inputConnection = getCurrentInputConnection();
         LatinKeyboardView.currentLanguage = prefs.getInt("Lang", 22);
         LatinKeyboardView.indicLanguage  = prefs.getInt("IndicLang", 0);
        inputMode = prefs.getInt("mode", 0);
        undoRedoEnabled = prefs.getBoolean("undoredo", false);
        numLockEnabled = prefs.getBoolean("numlock", false);
        themeIndex=prefs.getInt("theme1",2);
        // A height preference of 1 sets 0; any other value sets 10.
        LatinKeyboard.hasSpecialKey=prefs.getInt("height",1)==1?0:10;
		// Mode 1 is never kept across starts: it is reset to 0 and written back.
		if(inputMode == 1) {
			inputMode = 0;
			 SettingsPreferences.getInstance().saveMode(SoftKeyboard.this);
		}

		inited =true;
      
		audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);

		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		currentLanguage = getResources().getString(R.string.languageName);

		}catch(Exception e){
			 Log.e("SoftKeyboard","Exception in initObjects: ",e);
		}
    }


	private void initTouchListeners(){
		headerTextView.setOnTouchListener(new View.OnTouchListener(){@Override
				public boolean onTouch(View v, MotionEvent event){
					return setSpaceTouchFeedback(v, event);

				}
			});

		headerTextView.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					toggleSettingsPopup(view);
				}
			});
	}


	private void commitCharacter(int primaryCode, final InputConnection ic) {
		// The cast keeps only the low 16 bits of the key code, so each call adds exactly one char.
		final char ch = (char) primaryCode;
		if (ic == null)
			return;

		// Stays true only for the duration of the batch edit; a null connection returns before it
		// is set.
		isLoading = true;
		try {
			// A failed beginBatchEdit does not stop the character from being committed.
			ic.beginBatchEdit();
		} catch (Throwable ignored) {}

		try {
			boolean handled = false;
			try {
				// With an active selection in the editor, typing replaces it.
				CharSequence selTextProbe = ic.getSelectedText(0);
				boolean hasSelection = selTextProbe != null && selTextProbe.length() > 0;

				if (hasSelection) {
					// If selection lies inside our candidate range, edit only the selected portion.
					if (candStart >= 0 && candEnd >= candStart && selStart >= candStart && selEnd <= candEnd
							&& composingText.length() == candEnd - candStart) {
						// compute offsets inside composingText
						int offStart = selStart - candStart;
						int offEnd = selEnd - candStart;
						// Both offsets are clamped to the buffer so delete and insert cannot go
						// out of range even if the tracked selection is stale.
						offStart = Math.max(0, Math.min(composingText.length(), offStart));
						offEnd = Math.max(0, Math.min(composingText.length(), offEnd));

						// A tracked selection of zero width inside the span is not handled here
						// and falls through to the restart path below.
						if (offEnd > offStart) {
							// replace selected substring with this character
							composingText.delete(offStart, offEnd);
							composingText.insert(offStart, ch);

							// Place caret right after the inserted character (do not select)
							int newAbsPos = candStart + offStart + 1;

							// Update editor: set composing text (replaces the selection)
							ic.setComposingText(composingText, 1);

							try {
								ic.setSelection(newAbsPos, newAbsPos);
							} catch (Throwable ignored) {}

							// update selection/candidate tracking
							selStart = newAbsPos;
							selEnd = newAbsPos;
							candEnd = candStart + composingText.length();
							handled = true;
						}
					}

					if (!handled) {
						// Selection outside the candidate: restart composing with this character
						ic.commitText("", 1);

						composingText.setLength(0);
						composingText.append(ch);
						ic.setComposingText(composingText, 1);
						handled = true;
					}
				}
			} catch (Throwable ignored) {
				// fall back to inserting at the caret
			}

			// Returning here still runs the finally block, so the batch edit is always closed and
			// isLoading cleared.
			if (handled)
				return;

			// The first character starts a fresh composing span; candidate tracking is not set on
			// this path.
			if (composingText.length() == 0) {
				composingText.append(ch);
				ic.setComposingText(composingText, 1);
				return;
			}

			int start = candStart;
			int end = candEnd;
			int caret = selStart;
			// Inserts inside the candidate only when the caret lies within the tracked span; unset
			// tracking (-1) goes to the append branch. Example: candStart=10, buffer "helo", caret
			// 13 gives offset 3, buffer "hello", caret 14 and candEnd 15.
			if (start >= 0 && end >= start && caret >= start && caret <= end) {
				// insert the character at the caret position inside the candidate
				int offset = Math.max(0, Math.min(composingText.length(), caret - start));
				composingText.insert(offset, ch);
				ic.setComposingText(composingText, 1);
				try {
					// Pins the composing region to start at candStart after the buffer grows.
					ic.setComposingRegion(start, start + composingText.length());
				} catch (Throwable ignored) {}
				int newAbsPos = offset + start + 1;
				try {
					ic.setSelection(newAbsPos, newAbsPos);
				} catch (Throwable ignored) {}
				selStart = newAbsPos;
				selEnd = newAbsPos;
				candStart = start;
				candEnd = start + composingText.length();
			} else {
				composingText.append(ch);
				ic.setComposingText(composingText, 1);
			}
		} finally {
			try {
				ic.endBatchEdit();
			} catch (Throwable ignored) {}
			isLoading = false;
		}
	}


	
	/**
	 * The list is always cleared first and ends with exactly three entries when both suggestion
	 * flags are on, otherwise empty.
	 */
	private void updateCandidates(){

		suggestions.clear();

		if(suggestionsEnabled && suggestionsEnabled2) {
			if (  inputMode==0) {

				// Greetings keep their case only when autoCap is on and nothing is being composed;
				// otherwise they are lowercased.
				if(autoCap && !isComposing) {
					
					// When clipboard text is present it takes the third slot in place of the third
					// greeting, and it is never lowercased.
					if(clipboardHasText && CandidateView.clipboardItem != null) {
						
						suggestions.add(LanguageData.getInstance().greetings[LatinKeyboardView.currentLanguage][0]);
						suggestions.add(LanguageData.getInstance().greetings[LatinKeyboardView.currentLanguage][1]);
						suggestions.add(CandidateView.clipboardItem);
					}
					else {
						
						suggestions.add(LanguageData.getInstance().greetings[LatinKeyboardView.currentLanguage][0]);
						suggestions.add(LanguageData.getInstance().greetings[LatinKeyboardView.currentLanguage][1]);
						suggestions.add(LanguageData.getInstance().greetings[LatinKeyboardView.currentLanguage][2]);
					}
				}
				else {
					if(clipboardHasText && CandidateView.clipboardItem != null) {
						suggestions.add(LanguageData.getInstance().greetings[LatinKeyboardView.currentLanguage][0].toLowerCase());
						suggestions.add(LanguageData.getInstance().greetings[LatinKeyboardView.currentLanguage][1].toLowerCase());
						suggestions.add(CandidateView.clipboardItem);
					}
					else { 
						suggestions.add(LanguageData.getInstance().greetings[LatinKeyboardView.currentLanguage][0].toLowerCase());
						suggestions.add(LanguageData.getInstance().greetings[LatinKeyboardView.currentLanguage][1].toLowerCase());
						suggestions.add(LanguageData.getInstance().greetings[LatinKeyboardView.currentLanguage][2].toLowerCase());
					}
				}
			}
			else {

				// Outside input mode 0 the greetings are looked up by the indic language index and
				// added without case changes.
				suggestions.add(LanguageData.getInstance().greetings[LatinKeyboardView.indicLanguage][0]);
				suggestions.add(LanguageData.getInstance().greetings[LatinKeyboardView.indicLanguage][1]);
				suggestions.add(LanguageData.getInstance().greetings[LatinKeyboardView.indicLanguage][2]);
			}
		}
	}


	/**
	 * Languages 20 and 21 always transliterate; other languages need a composed word and the alt
	 * keyboard off.
	 */
	private boolean shouldTransliterate(){
		if((LatinKeyboardView.currentLanguage == 20) || (LatinKeyboardView.currentLanguage == 21)) return true;

		if(!altKeyboardEnabled && composingText.length() > 0) {
			StringBuilder sb1 = new StringBuilder();
			int len = composingText.length();
			for(short i=0;i<len;i++)
				sb1.append((char)(composingText.charAt(i) - ScriptData.getInstance().scriptBases[LatinKeyboardView.currentLanguage]));
			return transliterator.isValidWord(sb1.toString(), composingText.toString(), LatinKeyboardView.indicLanguage);
		}
		return false;
	}

}
