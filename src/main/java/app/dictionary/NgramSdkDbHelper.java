/*
 * Keeps a read-only n-gram database, stored as NwpSdkDb.db, that is filled by copying the asset
 * ngramdb_9_2_temp.db over it. The constructor opens the file once through SQLiteOpenHelper to
 * create it and learn its path, which it stores in a static field. prepareDatabase copies the
 * asset when the file cannot be opened. It also copies once when the file reports version 3 and
 * the "Updated3.0" flag is unset. query lazily opens a separate read-only connection held in
 * database, which the overridden close releases.
 */
package app.dictionary;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class NgramSdkDbHelper extends SQLiteOpenHelper
{
  private Context context;
  private static String dbName = "NwpSdkDb.db";
  /**
   * Static, so it is shared by all instances and set by whichever constructor ran last.
   */
  private static String dbPath = "";

  private SQLiteDatabase database;

  public NgramSdkDbHelper(Context context) {
    super(context, dbName, null, 3);
    this.context = context;
    ContextWrapper cw = new ContextWrapper(this.context);
    // The helper creates the file at version 3 when it is missing; the connection is closed
    // straight after, since only the path is needed.
    SQLiteDatabase db = getReadableDatabase();
    dbPath = db.getPath();
    db.close();
  }

  private boolean copyNgramAsset(){
    InputStream assets_db = null;
    FileOutputStream outStream = null;
    BufferedOutputStream buffer = null;
    BufferedInputStream bufferIn = null;
    int BUFFER_SIZE = 8 * 1024;
    byte[] buf = new byte[BUFFER_SIZE];
    int len;
    // Closes the helper's own connection before its file is overwritten; the overridden close only
    // handles the separate database field.
    super.close();
    try {
      assets_db = this.context.getAssets().open("ngramdb_9_2_temp.db");
      bufferIn = new BufferedInputStream(assets_db);
      outStream = new FileOutputStream(dbPath);
      buffer = new BufferedOutputStream(outStream);
      while ((len = bufferIn.read(buf)) != -1) {
        buffer.write(buf, 0, len);
      }
      buffer.flush();
      buffer.close();
      outStream.close();
      bufferIn.close();
      assets_db.close();
      return true;

    }catch (IOException e){
      closeQuietly(buffer);
      closeQuietly(outStream);
      closeQuietly(bufferIn);
      closeQuietly(assets_db);
      return false;
    }
  }

  private static void closeQuietly(Closeable c) {
    if (c == null) return;
    try {
      c.close();
    } catch (IOException ignored) {
    }
  }

  /**
   * Only checks that the file opens read-only, not what tables it holds.
   */
  private boolean isDatabaseValid(){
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

  public void prepareDatabase(){
    if (!isDatabaseValid()) {
      SQLiteDatabase db1 = getReadableDatabase();
      // The helper connection opened just above is closed by copyNgramAsset before the file is
      // overwritten.
      copyNgramAsset();
    } else {
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
      // The flag is stored only after a successful copy, so a failed copy is retried on the next
      // call.
      if (!prefs.getBoolean("Updated3.0", false)) {
        if (getReadableDatabase().getVersion() == 3) {
          if (copyNgramAsset()) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean("Updated3.0", true);
            edit.apply();
          }
        }
      }
    }
  }


  @Override
  public void onCreate(SQLiteDatabase db) {

  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

  }

  /**
   * Releases only the connection used by query and openDatabase, not the helper's own connection.
   */
  @Override
  public synchronized void close() {
    try {
      if(database != null)
        database.close();
      database = null;
    }catch (Exception e){
    }
  }

  /**
   * Open errors are swallowed, which leaves database null.
   */
  public void openDatabase(){
    try{
      database = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
    } catch (Exception e){

    }
  }


  /**
   * Reuses one read-only connection across calls; if it could not be opened, database is still
   * null at rawQuery. Callers must close the returned cursor.
   */
  public Cursor query(String query) {
    if(database == null) openDatabase();
    return database.rawQuery(query, null);
  }

}
