package clipboard;

import app.dictionary.DictionaryDatabase;
import app.dictionary.DictionaryLoader;
import dictionary.WordStore;
import dictionary.WordTable;

import java.util.ArrayList;

/**
 * The state of the English word lookup (WordLookup, SuggestionEngine): the word selected last, where it stands
 * (selectedField 0: the built-in WordTable; 1: the user's words in WordStore), the ids of the words offered
 * (selectedIndices, also called indices: below 43431 table indices, from 43431 user words), and the punctuation
 * that followed the last word. load() reads the English lists from the dictionary database.
 */
public class ClipboardHelper {
  private static final ClipboardHelper instance = new ClipboardHelper();

  public static final ArrayList<Integer> matchedIndexes = new ArrayList<>();
  public static boolean newWord, pendingFlush;
  public static int selectedWordIndex, selectedField, selectedLine;
  /** The typing mode the word lists are for (see ClipboardStore). */
  public static int inputMode;
  public static final ArrayList<Integer> selectedIndices = new ArrayList<>();
  public static final ArrayList<Integer> indices = selectedIndices;
  public static String contextFirst, contextSecond, contextThird, pendingFirst, pendingSecond, pendingThird;
  public static boolean noPunctuation, pending;
  public static int punctuationType, punctuationOffset, lastPunctuationType, savedType, savedOffset, savedLastType;

  public static ClipboardHelper getInstance() {
    return instance;
  }

  /** Reads the built-in English words and the user's own from the dictionary database. */
  public static void load() {
    WordTable.load(DictionaryLoader.getInstance().loadRankedWords(22));
    WordStore.getInstance().reload();
  }

  /** A word that the cursor came back to is edited again: the word waiting to be learned is dropped. */
  public static void update() {
    pendingFlush = false;
    newWord = false;
  }

  /** Gives a user word a new spelling. */
  public void updateWord(int index, String word) {
    WordStore.getInstance().getUsedWords().set(index, word);
    DictionaryLoader.getInstance().recordUsage(index, word, 0);
  }

  /** Learns a new English word; false if the user's words already hold it. */
  public boolean addWord(String word) {
    ArrayList<String> words = WordStore.getInstance().getUsedWords();
    for (String known : words)
      if (known.equalsIgnoreCase(word))
        return false;
    words.add(word);
    DictionaryLoader.getInstance().saveWord(word, DictionaryDatabase.tableFor(22));
    return true;
  }
}
