package dictionary;

import app.dictionary.DictionaryDatabase;
import app.dictionary.DictionaryLoader;
import clipboard.ClipboardHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The word list of the current typing mode: the user's own English words (ids from 43431, see ClipboardHelper)
 * in Latin mode, and the current Indian language's words (DictionaryRegistry, ids from 1) in the others.
 */
public class WordStore {
  private static final WordStore instance = new WordStore();

  /** The ids (index + 43431) of the first sortedCount user words, in spelling order ignoring case. */
  public static List sortedIndices = new ArrayList();
  public static int sortedCount;
  /** The user words' indices, least recently used first. */
  public static LinkedList usageOrder = new LinkedList();
  /** How many user words are kept; beyond it the least recently used one is replaced. */
  public static int capacity = 1000;

  private final ArrayList<String> userWords = new ArrayList<>();

  public static WordStore getInstance() {
    return instance;
  }

  public static WordStore current() {
    return instance;
  }

  public ArrayList<String> getWords() {
    return ClipboardHelper.inputMode == 0 ? userWords : DictionaryRegistry.getInstance().getWords();
  }

  public ArrayList<String> getEntries() {
    return getWords();
  }

  public List<String> words() {
    return getWords();
  }

  /** The user's English words, as a list that removeWord keeps up to date. */
  public ArrayList<String> getUsedWords() {
    return userWords;
  }

  /** Keeps the sorted ids in order when the newest user word still sorts after all the others. */
  public void registerWord(int index) {
    if (sortedCount == userWords.size() - 1 && (sortedCount == 0 || userWords.get(index).compareToIgnoreCase(
        userWords.get((Integer) sortedIndices.get(sortedCount - 1) - 43431)) >= 0)) {
      sortedIndices.add(index + 43431);
      sortedCount++;
    }
  }

  /** Forgets a user word, in the database too. */
  public void removeWord(String word) {
    DictionaryDatabase.getInstance().deleteWord(word, "dict_english");
    reload();
  }

  /** Reads the user's English words again from the database. */
  public void reload() {
    set(DictionaryLoader.getInstance().loadUserDictionary(22, 43431));
  }

  void set(DictionaryLoader.UserDictionaryData data) {
    userWords.clear();
    userWords.addAll(data.words);
    usageOrder = data.shortcuts;
    sortedIndices = data.exclusions;
    sortedCount = sortedIndices.size();
  }
}
