package com.ralvalor.swalekh;

import android.inputmethodservice.InputMethodService;
import com.ralvalor.swalekh.aosp.BaseKeyboardView;

/**
 * Input method service that also serves as the key-action listener for the keyboard view. Its
 * typing flags are static, so every instance of the service reads and writes the same values.
 */
public class SoftKeyboard extends InputMethodService
        implements BaseKeyboardView.KeyboardActionListener {

    static char[] charTable;
    /**
     * Only ever set to true by updateKeyboardForChar. No branch there clears it, so once a
     * consonant-range code is seen it stays true until other code resets it.
     */
    static boolean composingEnabled = false;
    /**
     * True exactly when the last character passed to updateKeyboardForChar fell in the consonant
     * ranges of the active language. Both other branches set it false, and a language index with
     * no case leaves it as it was.
     */
    static boolean consonantTyped = false;
    /**
     * Cleared when a character falls outside both script ranges. The vowel-range branch leaves it
     * untouched.
     */
    static boolean capsLock = false;
    private LatinKeyboardView keyboardView;
    private boolean altKeyboardEnabled;
    /**
     * After updateKeyboardForChar runs for a language index from 0 to 19, currentKeyboard is one
     * of dateKeyboard2, altKeyboard2 or numericKeyboard. It is assigned even when the view already
     * shows that keyboard.
     */
    private LatinKeyboard currentKeyboard, numericKeyboard;
    private LatinKeyboard dateKeyboard2, altKeyboard2;

    /**
     * Switches to the vowel, consonant or default layout depending on which
     * class the typed character belongs to in the current language's script.
     */
    private void updateKeyboardForChar(char c) {
        // Reset first so that every path which never assigns it ends with trimming off. That
        // covers the vowel and fallback branches, the consonant branch of cases 3 to 6, and any
        // language index outside 0 to 19.
        keyboardView.trimEnabled = false;
        // There is no default case. An index outside 0 to 19 changes only trimEnabled, and leaves
        // the keyboards, currentKeyboard and the flags as they were.
        switch (LatinKeyboardView.currentLanguage) {
            case 0:
                // The bounds are decimal UTF-16 code units compared against the char; for example,
                // 2309 is 0x0905. The conditions are tested in order, so a code in both this set
                // and the next goes to this branch. A surrogate half (55296 and above) matches no
                // script range and takes the last branch.
                if ((c >= 2309 && c <= 2324) || (c >= 2366 && c <= 2380) || (c >= 2400 && c <= 2403)) {
                    // The assignment happens before the comparison, so currentKeyboard is updated
                    // on every call. The view is only touched when it shows a different keyboard,
                    // so typing several vowels in a row does not rebuild the alt keyboard each
                    // time.
                    if ((currentKeyboard = dateKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(dateKeyboard2);
                        // Must follow setKeyboard, because the alt keyboard is built from whatever
                        // getKeyboard returns. Swapping these two lines would build it from the
                        // previous layout.
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        // Runs after both the main and the alt keyboard are set, so the refresh
                        // sees the pair together.
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                } else if ((c >= 2325 && c <= 2364) || (c >= 2392 && c <= 2399)) {
                    if ((currentKeyboard = altKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(altKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = true;
                    // Never reset to false in this method; vowels and other characters leave it as
                    // it is.
                    composingEnabled = true;
                    // Only codes that already passed the consonant test reach here. 2364 and 2392
                    // to 2398 turn trimming on. 2399 is in the consonant range but not in this
                    // set, so it selects altKeyboard2 with trimming off.
                    if (c == 2364 || (c >= 2392 && c <= 2398)) keyboardView.trimEnabled = true;
                    else keyboardView.trimEnabled = false;
                } else {
                    // Digits, punctuation, spaces and codes from any other script all land here.
                    if ((currentKeyboard = numericKeyboard) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(numericKeyboard);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                    // Only this branch clears capsLock; a vowel-range character keeps it.
                    capsLock = false;
                }
                break;
            case 1:
                if ((c >= 2693 && c <= 2708) || (c >= 2750 && c <= 2764) || (c >= 2784 && c <= 2787)) {
                    if ((currentKeyboard = dateKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(dateKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                } else if ((c >= 2709 && c <= 2748) || (c >= 2780 && c <= 2783)) {
                    if ((currentKeyboard = altKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(altKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = true;
                    composingEnabled = true;
                    if (c == 2748) keyboardView.trimEnabled = true;
                    else keyboardView.trimEnabled = false;
                } else {
                    if ((currentKeyboard = numericKeyboard) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(numericKeyboard);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                    capsLock = false;
                }
                break;
            case 2:
                // Besides the two main vowel ranges, the single codes 2641 and 2677 also select
                // dateKeyboard2.
                if ((c >= 2565 && c <= 2580) || (c >= 2622 && c <= 2636) || c == 2641 || c == 2677) {
                    if ((currentKeyboard = dateKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(dateKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                } else if ((c >= 2581 && c <= 2620) || (c >= 2652 && c <= 2655)) {
                    if ((currentKeyboard = altKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(altKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = true;
                    composingEnabled = true;
                    // Only codes 2581 to 2620 and 2652 to 2655 reach this test. Trimming therefore
                    // turns on for 2620 and for 2652 to 2654, while 2655 switches keyboards with
                    // trimming off.
                    if (c == 2620 || (c >= 2648 && c <= 2654)) keyboardView.trimEnabled = true;
                    else keyboardView.trimEnabled = false;
                } else {
                    if ((currentKeyboard = numericKeyboard) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(numericKeyboard);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                    capsLock = false;
                }
                break;
            // In cases 3 to 6 the consonant branch never sets trimEnabled, so it stays false from
            // the reset at the top.
            case 3:
                if ((c >= 3333 && c <= 3348) || (c >= 3390 && c <= 3404) || c == 3415 || (c >= 3424 && c <= 3427)) {
                    if ((currentKeyboard = dateKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(dateKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                } else if ((c >= 3349 && c <= 3388) || (c >= 3420 && c <= 3423)) {
                    if ((currentKeyboard = altKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(altKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = true;
                    composingEnabled = true;
                } else {
                    if ((currentKeyboard = numericKeyboard) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(numericKeyboard);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                    capsLock = false;
                }
                break;
            case 4:
                if ((c >= 2949 && c <= 2964) || (c >= 3006 && c <= 3020)) {
                    if ((currentKeyboard = dateKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(dateKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                } else if ((c >= 2965 && c <= 3004) || (c >= 3036 && c <= 3039)) {
                    if ((currentKeyboard = altKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(altKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = true;
                    composingEnabled = true;
                } else {
                    if ((currentKeyboard = numericKeyboard) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(numericKeyboard);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                    capsLock = false;
                }
                break;
            case 5:
                if ((c >= 3077 && c <= 3092) || (c >= 3134 && c <= 3148) || c == 3084 || c == 3140 || (c >= 3168 && c <= 3171)) {
                    if ((currentKeyboard = dateKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(dateKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                } else if ((c >= 3093 && c <= 3132) || (c >= 3164 && c <= 3167) || c == 3160 || c == 3161) {
                    if ((currentKeyboard = altKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(altKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = true;
                    composingEnabled = true;
                } else {
                    if ((currentKeyboard = numericKeyboard) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(numericKeyboard);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                    capsLock = false;
                }
                break;
            case 6:
                if ((c >= 3205 && c <= 3220) || (c >= 3262 && c <= 3276) || (c >= 3296 && c <= 3299)) {
                    if ((currentKeyboard = dateKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(dateKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                } else if ((c >= 3221 && c <= 3260) || (c >= 3292 && c <= 3295)) {
                    if ((currentKeyboard = altKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(altKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = true;
                    composingEnabled = true;
                } else {
                    if ((currentKeyboard = numericKeyboard) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(numericKeyboard);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                    capsLock = false;
                }
                break;
            case 7:
                if ((c >= 2821 && c <= 2836) || (c >= 2878 && c <= 2892) || (c >= 2912 && c <= 2915)) {
                    if ((currentKeyboard = dateKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(dateKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                } else if ((c >= 2837 && c <= 2876) || (c >= 2904 && c <= 2911) || c == 2929) {
                    if ((currentKeyboard = altKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(altKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = true;
                    composingEnabled = true;
                    if (c == 2876 || (c >= 2904 && c <= 2910)) keyboardView.trimEnabled = true;
                    else keyboardView.trimEnabled = false;
                } else {
                    if ((currentKeyboard = numericKeyboard) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(numericKeyboard);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                    capsLock = false;
                }
                break;
            case 8:
                // Cases 8, 9 and 17 use the same vowel ranges; they differ only in the consonant
                // branch.
                if ((c >= 2437 && c <= 2452) || (c >= 2494 && c <= 2508) || (c >= 2528 && c <= 2531)) {
                    if ((currentKeyboard = dateKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(dateKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                } else if ((c >= 2453 && c <= 2492) || (c >= 2524 && c <= 2527)) {
                    if ((currentKeyboard = altKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(altKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = true;
                    composingEnabled = true;
                    // Only codes 2453 to 2492 and 2524 to 2527 reach this test. Trimming therefore
                    // turns on for 2492 and for 2524 to 2526, and stays off for 2527.
                    if (c == 2492 || (c >= 2520 && c <= 2526)) keyboardView.trimEnabled = true;
                    else keyboardView.trimEnabled = false;
                } else {
                    if ((currentKeyboard = numericKeyboard) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(numericKeyboard);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                    capsLock = false;
                }
                break;
            case 9:
                if ((c >= 2437 && c <= 2452) || (c >= 2494 && c <= 2508) || (c >= 2528 && c <= 2531)) {
                    if ((currentKeyboard = dateKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(dateKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                } else if ((c >= 2453 && c <= 2492) || (c >= 2524 && c <= 2527) || (c == 2544 || c == 2545)) {
                    if ((currentKeyboard = altKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(altKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = true;
                    composingEnabled = true;
                    if (c == 2492 || (c >= 2520 && c <= 2526)) keyboardView.trimEnabled = true;
                    else keyboardView.trimEnabled = false;
                } else {
                    if ((currentKeyboard = numericKeyboard) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(numericKeyboard);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                    capsLock = false;
                }
                break;
            case 10:
                // Cases 10 and 14 add the single code 2418 to the vowel set of case 0.
                if ((c >= 2309 && c <= 2324) || (c >= 2366 && c <= 2380) || (c >= 2400 && c <= 2403) || c == 2418) {
                    if ((currentKeyboard = dateKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(dateKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                } else if ((c >= 2325 && c <= 2364)) {
                    if ((currentKeyboard = altKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(altKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = true;
                    composingEnabled = true;
                    if (c == 2364 || (c >= 2392 && c <= 2398)) keyboardView.trimEnabled = true;
                    else keyboardView.trimEnabled = false;
                } else {
                    if ((currentKeyboard = numericKeyboard) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(numericKeyboard);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                    capsLock = false;
                }
                break;
            case 11:
                // Cases 11, 12, 13, 16 and 18 use exactly the same ranges and trim set as case 0.
                if ((c >= 2309 && c <= 2324) || (c >= 2366 && c <= 2380) || (c >= 2400 && c <= 2403)) {
                    if ((currentKeyboard = dateKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(dateKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                } else if ((c >= 2325 && c <= 2364) || (c >= 2392 && c <= 2399)) {
                    if ((currentKeyboard = altKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(altKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = true;
                    composingEnabled = true;
                    if (c == 2364 || (c >= 2392 && c <= 2398)) keyboardView.trimEnabled = true;
                    else keyboardView.trimEnabled = false;
                } else {
                    if ((currentKeyboard = numericKeyboard) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(numericKeyboard);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                    capsLock = false;
                }
                break;
            case 12:
                if ((c >= 2309 && c <= 2324) || (c >= 2366 && c <= 2380) || (c >= 2400 && c <= 2403)) {
                    if ((currentKeyboard = dateKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(dateKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                } else if ((c >= 2325 && c <= 2364) || (c >= 2392 && c <= 2399)) {
                    if ((currentKeyboard = altKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(altKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = true;
                    composingEnabled = true;
                    if (c == 2364 || (c >= 2392 && c <= 2398)) keyboardView.trimEnabled = true;
                    else keyboardView.trimEnabled = false;
                } else {
                    if ((currentKeyboard = numericKeyboard) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(numericKeyboard);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                    capsLock = false;
                }
                break;
            case 13:
                if ((c >= 2309 && c <= 2324) || (c >= 2366 && c <= 2380) || (c >= 2400 && c <= 2403)) {
                    if ((currentKeyboard = dateKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(dateKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                } else if ((c >= 2325 && c <= 2364) || (c >= 2392 && c <= 2399)) {
                    if ((currentKeyboard = altKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(altKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = true;
                    composingEnabled = true;
                    if (c == 2364 || (c >= 2392 && c <= 2398)) keyboardView.trimEnabled = true;
                    else keyboardView.trimEnabled = false;
                } else {
                    if ((currentKeyboard = numericKeyboard) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(numericKeyboard);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                    capsLock = false;
                }
                break;
            case 14:
                if ((c >= 2309 && c <= 2324) || (c >= 2366 && c <= 2380) || (c >= 2400 && c <= 2403) || c == 2418) {
                    if ((currentKeyboard = dateKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(dateKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                } else if ((c >= 2325 && c <= 2364) || (c >= 2392 && c <= 2399)) {
                    if ((currentKeyboard = altKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(altKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = true;
                    composingEnabled = true;
                    if (c == 2364 || (c >= 2392 && c <= 2398)) keyboardView.trimEnabled = true;
                    else keyboardView.trimEnabled = false;
                } else {
                    if ((currentKeyboard = numericKeyboard) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(numericKeyboard);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                    capsLock = false;
                }
                break;
            case 15:
                // This vowel set adds 2385 to 2391 and 2418 to 2423. Of the range 2400 to 2403 it
                // keeps only 2400, so 2401 to 2403 fall through to numericKeyboard.
                if ((c >= 2309 && c <= 2324) || (c >= 2366 && c <= 2380) || (c >= 2385 && c <= 2391) || (c >= 2418 && c <= 2423) || c == 2400) {
                    if ((currentKeyboard = dateKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(dateKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                } else if ((c >= 2325 && c <= 2364) || (c >= 2392 && c <= 2399)) {
                    if ((currentKeyboard = altKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(altKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = true;
                    composingEnabled = true;
                    if (c == 2364 || (c >= 2392 && c <= 2398)) keyboardView.trimEnabled = true;
                    else keyboardView.trimEnabled = false;
                } else {
                    if ((currentKeyboard = numericKeyboard) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(numericKeyboard);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                    capsLock = false;
                }
                break;
            case 16:
                if ((c >= 2309 && c <= 2324) || (c >= 2366 && c <= 2380) || (c >= 2400 && c <= 2403)) {
                    if ((currentKeyboard = dateKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(dateKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                } else if ((c >= 2325 && c <= 2364) || (c >= 2392 && c <= 2399)) {
                    if ((currentKeyboard = altKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(altKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = true;
                    composingEnabled = true;
                    if (c == 2364 || (c >= 2392 && c <= 2398)) keyboardView.trimEnabled = true;
                    else keyboardView.trimEnabled = false;
                } else {
                    if ((currentKeyboard = numericKeyboard) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(numericKeyboard);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                    capsLock = false;
                }
                break;
            case 17:
                if ((c >= 2437 && c <= 2452) || (c >= 2494 && c <= 2508) || (c >= 2528 && c <= 2531)) {
                    if ((currentKeyboard = dateKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(dateKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                } else if ((c >= 2453 && c <= 2492) || (c >= 2524 && c <= 2527)) {
                    if ((currentKeyboard = altKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(altKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = true;
                    composingEnabled = true;
                    if (c == 2492 || (c >= 2520 && c <= 2526)) keyboardView.trimEnabled = true;
                    else keyboardView.trimEnabled = false;
                } else {
                    if ((currentKeyboard = numericKeyboard) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(numericKeyboard);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                    capsLock = false;
                }
                break;
            case 18:
                if ((c >= 2309 && c <= 2324) || (c >= 2366 && c <= 2380) || (c >= 2400 && c <= 2403)) {
                    if ((currentKeyboard = dateKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(dateKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                } else if ((c >= 2325 && c <= 2364) || (c >= 2392 && c <= 2399)) {
                    if ((currentKeyboard = altKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(altKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = true;
                    composingEnabled = true;
                    if (c == 2364 || (c >= 2392 && c <= 2398)) keyboardView.trimEnabled = true;
                    else keyboardView.trimEnabled = false;
                } else {
                    if ((currentKeyboard = numericKeyboard) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(numericKeyboard);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                    capsLock = false;
                }
                break;
            case 19:
                if ((c >= 2309 && c <= 2324) || (c >= 2366 && c <= 2380) || (c >= 2400 && c <= 2403)) {
                    if ((currentKeyboard = dateKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(dateKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                } else if ((c >= 2325 && c <= 2364) || (c >= 2392 && c <= 2399) || (c >= 2425 && c <= 2431)) {
                    if ((currentKeyboard = altKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(altKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = true;
                    composingEnabled = true;
                    if (c == 2364 || (c >= 2392 && c <= 2398) || (c >= 2425 && c <= 2431))
                        keyboardView.trimEnabled = true;
                    else keyboardView.trimEnabled = false;
                } else {
                    if ((currentKeyboard = numericKeyboard) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(numericKeyboard);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                    capsLock = false;
                }
                break;
        }
    }
}
