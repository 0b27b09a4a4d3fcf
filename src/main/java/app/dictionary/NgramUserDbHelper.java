/*
 * Stores the user's n-gram data in NwpUserDb.db as one table per language index, named "ngramuser"
 * plus NgramSuffixes.suffixFor(index). When the file cannot be opened, setUp creates the index 22
 * table and copies any same-named tables from the older NwpSdkDb.db, then deletes that file.
 * saveNgrams writes on a short-lived read-write connection inside one transaction. hasNgramTable
 * and query share a lazily opened read-only connection in database, which close releases.
 * createNgramTable uses and then closes the helper's own connection.
 */
package app.dictionary;

import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import text.util.NgramSuffixes;
import text.ngram.NextWordNode;
import text.ngram.WordEntry;

/**
 * This is a Open helper class for NgramUserDatabase
 * One n-gram table per language index
 */
public class NgramUserDbHelper extends SQLiteOpenHelper
{
  private Context context;
  private static String dbName = "NwpUserDb.db";
  /**
   * Static, so it is shared by all instances and set by whichever constructor ran last.
   */
  private static String dbPath = "";

  private SQLiteDatabase database;

  public NgramUserDbHelper(Context context) {
    super(context, dbName, null, 1);
    this.context = context;
    ContextWrapper cw = new ContextWrapper(this.context);
    // Creates the file at version 1 if it is missing and records its path; the connection is
    // closed since only the path is needed.
    SQLiteDatabase db = getReadableDatabase();
    dbPath = db.getPath();
    db.close();
  }

  @Override
  public void onCreate(SQLiteDatabase db) {

  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

  }

  private boolean isDatabaseValid() {
    SQLiteDatabase dbo = null;
    try{
      dbo = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
    } catch(Exception E){
      return false;
    }
    if(dbo != null) {
      dbo.close();
      return true;
    }
    return false;
  }

  private void migrateLegacyNgrams() {
    ContextWrapper cw = new ContextWrapper(context);
    SQLiteDatabase internalDB = getReadableDatabase();
    // The legacy file sits in the same database directory under the n-gram asset helper's name.
    String rootDbPath = cw.getDatabasePath("NwpSdkDb.db").getPath();
    internalDB.close();

    SQLiteDatabase rootDb = null;
    SQLiteDatabase assetDb = null;

    try {

      rootDb = SQLiteDatabase.openDatabase(rootDbPath, null, SQLiteDatabase.OPEN_READONLY);
      assetDb = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);

      // Walks indices 0 through 22, one table name per index.
      for (int i = 0; i < 23; i++) {

        String tablePfx = "ngramuser";
        String sfx = NgramSuffixes.suffixFor(i);
        String dbTableName = tablePfx + sfx;

        String query = "SELECT name FROM sqlite_master "
            + "WHERE type='table' AND name=\"" + dbTableName + "\"";

        Cursor c = rootDb.rawQuery(query, null);

        // Tables missing from the old file are skipped after closing the lookup cursor.
        if (null != c && c.moveToFirst()) {

          String unigram_table = c.getString(0);
          c.close();

          if (!unigram_table.isEmpty()) {

            // Copy every row of the old table
            String selectAllQuery = "SELECT * FROM " + dbTableName;
            Cursor cursor = rootDb.rawQuery(selectAllQuery, null);

            if (cursor != null && cursor.moveToFirst()) {

              // The target table is created only when the old table has at least one row, so empty
              // old tables are not recreated.
              createNgramTable(i);

              do {

                ContentValues unigramList = new ContentValues();
                // Columns are read by position, so the old table must hold instring, next_word,
                // gram_type and frequency in that order.
                unigramList.put("instring", cursor.getString(0));
                unigramList.put("next_word", cursor.getString(1));
                unigramList.put("gram_type", cursor.getString(2));
                unigramList.put("frequency", cursor.getString(3));

                assetDb.insert(dbTableName, null, unigramList);
              } while (cursor.moveToNext());
            }
            if (cursor != null) {
              cursor.close();
            }
          }
        } else if (c != null) {
          c.close();
        }
      }

    } catch (SQLiteException e) {

    } finally {
      if (rootDb != null && rootDb.isOpen()) {
        rootDb.close();
      }
      if (assetDb != null && assetDb.isOpen()) {
        assetDb.close();
      }
    }
    // The old file is deleted whenever it was opened, including when a later SQLiteException cut
    // the copy short.
    if (rootDb != null) {
      cw.deleteDatabase("NwpSdkDb.db");
    }
  }

  @Override
  public synchronized void close() {
    try {
      if(database != null) {
        database.close();
        database = null;
      }
    } catch (Exception e) {
    }
  }

  public void setUp() {
    if (!isDatabaseValid()) {
      // The index 22 table is created before migration, so it exists even when the old file has
      // nothing to copy.
      createNgramTable(22);
      migrateLegacyNgrams();
    }
  }

  /**
   * CREATE TABLE IF NOT EXISTS makes repeated calls harmless; the helper connection is closed
   * afterwards.
   */
  public void createNgramTable(int dbIndex) {
    SQLiteDatabase db = getWritableDatabase();
    String tablePfx = "ngramuser";
    String sfx = NgramSuffixes.suffixFor(dbIndex);
    String tableName = tablePfx + sfx;
    String query = "CREATE TABLE if not exists " + tableName +
        " (" + "instring" + "  TEXT, " +
        "next_word" + "  TEXT, " +
        "gram_type" + "  INT, " +
        "frequency" +"  INT)";
    db.execSQL(query);
    db.close();
  }

  /**
   * Uses the shared read-only connection and closes its cursor in every case; a table that exists
   * returns true.
   */
  public boolean hasNgramTable(int dbIndex) {
    Cursor cursor = null;
    if(database == null) openDatabase();
    String tablePfx = "ngramuser";
    String sfx = NgramSuffixes.suffixFor(dbIndex);
    String ngramTableName = tablePfx + sfx;
    String query = "SELECT name FROM sqlite_master "
            + "WHERE type='table' AND name=\"" + ngramTableName + "\"";
    try {
      cursor = database.rawQuery(query, null);
      if (cursor != null && cursor.moveToFirst()) {
        String name = cursor.getString(0);
        if (!name.isEmpty())
          return true;
      }
    } finally {
      if (cursor != null) cursor.close();
    }
    return false;
  }

  public void openDatabase(){
    try{
      database = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
    } catch (SQLiteException e){

    } catch (Exception e){

    }
  }

  /**
   * Same lazy read-only connection as hasNgramTable; callers must close the returned cursor.
   */
  public Cursor query(String query){
    if(database == null) openDatabase();
    return database.rawQuery(query, null);
  }

  /**
   * Writes one row per word entry of each map key: key "the" with gram type 2 and entries cat:3
   * and dog:1 becomes rows (the, cat, 2, 3) and (the, dog, 2, 1). Tables made by createNgramTable
   * have no unique key, so OR REPLACE meets no conflict and each save adds rows.
   */
  public void saveNgrams(Map<String, NextWordNode> tempUserList, int dbIndex) {
    String tablePfx = "ngramuser";
    String sfx = NgramSuffixes.suffixFor(dbIndex);
    String dbTable = tablePfx + sfx;
    String query = "Insert or Replace into " + dbTable +
        " (instring, next_word,gram_type, frequency) values(?,?,?,?)";
    // Get the contents of the map
    Set<String> keys = tempUserList.keySet();
    Iterator<String> it = keys.iterator();
    SQLiteDatabase ngramDb = null;

    try {
      ngramDb = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
      ngramDb.beginTransactionNonExclusive();
      // One compiled statement is reused for every row, with fresh bindings each time.
      SQLiteStatement ngramStatement = ngramDb.compileStatement(query);
      while (it.hasNext()) {
        String inStringNext = it.next();
        // Get temp user Entry for one key of original Map
        NextWordNode temUserNode = tempUserList.get(inStringNext);
        int gramType = temUserNode.getGramType();
        List<WordEntry> wordEntryList = temUserNode.getEntries();

        for (WordEntry wordEntry : wordEntryList) {
          ngramStatement.bindString(1, inStringNext);
          ngramStatement.bindString(2, wordEntry.getWord());
          ngramStatement.bindLong(3, gramType);
          ngramStatement.bindLong(4, wordEntry.getFrequency());
          ngramStatement.execute();
          // Bindings are cleared so no value from one row can carry into the next execute.
          ngramStatement.clearBindings();
        }
      }
      ngramDb.setTransactionSuccessful();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (ngramDb != null && ngramDb.isOpen()) {
        // A failed insert rolls the whole save back, and the connection is given up either way.
        if (ngramDb.inTransaction()) ngramDb.endTransaction();
        ngramDb.close();
      }
    }
  }
}
