/*
 * Holds the per-language tables of an Indic-script keyboard and answers character questions for
 * the active language, as one eagerly built singleton reached through getInstance or instance.
 * Most tables are parallel arrays indexed by a language code: the digit, file-name, consonant and
 * mark helpers read it from LatinKeyboardView.currentLanguage, while isScriptChar reads
 * LatinKeyboardView.indicLanguage. The per-script checks are range tests over Unicode code points,
 * and each one first calls the shared isDigitOrSymbol. Rendering support is measured lazily on the
 * first isScriptSupported call by measuring sample glyphs with an android Paint, and the result is
 * cached in supported.
 */
package app.language;

import android.graphics.Paint;

import com.ralvalor.swalekh.LatinKeyboardView;

/**
 * Every table is a public final field that callers read directly; final fixes only the reference,
 * so array contents stay writable, and a write through an alias such as firstConjuncts or
 * scriptOffsets also shows in the array it shares.
 */
public class ScriptData {

    /**
     * Language codes for the first eleven columns of the per-language arrays and switch labels;
     * codes 11 to 22 appear only as bare numbers. Renumbering a constant shifts every array
     * indexed by it and every case that names it.
     */
    private static final int SCRIPT_HINDI = 0;
    private static final int SCRIPT_GUJARATI = 1;
    private static final int SCRIPT_PUNJABI = 2;
    private static final int SCRIPT_MALAYALAM = 3;
    private static final int SCRIPT_TAMIL = 4;
    private static final int SCRIPT_TELUGU = 5;
    private static final int SCRIPT_KANNADA = 6;
    private static final int SCRIPT_ORIYA = 7;
    private static final int SCRIPT_BENGALI = 8;
    private static final int SCRIPT_ASSMESE = 9;
    private static final int SCRIPT_MARATHI = 10;

    /**
     * Twenty rows, one per language code 0–19, each with four names that getFileName picks by key
     * code 3, 5, 7 or 9. Codes 11–16, 18 and 19 reuse the Hn names and 17 reuses the Bn names, the
     * same grouping the script tables below use.
     */
    private final String[][] fileNames={{
            "Hn-Three.txt","Hn-Five.txt","Hn-Seven.txt","Hn-Nine.txt"
    },{
            "Gj-Three.txt","Gj-Five.txt","Gj-Seven.txt","Gj-Nine.txt"
    },{
            "Pn-Three.txt","Pn-Five.txt","Pn-Seven.txt","Pn-Nine.txt"
    },{
            "Ml-Three.txt","Ml-Five.txt","Ml-Seven.txt","Ml-Nine.txt"
    },{
            "Tm-Three.txt","Tm-Five.txt","Tm-Seven.txt","Tm-Nine.txt"
    },{
            "Tl-Three.txt","Tl-Five.txt","Tl-Seven.txt","Tl-Nine.txt"
    },{
            "Kn-Three.txt","Kn-Five.txt","Kn-Seven.txt","Kn-Nine.txt"
    },{
            "Or-Three.txt","Or-Five.txt","Or-Seven.txt","Or-Nine.txt"
    },{
            "Bn-Three.txt","Bn-Five.txt","Bn-Seven.txt","Bn-Nine.txt"
    },{
            "As-Three.txt","As-Five.txt","As-Seven.txt","As-Nine.txt"
    },{
            "Mr-Three.txt","Mr-Five.txt","Mr-Seven.txt","Mr-Nine.txt"
    },{
            "Hn-Three.txt","Hn-Five.txt","Hn-Seven.txt","Hn-Nine.txt"
    },{
            "Hn-Three.txt","Hn-Five.txt","Hn-Seven.txt","Hn-Nine.txt"
    },{
            "Hn-Three.txt","Hn-Five.txt","Hn-Seven.txt","Hn-Nine.txt"
    },{
            "Hn-Three.txt","Hn-Five.txt","Hn-Seven.txt","Hn-Nine.txt"
    },{
            "Hn-Three.txt","Hn-Five.txt","Hn-Seven.txt","Hn-Nine.txt"
    },{
            "Hn-Three.txt","Hn-Five.txt","Hn-Seven.txt","Hn-Nine.txt"
    },{
            "Bn-Three.txt","Bn-Five.txt","Bn-Seven.txt","Bn-Nine.txt"
    },{
            "Hn-Three.txt","Hn-Five.txt","Hn-Seven.txt","Hn-Nine.txt"
    },{
            "Hn-Three.txt","Hn-Five.txt","Hn-Seven.txt","Hn-Nine.txt"
    },
    };
    // Symbols accepted alongside digits when checking script characters
    private final int[]  symbols = {'\u0024','\u007E', '\u00B1', '\u00D7', '\u00F7','\u2022','\u00B0','\u0060','\u00B4','\u00A9','\u00A3','\u20AC','\u005E',
            '\u00AE','\u00A5','\u00A1','\u00A2','\\','\u00BF','%','&',39};

    /**
     * One entry per language code 0–19, each equal to scriptBases[i] + 0x4D; for code 1 that is
     * 0x0A80 + 0x4D = 0x0ACD. Codes 8, 9 and 17 share 0x09CD, and the other codes from 10 to 19
     * share 0x094D.
     */
    public final char[] viramas ={  '\u094D', '\u0ACD', '\u0A4D','\u0D4D','\u0bCD','\u0C4D', '\u0cCD', '\u0B4D', '\u09CD', '\u09CD', '\u094D','\u094d',
            '\u094D','\u094D', '\u094D','\u094D','\u094D', '\u09CD','\u094D','\u094D'};
    /**
     * Created during class initialisation, and the private constructor allows no other instance.
     * Instance field initialisers run inside that constructor, so every table is filled before any
     * caller can get the reference.
     */
    private static final ScriptData instance = new ScriptData();
    /**
     * Each entry is scriptBases[i] + 0x30, for example 0x0900 + 0x30 = 0x0930 for code 0, except
     * code 9, which holds 0x09F0. conjunctTra and conjunctSra end with the same per-code value.
     */
    public final char[] raForms = {'\u0930','\u0AB0','\u0A30','\u0D30','\u0Bb0','\u0C30','\u0Cb0','\u0B30','\u09B0','\u09F0','\u0930',
            '\u0930','\u0930','\u0930', '\u0930','\u0930','\u0930','\u09b0','\u0930','\u0930'};

    /**
     * Start of each language's Unicode block, by language code 0–19. The entries of viramas,
     * nuktas, raForms and the conjunct strings are fixed offsets from it, so a new language needs
     * a matching entry in every one of these parallel arrays.
     */
    public final int[] scriptBases = {0x900,0xA80,0xA00, 0xD00,0xB80,0xC00,0xC80,
            0xB00,0x980,0x980,0x900,0x900,0x900,0x900,0x900,0x900,0x900,0x980,0x900,0x900};
    /**
     * Each entry is scriptBases[i] + 0x3C. isConsonant's spans end at this same offset, so the
     * nukta code itself counts as a consonant there.
     */
    public final int[] nuktas =   {0x93c,0xABC,0xA3C, 0xD3c, 0xBBC,0xC3C,0xCBc,
            0xB3c, 0x9BC, 0x9BC, 0x93C,0x93C,0x93c,0x93C, 0x93c,0x93C,0x93C,0x9Bc,0x93C,0x93C};

    /**
     * Stays null until the first isScriptSupported call fills it through checkScriptSupport. It
     * then holds ten flags in that method's sample-row order (0 Hindi, 1 Telugu, 2 Gujarati, 3
     * Kannada, 4 Bengali, 5 Punjabi, 6 Oriya, 7 Malayalam, 8 Tamil, 9 Santali), not in
     * language-code order.
     */
    private boolean[] supported;

    /**
     * Three code points per language code: base + 0x24, then viramas[i], then raForms[i]. For code
     * 4 that gives 0x0BA4, 0x0BCD, 0x0BB0.
     */
    public final String[] conjunctTra ={ "\u0924\u094D\u0930", "\u0AA4\u0ACD\u0AB0", "\u0A24\u0A4D\u0A30", "\u0D24\u0D4D\u0D30", "\u0BA4\u0BCD\u0BB0", "\u0C24\u0C4D\u0C30",
            "\u0CA4\u0CCD\u0CB0", "\u0B24\u0B4D\u0B30", "\u09A4\u09CD\u09B0", "\u09A4\u09CD\u09F0", "\u0924\u094D\u0930", "\u0924\u094D\u0930", "\u0924\u094D\u0930", "\u0924\u094D\u0930",
            "\u0924\u094D\u0930", "\u0924\u094D\u0930", "\u0924\u094D\u0930", "\u09A4\u09CD\u09B0", "\u0924\u094D\u0930", "\u0924\u094D\u0930"};

    /**
     * Each entry is base + 0x15, then the virama, then base + 0x37; for code 1 that gives 0x0A95,
     * 0x0ACD, 0x0AB7. Entry 2 is empty, so code 2 gets no conjunct text from this array.
     */
    public final String[] conjunctKsa ={ "\u0915\u094D\u0937", "\u0A95\u0ACD\u0AB7", "", "\u0D15\u0D4D\u0D37", "\u0B95\u0BCD\u0BB7",
            "\u0C15\u0C4D\u0C37", "\u0C95\u0CCD\u0CB7", "\u0B15\u0B4D\u0B37", "\u0995\u09CD\u09B7", "\u0995\u09CD\u09B7", "\u0915\u094D\u0937", "\u0915\u094D\u0937",
            "\u0915\u094D\u0937", "\u0915\u094D\u0937", "\u0915\u094D\u0937", "\u0915\u094D\u0937", "\u0915\u094D\u0937", "\u0995\u09CD\u09B7", "\u0915\u094D\u0937", "\u0915\u094D\u0937"};

    /**
     * Each entry is base + 0x1C, then the virama, then base + 0x1E; for code 1 that gives 0x0A9C,
     * 0x0ACD, 0x0A9E. The lowercase hex digits stand for the same values as uppercase.
     */
    public final String[] conjunctGya ={ "\u091c\u094d\u091e", "\u0a9c\u0acd\u0a9e", "\u0a1c\u0a4d\u0a1e", "\u0d1c\u0d4d\u0d1e", "\u0b9c\u0bcd\u0b9e", "\u0c1c\u0c4d\u0c1e",
            "\u0c9c\u0ccd\u0c9e", "\u0b1c\u0b4d\u0b1e", "\u099c\u09cd\u099e", "\u099c\u09cd\u099e", "\u091c\u094d\u091e", "\u091c\u094d\u091e", "\u091c\u094d\u091e",
            "\u091c\u094d\u091e", "\u091c\u094d\u091e", "\u091c\u094d\u091e", "\u091c\u094d\u091e", "\u099c\u09cd\u099e", "\u091c\u094d\u091e", "\u091c\u094d\u091e"};

    /**
     * The conjuncts of the keypad's conjunct keys (150 to 153): the same arrays as conjunctTra, conjunctKsa,
     * conjunctGya and conjunctSra.
     */
    public final String[] firstConjuncts = conjunctTra, secondConjuncts = conjunctKsa, thirdConjuncts = conjunctGya;

    /**
     * Each entry is base + 0x36, then the virama, then raForms[i], so the code 9 entry ends in
     * 0x09F0 just as its conjunctTra entry does.
     */
    public final String[] conjunctSra={ "\u0936\u094d\u0930", "\u0AB6\u0ACD\u0AB0", "\u0A36\u0A4d\u0A30", "\u0D36\u0D4D\u0D30", "\u0BB6\u0BCD\u0BB0", "\u0C36\u0C4D\u0C30",
            "\u0Cb6\u0Ccd\u0CB0", "\u0B36\u0B4d\u0B30", "\u09B6\u09CD\u09B0", "\u09B6\u09CD\u09F0", "\u0936\u094D\u0930", "\u0936\u094D\u0930", "\u0936\u094D\u0930", "\u0936\u094D\u0930",
            "\u0936\u094D\u0930", "\u0936\u094D\u0930", "\u0936\u094D\u0930", "\u09B6\u09CD\u09B0", "\u0936\u094D\u0930", "\u0936\u094D\u0930"};

    public final String[] fourthConjuncts = conjunctSra;

    /** The same as scriptBases. */
    public final int[] scriptOffsets = scriptBases;

    /**
     * The sentence-end mark of each language's script (keys -903 and -904), by language code 0 to 21: danda for
     * the scripts that write it, a full stop for the others.
     */
    public final char[] specialChars = {'\u0964', '.', '\u0964', '.', '.', '.', '.', '\u0964', '\u0964', '\u0964', '.',
            '\u0964', '\u0964', '\u0964', '.', '\u0964', '\u0964', '\u0964', '\u0964', '\u0964', '\u06D4', '\u1C7E'};

    // True when the glyph widths are not all equal (or there is at most one width)
    private boolean differs(final int[] width) {
        final int length = width.length;
        boolean result = true;
        // Widths {30, 30, 30, 30}: each pass sets result to false and finds no mismatch, so the
        // method returns false. Widths {30, 30, 34, 30} return true at i = 2.
        for (int i=1; i<length; i++) {
            // Cleared on the first pass, so once there are two or more widths the answer depends
            // only on the comparisons.
            result = false;
            if (width[0] != width[i]) {
                // The first width that differs from width[0] ends the scan; later entries are not
                // read.
                return true;
            }
        }

        return result;
    }

    /**
     * Both accessors return the same object, so state such as supported is shared by every caller.
     */
    public static ScriptData getInstance() {
        return instance;
    }

    /**
     * Identical to getInstance; either name can be used.
     */
    public static ScriptData instance() {
        return instance;
    }

    /**
     * Needs no setup, because every table is a field initialiser and supported is filled lazily.
     */
    private ScriptData() {
    }

    /**
     * Measures four sample characters per script and records in supported whether their widths
     * differ. Each row's verdict also goes into the returned array as a line such as
     * "Telugu==Supported" followed by a newline. isScriptSupported calls it only while supported
     * is null and reads only the flags.
     */
    private String[] checkScriptSupport() {
        // Ten rows of four characters, labelled by the switch below as Hindi, Telugu, Gujarati,
        // Kannada, Bengali, Punjabi, Oriya, Malayalam, Tamil and Santali. This row order, not the
        // language codes, indexes supported. The Oriya row repeats its first character, so it has
        // at most three distinct widths.
        final char[][] scripts = {{'\u092b', '\u0937', '\u0906','\u0930'},
                {'\u0c15', '\u0c1d', '\u0c36', '\u0c2f'},
                {'\u0a95', '\u0a94', '\u0a86', '\u0ab0'},
                {'\u0c8a', '\u0c9d', '\u0cb6', '\u0cb0'},
                {'\u0986', '\u09b7', '\u09a2', '\u09cc'},
                {'\u0a06', '\u0a39', '\u0a08', '\u0a30'},
                {'\u0b06', '\u0b30', '\u0b38', '\u0b06'},
                {'\u0d08', '\u0d30', '\u0d36', '\u0d10'}, {'\u0b94', '\u0baa', '\u0bb3',
                '\u0bcc'},{'\u1c66', '\u1c78', '\u1c77', '\u1c78'}
        };
        // The report and the flags have one slot per sample row. The loop bound 10 equals
        // scripts.length, so adding a row means changing the loop bound, the report size and the
        // switch cases together.
        String[] scriptSupport = new String[10];
        supported = new boolean[scripts.length];
        // One Paint at a fixed text size of 40 is reused for all forty measurements, so every
        // width compared is taken under the same settings.
        Paint paint = new Paint();
        paint.setTextSize(40);
        paint.setAntiAlias(true);
        paint.setDither(false);
        for (int j = 0; j < 10; j++) {
            final int number = scripts[j].length;
            final int[] width = new int[number];
            for (int i = 0; i < number; i++) {
                // measureText returns a float that the cast truncates. Widths 30.2 and 30.9 both
                // become 30 and count as equal in differs, so glyphs of near-equal width can make
                // a row count as not supported.
                width[i] = (int)paint.measureText(String.valueOf(scripts[j][i]));
            }
            // Every case runs the same test and changes only the label. A row whose four truncated
            // widths are all equal, as when every sample is drawn with one placeholder glyph, is
            // recorded as not supported.
            switch (j) {

                case 0:
                    if(!differs(width)) {
                        supported[j] = false;
                        scriptSupport[j]="Hindi==Not Supported"+"\n";
                    }
                    else{
                        supported[j] = true;
                        scriptSupport[j]="Hindi==Supported"+"\n";
                    }

                    break;
                // Row 1 holds the Telugu samples, although language code 1 is Gujarati;
                // isScriptSupported maps language codes to these rows.
                case 1:
                    if(!differs(width)) {
                        supported[j] = false;
                        scriptSupport[j]="Telugu==Not Supported"+"\n";
                    } else {
                        supported[j] = true;
                        scriptSupport[j]="Telugu==Supported"+"\n";
                    }
                    break;
                case 2:
                    if(!differs(width)) {
                        supported[j] = false;
                        scriptSupport[j]="Gujarati==Not Supported"+"\n";
                    } else {
                        supported[j] = true;
                        scriptSupport[j]="Gujarati==Supported"+"\n";
                    }
                    break;
                case 3:
                    if(!differs(width)) {
                        supported[j] = false;
                        scriptSupport[j]="Kannada==Not Supported"+"\n";
                    } else {
                        supported[j] = true;
                        scriptSupport[j]="Kannada==Supported"+"\n";
                    }
                    break;
                case 4:
                    if(!differs(width)) {
                        supported[j] = false;
                        scriptSupport[j]="Bengali==Not Supported"+"\n";
                    } else {
                        supported[j] = true;
                        scriptSupport[j]="Bengali==Supported"+"\n";
                    }
                    break;
                case 5:
                    if(!differs(width)) {
                        supported[j] = false;
                        scriptSupport[j]="Punjabi==Not Supported"+"\n";
                    } else {
                        supported[j] = true;
                        scriptSupport[j]="Punjabi==Supported"+"\n";
                    }
                    break;
                case 6:
                    if(!differs(width)) {
                        supported[j] = false;
                        scriptSupport[j]="Oriya==Not Supported"+"\n";
                    } else {
                        supported[j] = true;
                        scriptSupport[j]="Oriya==Supported"+"\n";
                    }
                    break;
                case 7:
                    if(!differs(width)) {
                        supported[j] = false;
                        scriptSupport[j]="Malayalam==Not Supported"+"\n";
                    } else {
                        supported[j] = true;
                        scriptSupport[j]="Malayalam==Supported"+"\n";
                    }
                    break;
                case 8:
                    if(!differs(width)) {
                        supported[j] = false;
                        scriptSupport[j]="Tamil==Not Supported"+"\n";
                    } else {
                        supported[j] = true;
                        scriptSupport[j]="Tamil==Supported"+"\n";
                    }
                    break;
                case 9:
                    if(!differs(width)) {
                        supported[j] = false;
                        scriptSupport[j]="Santali==Not Supported"+"\n";
                    } else {
                        supported[j] = true;
                        scriptSupport[j]="Santali==Supported"+"\n";
                    }
                    break;
                // Not reached while j stays below 10.
                default:
                    break;
            }
        }

        // Each slot holds one line ending in a newline, so joining the array in order gives a
        // ten-line report.
        return scriptSupport;
    }

    /**
     * The first test of every per-script check. It accepts any Unicode decimal digit, any value in
     * symbols, and 0x09F2–0x09F9.
     */
    private boolean isDigitOrSymbol(int primaryCode) {
        // Character.isDigit accepts decimal digits of every script, so 0x0AE6 or 0x0660 passes
        // even inside the Oriya or Tamil check.
        if (Character.isDigit(primaryCode)) return true;
        for (int sign : symbols){
            if (sign == primaryCode) return true;
        }
        // This range passes for every language, not only the Bengali-block ones, because each
        // per-script check starts with this method.
        return primaryCode >= 0x09F2 && primaryCode <= 0x09F9;
    }

    /**
     * Oriya-block ranges plus the zero-width non-joiner and joiner 0x200C and 0x200D, on top of
     * isDigitOrSymbol; isScriptChar uses it for code 7.
     */
    public boolean isOriyaChar(int primaryCode) {
        // A switch with only a default label just evaluates its expression; the same shape recurs
        // in the other character checks.
        switch (primaryCode) {
            default:
                // && binds tighter than ||, so each pair of comparisons forms one closed range.
                // Values in the gaps, such as 0x0B04, 0x0B0D–0x0B0E, 0x0B11–0x0B12 and 0x0B29,
                // return false.
                return  isDigitOrSymbol(primaryCode) || primaryCode >= 0x0B01 && primaryCode <= 0x0B03 || primaryCode>=0x0B05 && primaryCode<=0x0B0C
                        || primaryCode>=0x0B0F && primaryCode<=0x0B10 || primaryCode==0xB3C || primaryCode>=0x0B13 && primaryCode<=0x0B28 ||
                        primaryCode>=0x0b2a && primaryCode<=0x0B30 || primaryCode>=0x0b32 && primaryCode<=0x0b33 || primaryCode>=0x0b35 && primaryCode<=0x0b39
                        || primaryCode>=0x0b3c && primaryCode<=0x0b44 || primaryCode>=0x0b47 && primaryCode<=0x0b48 || primaryCode>=0x0b4b && primaryCode<=0x0b4d
                        || primaryCode>=0x0b57 && primaryCode<=0x0b57 || primaryCode>=0x0b5C && primaryCode<=0x0b5D || primaryCode>=0x0b5F && primaryCode<=0x0b63
                        || primaryCode>=0x0b70 && primaryCode<=0x0b77 || primaryCode==0x200C || primaryCode==0x200D;
        }
    }

    /**
     * isScriptChar uses this for code 2, and isGurmukhiChar returns it. 0x0A04 lies between 0x0A03
     * and 0x0A05 and is rejected, while 0x0A51 and 0x0A5E pass through their single-value tests.
     */
    public boolean isPunjabiChar(int primaryCode) {
        switch (primaryCode) {
            default:
                return  isDigitOrSymbol(primaryCode) || primaryCode >= 0x0A01 && primaryCode <= 0x0A03 || primaryCode>=0x0A05 && primaryCode<=0x0A0A
                        || primaryCode>=0x0a0f && primaryCode<=0x0a10 || primaryCode==0xA3C || primaryCode>=0x0a13 && primaryCode<=0x0a28 ||
                        primaryCode>=0x0a2a && primaryCode<=0x0a30 || primaryCode>=0x0a32 && primaryCode<=0x0a33 || primaryCode>=0x0a35 && primaryCode<=0x0a36
                        || primaryCode>=0x0a38 && primaryCode<=0x0a39 || primaryCode>=0x0a3e && primaryCode<=0x0a42 || primaryCode>=0x0a47 && primaryCode<=0x0a48
                        || primaryCode>=0x0a4b && primaryCode<=0x0a4d || primaryCode>=0x0a59 && primaryCode<=0x0a5C || primaryCode==0xa51 || primaryCode==0xa5E || primaryCode>=0x0a70 && primaryCode<=0x0a75
                        || primaryCode==0x200C || primaryCode==0x200D;
        }
    }

    /**
     * The Devanagari set for code 11. Its ranges 0x0905–0x090C and 0x090D–0x0939 join into
     * 0x0905–0x0939, so within 0x0901–0x094D only 0x0904, 0x093A, 0x093B and 0x093D are rejected.
     * 0x0958–0x095F and 0x0960–0x0963 are also accepted.
     */
    public boolean isHindiLetter(int primaryCode) {
        switch (primaryCode) {
            default:
                return  isDigitOrSymbol(primaryCode) || primaryCode >= 0x0901 && primaryCode <= 0x0903 || primaryCode>=0x0905 && primaryCode<=0x090C
                        || primaryCode>=0x090D && primaryCode<=0x0939 || primaryCode==0x093C ||
                        primaryCode>=0x093e && primaryCode<=0x094D || primaryCode>=0x0958 && primaryCode<=0x095F || primaryCode==0x200C
                        || primaryCode==0x200D || primaryCode>=0x0960 && primaryCode<=0x0963;
        }
    }

    /**
     * The check for code 21: the whole 0x1C50–0x1C7F range plus isDigitOrSymbol. Unlike the
     * Indic-block checks it has no joiner pair, so 0x200C returns false here.
     */
    public boolean isSantaliChar(int primaryCode) {
        switch (primaryCode) {
            default:
                return isDigitOrSymbol(primaryCode) || primaryCode >= 0x1c50 && primaryCode <= 0x1C7F;
        }
    }

    /**
     * The check for code 19: the isHindiLetter set widened by 0x0972–0x097F. isSindhiChar,
     * isExtraLanguageChar and isDevanagariExtChar all return this.
     */
    public boolean isDevanagariExtended(int primaryCode) {
        switch (primaryCode) {

            default:
                return isDigitOrSymbol(primaryCode) || primaryCode >= 0x0901 && primaryCode <= 0x0903 || primaryCode>=0x0905 && primaryCode<=0x090C
                        || primaryCode>=0x090D && primaryCode<=0x0939 || primaryCode==0x093C ||
                        primaryCode>=0x093e && primaryCode<=0x094D || primaryCode>=0x0958 && primaryCode<=0x095F
                        || primaryCode>=0x0972 && primaryCode<=0x097F || primaryCode==0x200C
                        || primaryCode==0x200D || primaryCode>=0x0960 && primaryCode<=0x0963;

        }
    }

    /**
     * The check for code 4. The short ranges leave gaps, so 0x0B91 and 0x0B96–0x0B98 return false.
     * 0x0BF0–0x0BFA are accepted as listed, while 0x0BE6–0x0BEF pass through Character.isDigit in
     * isDigitOrSymbol rather than through a listed range.
     */
    public boolean isTamilChar(int primaryCode) {
        switch (primaryCode) {
            default:
                return  isDigitOrSymbol(primaryCode) || primaryCode >= 0x0B82 && primaryCode <= 0x0B83 || primaryCode>=0x0B85 && primaryCode<=0x0B8A
                        || primaryCode==0xB8E || primaryCode>=0x0B8F && primaryCode<=0x0B90 || primaryCode>=0x0B92 && primaryCode<=0x0B95 ||
                        primaryCode>=0x0B99 && primaryCode<=0x0B9A || primaryCode==0xB9C || primaryCode>=0x0B9E && primaryCode<=0x0B9F
                        || primaryCode>=0x0BA3 && primaryCode<=0x0BA4 || primaryCode>=0x0BA8 && primaryCode<=0x0BAA
                        || primaryCode>=0x0BAe && primaryCode<=0xBB9 || primaryCode>=0x0BBE && primaryCode<=0x0BC2 || primaryCode>=0x0BC6 && primaryCode<=0xBC8
                        || primaryCode>=0x0BCA && primaryCode<=0x0BCD || primaryCode>=0x0BF0 && primaryCode<=0x0BFA
                        || primaryCode>=0x0bd0 && primaryCode<=0x0bd0 || primaryCode==0x200C || primaryCode==0x200D;
        }
    }

    /**
     * The check for code 5. The single value 0xC60 and the range 0x0C61–0x0C63 together cover
     * 0x0C60–0x0C63. 0x0C34 and 0x0C45 fall in gaps and return false.
     */
    public boolean isTeluguChar(int primaryCode) {
        switch (primaryCode) {
            default:
                return isDigitOrSymbol(primaryCode) || primaryCode >= 0x0c01 && primaryCode <= 0x0c03 || primaryCode>=0x0c05 && primaryCode<=0x0c0C
                        || primaryCode>=0x0c0e && primaryCode<=0x0c10 || primaryCode>=0x0c12 && primaryCode<=0x0c28 || primaryCode>=0x0c2a && primaryCode<=0x0c33 ||
                        primaryCode==0xc9c || primaryCode>=0x0c35 && primaryCode<=0x0c39 || primaryCode>=0x0c3d && primaryCode<=0x0c44
                        || primaryCode>=0x0c46 && primaryCode<=0x0c48 || primaryCode>=0x0c4a && primaryCode<=0x0c4D || primaryCode>=0x0c55 && primaryCode<=0xc56
                        || primaryCode>=0x0c58 && primaryCode<=0x0c59 || primaryCode==0xc60 || primaryCode>=0x0c61 && primaryCode<=0x0c63
                        || primaryCode>=0x0c78 && primaryCode<=0x0c7F || primaryCode==0x200C || primaryCode==0x200D;
        }

    }

    /**
     * The check for code 20: the entire 0x0600–0x06FF block with no gaps, plus isDigitOrSymbol.
     * The joiner pair is not included.
     */
    public boolean isUrduChar(int primaryCode) {
        switch (primaryCode) {
            default:
                return isDigitOrSymbol(primaryCode) ||  primaryCode >= 0x0600 && primaryCode <= 0x06FF;
        }
    }

    /**
     * Picks a script check from LatinKeyboardView.indicLanguage, not from currentLanguage as the
     * digit, consonant and mark helpers do, so the two can disagree when those fields differ. The
     * parameter is a char, so only code points up to 0xFFFF can be tested.
     */
    public boolean isScriptChar(char primaryCode) {

        // An ASCII letter returns true before the language is consulted, so 'a' passes even when
        // Tamil is active.
        if(isAsciiLetter(primaryCode)) return true;
        // Each code maps to exactly one check. isHindiBase (code 0) and isHindiLetter (code 11)
        // accept the same code points, so those two codes behave alike.
        switch (LatinKeyboardView.indicLanguage) {

            case SCRIPT_GUJARATI:
                return isGujaratiChar(primaryCode);
            case SCRIPT_HINDI:
                return isHindiBase(primaryCode);
            case SCRIPT_MALAYALAM:
                return isMalayalamChar(primaryCode);
            case SCRIPT_PUNJABI:
                return isPunjabiChar(primaryCode);
            case SCRIPT_TELUGU:
                return isTeluguChar(primaryCode);
            case SCRIPT_TAMIL:
                return isTamilChar(primaryCode);
            case SCRIPT_KANNADA:
                return isKannadaChar(primaryCode);
            case SCRIPT_BENGALI:
                return isBengaliExtChar(primaryCode);
            case SCRIPT_ORIYA:
                return isOriyaChar(primaryCode);
            case SCRIPT_ASSMESE:
                return isBengaliChar(primaryCode);
            case SCRIPT_MARATHI:
                return isMarathiChar(primaryCode);
            case 11:
                return isHindiLetter(primaryCode);
            case 12:
                return isDevanagariChar(primaryCode);
            case 13:
                return isDevanagariCharAlt(primaryCode);
            case 14:
                return isHindiVowelChar(primaryCode);
            case 15:
                return isSanskritChar(primaryCode);
            case 16:
                return isDevanagariBasicChar(primaryCode);
            case 17:
                return isBengaliOtherChar(primaryCode);
            case 18:
                return isDevanagariLetter(primaryCode);
            case 19:
                return isDevanagariExtended(primaryCode);
            case 20:
                return isUrduChar(primaryCode);
            case 21:
                return isSantaliChar(primaryCode);
            // Code 22 and any unknown or negative code land here, so for them only the ASCII
            // letters accepted above return true.
            default:
                return false;
        }
    }

    /**
     * Ignores the active language and tests ranges from nine script blocks at once, so a vowel
     * from any listed block returns true whichever language is set. Each block's main range is its
     * base plus 0x05 to 0x14, e.g. 0x0905–0x0914 and 0x0A85–0x0A94. Most blocks also add base +
     * 0x60 and base + 0x61. No Urdu-block or Santali code returns true.
     */
    public boolean isVowel(int primaryCode) {
        switch (primaryCode) {
            default:
                return (primaryCode >= 0x905 && primaryCode <= 0x914) ||
                        (primaryCode == 0x960) ||
                        (primaryCode == 0x961) ||
                        (primaryCode == 0x972) ||
                        (primaryCode >= 0xA85 && primaryCode <= 0xA94) ||
                        (primaryCode == 0xAE0) ||
                        (primaryCode == 0xAE1) ||
                        (primaryCode >= 0x0A05 && primaryCode <= 0x0A14) ||
                        (primaryCode >= 0x0D05 && primaryCode <= 0x0D14) ||
                        (primaryCode == 0x0D60) ||
                        (primaryCode == 0x0D61) ||
                        (primaryCode >= 0x0B85 && primaryCode <= 0x0B94) ||
                        (primaryCode == 0x0BE0) ||
                        (primaryCode == 0x0BE1) ||
                        (primaryCode >= 0x0C05 && primaryCode <= 0x0C14) ||
                        (primaryCode == 0x0C60) ||
                        (primaryCode == 0x0C61) ||
                        (primaryCode >= 0x0C85 && primaryCode <= 0x0C94) ||
                        (primaryCode == 0x0CE0) ||
                        (primaryCode == 0x0CE1) ||
                        (primaryCode >= 0x0B05 && primaryCode <= 0x0B14) ||
                        (primaryCode == 0x0B60) ||
                        (primaryCode == 0x0B61) ||
                        (primaryCode >= 0x0985 && primaryCode <= 0x0994);
        }

    }

    /**
     * Maps a digit code in 0x0966–0x096F to the same digit in the current language's script by
     * looking it up in vals. Any other input leaves index at 0 and returns the current language's
     * zero; for example, 0x0031 with currentLanguage 8 gives 0x09E6.
     */
    public int toScriptDigit(int primaryCode) {
        int index = 0;
        final int[] digits = {0x0966, 0x0967, 0x0968, 0x0969, 0x096A, 0x096B, 0x096C, 0x096D, 0x096E, 0x096F};
        // Linear search over ten ordered codes, so the index found is the digit value itself.
        for (short i = 0; i < 10; i += 1) {
            if (primaryCode == digits[i]) {
                index = i;
                break;

            }
        }


        final int[][] vals = {
                {0x0966, 0x0AE6, 0x0A66, 0x0D66, 0x0BE6, 0x0C66, 0x0CE6, 0x0B66, 0x09E6, 0x09E6, 0x0966, 0x0966, 0x0966, 0x0966, 0x0966, 0x0966,
                        0x0966, 0x09E6, 0x0966, 0x0966,0x0660, 0x1C50, 0x0030},
                {0x0967, 0x0AE7, 0x0A67, 0x0D67, 0x0BE7, 0x0C67, 0x0CE7, 0x0B67, 0x09E7, 0x09E7, 0x0967, 0x0967, 0x0967, 0x0967, 0x0967, 0x0967,
                        0x0967, 0x09E7, 0x0967, 0x0967,0x0661, 0x1C51, 0x0031},
                {0x0968, 0x0AE8, 0x0A68, 0x0D68, 0x0BE8, 0x0C68, 0x0CE8, 0x0B68, 0x09E8, 0x09E8, 0x0968, 0x0968, 0x0968, 0x0968, 0x0968, 0x0968,
                        0x0968, 0x09E8, 0x0968, 0x0968, 0x0662,0x1C52, 0x0032},
                {0x0969, 0x0AE9, 0x0A69, 0x0D69, 0x0BE9, 0x0C69, 0x0CE9, 0x0B69, 0x09E9, 0x09E9, 0x0969, 0x0969, 0x0969, 0x0969, 0x0969, 0x0969,
                        0x0969, 0x09E9, 0x0969, 0x0969,0x0663,0x1C53, 0x0033},
                {0x096A, 0x0AEA, 0x0A6A, 0x0D6A, 0x0BEA, 0x0C6A, 0x0CEA, 0x0B6A, 0x09Ea, 0x09Ea, 0x096A, 0x096A, 0x096A, 0x096A, 0x096A, 0x096A,
                        0x096A, 0x09Ea, 0x096A, 0x096A,0x0664,0x1C54, 0x0034},
                {0x096B, 0x0AEB, 0x0A6B, 0x0D6B, 0x0BEB, 0x0C6B, 0x0CEB, 0x0B6B, 0x09Eb, 0x09Eb, 0x096B, 0x096B, 0x096B, 0x096B, 0x096B, 0x096B,
                        0x096B, 0x09Eb, 0x096B, 0x096B,0x0665,0x1C55, 0x0035},
                {0x096C, 0x0AEC, 0x0A6C, 0x0D6C, 0x0BEC, 0x0C6C, 0x0CEC, 0x0B6C, 0x09Ec, 0x09Ec, 0x096C, 0x096C, 0x096C, 0x096C, 0x096C, 0x096C,
                        0x096C, 0x09Ec, 0x096C, 0x096C,0x0666,0x1C56, 0x0036},
                {0x096D, 0x0AED, 0x0A6D, 0x0D6D, 0x0BED, 0x0C6D, 0x0CED, 0x0B6D, 0x09Ed, 0x09Ed, 0x096D, 0x096D, 0x096D, 0x096D, 0x096D, 0x096D,
                        0x096D, 0x09Ed, 0x096D, 0x096D,0x0667, 0x1C57, 0x0037},
                {0x096E, 0x0AEE, 0x0A6E, 0x0D6E, 0x0BEE, 0x0C6E, 0x0CEE, 0x0B6E, 0x09Ee, 0x09Ee, 0x096E, 0x096E, 0x096E, 0x096E, 0x096E, 0x096E,
                        0x096E, 0x09Ee, 0x096E, 0x096E,0x0668, 0x1C58, 0x0038},
                {0x096F, 0x0AEF, 0x0A6F, 0x0D6F, 0x0BEF, 0x0C6F, 0x0CEF, 0x0B6F, 0x09Ef, 0x09Ef, 0x096F, 0x096F, 0x096F, 0x096F, 0x096F, 0x096F,
                        0x096F, 0x09Ef, 0x096F, 0x096F,0x0669, 0x1C59, 0x0039},

        };
        // Rows are digit values 0–9; columns are language codes 0–22. Column 20 holds
        // 0x0660–0x0669, 21 holds 0x1C50–0x1C59 and 22 (English) holds '0'–'9'. Worked example:
        // 0x0969 with currentLanguage 1 returns 0x0AE9.
        final int[] langVals=vals[index];
        // Read on every call, so a language change affects the next call without any reset here.
        int langIndex = LatinKeyboardView.currentLanguage;
        // currentLanguage must lie in 0–22, the width of each row; any other value throws
        // ArrayIndexOutOfBoundsException.
        int digit = langVals[langIndex];

        return digit;
    }

    /**
     * Picks one of four file names for the current language from a key code: (primaryCode - 3) / 2
     * maps 3, 5, 7 and 9 to columns 0–3. Example: primaryCode 7 with currentLanguage 1 gives (7 -
     * 3) / 2 = 2 and returns "Gj-Seven.txt". Java division truncates toward zero, so 2 and 4 also
     * map to column 0; codes below 2 or above 10 fall outside 0–3 and throw.
     */
    public String getFileName(int primaryCode)
    {

        // The row comes from currentLanguage, which must be within 0–19, the number of rows in
        // fileNames.
        int langIndex = LatinKeyboardView.currentLanguage;

        // No file is opened here; only the name is returned, and the caller resolves it.
        return fileNames[langIndex][(primaryCode-3)/2];
    }

    /**
     * Works like toScriptDigit but returns a one-character String, and it requires the input to be
     * in 0x0966–0x096F. The row is primaryCode - 0x0966, so 0x096B reads row 5 and, with
     * currentLanguage 22, returns "5". Any other input throws ArrayIndexOutOfBoundsException
     * instead of falling back to zero.
     */
    public String getDigitChar(int primaryCode) {
        int primaryCodeForDigitChar;
        primaryCodeForDigitChar = primaryCode;

        // Same contents as vals in toScriptDigit: rows are digit values 0–9 and columns are
        // language codes 0–22, so changing a digit form means editing both tables.
        final int[][] lang_digits = {
                {0x0966, 0x0AE6, 0x0A66, 0x0D66, 0x0BE6, 0x0C66, 0x0CE6, 0x0B66, 0x09E6, 0x09E6, 0x0966, 0x0966, 0x0966, 0x0966, 0x0966, 0x0966,
                        0x0966, 0x09E6, 0x0966, 0x0966,0x0660,0x1C50, 0x0030},
                {0x0967, 0x0AE7, 0x0A67, 0x0D67, 0x0BE7, 0x0C67, 0x0CE7, 0x0B67, 0x09E7, 0x09E7, 0x0967, 0x0967, 0x0967, 0x0967, 0x0967, 0x0967,
                        0x0967, 0x09E7, 0x0967, 0x0967,0x0661,0x1C51, 0x0031},
                {0x0968, 0x0AE8, 0x0A68, 0x0D68, 0x0BE8, 0x0C68, 0x0CE8, 0x0B68, 0x09E8, 0x09E8, 0x0968, 0x0968, 0x0968, 0x0968, 0x0968, 0x0968,
                        0x0968, 0x09E8, 0x0968, 0x0968,0x0662,0x1C52, 0x0032},
                {0x0969, 0x0AE9, 0x0A69, 0x0D69, 0x0BE9, 0x0C69, 0x0CE9, 0x0B69, 0x09E9, 0x09E9, 0x0969, 0x0969, 0x0969, 0x0969, 0x0969, 0x0969,
                        0x0969, 0x09E9, 0x0969, 0x0969,0x0663,0x1C53, 0x0033},
                {0x096A, 0x0AEA, 0x0A6A, 0x0D6A, 0x0BEA, 0x0C6A, 0x0CEA, 0x0B6A, 0x09Ea, 0x09Ea, 0x096A, 0x096A, 0x096A, 0x096A, 0x096A, 0x096A,
                        0x096A, 0x09Ea, 0x096A, 0x096A,0x0664,0x1C54, 0x0034},
                {0x096B, 0x0AEB, 0x0A6B, 0x0D6B, 0x0BEB, 0x0C6B, 0x0CEB, 0x0B6B, 0x09Eb, 0x09Eb, 0x096B, 0x096B, 0x096B, 0x096B, 0x096B, 0x096B,
                        0x096B, 0x09Eb, 0x096B, 0x096B,0x0665,0x1C55, 0x0035},
                {0x096C, 0x0AEC, 0x0A6C, 0x0D6C, 0x0BEC, 0x0C6C, 0x0CEC, 0x0B6C, 0x09Ec, 0x09Ec, 0x096C, 0x096C, 0x096C, 0x096C, 0x096C, 0x096C,
                        0x096C, 0x09Ec, 0x096C, 0x096C,0x0666,0x1C56, 0x0036},
                {0x096D, 0x0AED, 0x0A6D, 0x0D6D, 0x0BED, 0x0C6D, 0x0CED, 0x0B6D, 0x09Ed, 0x09Ed, 0x096D, 0x096D, 0x096D, 0x096D, 0x096D, 0x096D,
                        0x096D, 0x09Ed, 0x096D, 0x096D,0x0667,0x1C57, 0x0037},
                {0x096E, 0x0AEE, 0x0A6E, 0x0D6E, 0x0BEE, 0x0C6E, 0x0CEE, 0x0B6E, 0x09Ee, 0x09Ee, 0x096E, 0x096E, 0x096E, 0x096E, 0x096E, 0x096E,
                        0x096E, 0x09Ee, 0x096E, 0x096E,0x0668,0x1C58, 0x0038},
                {0x096F, 0x0AEF, 0x0A6F, 0x0D6F, 0x0BEF, 0x0C6F, 0x0CEF, 0x0B6F, 0x09Ef, 0x09Ef, 0x096F, 0x096F, 0x096F, 0x096F, 0x096F, 0x096F,
                        0x096F, 0x09Ef, 0x096F, 0x096F,0x0669,0x1C59, 0x0039},
        };
        final int[] langVals = lang_digits[primaryCodeForDigitChar-0x966];
        int langIndex = LatinKeyboardView.currentLanguage;

        // Every table value is below 0x10000 (the largest is 0x1C59), so the cast to char keeps it
        // whole.
        char digitChar = (char) langVals[langIndex];
        return String.valueOf(digitChar);
    }

    /**
     * Accepts only the 52 ASCII letters; accented and other non-ASCII letters return false.
     */
    public boolean isAsciiLetter(char primaryCode) {
        if(primaryCode >= 'a' && primaryCode <= 'z') return true;
        return primaryCode >= 'A' && primaryCode <= 'Z';
    }

    /**
     * Broader than isAsciiOrSymbol: Character.isLetterOrDigit accepts letters and digits of any
     * script, so Devanagari letters pass too. The symbols list is scanned only when that test
     * fails.
     */
    public boolean isLetterOrDigitOrSymbol(int primaryCode) {
        if (Character.isLetterOrDigit(primaryCode)) return true;
        for (int sign : symbols) {
            if (sign == primaryCode) return true;
        }
        return false;
    }

    /**
     * The check for code 9, also returned by isAssameseChar. It differs from isBengaliExtChar in
     * two values: it accepts 0x2019 and omits 0x09B0. With code 9, 0x09F0, the raForms[9] value,
     * passes while 0x09B0 returns false.
     */
    public boolean isBengaliChar(int primaryCode) {
        switch (primaryCode) {
            default:

                // The ranges 0x0993–0x099F, 0x09A0–0x09A7 and 0x09A8 join into 0x0993–0x09A8.
                // 0x0984, 0x098D–0x098E, 0x0991–0x0992, 0x09A9 and 0x09B1 fall in gaps and return
                // false.
                return isDigitOrSymbol(primaryCode) || primaryCode >= 0x0981 && primaryCode <= 0x0983 || primaryCode>=0x0985 && primaryCode<=0x098C
                        || primaryCode>=0x0993 && primaryCode<=0x099F || primaryCode>=0x09B6 && primaryCode<=0x09B9
                        || primaryCode==0x09BC || primaryCode==0x09BE || primaryCode==0x09BF || primaryCode==0x09D7 || primaryCode==0x09F7
                        || primaryCode==0x09DC || primaryCode==0x09DD || primaryCode==0x09DF || primaryCode==0x09F0 || primaryCode==0x09B2
                        || primaryCode==0x098F || primaryCode==0x0990 || primaryCode>=0x09F0 && primaryCode<=0x09F1
                        || primaryCode==0x09A8 || primaryCode>=0x09AA && primaryCode<=0x09AF || primaryCode>=0x09A0 && primaryCode<=0x09A7
                        || primaryCode>=0x09C0 && primaryCode<=0x09C4 || primaryCode>=0x09C7 && primaryCode<=0x09C8
                        || primaryCode>=0x09CB && primaryCode<=0x09CE || primaryCode>=0x09E0 && primaryCode<=0x09E3
                        || primaryCode>=0x09F2 && primaryCode<=0x09F9 || primaryCode==0x200C || primaryCode==0x200D || primaryCode==0x2019 || primaryCode==0x09FA;

        }
    }

    /**
     * The check for code 8, also returned by isBanglaChar. It accepts 0x09B0 and rejects 0x2019,
     * the reverse of isBengaliChar for those two values.
     */
    public boolean isBengaliExtChar(int primaryCode) {
        switch (primaryCode) {
            default:

                return isDigitOrSymbol(primaryCode) || primaryCode >= 0x0981 && primaryCode <= 0x0983 || primaryCode>=0x0985 && primaryCode<=0x098C
                        || primaryCode>=0x0993 && primaryCode<=0x099F || primaryCode>=0x09B6 && primaryCode<=0x09B9
                        || primaryCode==0x09BC || primaryCode==0x09BE || primaryCode==0x09BF || primaryCode==0x09D7 || primaryCode==0x09F7
                        || primaryCode==0x09DC || primaryCode==0x09DD || primaryCode==0x09DF || primaryCode==0x09B0 || primaryCode==0x09B2
                        || primaryCode==0x098F || primaryCode==0x0990 || primaryCode>=0x09F0 && primaryCode<=0x09F1
                        || primaryCode==0x09A8 || primaryCode>=0x09AA && primaryCode<=0x09AF || primaryCode>=0x09A0 && primaryCode<=0x09A7
                        || primaryCode>=0x09C0 && primaryCode<=0x09C4 || primaryCode>=0x09C7 && primaryCode<=0x09C8
                        || primaryCode>=0x09CB && primaryCode<=0x09CE || primaryCode>=0x09E0 && primaryCode<=0x09E3
                        || primaryCode>=0x09F2 && primaryCode<=0x09F9 || primaryCode==0x200C || primaryCode==0x200D || primaryCode==0x09FA;
        }
    }

    /**
     * The check for code 12, also returned by isBodoChar: the isHindiLetter set plus 0x02BC, a
     * value outside the Devanagari block. isDevanagariCharAlt tests exactly the same values.
     */
    public boolean isDevanagariChar(int primaryCode) {
        switch (primaryCode) {
            default:
                return isDigitOrSymbol(primaryCode) || primaryCode >= 0x0901 && primaryCode <= 0x0903 || primaryCode>=0x0905 && primaryCode<=0x090C
                        || primaryCode>=0x090D && primaryCode<=0x0939 || primaryCode==0x093C ||
                        primaryCode>=0x093e && primaryCode<=0x094D || primaryCode>=0x0958 && primaryCode<=0x095F || primaryCode==0x200C
                        || primaryCode==0x200D || primaryCode>=0x0960 && primaryCode<=0x0963 || primaryCode==0x02BC;


        }
    }

    /**
     * Reads currentLanguage and tests that script's consonant span, which in each block runs from
     * base + 0x15 to base + 0x3C; for Gujarati, base 0x0A80 gives 0x0A95–0x0ABC. Some blocks add a
     * second span at base + 0x58 to 0x5F. Codes 20 to 22 reach default and return false.
     */
    public boolean isConsonant(int primaryCode) {
        switch (LatinKeyboardView.currentLanguage) {
            case SCRIPT_HINDI:
            case SCRIPT_MARATHI:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 18:
                // Codes 0, 10–16 and 18 share the plain Devanagari span plus 0x0958–0x095F; code
                // 19 has its own case further down.
                return primaryCode>=0x0915 && primaryCode<=0x093C || primaryCode>=0x0958 && primaryCode<=0x095F;
            case SCRIPT_GUJARATI:
                return primaryCode>=0xA95 && primaryCode<=0xABC || primaryCode>=0xAD8 && primaryCode<=0xADF;
            case SCRIPT_PUNJABI:
                return primaryCode>=0xA15 && primaryCode<=0xA3C || primaryCode>=0xA58 && primaryCode<=0xA5F;
            case SCRIPT_MALAYALAM:
                // Malayalam and Tamil have no second span, so only base + 0x15 to base + 0x3C
                // counts for them.
                return primaryCode>=0xD15 && primaryCode<=0xD3C;
            case SCRIPT_TAMIL:
                return primaryCode>=0xB95 && primaryCode<=0xBBC;
            case SCRIPT_TELUGU:
                return primaryCode>=0xC15 && primaryCode<=0xC3C || primaryCode>=0x0C58 && primaryCode<=0x0C5F;
            case SCRIPT_KANNADA:
                return primaryCode>=0xC95 && primaryCode<=0xCBC || primaryCode>=0xCD8 && primaryCode<=0xCDF;
            case SCRIPT_ORIYA:
                // 0xB71 is accepted as a single value outside both Oriya spans.
                return primaryCode>=0xB15 && primaryCode<=0xB3C || primaryCode>=0xB58 && primaryCode<=0xB5F
                        || primaryCode==0xB71;
            case SCRIPT_BENGALI:
            case 17:
                // Codes 8 and 17 share the Bengali-block spans; code 9 has its own case below.
                return primaryCode>=0x0995 && primaryCode<=0x09BC || primaryCode>=0x09D8 && primaryCode<=0x09DF;
            case SCRIPT_ASSMESE:
                // Code 9 adds 0x09F0–0x09F1 to the Bengali spans, the same extra values
                // isBengaliChar accepts for that language.
                return primaryCode>=0x0995 && primaryCode<=0x09BC || primaryCode>=0x09D8 && primaryCode<=0x09DF ||
                        primaryCode>=0x09F0 && primaryCode<=0x09F1;
            // Code 19 adds 0x0979–0x097F to the Devanagari spans, in line with the wider range of
            // isDevanagariExtended.
            case 19:
                return primaryCode>=0x0915 && primaryCode<=0x093C || primaryCode>=0x0958 && primaryCode<=0x095F
                        || primaryCode>=0x0979 && primaryCode<=0x097F;
            default:
                return false;
        }
    }

    /**
     * The check for code 1. Values in the gaps, such as 0x0A84, 0x0A8E, 0x0A92, 0x0AA9, 0x0AB1 and
     * 0x0AB4, return false. 0x0AD0, 0x0AE0–0x0AE3 and 0x0AF0–0x0AF1 are added as single values or
     * short ranges.
     */
    public boolean isGujaratiChar(int primaryCode) {

        switch (primaryCode) {
            default:
                return isDigitOrSymbol(primaryCode) || primaryCode >= 0x0A81 && primaryCode <= 0x0A83 || primaryCode>=0x0A85 && primaryCode<=0x0A8D
                        || primaryCode>=0x0A8F && primaryCode<=0x0A91 || primaryCode>=0x0A93 && primaryCode<=0x0AA8 ||
                        primaryCode>=0x0aaa && primaryCode<=0x0AB0 || primaryCode>=0x0AB2 && primaryCode<=0x0AB3 || primaryCode>=0x0AB5 && primaryCode<=0x0AB9
                        || primaryCode>=0x0ABc && primaryCode<=0x0AC5 || primaryCode>=0x0AC7 && primaryCode<=0x0AC9 || primaryCode>=0x0acb && primaryCode<=0x0acd
                        || primaryCode==0xAD0 || primaryCode>=0x0AE0 && primaryCode<=0x0AE3 || primaryCode>=0x0AF0 && primaryCode<=0x0AF1 || primaryCode==0x200C || primaryCode==0x200D;
        }

    }

    /**
     * The check for code 13: the same expression as isDevanagariChar, so codes 12 and 13 accept
     * identical sets.
     */
    public boolean isDevanagariCharAlt(int primaryCode) {
        switch (primaryCode) {
            default:
                return isDigitOrSymbol(primaryCode) || primaryCode >= 0x0901 && primaryCode <= 0x0903 || primaryCode>=0x0905 && primaryCode<=0x090C
                        || primaryCode>=0x090D && primaryCode<=0x0939 || primaryCode==0x093C ||
                        primaryCode>=0x093e && primaryCode<=0x094D || primaryCode>=0x0958 && primaryCode<=0x095F || primaryCode==0x200C
                        || primaryCode==0x200D || primaryCode>=0x0960 && primaryCode<=0x0963 || primaryCode==0x02BC;


        }
    }

    /**
     * Unlike isDigitOrSymbol, it accepts only ASCII '0' to '9', so 0x0966 returns false here.
     * Letters are limited to ASCII as well.
     */
    public boolean isAsciiOrSymbol(int primaryCode) {
        if(primaryCode >= 'a' && primaryCode <= 'z') return true;
        if(primaryCode >= 'A' && primaryCode <= 'Z') return true;
        if(primaryCode >= '0' && primaryCode <= '9') return true;
        for (int sign : symbols) {
            if (sign == primaryCode) return true;
        }
        return false;
    }

    /**
     * The check for code 0, also returned by isHindiChar. It accepts the same code points as
     * isHindiLetter and isDevanagariLetter, with the ranges listed in a different order.
     */
    public boolean isHindiBase(int primaryCode) {
        switch (primaryCode) {
            default:
                return isDigitOrSymbol(primaryCode) || primaryCode >= 0x0901 && primaryCode <= 0x0903 || primaryCode>=0x0905 && primaryCode<=0x090C
                        || primaryCode>=0x090D && primaryCode<=0x0939 || primaryCode==0x093C ||
                        primaryCode>=0x093e && primaryCode<=0x094D || primaryCode>=0x0958 && primaryCode<=0x095F
                        || primaryCode>=0x0960 && primaryCode<=0x0963 || primaryCode==0x200C || primaryCode==0x200D;

        }
    }

    /**
     * The check for code 6. 0xCB5 and 0x0CB6–0x0CB9 join into 0x0CB5–0x0CB9. 0x0CB4, 0x0CC5 and
     * 0x0CC9 fall in gaps and return false.
     */
    public boolean isKannadaChar(int primaryCode) {
        switch (primaryCode) {
            default:
                return isDigitOrSymbol(primaryCode) || primaryCode >= 0x0C82 && primaryCode <= 0x0C83 || primaryCode>=0x0C85 && primaryCode<=0x0C8C
                        || primaryCode>=0x0C8E && primaryCode<=0x0C90 || primaryCode>=0x0C92 && primaryCode<=0x0CA8 || primaryCode>=0x0CAA && primaryCode<=0x0CB3
                        || primaryCode==0xCB5 || primaryCode>=0x0CB6 && primaryCode<=0x0CB9 || primaryCode>=0x0CBC && primaryCode<=0x0CC4
                        || primaryCode>=0x0CC6 && primaryCode<=0x0CC8 || primaryCode>=0x0CCA && primaryCode<=0x0CCD || primaryCode>=0x0CD5
                        && primaryCode<=0x0CD6 || primaryCode==0xCDE || primaryCode>=0x0CE0 && primaryCode<=0x0CE3
                        || primaryCode==0x200C || primaryCode==0x200D;

        }
    }

    /**
     * The check for code 15, also returned by isKashmiriChar. It adds 0x0956–0x0957 and
     * 0x0972–0x0977 to the isHindiLetter set; isMark's case 15 likewise tests 0x0956–0x0957.
     */
    public boolean isSanskritChar(int primaryCode) {
        switch (primaryCode) {
            default:
                return isDigitOrSymbol(primaryCode) || primaryCode >= 0x0901 && primaryCode <= 0x0903 || primaryCode>=0x0905 && primaryCode<=0x090C
                        || primaryCode>=0x090D && primaryCode<=0x0939 || primaryCode==0x093C ||
                        primaryCode>=0x093e && primaryCode<=0x094D || primaryCode>=0x0956 && primaryCode<=0x0957
                        || primaryCode>=0x0958 && primaryCode<=0x095F || primaryCode>=0x0972 && primaryCode<=0x0977 || primaryCode==0x200C
                        || primaryCode==0x200D || primaryCode>=0x0960 && primaryCode<=0x0963;

        }
    }

    /**
     * The check for code 14, also returned by isKonkaniChar: the isHindiLetter set plus the single
     * value 0x0972.
     */
    public boolean isHindiVowelChar(int primaryCode) {
        switch (primaryCode) {
            default:
                return isDigitOrSymbol(primaryCode) || primaryCode >= 0x0901 && primaryCode <= 0x0903 || primaryCode>=0x0905 && primaryCode<=0x090C
                        || primaryCode>=0x090D && primaryCode<=0x0939 || primaryCode==0x093C ||
                        primaryCode>=0x093e && primaryCode<=0x094D || primaryCode>=0x0958 && primaryCode<=0x095F || primaryCode==0x200C
                        || primaryCode==0x200D || primaryCode>=0x0960 && primaryCode<=0x0963 || primaryCode==0x0972;


        }
    }

    /**
     * Maps a language code, passed as primaryCode, to the flag of the sample row that
     * checkScriptSupport measured for that script. The first call fills supported and later calls
     * only read it, so every answer reflects the measurement made on that first call. Example:
     * code 9 reads supported[4], the Bengali row, and so do codes 8 and 17.
     */
    final boolean isScriptSupported(int primaryCode) {
        // Runs once. After this, supported is non-null, so the array reads below cannot fail on
        // the first call.
        if (supported == null)
            checkScriptSupport();
        switch(primaryCode) {
            case SCRIPT_HINDI:
            case SCRIPT_MARATHI:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 18:
            case 19:
                // Codes 0, 10–16, 18 and 19 all share the Devanagari sample row.
                return supported[0];//Hindi
            case SCRIPT_GUJARATI:
                return supported[2];//Gujarati
            case SCRIPT_PUNJABI:
                return supported[5];//Punjabi
            case SCRIPT_MALAYALAM:
                return supported[7];//Malayalam
            case SCRIPT_TAMIL:
                return supported[8];//Tamil
            case SCRIPT_TELUGU:
                return supported[1];//Telugu
            case SCRIPT_KANNADA:
                return supported[3];//Kannada
            case SCRIPT_ORIYA:
                return supported[6];//Oriya
            case SCRIPT_BENGALI:
            case SCRIPT_ASSMESE:
            case 17:
                return supported[4];//Bengali
            // Codes 20 and 22 report supported without any measurement; there is no sample row for
            // them.
            case 20:
                return true;
            case 21:
                return supported[9];//Santali
            case 22:
                return true;
            // Negative codes and codes above 22 return false.
            default:
                return false;
        }
    }

    /**
     * The check for code 10. Unlike the other Devanagari sets it omits 0x0958–0x095F, so 0x0958
     * returns false here but true for code 0. It lists 0x0960–0x096F as one range and adds 0x0972.
     */
    public boolean isMarathiChar(int primaryCode) {
        switch (primaryCode) {
            default:
                return isDigitOrSymbol(primaryCode) || primaryCode >= 0x0901 && primaryCode <= 0x0903 || primaryCode>=0x0905 && primaryCode<=0x090C
                        || primaryCode>=0x090D && primaryCode<=0x0939 || primaryCode==0x093C ||
                        primaryCode>=0x093e && primaryCode<=0x094D || primaryCode>=0x0960 && primaryCode<=0x096F || primaryCode==0x200C
                        || primaryCode==0x200D || primaryCode==0x0972;

        }

    }

    /**
     * The check for code 3. 0x0D57 is accepted as a single value, and 0x0D66–0x0D75 and
     * 0x0D79–0x0D7F are accepted as listed. 0x0D04, 0x0D0D, 0x0D11 and 0x0D45 fall in gaps and
     * return false.
     */
    public boolean isMalayalamChar(int primaryCode) {
        switch (primaryCode) {
            default:
                return isDigitOrSymbol(primaryCode) || primaryCode >= 0x0D02 && primaryCode <= 0x0D03 || primaryCode>=0x0D05 && primaryCode<=0x0D0C
                        || primaryCode>=0x0D0E && primaryCode<=0x0D10 || primaryCode==0x0D57 || primaryCode>=0x0D12 && primaryCode<=0x0D3A
                        || primaryCode>=0x0D3D && primaryCode<=0x0D44 || primaryCode>=0x0D46 && primaryCode<=0x0D48
                        || primaryCode>=0x0D4A && primaryCode<=0x0D4E || primaryCode>=0x0D60 && primaryCode<=0x0D63
                        || primaryCode>=0x0D66 && primaryCode<=0x0D75 || primaryCode>=0x0D79 && primaryCode<=0x0D7F
                        || primaryCode==0x200C || primaryCode==0x200D;

        }
    }

    /**
     * The check for code 17. It lists no 0x09F2–0x09F9 range, but isDigitOrSymbol accepts that
     * range first, so it accepts exactly the code points isBengaliExtChar accepts.
     */
    public boolean isBengaliOtherChar(int primaryCode) {
        switch (primaryCode) {
            default:

                return isDigitOrSymbol(primaryCode) || primaryCode >= 0x0981 && primaryCode <= 0x0983 || primaryCode>=0x0985 && primaryCode<=0x098C
                        || primaryCode>=0x0993 && primaryCode<=0x099F || primaryCode>=0x09B6 && primaryCode<=0x09B9
                        || primaryCode==0x09BC || primaryCode==0x09BE || primaryCode==0x09BF || primaryCode==0x09D7 || primaryCode==0x09F7
                        || primaryCode==0x09DC || primaryCode==0x09DD || primaryCode==0x09DF || primaryCode==0x09B0 || primaryCode==0x09B2
                        || primaryCode==0x098F || primaryCode==0x0990 || primaryCode>=0x09F0 && primaryCode<=0x09F1
                        || primaryCode==0x09A8 || primaryCode>=0x09AA && primaryCode<=0x09AF || primaryCode>=0x09A0 && primaryCode<=0x09A7
                        || primaryCode>=0x09C0 && primaryCode<=0x09C4 || primaryCode>=0x09C7 && primaryCode<=0x09C8
                        || primaryCode>=0x09CB && primaryCode<=0x09CE || primaryCode>=0x09E0 && primaryCode<=0x09E3
                        || primaryCode==0x200C || primaryCode==0x200D || primaryCode==0x09FA;
        }
    }

    /**
     * The check for code 16, also returned by isMaithiliChar: the isDevanagariChar set without
     * 0x0960–0x0963. So 0x0960 returns false for code 16 but true for code 12.
     */
    public boolean isDevanagariBasicChar(int primaryCode) {
        switch (primaryCode) {
            default:
                return isDigitOrSymbol(primaryCode) || primaryCode >= 0x0901 && primaryCode <= 0x0903 || primaryCode>=0x0905 && primaryCode<=0x090C
                        || primaryCode>=0x090D && primaryCode<=0x0939 || primaryCode==0x093C ||
                        primaryCode>=0x093e && primaryCode<=0x094D || primaryCode>=0x0958 && primaryCode<=0x095F || primaryCode==0x200C
                        || primaryCode==0x200D || primaryCode==0x02BC;

        }
    }

    /**
     * The check for code 18: the same code points as isHindiLetter and isHindiBase.
     */
    public boolean isDevanagariLetter(int primaryCode) {
        switch (primaryCode) {
            default:
                return isDigitOrSymbol(primaryCode) || primaryCode >= 0x0901 && primaryCode <= 0x0903 || primaryCode>=0x0905 && primaryCode<=0x090C
                        || primaryCode>=0x090D && primaryCode<=0x0939 || primaryCode==0x093C ||
                        primaryCode>=0x093e && primaryCode<=0x094D || primaryCode>=0x0958 && primaryCode<=0x095F || primaryCode==0x200C
                        || primaryCode==0x200D || primaryCode>=0x0960 && primaryCode<=0x0963;

        }
    }

    // Each language's checks fall through into the checks of the cases below it.
    public boolean isMark(int primaryCode) {
        // Reads currentLanguage, and through the fall-through the tested ranges pile up. Code 0
        // tests the ranges of every case down to 16, while code 16 tests only its own. A value
        // that matches nothing reaches the last line of case 16. Example: with code 10, 0x0A3E
        // returns true from the Punjabi checks.
        switch (LatinKeyboardView.currentLanguage) {

            case SCRIPT_HINDI:
            case SCRIPT_MARATHI:
                if (primaryCode >= 0x0901 && primaryCode <= 0x0903)
                    return true;
                else if (primaryCode == 0x093C)
                    return true;
                else if (primaryCode >= 0x093E && primaryCode <= 0x094D)
                    return true;
                else if (primaryCode == 0x0962 || primaryCode == 0x0963)
                    return true;

            // Codes 11–14, 18 and 19 enter here and skip the Hindi case's 0x0962–0x0963 test. No
            // later case tests those two values, so 0x0962 returns true for codes 0 and 10 but
            // false for these codes.
            case 11:
            case 12:
            case 13:
            case 14:
            case 18:
            case 19:
                if (primaryCode >= 0x0901 && primaryCode <= 0x0903)
                    return true;
                else if (primaryCode == 0x093C)
                    return true;
                else if (primaryCode >= 0x093E && primaryCode <= 0x094D)
                    return true;

            // Codes 0, 10, 11–14, 18, 19 and 1 reach this block; code 1 starts its checks here.
            case SCRIPT_GUJARATI:
                if (primaryCode >= 0x0A81 && primaryCode <= 0x0A83)
                    return true;
                else if (primaryCode >= 0x0ABC && primaryCode <= 0x0AC5)
                    return true;
                else if (primaryCode >= 0x0AC7 && primaryCode <= 0x0AC9)
                    return true;
                else if (primaryCode >= 0x0ACB && primaryCode <= 0x0ACD)
                    return true;
                else if (primaryCode >= 0x0ACB && primaryCode <= 0x0ACE)
                    return true;
                else if (primaryCode >= 0x0AE2 && primaryCode <= 0x0AE3)
                    return true;

            case SCRIPT_PUNJABI://Punjabi
                if (primaryCode >= 0x0A01 && primaryCode <= 0x0A03)
                    return true;
                else if (primaryCode == 0x0A3C)
                    return true;
                else if (primaryCode >= 0x0A3E && primaryCode <= 0x0A4D)
                    return true;
                else if (primaryCode == 0x0A51)
                    return true;
                else if (primaryCode >= 0x0A70 && primaryCode <= 0x0A71)
                    return true;
                else if (primaryCode == 0x0A75)
                    return true;

            case SCRIPT_MALAYALAM:
                if (primaryCode >= 0x0D02 && primaryCode <= 0x0D03)
                    return true;
                else if (primaryCode >= 0x0D3E && primaryCode <= 0x0D44)
                    return true;
                else if (primaryCode >= 0x0D46 && primaryCode <= 0x0D48)
                    return true;
                else if (primaryCode >= 0x0D4A && primaryCode <= 0x0D4E)
                    return true;
                else if (primaryCode == 0x0D57)
                    return true;
                else if (primaryCode >= 0x0D62 && primaryCode <= 0x0D63)
                    return true;

            case SCRIPT_TAMIL://Tamil
                if (primaryCode >= 0x0B81 && primaryCode <= 0x0B83)
                    return true;
                else if (primaryCode >= 0x0BBE && primaryCode <= 0x0BCD)
                    return true;
                else if (primaryCode == 0x0BD7)
                    return true;

            case SCRIPT_TELUGU://Telugu
                if (primaryCode >= 0x0C01 && primaryCode <= 0x0C03)
                    return true;
                else if (primaryCode >= 0x0C3E && primaryCode <= 0x0C4D)
                    return true;
                else if (primaryCode >= 0x0C55 && primaryCode <= 0x0C56)
                    return true;
                else if (primaryCode >= 0x0C62 && primaryCode <= 0x0C63)
                    return true;

            case SCRIPT_KANNADA://Kannada
                if (primaryCode >= 0x0C82 && primaryCode <= 0x0C83)
                    return true;
                else if (primaryCode >= 0x0CBC && primaryCode <= 0x0CBF)
                    return true;
                else if (primaryCode >= 0x0CC0 && primaryCode <= 0x0CC4)
                    return true;
                else if (primaryCode >= 0x0CC6 && primaryCode <= 0x0CC8)
                    return true;
                else if (primaryCode >= 0x0CCA && primaryCode <= 0x0CCD)
                    return true;
                else if (primaryCode >= 0x0CD5 && primaryCode <= 0x0CD6)
                    return true;
                else if (primaryCode >= 0x0CE2 && primaryCode <= 0x0CE3)
                    return true;

            case SCRIPT_ORIYA://Oriya
                if (primaryCode >= 0x0B01 && primaryCode <= 0x0B03)
                    return true;
                else if (primaryCode == 0x0B3C)
                    return true;
                else if (primaryCode >= 0x0B3E && primaryCode <= 0x0B4D)
                    return true;
                else if (primaryCode >= 0x0B62 && primaryCode <= 0x0B63)
                    return true;

            // Codes 8, 9 and 17 share this entry point and so get identical answers.
            case SCRIPT_BENGALI://Bengali
            case SCRIPT_ASSMESE:
            case 17:
                if (primaryCode >= 0x0981 && primaryCode <= 0x0983)
                    return true;
                else if (primaryCode >= 0x09BC && primaryCode <= 0x09BF)
                    return true;
                else if (primaryCode >= 0x09C0 && primaryCode <= 0x09C4)
                    return true;
                else if (primaryCode >= 0x09C7 && primaryCode <= 0x09C8)
                    return true;
                else if (primaryCode >= 0x09CB && primaryCode <= 0x09CD)
                    return true;
                else if (primaryCode >= 0x09E2 && primaryCode <= 0x09E3)
                    return true;

            case 15:
                if (primaryCode >= 0x0901 && primaryCode <= 0x0903)
                    return true;
                else if (primaryCode == 0x093C)
                    return true;
                else if (primaryCode >= 0x093E && primaryCode <= 0x094D)
                    return true;
                else if (primaryCode >= 0x0956 && primaryCode <= 0x0957)
                    return true;

            // The last case returns its result directly instead of falling to default, so any
            // earlier case that matched nothing returns false here unless the value is 0x0956 or
            // 0x0957.
            case 16:
                if (primaryCode >= 0x0901 && primaryCode <= 0x0903)
                    return true;
                else if (primaryCode == 0x093C)
                    return true;
                else if (primaryCode >= 0x093E && primaryCode <= 0x094D)
                    return true;
                else return primaryCode >= 0x0956 && primaryCode <= 0x0957;

            // Reached only by codes with no case label, such as 20, 21 and 22, which return false
            // with no range tested.
            default:
                return false;

        }
    }

    // The checks by language name, each the set that isScriptChar uses for that language.
    public boolean isHindiChar(int primaryCode) { return isHindiBase(primaryCode); }
    /**
     * None of these aliases applies isScriptChar's ASCII-letter pass or reads a language field, so
     * each answers for its fixed set whatever language is active. This one uses the code 2 set.
     */
    public boolean isGurmukhiChar(int primaryCode) { return isPunjabiChar(primaryCode); }
    /**
     * Uses the code 8 set, so 0x09B0 passes and 0x2019 does not.
     */
    public boolean isBanglaChar(int primaryCode) { return isBengaliExtChar(primaryCode); }
    /**
     * Uses the code 9 set, so 0x09F0 and 0x2019 pass while 0x09B0 returns false.
     */
    public boolean isAssameseChar(int primaryCode) { return isBengaliChar(primaryCode); }
    /**
     * Uses the code 11 set.
     */
    public boolean isNepaliChar(int primaryCode) { return isHindiLetter(primaryCode); }
    /**
     * Uses the code 12 set, which includes 0x02BC.
     */
    public boolean isBodoChar(int primaryCode) { return isDevanagariChar(primaryCode); }
    /**
     * Uses the code 14 set, which adds only 0x0972 to the code 11 set.
     */
    public boolean isKonkaniChar(int primaryCode) { return isHindiVowelChar(primaryCode); }
    /**
     * Uses the code 15 set.
     */
    public boolean isKashmiriChar(int primaryCode) { return isSanskritChar(primaryCode); }
    /**
     * Uses the code 16 set, which rejects 0x0960–0x0963.
     */
    public boolean isMaithiliChar(int primaryCode) { return isDevanagariBasicChar(primaryCode); }
    /**
     * Uses the code 19 set, as do the next two aliases.
     */
    public boolean isSindhiChar(int primaryCode) { return isDevanagariExtended(primaryCode); }
    public boolean isExtraLanguageChar(int primaryCode) { return isDevanagariExtended(primaryCode); }
    public boolean isDevanagariExtChar(int primaryCode) { return isDevanagariExtended(primaryCode); }
    /**
     * Returns the code 11 character set, identical to isNepaliChar; it does not consult isMark or
     * currentLanguage.
     */
    public boolean isDevanagariMark(int primaryCode) { return isHindiLetter(primaryCode); }
}
