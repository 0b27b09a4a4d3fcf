/*
 * Keeps a static per-language usage tally, indexed in the order of languageNames with English
 * last. setContext stores a context for later use.
 */
package com.ralvalor.swalekh;

import android.content.Context;

public abstract class LanguageUsage {
	private static Context context;
	private static final String[] languageNames = { "Hindi", "Gujarati",
			"Punjabi", "Malayalam", "Tamil", "Telugu", "Kannada", "Odia",
			"Bengali", "Assamese", "Marathi", "Nepali", "Bodo", "Dogri",
			"Konkani", "Kashmiri", "Maithili", "Manipuri", "Sanskrit",
			"Sindhi", "Urdu", "Santali", "English" };
	private static int[] usageCounts = new int[languageNames.length];

	public static void addUsage(int language, int count) {
		// An index outside 0 to 22 throws ArrayIndexOutOfBoundsException.
		usageCounts[language] += count;
	}

	public static void setContext(Context context) {
		LanguageUsage.context = context;
	}
}
