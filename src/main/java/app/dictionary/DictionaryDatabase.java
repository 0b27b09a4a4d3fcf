package app.dictionary;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.storage.DatabaseLocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;

/**
 * The word tables of the dictionary database (com.ralvalor.swalekh.sqlite, at DatabaseLocation.path): one dict_ table
 * per language (by the language numbers of LanguageUtils; Urdu and Santali have none), with columns key, word,
 * lastUsed, is_deleted and rank. English keeps its 43431 built-in words under keys 0 to 43430 and the user's words
 * from 43431 on; the other languages number their words from 1. Keys stay contiguous: a deleted word's successors
 * move down by one.
 */
public class DictionaryDatabase {

  /** Where the user's words of English begin, and how many built-in words it has. */
  static final int ENGLISH_WORDS = 43431;

  private static final String[] TABLES = {"dict_hindi", "dict_gujarati", "dict_punjabi", "dict_malayalam",
      "dict_tamil", "dict_telugu", "dict_kannada", "dict_odia", "dict_bengali", "dict_assamese", "dict_marathi",
      "dict_nepali", "dict_bodo", "dict_dogri", "dict_konkani", "dict_kashmiri", "dict_maithili", "dict_manipuri",
      "dict_sanskrit", "dict_sindhi", null, null, "dict_english"};

  private static DictionaryDatabase instance;
  private SQLiteDatabase db;
  private String path;

  private DictionaryDatabase() {
  }

  /** The database at DatabaseLocation.path, opened again when that path has changed. */
  public static synchronized DictionaryDatabase getInstance() {
    if (instance == null)
      instance = new DictionaryDatabase();
    if (instance.db == null || !instance.db.isOpen() || !DatabaseLocation.path.equals(instance.path)) {
      if (instance.db != null && instance.db.isOpen())
        instance.db.close();
      instance.path = DatabaseLocation.path;
      instance.db = SQLiteDatabase.openDatabase(instance.path, null, SQLiteDatabase.OPEN_READWRITE);
    }
    return instance;
  }

  /** The table of a language number, or null for a language without one. */
  public static String tableFor(int lang) {
    return lang >= 0 && lang < TABLES.length ? TABLES[lang] : null;
  }

  private static int firstKey(int lang) {
    return lang == 22 ? ENGLISH_WORDS : 1;
  }

  /** Notes when the dictionary was installed, once. */
  public void insertDefaultTimer() {
    db.execSQL("CREATE TABLE IF NOT EXISTS timer (id INTEGER PRIMARY KEY, installed INTEGER)");
    db.execSQL("INSERT OR IGNORE INTO timer (id, installed) VALUES (1, ?)", new Object[] {System.currentTimeMillis()});
  }

  /** Adds words of a language (a legacy user dictionary) that its table lacks. */
  public void insertWords(Context context, ArrayList<String> words, int lang) {
    String table = tableFor(lang);
    if (table == null)
      return;
    for (String word : words)
      if (!contains(table, word))
        insertWord(word, table);
  }

  private boolean contains(String table, String word) {
    try (Cursor c = db.query(table, new String[] {"key"}, "lower(word)=?", new String[] {word.toLowerCase()}, null, null, null)) {
      return c.getCount() > 0;
    }
  }

  /** Appends a word to a table, under the next key. */
  public synchronized void insertWord(String word, String table) {
    ContentValues values = new ContentValues();
    values.put("word", word);
    values.put("lastUsed", 0);
    values.put("is_deleted", 0);
    values.put("rank", 0);
    db.insert(table, null, values);
  }

  /** Gives an English word a new spelling and rank. */
  public synchronized void updateWord(int key, String word, int rank) {
    ContentValues values = new ContentValues();
    values.put("word", word);
    values.put("rank", rank);
    db.update("dict_english", values, "key=?", new String[] {String.valueOf(key)});
  }

  /** Removes a word from a table; the keys after it move down by one. */
  public synchronized void deleteWord(String word, String table) {
    try (Cursor c = db.query(table, new String[] {"key"}, "word=?", new String[] {word}, null, null, "key")) {
      if (!c.moveToFirst())
        return;
      String key = String.valueOf(c.getInt(0));
      db.beginTransaction();
      try {
        db.delete(table, "key=?", new String[] {key});
        // two steps, so that no key is taken twice on the way
        db.execSQL("UPDATE " + table + " SET key = -(key - 1) WHERE key > ?", new Object[] {key});
        db.execSQL("UPDATE " + table + " SET key = -key WHERE key < 0");
        db.setTransactionSuccessful();
      } finally {
        db.endTransaction();
      }
    }
  }

  private ArrayList<String> words(int lang, String where, String[] args) {
    ArrayList<String> words = new ArrayList<>();
    String table = tableFor(lang);
    if (table == null)
      return words;
    try (Cursor c = db.query(table, new String[] {"word"}, where, args, null, null, "key")) {
      while (c.moveToNext())
        words.add(c.getString(0));
    }
    return words;
  }

  /** The built-in words of a language, in key order: English's first 43431, all the words of the others. */
  public String[] getFirstWordsByLanguage(int lang) {
    ArrayList<String> words = lang == 22 ? words(lang, "key<?", new String[] {String.valueOf(ENGLISH_WORDS)})
        : words(lang, null, null);
    return words.toArray(new String[0]);
  }

  /** Where each letter A to Z starts among the first count words (-1 where no word starts with it). */
  public ArrayList getRankGroups(int lang, int count) {
    String[] words = getFirstWordsByLanguage(lang);
    ArrayList<Integer> groups = new ArrayList<>(Collections.nCopies(26, -1));
    for (int i = Math.min(count, words.length) - 1; i >= 0; i--) {
      char first = Character.toUpperCase(words[i].charAt(0));
      if (first >= 'A' && first <= 'Z')
        groups.set(first - 'A', i);
    }
    return groups;
  }

  /** The ranks of the first count words, in key order. */
  public Integer[] getRanks(int lang, int count) {
    ArrayList<Integer> ranks = new ArrayList<>();
    String table = tableFor(lang);
    if (table != null)
      try (Cursor c = db.query(table, new String[] {"rank"}, null, null, null, null, "key", String.valueOf(count))) {
        while (c.moveToNext())
          ranks.add(c.getInt(0));
      }
    return ranks.toArray(new Integer[0]);
  }

  /**
   * The ids of a language's list (getKeysFromIndex) in its search order: English's user words by spelling,
   * ignoring case, as key; the others by length, then spelling, as key (1-based).
   */
  public ArrayList getWordsByLanguage(int lang) {
    ArrayList<Integer> ids = new ArrayList<>();
    String table = tableFor(lang);
    if (table == null)
      return ids;
    String order = lang == 22 ? "lower(word), key" : "length(lower(word)), lower(word), key";
    try (Cursor c = db.query(table, new String[] {"key"}, "key>=?", new String[] {String.valueOf(firstKey(lang))}, null, null, order)) {
      while (c.moveToNext())
        ids.add(c.getInt(0));
    }
    return ids;
  }

  /** The words of a language from key startKey on, in key order. */
  public ArrayList getKeysFromIndex(int lang, int startKey) {
    return words(lang, "key>=?", new String[] {String.valueOf(startKey)});
  }

  /** The positions of a language's list (from its first key on), least recently used first. */
  public LinkedList getLastUsedKeys(int lang) {
    LinkedList<Short> order = new LinkedList<>();
    String table = tableFor(lang);
    if (table == null)
      return order;
    int first = firstKey(lang);
    try (Cursor c = db.query(table, new String[] {"key"}, "key>=?", new String[] {String.valueOf(first)}, null, null, "lastUsed, key")) {
      while (c.moveToNext())
        order.add((short) (c.getInt(0) - first));
    }
    return order;
  }

  /** Notes when a word was last used. */
  public synchronized void updateLastUsed(int key, int counter, int lang) {
    String table = tableFor(lang);
    if (table == null)
      return;
    ContentValues values = new ContentValues();
    values.put("lastUsed", counter);
    db.update(table, values, "key=?", new String[] {String.valueOf(key)});
  }
}
