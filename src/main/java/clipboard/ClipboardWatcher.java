package clipboard;

import dictionary.DictionaryRegistry;

import java.util.ArrayList;

/**
 * The state of the Indic word lookup (SuggestionMatcher, CaseFilter), the twin of ClipboardHelper: the ids (from 1)
 * of the words offered after a word (candidates, also rankList and indices), the ids found by the last match
 * (results, also rankIndexes), and whether a new word waits to be learned (active). load() reads the current Indian
 * language's words.
 */
public class ClipboardWatcher {
  public static final ArrayList<Integer> candidates = new ArrayList<>();
  public static final ArrayList<Integer> rankList = candidates;
  public static final ArrayList<Integer> indices = candidates;
  public static final int[] results = new int[10];
  public static final int[] rankIndexes = results;
  public static boolean active;
  public static int firstRank, secondRank, thirdRank, savedFirst, savedSecond, savedThird;
  public static boolean watching;
  public static int startOffset, endOffset, changeCount;

  /** Reads the words of the language that ClipboardStore set. */
  public static void load() {
    DictionaryRegistry.getInstance().reload();
  }

  /** A word that the cursor came back to is edited again: the word waiting to be learned is dropped. */
  public static void check() {
    active = false;
  }
}
