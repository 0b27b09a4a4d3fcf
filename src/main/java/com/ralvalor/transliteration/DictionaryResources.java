package com.ralvalor.transliteration;

import java.io.IOException;
import java.io.InputStream;

/**
 * Utility class, for providing a cache of dictionary data used by the transliteration classes.<br>
 */

class DictionaryResources{

	/**
	 * Secondary caches hold one KIND_DICTIONARY language at a time; primary caches hold the
	 * KIND_MAP data.
	 */
	private RuleTable			secondaryNameMap;
	private byte[]				secondaryDictionary;
	private SimpleTable	secondaryExceptions;
	final  int 					KIND_MAP 			= 1;
	final  int 					KIND_DICTIONARY 	= 2;
	private final int 				KIND_EXCEPTION 		= 3;
	private final int 				KIND_NAMES 			= 4;
	private final int 				KIND_PLACES			= 5;
	final  int 					LANG_ENGLISH		= 1;
	final  int 					LANG_HINDI			= 2;
	final  int 					LANG_NAMES			= 3;
	final  int 					LANG_PLACES			= 4;
	final  int 					LANG_EXTRA			= 5;
	final  int 					SUB_ENGLISH			= 1;
	final  int 					SUB_HINDI			= 2;
	private RuleTable		primaryNameMap;
	/**
	 * The constructor overwrites this with 0 when it loads the secondary tables for index 0.
	 */
	private int 				currentLanguage		= LANG_ENGLISH;
	private int 				dictionaryLanguage;
	private int 				nameMapLanguage;
	private byte[]				primaryDictionary;
	private SimpleTable			primaryExceptions;

	/**
	 * Loads the primary map, dictionary and exceptions, then the secondary tables for index 0. If
	 * the primary map resource is absent it returns at once, leaving every other cache null.
	 */
	DictionaryResources(){
		
		primaryNameMap = new RuleTable();
		InputStream resource1 = getClass().getResourceAsStream(mapPath(KIND_MAP, currentLanguage));
		if(resource1==null)
			return;
		primaryNameMap.load(resource1);
		try {resource1.close();} catch (IOException e) {e.printStackTrace();}
		
		InputStream resource2 = getClass().getResourceAsStream(dictionaryPath(KIND_MAP, currentLanguage));
		primaryDictionary = null;
		primaryDictionary = new Transliterator2().readAll(resource2,true);
		try {resource2.close();} catch (IOException e) {e.printStackTrace();}
		
		primaryExceptions = new SimpleTable();
		InputStream resource3 = getClass().getResourceAsStream(exceptionPath(KIND_MAP, currentLanguage));
		primaryExceptions.load(resource3);
		try {resource3.close();} catch (IOException e) {e.printStackTrace();}

		// Each of these three loads marks its own table's language as 0.
		loadExceptions(KIND_DICTIONARY,0);
		loadMap(KIND_DICTIONARY,0);
		loadDictionary(KIND_DICTIONARY,0);

	}//end constructor

	/**
	 * For KIND_DICTIONARY this marks index as the exceptions' current language.
	 */
	private void loadExceptions(int type, int index){

		String path = exceptionPath(type, index);
		loadExceptionTable(type, index, path);
		if(type==KIND_DICTIONARY)
			currentLanguage=index;

	}//end loadExceptions

	/**
	 * The bytes are cached as secondary for KIND_DICTIONARY or primary for KIND_MAP. Any other
	 * type is returned but not cached.
	 */
	private byte[] loadDictionaryBytes(int type, int index, String path){

		Transliterator2 trans = new Transliterator2();

		InputStream resource = this.getClass().getResourceAsStream(path);

		byte[] b = trans.readAll(resource, true);

		try {resource.close();} catch (IOException e) {e.printStackTrace();}

		switch(type){

		case KIND_DICTIONARY:{
			secondaryDictionary = b;
			return b;
		}//end case KIND_DICTIONARY

		case KIND_MAP:{
			primaryDictionary = b;
			return b;
		}//end case KIND_MAP

		default: return b;
		}//end switch
	}//end loadDictionaryBytes

	/**
	 * Loads the table into either secondary or primary cache,<br>
	 * for rule data.<br>
	 * @param type :  selects the primary or the secondary cache.<br>
	 * @param index :  designates the language of the file.
	 * @param path :  designates path, from where to load file.
	 */
	private void loadExceptionTable(int type, int index, String path){

		// For types other than KIND_MAP and KIND_DICTIONARY the table is built and then discarded.
		SimpleTable table = new SimpleTable();
		if(path.length()>0){
			InputStream resource = getClass().getResourceAsStream(path);
			table.load(resource);
			if(resource!=null)
				try {resource.close();} catch (IOException e) {e.printStackTrace();}
		}
		switch(type){

		case KIND_DICTIONARY:{
			secondaryExceptions = table;
			return;
		}//end case KIND_DICTIONARY

		case KIND_MAP:{
			primaryExceptions = table;
			return;
		}//end case KIND_MAP
		}//end switch
	}//end loadExceptionTable

	private void loadNameMap(int type, int index, String path){

		// mapPath gives null for secondary indices above 19, so the previous name map stays in
		// place.
		if(path==null) return;

		// The index is compared with LANG_NAMES (3), so secondary index 3 is parsed with bracket
		// rules and index 19 with brace rules. All others use plain load.
		switch(index){

		case LANG_NAMES:{

			RuleTable table = new RuleTable();

			InputStream stream = getClass().getResourceAsStream(path);

			table.loadBracketRules(stream);
			try {stream.close();} catch (IOException e) {e.printStackTrace();}

			switch(type){

			case KIND_MAP:{
				primaryNameMap = table;
				return;
			}//end case KIND_MAP

			case KIND_DICTIONARY:{
				secondaryNameMap = table;
				return;
			}//end case KIND_DICTIONARY
			}//end switch
			// Reached only for a type other than KIND_MAP or KIND_DICTIONARY; the table is
			// dropped.
			break;
		}//end case LANG_NAMES

		case 19:
		{

			RuleTable table = new RuleTable();

			InputStream stream = getClass().getResourceAsStream(path);

			table.loadBraceRules(stream);
			try {stream.close();} catch (IOException e) {e.printStackTrace();}

			switch(type){

			case KIND_MAP:{
				primaryNameMap = table;
				return;
			}//end case KIND_MAP

			case KIND_DICTIONARY:{
				secondaryNameMap = table;
				return;
			}//end case KIND_DICTIONARY
			}//end switch
			break;
		}//end case 19

		default:{
			RuleTable table = new RuleTable();
			InputStream stream = getClass().getResourceAsStream(path);
			table.load(stream);
			try {stream.close();} catch (IOException e) {e.printStackTrace();}
			switch(type){
			case KIND_MAP:{
				primaryNameMap = table;
				return;
			}//end case KIND_MAP
			case KIND_DICTIONARY:{
				secondaryNameMap = table;
				return;
			}//end case KIND_DICTIONARY
			}//end switch
		}//end default
		}//end switch
	}//end loadNameMap

	/**
	 * Secondary indices 0..21 each have their own file, and any other index falls back to the
	 * index 0 file.
	 */
	private String dictionaryPath(int type, int index){

		switch(type){

		case KIND_MAP:{
			return "DICT/EnglishWords_inHindi-Dict";
		}//end case KIND_MAP

		case KIND_DICTIONARY:{

			switch(index){

			case 0:return "DICT/Hindi_Words-Dict";
			case 1:return "DICT/Gujarati_Words-Dict";
			case 2:return "DICT/Punjabi_Words-Dict";
			case 3:return "DICT/Malayalam_Words-Dict";
			case 4:return "DICT/Tamil_Words-Dict";
			case 5:return "DICT/Telugu_Words-Dict";
			case 6:return "DICT/Kannada_Words-Dict";
			case 7:return "DICT/Oriya_Words-Dict";
			case 8:return "DICT/Bengali_Words-Dict";
			case 9:return "DICT/Assamese_Words-Dict";
			case 10:return "DICT/Marathi_Words-Dict";
			case 11:return "DICT/Nepali_Words-Dict";
			case 12:return "DICT/Bodo_Words-Dict";
			case 13:return "DICT/Dogri_Words-Dict";
			case 14:return "DICT/Konkani_Words-Dict";
			case 15:return "DICT/Kashmiri_Words-Dict";
			case 16:return "DICT/Maithili_Words-Dict";
			case 17:return "DICT/Manipuri_Words-Dict";
			case 18:return "DICT/Sanskrit_Words-Dict";
			case 19:return "DICT/Sindhi_Words-Dict";
			case 20:return "DICT/Urdu_Words-Dict";
			case 21:return "DICT/Santali_Words-Dict";
			default:return "DICT/Hindi_Words-Dict";
			}//end switch

		}//end case KIND_DICTIONARY

		case KIND_EXCEPTION:{
			return "DICT/NewPlacesDict";
		}//end case KIND_EXCEPTION

		case KIND_NAMES:{
			return "DICT/NewNamesDict";
		}//end case KIND_NAMES

		case KIND_PLACES:{
			return "DICT/English_Names-Dict";
		}//end case KIND_PLACES
		}//end switch
		return "";
	}//end dictionaryPath

	private String exceptionPath(int type, int index){

		switch(type){

		case KIND_MAP:{
			return "EXC/EnglishExceptionNew_Ralvalor";
		}//end case KIND_MAP

		// Only index 0 has a secondary exception file.
		case KIND_DICTIONARY:{
			if(index == 0)
				return "EXC/HindiExceptionNew_Ralvalor";
			break;
		}//end case KIND_DICTIONARY
		}//end switch
		return "";
	}//end exceptionPath

	/**
	 * Secondary indices 0..19 have maps; other indices give null, which loadNameMap treats as
	 * nothing to load.
	 */
	private String mapPath(int type, int index){

		switch(type){

		case KIND_MAP:
		{
			return "Maps/EnglishWords-HindiMap";
		}//end KIND_MAP case statement

		case KIND_DICTIONARY:{

			switch(index){

			case 0: return "Maps/HindiWords-HindiMap";
			case 1: return "Maps/GujaratiMap";
			case 2: return "Maps/PunjabiMap";
			case 3: return "Maps/MalayalamMapChillu";
			case 4: return "Maps/TamilMap";
			case 5: return "Maps/TeluguMap";
			case 6: return "Maps/KannadaMap";
			case 7: return "Maps/OriyaMap";
			case 8: return "Maps/BengaliMap";
			case 9: return "Maps/AssameseMap";
			case 10: return "Maps/MarathiMap";
			case 11: return "Maps/NepaliMap";
			case 12: return "Maps/BodoMap";
			case 13: return "Maps/DogriMap";
			case 14: return "Maps/KonkaniMap";
			case 15: return "Maps/KashmiriMap";
			case 16: return "Maps/MaithailiMap";
			case 17: return "Maps/ManipuriMap";
			case 18: return "Maps/SanskritMap";
			case 19: return "Maps/SindhiMap";
			default: return null;
			}//end switch

		}//end KIND_DICTIONARY case statement

		case KIND_EXCEPTION: return "Maps/HindiWords-HindiMap";
		case KIND_NAMES: return "Maps/Names-HindiMap";
		case KIND_PLACES: return "Maps/EnglishNames-HindiMap";
		}//end switch

		return "";
	}//end mapPath

	/**
	 * For KIND_DICTIONARY this also marks lang as the dictionary's language and calls loadDict on a new
	 * Transliterator2.
	 */
	byte[] loadDictionary(int type, int lang){
		Transliterator2 trans = new Transliterator2();
		String path = dictionaryPath(type, lang);
		byte[] b = loadDictionaryBytes(type, lang, path);
		if(type==KIND_DICTIONARY)
		{ 
			dictionaryLanguage=lang;
			trans.loadDict(lang);
		}
		return b;
	}//end loadDictionary

	void loadMap(int type, int lang){
		String path = mapPath(type, lang);
		loadNameMap(type, lang, path);
		if(type==KIND_DICTIONARY)
			nameMapLanguage=lang;
	}//end loadMap

	/**
	 * The dictionary cache tracks its own language. A load of the dictionary for lang makes this
	 * return secondaryDictionary without reloading.
	 */
	byte[] getDictionary(int type, int lang){

		switch(type){

		case KIND_DICTIONARY:{
			if(lang==dictionaryLanguage && secondaryDictionary!=null)
				return secondaryDictionary;
			return loadDictionary(type, lang);
		}//end case KIND_DICTIONARY

		case KIND_MAP:{
			return primaryDictionary;
		}//end case KIND_MAP
		}//end switch
		return null;
	}//end getDictionary

	/**
	 * On a miss the loaded table goes into secondaryExceptions and is returned.
	 */
	SimpleTable getExceptions(int type, int lang){
		SimpleTable table = new SimpleTable();
		switch(type){
		case KIND_DICTIONARY:{
			if(lang==currentLanguage)
				return secondaryExceptions;
			
			loadExceptions(type, lang);
			return secondaryExceptions;
		}//end case KIND_DICTIONARY
		case KIND_MAP:{
			return primaryExceptions;
		}//end case KIND_MAP
		}//end switch
		return table;
	}//end getExceptions

	/**
	 * Same miss rule as getExceptions: the loaded map is stored and returned.
	 */
	RuleTable getNameMap(int type, int lang){
		RuleTable map = new RuleTable();
		switch(type){
		case KIND_DICTIONARY:{
			if(lang==nameMapLanguage && secondaryNameMap!=null)
				return secondaryNameMap;
			loadMap(type, lang);
			return secondaryNameMap;
		}//end case KIND_DICTIONARY

		case KIND_MAP:{
			return primaryNameMap;
		}//end case KIND_MAP
		}//end switch
		return map;
	}//end getNameMap
}//end DictionaryResources
