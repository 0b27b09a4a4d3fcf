/*
 * Keeps the keyboard's main SQLite dictionary as a file copied from the app's assets over the
 * database path, so the SQLiteOpenHelper callbacks stay empty and all setup happens in
 * initialize(). When a dict_english table already exists, initialize() may carry user words into a
 * fresh asset copy once. It then, once, swaps the device_register table for ad_table. Otherwise it
 * copies the asset, seeds defaults and user dictionary words, and reloads the in-memory word
 * stores. The constructor publishes the file path to DatabaseLocation.path, which hasEnglishTable
 * and copyDatabaseFromAssets then read.
 */
package app.dictionary;

import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;

import com.ralvalor.swalekh.LatinKeyboardView;

import app.settings.IndicWordList;
import com.ralvalor.swalekh.UserDictLoader;
import app.storage.DatabaseLocation;
import dictionary.DictionaryRegistry;
import dictionary.WordStore;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DictionaryDbHelper extends SQLiteOpenHelper {

  /**
   * Serves both as the database file name and as the asset name whose bytes are copied over that
   * file.
   */
  private static String dbName = "com.ralvalor.swalekh.sqlite";

  private final Context context;
  private SharedPreferences prefs;
  /**
   * Static, so it is shared by every instance in the process; it is set before migration so the
   * helper built inside migrateDictionaryWords and later initialize calls skip migrating again.
   */
  private static boolean upgradeCalled = false;

  public DictionaryDbHelper(Context context, int dbVersion) {
    super(context, dbName, null, dbVersion);
    this.context = context;
    ContextWrapper cw = new ContextWrapper(context);
    // The path is worked out without opening the database, so hasEnglishTable can probe the file
    // without SQLiteOpenHelper creating it.
    DatabaseLocation.path = cw.getDatabasePath(dbName).getAbsolutePath();
    prefs = PreferenceManager.getDefaultSharedPreferences(context);
  }

  @Override
  public void onCreate(SQLiteDatabase db)
  {
    // Empty
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    // Empty, We do the migration in initialize for inside DB
  }

  /**
   * Returns false when the file cannot be opened or has no dict_english table; a file that opens
   * and yields an empty table name still ends up returning true at the last line.
   */
  private boolean hasEnglishTable() {
    SQLiteDatabase checkDb = null;
    try {
      // Opening without the create flag throws on a missing file, and the catch turns that into
      // "no database".
      checkDb = SQLiteDatabase.openDatabase(DatabaseLocation.path, null, SQLiteDatabase.OPEN_READWRITE);
    } catch (SQLiteException e){
      //database doesn't exist yet.
    }
    if(checkDb != null){
      Cursor c = checkDb.rawQuery("SELECT name FROM sqlite_master "
          + "WHERE type='table' AND name='dict_english'", null);
      if (null == c || !c.moveToFirst()) {
        if (null != c) {
          c.close();
        }
        checkDb.close();
        return false;
      }
      String name = c.getString(0);
      c.close();
      checkDb.close();
      if (!name.isEmpty())
      {
        return true;
      }
    }
    return (checkDb != null ? true : false);
  }

  private void copyDatabaseFromAssets() throws IOException {
    //make sure the database file exists and remember its path
    SQLiteDatabase db = this.getReadableDatabase();
    DatabaseLocation.path = db.getPath();
    db.close();

    InputStream myInput = context.getAssets().open(dbName);
    try {
      OutputStream myOutput = new FileOutputStream(DatabaseLocation.path);
      try {
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream; the loop also stops on a zero-length read.
        while ((length = myInput.read(buffer)) > 0) {
          myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
      } finally {
        myOutput.close();
      }
    } finally {
      myInput.close();
    }
  }

  /**
   * Reads every non-deleted word from the 21 language tables of the current file, replaces the
   * file with the asset copy, then inserts into the new copy each word it does not already hold.
   * The flags are set first so no nested or later call repeats this.
   */
  private void migrateDictionaryWords(SQLiteDatabase inSideDb) {

    ArrayList<ArrayList<String>> insideWords = new ArrayList<>();
    int rankCount;
    upgradeCalled = true;
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    SharedPreferences.Editor edit = prefs.edit();
    edit.putBoolean("onUpgradeCall4.0", true);
    edit.apply();
    // The list order matters: insideWords is filled in this order and read back by position in the
    // insert loop.
    ArrayList<String> languageTables = new ArrayList<>(21);
    languageTables.add("dict_english");
    languageTables.add("dict_hindi");
    languageTables.add("dict_gujarati");
    languageTables.add("dict_punjabi");
    languageTables.add("dict_malayalam");
    languageTables.add("dict_tamil");
    languageTables.add("dict_telugu");
    languageTables.add("dict_kannada");
    languageTables.add("dict_odia");
    languageTables.add("dict_bengali");
    languageTables.add("dict_assamese");
    languageTables.add("dict_marathi");
    languageTables.add("dict_nepali");
    languageTables.add("dict_bodo");
    languageTables.add("dict_dogri");
    languageTables.add("dict_konkani");
    languageTables.add("dict_kashmiri");
    languageTables.add("dict_maithili");
    languageTables.add("dict_manipuri");
    languageTables.add("dict_sanskrit");
    languageTables.add("dict_sindhi");

    // Get all words from DB ( except deleted ) and close
    for (String langTable : languageTables) {
      ArrayList<String> arrayList = new ArrayList<>();
      // English rows keyed below 48798 are not carried over; every other table is read from key 1.
      int startKey = langTable.equals("dict_english") ? 48798 : 1;
      String WordTable = "word";
      Cursor cursor = inSideDb.query(langTable, new String[]{WordTable},
          "key>=" + "? AND " + "is_deleted==" + "?", new String[]{String.valueOf(startKey), "0" }, null, null,
          null);

      if (cursor.moveToFirst()) {
        do {
          arrayList.add(cursor.getString(0));
        } while (cursor.moveToNext());
      }
      cursor.close();
      insideWords.add(arrayList);
    }

    // A failed copy is only printed, and the inserts below then go into whatever file is at the
    // path.
    try {
      copyDatabaseFromAssets();
    } catch (IOException e) {
      e.printStackTrace();
    }

    // A separate helper opens the freshly copied file, while this helper's own connection was
    // closed by copyDatabaseFromAssets.
    DictionaryDbHelper dictionaryDbHelper = new DictionaryDbHelper(context, 3);
    SQLiteDatabase assetDb = dictionaryDbHelper.getWritableDatabase();

    // All inserts for all languages share one transaction, so they are committed together.
    assetDb.beginTransaction();
    int array = 0;
    for (String langTable : languageTables) {
      // rankCount restarts for each table and grows only on a real insert; for read words a
      // (already present), b, c, word b gets lastUsed 0 and c gets 1.
      rankCount = 0;
      for (String words : (ArrayList<String>) insideWords.get(array)) {
        // The match ignores case, so "Hello" is skipped when "hello" is already in the asset copy.
        Cursor cursor =
            assetDb.query(langTable, new String[]{"key", "word"}, "lower(word)=?",
                new String[]{words.toLowerCase()}, null, null, null);
        if (cursor.getCount() == 0) {
          cursor.close();
          ContentValues contentValues = new ContentValues();
          contentValues.put("word", words);
          contentValues.put("lastUsed", rankCount);
          contentValues.put("is_deleted", 0);
          contentValues.put("rank", 0);
          assetDb.insert(langTable, null, contentValues);
          rankCount++;
        } else {
          cursor.close();
        }
      }
      array++;
    }
    assetDb.setTransactionSuccessful();
    assetDb.endTransaction();
    dictionaryDbHelper.close();
  }

  public void initialize() {
    if (hasEnglishTable()) {
      SQLiteDatabase writableDatabase = getWritableDatabase();

      // Migration runs at most once: the static flag guards the process and the preference guards
      // restarts, and it also needs the open file to report version 4.
      if(!upgradeCalled && !prefs.getBoolean("onUpgradeCall4.0", false)) {
        SQLiteDatabase inSideDb = getWritableDatabase();
        if(inSideDb.getVersion() == 4) {
          migrateDictionaryWords(writableDatabase);
          // copyDatabaseFromAssets closed the cached connection that writableDatabase points to,
          // so a fresh one is fetched before the ad table step.
          writableDatabase = getWritableDatabase();
        }
      }

      // One-time step keyed on "ADTableUpdate"; the flag is written only after the table is
      // created.
      if(prefs.getBoolean("ADTableUpdate",false) == false)
      {
        Cursor c = writableDatabase.rawQuery("SELECT name FROM sqlite_master "
            + "WHERE type='table' AND name='device_register'", null);
        if (null != c && c.moveToFirst()) {
          String table16 = c.getString(0);
          if (!table16.isEmpty())
          {
            writableDatabase.execSQL("DROP TABLE IF EXISTS device_register");
          }
        }
        if (null != c) {
          c.close();
        }

        // IF NOT EXISTS keeps this harmless if the table already exists.
        writableDatabase.execSQL("CREATE TABLE IF NOT EXISTS \"ad_table\" (\"campaign_id\" TEXT PRIMARY KEY  NOT NULL,"
            + "\"image_url\" TEXT,"
            + "\"action\" TEXT,"
            + "\"expire_date\" TEXT NOT NULL ,"
            + "\"title\" TEXT,"
            + "\"description\" TEXT,"
            + "\"company_name\" TEXT,"
            + "\"company_logo_url\" TEXT,"
            + "\"template\" INTEGER NOT NULL ,"
            + "\"is_ad_viewed\" INTEGER  )");
        prefs.edit().putBoolean("ADTableUpdate", true).apply();
      }
    } else {
      // No usable English table means a new install: both one-time flags are marked done up front
      // so neither the migration nor the ad table step runs later.
      SQLiteDatabase db = getReadableDatabase();
      upgradeCalled = true;
      SharedPreferences.Editor edit = prefs.edit();
      edit.putBoolean("onUpgradeCall4.0", true);
      edit.putBoolean("ADTableUpdate", true); // Enable for new user
      edit.apply();
      SharedPreferences asp = context.getSharedPreferences("asp",Context.MODE_PRIVATE);
      SharedPreferences.Editor aspEdited = asp.edit();
      aspEdited.putInt("analytics_db_version_update", 4);
      aspEdited.apply();
      try {
        copyDatabaseFromAssets();

        DictionaryDatabase.getInstance().insertDefaultTimer();

        // Language indices 0 to 20 are loaded from the user dictionary, and only non-empty lists
        // are inserted.
        for (int i = 0; i < 21; i++) {
          ArrayList<String> arrayList = new UserDictLoader().loadUserDictionary(context, i);
          if (arrayList.size() > 0) {
            DictionaryDatabase.getInstance().insertWords(context, arrayList, i);
          }
        }
        // The stores are reloaded only after the copy and inserts, so they read the filled
        // database.
        WordStore.getInstance().reload();
        WordStore.getInstance();
        IndicWordList.language = LatinKeyboardView.indicLanguage;
        DictionaryRegistry.getInstance().reload();
        DictionaryRegistry.getInstance();

      } catch (IOException e) {
        System.out.println(e.getMessage());
        // Unlike the migration path, a copy failure here is rethrown as an Error.
        throw new Error("Error copying database " + e.getMessage());
      }
    }
  }
}
