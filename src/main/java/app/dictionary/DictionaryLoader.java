/*
 * Singleton that moves dictionary database writes and reads onto a fixed pool of four threads. The
 * write methods submit fire-and-forget calls to DictionaryDatabase. The request methods run the
 * synchronous loaders on the pool and report through LoadCallback: onResult with the data, or
 * onError when the loader returned null or something threw. The loaders can also be called
 * directly on the caller's thread. With four threads, submitted tasks may run at the same time and
 * need not finish in submission order.
 */
package app.dictionary;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Async dictionary worker with singleton pattern
 */
public class DictionaryLoader {
  /**
   * Created lazily under the class lock in getInstance, so concurrent first calls get the same
   * instance.
   */
  private static DictionaryLoader instance;
  private final ExecutorService executor;

  private DictionaryLoader() {
    executor = Executors.newFixedThreadPool(4);
  }

  public static synchronized DictionaryLoader getInstance() {
    if (instance == null) {
      instance = new DictionaryLoader();
    }
    return instance;
  }

  /**
   * Holder for loadRankedWords; scores and frequencies are filled only for language 22.
   */
  public static class RankedWordData
  {
    public String[] words;
    public ArrayList scores;
    public Integer[] frequencies;

    public RankedWordData(String[] words, ArrayList scores, Integer[] frequencies) {
      this.words = words;
      this.scores = scores;
      this.frequencies = frequencies;
    }
  }

  /**
   * Holder for loadUserDictionary, built from three DictionaryDatabase lookups.
   */
  public static class UserDictionaryData
  {
    public ArrayList words;
    public LinkedList shortcuts;
    public ArrayList exclusions;

    public UserDictionaryData(ArrayList words, LinkedList shortcuts, ArrayList exclusions) {
      this.words = words;
      this.shortcuts = shortcuts;
      this.exclusions = exclusions;
    }
  }

  /**
   * Called on a pool thread, not on the thread that made the request.
   */
  public interface LoadCallback {
    void onResult(Object result);
    void onError(Exception e);
  }

  /**
   * loadRankedWords already catches its own failures and returns null, so most errors arrive
   * through the null branch; an exception thrown by onResult itself is caught and passed to
   * onError.
   */
  private void loadRankedWordsAsync(int language, LoadCallback cb) {
    try {
      RankedWordData result = loadRankedWords(language);
      if (result != null)
      {
        cb.onResult(result);
      }
      else
      {
        cb.onError(new Exception("Failed to load ranked word data"));
      }
    } catch (Exception e) {
      cb.onError(e);
    }
  }

  /**
   * Same pattern as loadRankedWordsAsync: a null result or any thrown exception, including one
   * from onResult, ends in onError.
   */
  private void loadUserDictionaryAsync(int language, int startKey, LoadCallback cb) {
    try {
      UserDictionaryData result = loadUserDictionary(language, startKey);
      if (result != null)
      {
        cb.onResult(result);
      }
      else
      {
        cb.onError(new Exception("Failed to load user dictionary"));
      }
    } catch (Exception e) {
      cb.onError(e);
    }
  }

  // --- public API (runs on the executor) ---

  public void saveWord(String word, String table) {
    executor.submit(() -> DictionaryDatabase.getInstance().insertWord(word, table));
  }

  public void recordUsage(int index, String word, int rank) {
    // index is shifted by 43431 before being passed to updateWord.
    executor.submit(() -> DictionaryDatabase.getInstance().updateWord(index + 43431, word, rank));
  }

  public void removeWord(String word, String table) {
    executor.submit(() -> DictionaryDatabase.getInstance().deleteWord(word, table));
  }
  /**
   * Scores and frequencies are fetched only for language 22; other indices get null for both. Any
   * exception is printed and null is returned.
   */
  public RankedWordData loadRankedWords(int language)
  {
    try {
      String[] firstWordsByLanguage = DictionaryDatabase.getInstance().getFirstWordsByLanguage(language);

      if(language == 22) {
        // Both lookups for language 22 use the same offset 43431 that recordUsage and
        // updateRankedEntry add to indices.
        ArrayList pc = DictionaryDatabase.getInstance().getRankGroups(language, 43431);
        Integer[] ranks = DictionaryDatabase.getInstance().getRanks(language, 43431);
        return new RankedWordData(firstWordsByLanguage, pc, ranks);
      } else
      {
        return new RankedWordData(firstWordsByLanguage, null, null);
      }


    } catch (Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }
  public void requestRankedWords(int language, LoadCallback cb) {
    executor.submit(() -> loadRankedWordsAsync(language,cb));
  }

  /**
   * Any exception from the three lookups is printed and null is returned, which
   * requestUserDictionary turns into onError.
   */
  public UserDictionaryData loadUserDictionary(int language, int startKey){
    try {
      ArrayList wordsByLanguage = DictionaryDatabase.getInstance().getWordsByLanguage(language);
      ArrayList shortcuts = DictionaryDatabase.getInstance().getKeysFromIndex(language, startKey);
      LinkedList exclusions = DictionaryDatabase.getInstance().getLastUsedKeys(language);

      return new UserDictionaryData(shortcuts, exclusions, wordsByLanguage);

    } catch (Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }

  public void requestUserDictionary(int language, int startKey, LoadCallback cb) {
    executor.submit(() -> loadUserDictionaryAsync(language, startKey, cb));
  }

  public void updateRankedEntry(short rankIndex, short counterValue) {
    // The short index is widened to int before the offset is added, so it cannot wrap: rankIndex
    // 100 becomes 43531.
    executor.submit(() -> DictionaryDatabase.getInstance().updateLastUsed(rankIndex+43431, counterValue, 22));
  }

  public void updateRankedEntryOffset(short rankIndexOff, short counterValue) {
    // Same as updateRankedEntry but shifts the index by 1 only, still for language 22: index 100
    // becomes 101.
    executor.submit(() -> DictionaryDatabase.getInstance().updateLastUsed(rankIndexOff +1, counterValue, 22));
  }
}
