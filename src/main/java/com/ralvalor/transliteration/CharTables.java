package com.ralvalor.transliteration;

import java.util.Arrays;

/**
 * The Urdu letters by their code (language 20, whose words are stored as these codes): charMap[code] is the
 * letter, code 0 and every unused code hold 0.
 */
class CharTables {
	static final char[] charMap = Arrays.copyOf(
			"\0\u0627\u0622\u0628\u067e\u062a\u0679\u062b\u062c\u0686\u062d\u062e\u062f\u0688\u0630\u0631\u0691\u0632\u0698\u0633\u0634\u0635\u0636\u0637\u0638\u0639\u063a\u0641\u0642\u06a9\u06af\u0644\u0645\u0646\u06ba\u0648\u06c1\u06be\u0621\u06cc\u06d2\u0624\u0626"
					.toCharArray(), 128);
}
