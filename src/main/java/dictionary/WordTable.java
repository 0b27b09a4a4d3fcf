package dictionary;

import app.dictionary.DictionaryLoader;
import keys.KeyIndexMap;

/**
 * The built-in English words (43431 of them, sorted ignoring case, so that each letter A to Z is one bucket), with
 * where each bucket starts and each word's rank. ClipboardHelper.load fills it from the dictionary database.
 */
public class WordTable {
  private static final WordTable instance = new WordTable();

  /** Where the words of each letter A to Z start, -1 for a letter without words; letterOffsets is the same array. */
  public static final int[] letterIndex = new int[26];
  public static final int[] letterOffsets = letterIndex;
  /** The rank of each word, by its index. */
  public static Integer[] frequencies = new Integer[0];

  private String[] words = new String[0];

  public static WordTable getInstance() {
    return instance;
  }

  public static WordTable data() {
    return instance;
  }

  public String[] getWords() {
    return words;
  }

  public String[] entries() {
    return words;
  }

  public int getWordCount() {
    return words.length;
  }

  public static void load(DictionaryLoader.RankedWordData data) {
    instance.set(data);
  }

  private void set(DictionaryLoader.RankedWordData data) {
    words = data.words;
    for (int i = 0; i < 26; i++)
      letterIndex[i] = (Integer) data.scores.get(i);
    frequencies = data.frequencies;
    KeyIndexMap.locate(words);
  }
}
