package app.language;

import com.ralvalor.swalekh.R;

/**
 * The keyboard's texts and layouts for each language, by the language numbers of LanguageUtils (0 Hindi to
 * 21 Santali, 22 English).
 */
public class LanguageData {

    private static final String[] NAMES = {"Hindi", "Gujarati", "Punjabi", "Malayalam", "Tamil", "Telugu", "Kannada",
            "Odia", "Bengali", "Assamese", "Marathi", "Nepali", "Bodo", "Dogri", "Konkani", "Kashmiri", "Maithili",
            "Manipuri", "Sanskrit", "Sindhi", "Urdu", "Santali", "English"};
    private static final String[] NATIVE = {"हिंदी", "ગુજરાતી", "ਪੰਜਾਬੀ", "മലയാളം", "தமிழ்", "తెలుగు", "ಕನ್ನಡ", "ଓଡ଼ିଆ",
            "বাংলা", "অসমীয়া", "मराठी", "नेपाली", "बड़ो", "डोगरी", "कोंकणी", "कॉशुर", "मैथिली", "মৈতৈলোন্",
            "संस्कृतम्", "सिंधी", "اردو", "ᱥᱟᱱᱛᱟᱲᱤ", "English"};
    // The first vowel and the letters ka, kha, ga, ssa of each language's script.
    private static final String[] LETTERS = {"अकखगष", "અકખગષ", "ਅਕਖਗਸ", "അകഖഗഷ", "அகஙசஷ", "అకఖగష", "ಅಕಖಗಷ", "ଅକଖଗଷ",
            "অকখগষ", "অকখগষ", "अकखगष", "अकखगष", "अकखगष", "अकखगष", "अकखगष", "अकखगष", "अकखगष", "অকখগষ", "अकखगष",
            "अकखगष", "ابپتا", "ᱚᱠᱜᱝᱥ", "aabcs"};

    /** The six keypads of each language: letters, more, letters after a vowel, more, signs after a consonant, letters. */
    public final int[][] resIds = {
            devanagari(), keypads(R.xml.gujarati_letters, R.xml.gujarati_more, R.xml.gujarati_signs),
            keypads(R.xml.gurmukhi_letters, R.xml.gurmukhi_more, R.xml.gurmukhi_signs),
            keypads(R.xml.malayalam_letters, R.xml.malayalam_more, R.xml.malayalam_signs),
            keypads(R.xml.tamil_letters, R.xml.tamil_more, R.xml.tamil_signs),
            keypads(R.xml.telugu_letters, R.xml.telugu_more, R.xml.telugu_signs),
            keypads(R.xml.kannada_letters, R.xml.kannada_more, R.xml.kannada_signs),
            keypads(R.xml.oriya_letters, R.xml.oriya_more, R.xml.oriya_signs), bengali(),
            keypads(R.xml.assamese_letters, R.xml.assamese_more, R.xml.assamese_signs), devanagari(), devanagari(),
            devanagari(), devanagari(), devanagari(), devanagari(), devanagari(), bengali(), devanagari(), devanagari(),
            {R.xml.urdu_letters, R.xml.urdu_more}, {R.xml.santali_letters}, {}};

    public final String[] languageNames = NATIVE.clone();
    /** "Name (Native)", of which the keyboard shows the part in brackets. */
    public final String[] languageLabels = new String[NAMES.length];
    /** The transliteration mode's label: Latin letters becoming the script's. */
    public final String[] arrowLabels = new String[NAMES.length];
    public final String[] vowelPairs = new String[NAMES.length];
    /** The label of the key that returns from the symbols to the letters. */
    public final String[] switchKeyLabels = new String[NAMES.length];
    public final String[] consonantGroups = new String[NAMES.length];
    /** Two consonants that a virama joins, for the conjunct help (empty where the script has no such help). */
    public final String[][] consonantPairs = new String[NAMES.length][];
    /** Three words offered before anything is typed. */
    public final String[][] greetings = {{"नमस्ते", "धन्यवाद", "आप"}, {"નમસ્તે", "આભાર", "તમે"}, {"ਸਤ", "ਧੰਨਵਾਦ", "ਤੁਸੀਂ"},
            {"നമസ്കാരം", "നന്ദി", "നിങ്ങൾ"}, {"வணக்கம்", "நன்றி", "நீங்கள்"}, {"నమస్కారం", "ధన్యవాదాలు", "మీరు"},
            {"ನಮಸ್ಕಾರ", "ಧನ್ಯವಾದ", "ನೀವು"}, {"ନମସ୍କାର", "ଧନ୍ୟବାଦ", "ଆପଣ"}, {"নমস্কার", "ধন্যবাদ", "আপনি"},
            {"নমস্কাৰ", "ধন্যবাদ", "আপুনি"}, {"नमस्कार", "धन्यवाद", "तुम्ही"}, {"नमस्ते", "धन्यवाद", "तपाईं"},
            {"खुलुमबाय", "सबाय", "नों"}, {"नमस्कार", "धन्नवाद", "तुस"}, {"नमस्कार", "देव बरें करूं", "तुमी"},
            {"आदाब", "शुक्रिया", "तोहि"}, {"प्रणाम", "धन्यवाद", "अहाँ"}, {"খুরুমজরি", "থাগৎচরি", "নখোই"},
            {"नमः", "धन्यवादः", "भवान्"}, {"नमस्कार", "मेहरबानी", "तव्हां"}, {"آداب", "شکریہ", "آپ"},
            {"ᱡᱚᱦᱟᱨ", "ᱥᱟᱨᱦᱟᱣ", "ᱟᱢ"}, {"Hi", "The", "I"}};
    public final String[] unsupportedMessages = same("XYZ cannot be shown on this phone, so it is left out of the list.");
    public final String[] agreeMessages = same("Please accept the End User Licence Agreement and the Privacy Policy to go on.");
    public final String[] eulaMessages = same("I have read and accept the End User Licence Agreement and the Privacy Policy.");
    public final String[] eulaShortNames = same("End User Licence Agreement");
    public final String[] privacyPolicyNames = same("Privacy Policy");
    /** The setup screen's titles: choosing the keyboard, and enabling it. */
    public final String[][] setupLabels = new String[NAMES.length][];
    /** What each toggle of the settings panel does: auto-correct, auto-caps, vibration, sound, popup, system dictionary, gesture, undo and redo, number row. */
    public final String[][] settingsLabels = new String[NAMES.length][];
    public final String[] fontSizeLabels = same("Font size");
    public final String[] keyHeightLabels = same("Key height");
    public final String[][] themeLabels = new String[NAMES.length][];

    // Letters of one group may stand for each other in a misspelt word: their places in the Devanagari block.
    private static final String[] CHAR_GROUPS = {"इई", "उऊ", "एऐ", "ओऔ", "टत", "ठथ", "डद", "ढध", "णन", "रऱ", "लळ", "शषस",
            "िी", "ुू", "ेै", "ोौ", "बव"};

    private static final LanguageData instance = new LanguageData();

    private LanguageData() {
        for (int i = 0; i < NAMES.length; i++) {
            String l = LETTERS[i];
            languageLabels[i] = NAMES[i] + " (" + NATIVE[i] + ")";
            arrowLabels[i] = i == 22 ? "abc" : "abc \u2192 " + l.substring(1, 3);
            vowelPairs[i] = l.substring(0, 1) + " " + l.substring(1, 2);
            switchKeyLabels[i] = l.substring(1, 4);
            consonantGroups[i] = l.substring(1, 4);
            consonantPairs[i] = i == 20 ? new String[] {"\u0644", "\u0627"} : i >= 21 ? new String[] {"", ""}
                    : new String[] {l.substring(1, 2), l.substring(4, 5)};
            setupLabels[i] = new String[] {"Choose Swalekh as your keyboard", "Enable Swalekh in your settings"};
            settingsLabels[i] = new String[] {"Corrects words as you type", "Starts sentences with a capital",
                    "Vibrates on a key press", "Plays a sound on a key press", "Shows the key you press",
                    "Learns from the system dictionary", "Type by sliding over the keys", "Shows undo and redo keys",
                    "Shows a row of numbers"};
            themeLabels[i] = new String[] {"Dark", "Light"};
        }
    }

    public static LanguageData getInstance() {
        return instance;
    }

    public static LanguageData instance() {
        return instance;
    }

    private static String[] same(String text) {
        String[] texts = new String[NAMES.length];
        java.util.Arrays.fill(texts, text);
        return texts;
    }

    private static int[] keypads(int letters, int more, int signs) {
        return new int[] {letters, more, letters, more, signs, letters};
    }

    private static int[] devanagari() {
        return keypads(R.xml.devanagari_letters, R.xml.devanagari_more, R.xml.devanagari_signs);
    }

    private static int[] bengali() {
        return keypads(R.xml.bengali_letters, R.xml.bengali_more, R.xml.bengali_signs);
    }

    /** 0 for the same word, 1 for a word one insertion, deletion or substitution away, 2 for any other. */
    public int matchWithOneEdit(String dictWord, String input) {
        if (dictWord.equals(input))
            return 0;
        int a = dictWord.length(), b = input.length();
        if (Math.abs(a - b) > 1)
            return 2;
        int i = 0;
        while (i < Math.min(a, b) && dictWord.charAt(i) == input.charAt(i))
            i++;
        // the rest must agree after skipping one character of the longer word, or one of each
        String restA = dictWord.substring(Math.min(a, i + (a >= b ? 1 : 0)));
        String restB = input.substring(Math.min(b, i + (b >= a ? 1 : 0)));
        return restA.equals(restB) ? 1 : 2;
    }

    /** Punctuation and symbols, as opposed to letters, their marks, digits and spaces. */
    public boolean isSymbolChar(char c) {
        switch (Character.getType(c)) {
            case Character.CONNECTOR_PUNCTUATION: case Character.DASH_PUNCTUATION: case Character.START_PUNCTUATION:
            case Character.END_PUNCTUATION: case Character.INITIAL_QUOTE_PUNCTUATION: case Character.FINAL_QUOTE_PUNCTUATION:
            case Character.OTHER_PUNCTUATION: case Character.MATH_SYMBOL: case Character.CURRENCY_SYMBOL:
            case Character.MODIFIER_SYMBOL: case Character.OTHER_SYMBOL:
                return true;
            default:
                return false;
        }
    }

    /** The letters that may stand for c in a misspelt word (c among them), in c's script; null for any other. */
    public char[] findCharGroup(char c) {
        int base = c & ~0x7f;
        if (base < 0x900 || base > 0xD00)
            return null;
        for (String group : CHAR_GROUPS)
            if (group.indexOf((char) (c - base + 0x900)) >= 0) {
                char[] chars = new char[group.length()];
                for (int i = 0; i < chars.length; i++)
                    chars[i] = (char) (group.charAt(i) - 0x900 + base);
                return chars;
            }
        return null;
    }
}
