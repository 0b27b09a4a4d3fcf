/*
 * Reads a user word list from an app-private file through an Android Context and returns its words
 * as strings. loadUserDictionary maps the language value to a file name with getFileName, opens
 * that file and passes the reader to readWords. readWords splits the text at '~' and shifts each
 * character by the offset that getCharOffset picks for the language. A failure to open or read the
 * file gives an empty list rather than an exception.
 */
package com.ralvalor.swalekh;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class UserDictLoader {

	/**
	 * Values 8, 9 and 17 share one offset; any value without its own case, such as 10 to 16, gets
	 * the same offset as 0.
	 */
	private int getCharOffset(int languageValue) {
		switch (languageValue) {
			case 0: {
				return 2304;
			}

			case 1: {
				return 2688;
			}

			case 2: {
				return 2560;
			}

			case 3: {
				return 3328;
			}

			case 4: {
				return 2944;
			}

			case 5: {
				return 3072;
			}

			case 6: {
				return 3200;
			}

			case 7: {
				return 2816;
			}

			case 8:
			case 9:
			case 17: {
				return 2432;
			}
			default: {
				return 2304;
			}
		}
	}
	/**
	 * Only values 0 to 19 and 22 have a file; 20, 21, negative values and values above 22 return
	 * null.
	 */
	private String getFileName(int pos) {
		switch(pos) {
			case 0:
				return "userdictnew.txt";
			case 1:
				return "userdict_gj.txt";
			case 2:
				return "userdict_pn.txt";
			case 3:
				return "userdict_ml.txt";
			case 4:
				return "userdict_tm.txt";
			case 5:
				return "userdict_tl.txt";
			case 6:
				return "userdict_kn.txt";
			case 7:
				return "userdict_od.txt";
			case 8:
				return "userdict_bn.txt";
			case 9:
				return "userdict_as.txt";
			case 10:
				return "userdict_mr.txt";
			case 11:
				return "userdict_np.txt";
			case 12:
				return "userdict_bo.txt";
			case 13:
				return "userdict_do.txt";
			case 14:
				return "userdict_ko.txt";
			case 15:
				return "userdict_ks.txt";
			case 16:
				return "userdict_ma.txt";
			case 17:
				return "userdict_mn.txt";
			case 18:
				return "userdict_sn.txt";
			case 19:
				return "userdict_si.txt";
			case 22:        //English
				return "userdict_english.txt";
			default:        //No file for this language
				return null;
		}
	}

	private ArrayList readWords(BufferedReader reader, int languageValue)
			throws IOException {
		ArrayList<String> arrayList = new ArrayList<String>();
		// Languages 20 and 22 get offset 0, so their characters are stored with their file codes
		// unchanged.
		int charOffset = (languageValue == 20 || languageValue == 22) ? 0 : getCharOffset(languageValue);

		try {
			// This read takes one character before each word and drops it, so a word needs a
			// leading character and a closing '~'. For example, "#ab~#cd~" yields two words built
			// from "ab" and "cd".
			while ((reader.read()) != -1) {
				StringBuilder builder = new StringBuilder("");
				while (true) {
					int c = reader.read();
					// If the file ends before a closing '~', the partial word is dropped; the
					// finally block still closes the reader.
					if (c == -1)
						return arrayList;
					char ch = (char) c;
					if (ch != '~') {
						//Language 20 is read without an offset.
						if (languageValue != 20) {
							// For example, with language 1 (offset 2688), a character with code 5
							// becomes code 2693.
							int cod = 0 + (int) ch + charOffset;
							builder.append((char) cod);
						} else {
							builder.append(ch);
						}
					} else
						break;
				}
				arrayList.add(builder.toString());
			}
		} finally {
			//Whatever happens, we close the reader.
			if (reader != null)
				try {
					reader.close();
				} catch (IOException ex) {
				}
		}
		return arrayList;
	}

	public ArrayList loadUserDictionary(final Context activityContext,
										final int languageValue) {
		ArrayList<String> arrayList = new ArrayList<String>();
		// Without a file name, the method returns an empty list before opening anything.
		if (getFileName(languageValue) == null) return arrayList;

		BufferedReader bufReader = null;
		try {
			bufReader = new BufferedReader(new InputStreamReader(
					(activityContext.openFileInput(getFileName(languageValue)))));
			// These checks cover exactly the values getFileName maps, so every file that is opened
			// is read.
			if (languageValue == 0) {
				arrayList = readWords(bufReader, languageValue);
			}
			if (languageValue == 1) {
				arrayList = readWords(bufReader, languageValue);
			}
			if (languageValue == 2) {
				arrayList = readWords(bufReader, languageValue);
			}
			if (languageValue == 3) {
				arrayList = readWords(bufReader, languageValue);
			}
			if (languageValue == 4) {
				arrayList = readWords(bufReader, languageValue);
			}
			if (languageValue == 5) {
				arrayList = readWords(bufReader, languageValue);
			}
			if (languageValue == 6) {
				arrayList = readWords(bufReader, languageValue);
			}
			if (languageValue == 7) {
				arrayList = readWords(bufReader, languageValue);
			}
			if (languageValue == 8) {
				arrayList = readWords(bufReader, languageValue);
			}
			if (languageValue == 9) {
				arrayList = readWords(bufReader, languageValue);
			}
			if (languageValue == 10) {
				arrayList = readWords(bufReader, languageValue);
			}
			if (languageValue == 11) {
				arrayList = readWords(bufReader, languageValue);
			}
			if (languageValue == 12) {
				arrayList = readWords(bufReader, languageValue);
			}
			if (languageValue == 13) {
				arrayList = readWords(bufReader, languageValue);
			}
			if (languageValue == 14) {
				arrayList = readWords(bufReader, languageValue);
			}
			if (languageValue == 15) {
				arrayList = readWords(bufReader, languageValue);
			}
			if (languageValue == 16) {
				arrayList = readWords(bufReader, languageValue);
			}
			if (languageValue == 17) {
				arrayList = readWords(bufReader, languageValue);
			}
			if (languageValue == 18) {
				arrayList = readWords(bufReader, languageValue);
			}
			if (languageValue == 19) {
				arrayList = readWords(bufReader, languageValue);
			}
			if (languageValue == 22) {
				arrayList = readWords(bufReader, languageValue);
			}
		} catch (IOException e) {
			// If readWords throws, arrayList is never reassigned, so the caller gets the empty
			// list.
			e.printStackTrace();
		}
		return arrayList;
	}

}
