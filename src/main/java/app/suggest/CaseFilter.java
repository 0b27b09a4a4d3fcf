package app.suggest;

import app.dictionary.DictionaryDatabase;
import app.dictionary.DictionaryLoader;
import app.settings.IndicWordList;
import clipboard.ClipboardWatcher;
import dictionary.DictionaryRegistry;

import java.util.ArrayList;

/**
 * The Indic twin of WordLookup: it finds the current Indian language's words in DictionaryRegistry, and learns a
 * word that the list lacks. Such a word waits (ClipboardWatcher.active) until reset, so that a backspace right after
 * it can drop it.
 */
public abstract class CaseFilter {
  private static String pendingWord;

  /** The word without one trailing punctuation mark. */
  private static String withoutEndMark(String word) {
    if (word.length() > 0 && ".,?!\u0964".indexOf(word.charAt(word.length() - 1)) >= 0)
      return word.substring(0, word.length() - 1);
    return word;
  }

  /** Selects a word, without one trailing punctuation mark; false for an empty one. */
  public static boolean processWord(String word) {
    if (word == null)
      return false;
    word = withoutEndMark(word);
    if (word.trim().isEmpty())
      return false;
    if (DictionaryRegistry.getInstance().getWords().contains(word)) {
      ClipboardWatcher.active = false;
    } else {
      pendingWord = word;
      ClipboardWatcher.active = true;
    }
    return true;
  }

  public static boolean remember(String word) {
    return processWord(word);
  }

  /** Learns the word that waits. */
  public static void reset() {
    if (ClipboardWatcher.active && pendingWord != null) {
      ArrayList<String> words = DictionaryRegistry.getInstance().getWords();
      String table = DictionaryDatabase.tableFor(IndicWordList.language);
      if (!words.contains(pendingWord) && table != null) {
        words.add(pendingWord);
        DictionaryLoader.getInstance().saveWord(pendingWord, table);
      }
    }
    ClipboardWatcher.active = false;
    pendingWord = null;
  }

  /**
   * Drops repeated words from the list in place and returns the words as the dictionary holds them, learning the
   * new ones; their ids (index + 1) go to ClipboardWatcher.candidates.
   */
  public static ArrayList findWords(ArrayList words) {
    ArrayList results = new ArrayList();
    for (int i = 0; i < words.size(); i++)
      for (int j = words.size() - 1; j > i; j--)
        if (((String) words.get(i)).equalsIgnoreCase((String) words.get(j)))
          words.remove(j);
    ClipboardWatcher.candidates.clear();
    for (Object word : words) {
      if (!processWord((String) word))
        continue;
      reset();
      ArrayList<String> known = DictionaryRegistry.getInstance().getWords();
      int index = known.indexOf(withoutEndMark((String) word));
      if (index >= 0) {
        ClipboardWatcher.candidates.add(index + 1);
        results.add(known.get(index));
      }
    }
    return results;
  }

  public static ArrayList filter(ArrayList words) {
    return findWords(words);
  }

  public static ArrayList apply(ArrayList words) {
    return findWords(words);
  }
}
