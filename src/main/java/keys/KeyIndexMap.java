package keys;

/** Where the words that the keyboard offers before anything is typed stand in the built-in English table. */
public class KeyIndexMap {
  private static final String[] WORDS = {"I", "the", "you", "it", "we"};

  public static final int[] indices = new int[WORDS.length];

  /** Finds the words in the table, once it is loaded; a word it lacks keeps index 0. */
  public static void locate(String[] table) {
    for (int i = 0; i < WORDS.length; i++)
      for (int j = 0; j < table.length; j++)
        if (WORDS[i].equals(table[j])) {
          indices[i] = j;
          break;
        }
  }
}
