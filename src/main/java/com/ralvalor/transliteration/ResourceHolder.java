package com.ralvalor.transliteration;

/**
 * Converts a run of Indic characters into the script of another language. The Unicode blocks of the Indic
 * scripts share one layout, so a character keeps its offset inside its block and moves to the target block.
 */
class ResourceHolder {
	// block base of each language, by the language numbers of LanguageUtils (0 Hindi .. 19 Sindhi)
	private static final int[] BASES = {0x900, 0xA80, 0xA00, 0xD00, 0xB80, 0xC00, 0xC80, 0xB00, 0x980, 0x980,
			0x900, 0x900, 0x900, 0x900, 0x900, 0x900, 0x900, 0x980, 0x900, 0x900};

	private static ResourceHolder instance;

	static ResourceHolder getInstance() {
		if (instance == null)
			instance = new ResourceHolder();
		return instance;
	}

	/**
	 * Returns the first len characters of buf in the script of lang; characters outside U+0900..U+0D7F, and
	 * all characters for a language without a block here, are kept as they are.
	 */
	char[] transliterate(char[] buf, int lang, int len) {
		char[] out = new char[len];
		for (int i = 0; i < len; i++) {
			char c = buf[i];
			out[i] = (lang >= 0 && lang < BASES.length && c >= '\u0900' && c <= '\u0d7f')
					? (char) (BASES[lang] + (c & 0x7f)) : c;
		}
		return out;
	}
}
