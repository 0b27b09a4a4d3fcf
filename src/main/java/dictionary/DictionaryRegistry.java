package dictionary;

import app.dictionary.DictionaryLoader;
import app.settings.IndicWordList;

import java.util.ArrayList;
import java.util.List;

/**
 * The words of one Indian language (IndicWordList.language), with their ids (index + 1) ordered by length and
 * spelling for SuggestionMatcher's search.
 */
public class DictionaryRegistry {
  private static final DictionaryRegistry instance = new DictionaryRegistry();

  public static List<Integer> sortedIds = new ArrayList<>();
  public static int sortedCount;

  private final ArrayList<String> words = new ArrayList<>();

  public static DictionaryRegistry getInstance() {
    return instance;
  }

  public ArrayList<String> getWords() {
    return words;
  }

  /** Reads the language's words again from the database. */
  public void reload() {
    DictionaryLoader.UserDictionaryData data = DictionaryLoader.getInstance().loadUserDictionary(IndicWordList.language, 1);
    words.clear();
    words.addAll(data.words);
    sortedIds = data.exclusions;
    sortedCount = sortedIds.size();
  }
}
