/*
 * Keeps n-gram tables in memory for ID 22 and for one other currently loaded language. Each has
 * bigram, trigram and quadgram maps of key to String, read from the data database, plus a user map
 * of context string to NextWordNode, read from the user database. reloadDefault fills the ID 22
 * maps and switchLanguage replaces the other language's maps. suggest reads both kinds, and
 * mergeUserMap folds newly learned n-grams into a user map and writes them to the user database.
 * All maps are state of the single instance that getInstance returns.
 */
package text.ngram;

import app.dictionary.NgramSdkDbHelper;
import app.dictionary.NgramUserDbHelper;
import text.util.NgramSuffixes;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NgramStore {

    /**
     * Created on the first getInstance call and then reused.
     */
    private static NgramStore instance;
    NgramUserDbHelper userDb;
    NgramSdkDbHelper dataDb;

    /**
     * Data table names are this prefix, then "_2", "_3" or "_4", then NgramSuffixes.tableSuffix
     * for the language; user table names are the user prefix and the suffix with no size part.
     */
    final String dataTablePrefix = "ngramdata";
    final String userTablePrefix = "ngramuser";

    final int systemType = 0;
    final int userType = 1;

    /**
     * SuggestionLookup reads the six gram maps, whose values are Strings, as replacement maps, and
     * the two user maps, whose values are NextWordNode objects, as n-gram maps.
     */
    private Map globalBigrams = new HashMap();
    private Map localBigrams = new HashMap();
    private Map globalTrigrams = new HashMap();
    private Map localTrigrams = new HashMap();
    private Map globalQuadgrams = new HashMap();
    private Map localQuadgrams = new HashMap();
    private Map globalUserEntries = new HashMap();
    private Map localUserEntries = new HashMap();

    /**
     * Both helpers are set up and opened here, before any load method queries them.
     */
    private NgramStore(Context context) {
        userDb = new NgramUserDbHelper(context);
        userDb.setUp();
        userDb.openDatabase();
        dataDb = new NgramSdkDbHelper(context);
        dataDb.prepareDatabase();
        dataDb.openDatabase();
    }

    /**
     * Only the first call's context reaches the constructor; later contexts are ignored once
     * instance is set.
     */
    public static NgramStore getInstance(Context context) {
        if (instance == null) {
            instance = new NgramStore(context);
        }
        return instance;
    }

    /**
     * ID 22 selects the global maps and any other ID the local ones; a gram size other than 2, 3
     * or 4 gives null, which SuggestionLookup treats as having no map.
     */
    private Map mapFor(int languageID,  int gramSize) {
        if (languageID == 22) {
            if (gramSize == 2) {
                return globalBigrams;
            } else if (gramSize == 3) {
                return globalTrigrams;
            } else if (gramSize == 4) {
                return globalQuadgrams;
            }
        } else {
            if (gramSize == 2) {
                return localBigrams;
            } else if (gramSize == 3) {
                return localTrigrams;
            } else if (gramSize == 4) {
                return localQuadgrams;
            }
        }
        return null;
    }

    private Map userMapFor(int languageID) {
        if (languageID == 22) {
            return globalUserEntries;
        } else {
            return localUserEntries;
        }
    }

    /**
     * For n context strings, i runs from n down to 1 and pairs the string at index n-i with the
     * map for gram size i+1. With three strings, index 0 is looked up in the quadgram map, index 1
     * in the trigram map and index 2 in the bigram map; with more than three, the leading strings
     * get a null map and add nothing.
     */
    private ArrayList userSuggestions(String query, int languageID) {
        ArrayList userEntries = new ArrayList();
        ArrayList query_words = (ArrayList)NgramSuffixes.contextWords(query);
        for(int i=query_words.size();i>0;i--) {
            SuggestionLookup slu = new SuggestionLookup(null, mapFor(languageID,(i+1)));
            userEntries.addAll(slu.getReplacements((String)query_words.get(query_words.size()-i)));
        }
        return userEntries;
    }

    /**
     * All context strings are looked up in the learned user map, with a lowercase retry for each
     * when allowLowercase is true.
     */
    private ArrayList dataSuggestions(String query, int languageID, boolean allowLowercase) {
        ArrayList query_words = (ArrayList)NgramSuffixes.contextWords(query);
        SuggestionLookup slu = new SuggestionLookup(userMapFor(languageID), null);
        return slu.getSuggestions(query_words, allowLowercase);
    }

    /**
     * Each table is read whole; a row whose v_key repeats an earlier one replaces its value, and a
     * null or empty cursor leaves that map as it was while the next table is still read.
     */
    private void loadDefaultData() {

        String db2_table = dataTablePrefix + "_2" + NgramSuffixes.tableSuffix(22);
        String db3_table = dataTablePrefix + "_3" + NgramSuffixes.tableSuffix(22);
        String db4_table = dataTablePrefix + "_4" + NgramSuffixes.tableSuffix(22);

        String query = "SELECT * FROM " + db2_table;
        Cursor rs = dataDb.query(query);

        if (rs != null && rs.getCount() > 0){
            if( rs.moveToFirst() ){
                do{
                    String key = rs.getString(rs.getColumnIndex("v_key"));
                    String values = rs.getString(rs.getColumnIndex("v_value"));
                    globalBigrams.put(key,values);
                } while(rs.moveToNext());
            }
        }
        // The cursor is closed whether or not rows were read, before the variable is reused for
        // the next table.
        if (rs != null) rs.close();


        query = "SELECT * FROM " + db3_table;
        rs = dataDb.query(query);

        if (rs != null && rs.getCount() > 0){
            if( rs.moveToFirst() ){
                do{
                    String key = rs.getString(rs.getColumnIndex("v_key"));
                    String values = rs.getString(rs.getColumnIndex("v_value"));
                    globalTrigrams.put(key,values);
                } while(rs.moveToNext());
            }
        }
        if (rs != null) rs.close();


        query = "SELECT * FROM " + db4_table;
        rs = dataDb.query(query);

        if (rs != null && rs.getCount() > 0){
            if( rs.moveToFirst() ){
                do{
                    String key = rs.getString(rs.getColumnIndex("v_key"));
                    String values = rs.getString(rs.getColumnIndex("v_value"));
                    globalQuadgrams.put(key,values);
                } while(rs.moveToNext());
            }
        }
        if (rs != null) rs.close();

    }

    /**
     * An absent table is created and the method returns at once, leaving the ID 22 user map empty
     * because reloadDefault cleared it.
     */
    private void loadDefaultUserData() {
        if (!userDb.hasNgramTable(22)) {
            userDb.createNgramTable(22);
            return;
        }
        String db_table = userTablePrefix + NgramSuffixes.tableSuffix(22);

        String query = "SELECT * FROM " + db_table;
        Cursor rs = userDb.query(query);

        if (rs != null && rs.getCount() > 0){
            if( rs.moveToFirst() ){
                do{
                    String inputString = rs.getString(rs.getColumnIndex("instring"));
                    String next_word = rs.getString(rs.getColumnIndex("next_word"));
                    int gram_type = rs.getInt(rs.getColumnIndex("gram_type"));
                    int frequency = rs.getInt(rs.getColumnIndex("frequency"));

                    // Rows sharing an instring are grouped into one node, which keeps the
                    // gram_type of the first such row; rows repeating a next_word add their
                    // frequencies. Loaded entries get flag false, unlike entries merged in from
                    // learning.
                    if(globalUserEntries.get(inputString) == null) {
                        NextWordNode newNode = new NextWordNode(gram_type);
                        newNode.addOrUpdate(next_word, frequency, false);
                        globalUserEntries.put(inputString, newNode);
                    } else {
                        ((NextWordNode)globalUserEntries.get(inputString)).addOrUpdate(next_word, frequency, false);
                    }
                } while(rs.moveToNext());
            }
        }
        if (rs != null) rs.close();
    }

    /**
     * Same steps as loadDefaultData, but for the given ID's tables and the local maps.
     */
    private void loadData(int languageID) {

        String db2_table = dataTablePrefix + "_2" + NgramSuffixes.tableSuffix(languageID);
        String db3_table = dataTablePrefix + "_3" + NgramSuffixes.tableSuffix(languageID);
        String db4_table = dataTablePrefix + "_4" + NgramSuffixes.tableSuffix(languageID);

        String query = "SELECT * FROM " + db2_table;
        Cursor rs = dataDb.query(query);

        if (rs != null && rs.getCount() > 0){
            if( rs.moveToFirst() ){
                do{
                    String key = rs.getString(rs.getColumnIndex("v_key"));
                    String values = rs.getString(rs.getColumnIndex("v_value"));
                    localBigrams.put(key,values);
                } while(rs.moveToNext());
            }
        }
        if (rs != null) rs.close();

        query = "SELECT * FROM " + db3_table;
        rs = dataDb.query(query);

        if (rs != null && rs.getCount() > 0){
            if( rs.moveToFirst() ){
                do{
                    String key = rs.getString(rs.getColumnIndex("v_key"));
                    String values = rs.getString(rs.getColumnIndex("v_value"));
                    localTrigrams.put(key,values);
                } while(rs.moveToNext());
            }
        }
        if (rs != null) rs.close();

        query = "SELECT * FROM " + db4_table;
        rs = dataDb.query(query);

        if (rs != null && rs.getCount() > 0){
            if( rs.moveToFirst() ){
                do{
                    String key = rs.getString(rs.getColumnIndex("v_key"));
                    String values = rs.getString(rs.getColumnIndex("v_value"));
                    localQuadgrams.put(key,values);
                } while(rs.moveToNext());
            }
        }
        if (rs != null) rs.close();

    }

    /**
     * Same steps as loadDefaultUserData for the given ID and localUserEntries, including creating
     * the table when it is absent.
     */
    private void loadUserData(int languageID) {
        if (!userDb.hasNgramTable(languageID)) {
            userDb.createNgramTable(languageID);
            return;
        }

        String db_table = userTablePrefix + NgramSuffixes.tableSuffix(languageID);

        String query = "SELECT * FROM " + db_table;
        Cursor rs = userDb.query(query);

        if (rs != null && rs.getCount() > 0){
            if( rs.moveToFirst() ){
                do{
                    String inputString = rs.getString(rs.getColumnIndex("instring"));
                    String next_word = rs.getString(rs.getColumnIndex("next_word"));
                    int gram_type = rs.getInt(rs.getColumnIndex("gram_type"));
                    int frequency = rs.getInt(rs.getColumnIndex("frequency"));

                    if(localUserEntries.get(inputString) == null) {
                        NextWordNode newNode = new NextWordNode(gram_type);
                        newNode.addOrUpdate(next_word, frequency, false);
                        localUserEntries.put(inputString, newNode);
                    } else {
                        ((NextWordNode)localUserEntries.get(inputString)).addOrUpdate(next_word, frequency, false);
                    }
                } while(rs.moveToNext());
            }
        }
        if (rs != null) rs.close();
    }

    /**
     * The load methods only put and never remove, so without these clears stale keys would remain
     * and addOrUpdate would add the user frequencies a second time.
     */
    public void reloadDefault() {
        if (globalQuadgrams != null) globalQuadgrams.clear();
        if (globalTrigrams != null) globalTrigrams.clear();
        if (globalBigrams != null) globalBigrams.clear();
        if (globalUserEntries != null) globalUserEntries.clear();

        loadDefaultData();
        loadDefaultUserData();
    }

    /**
     * Only the local maps are replaced; the ID 22 maps stay loaded alongside them.
     */
    public void switchLanguage(int languageID) {
        if (localQuadgrams != null) localQuadgrams.clear();
        if (localTrigrams != null) localTrigrams.clear();
        if (localBigrams != null) localBigrams.clear();
        if (localUserEntries != null) localUserEntries.clear();
        loadData(languageID);
        loadUserData(languageID);
    }

    /**
     * Results from the learned user map come first, then entries from the gram tables; languageID
     * picks the global or the local maps.
     */
    public ArrayList suggest(String query, int languageID, boolean allowLowercasing) {
        ArrayList ret = new ArrayList();

        ret.addAll(dataSuggestions(query, languageID, allowLowercasing));
        ret.addAll(userSuggestions(query, languageID));

        return ret;
    }

    /**
     * Each source entry is added to the in-memory user map with flag true, adding to the frequency
     * of a word already present, so it can be suggested without a reload. Only sourceEntries, not
     * the merged totals, is passed to saveNgrams.
     */
    public void mergeUserMap(Map sourceEntries, int languageID) {
        Map destEntries = userMapFor(languageID);
        NextWordNode nextNode;
        int gramType;

        for(Object key: sourceEntries.keySet()) {
            nextNode = (NextWordNode) sourceEntries.get((String)key);
            gramType = nextNode.getGramType();

            for(Object nextEntryObject: nextNode.getEntries()) {
                WordEntry nextEntry = (WordEntry)nextEntryObject;
                // A context string absent from the destination gets a new node carrying the source
                // node's gram type.
                if (destEntries.get((String) key) == null) {
                    NextWordNode newNode = new NextWordNode(gramType);
                    newNode.addOrUpdate(nextEntry.getWord(), nextEntry.getFrequency(), true);
                    destEntries.put((String)key, newNode);
                } else {
                    ((NextWordNode) destEntries.get((String) key)).addOrUpdate(nextEntry.getWord(), nextEntry.getFrequency(), true);
                }
            }
        }

        // PredictionEngine.flush clears sourceEntries right after this call returns.
        userDb.saveNgrams(sourceEntries, languageID);
    }
}
