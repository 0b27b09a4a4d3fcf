package com.ralvalor.transliteration;

/**
 * Every public method here only forwards to AbstractTransliterator, so any checks and limits live
 * in the base class.
 */
public class RevTransliteration extends AbstractTransliterator {

	static String lastInput;

	//Single shared instance of the RevTransliteration class, as an attribute to
	//make the class a Singleton.
	private static RevTransliteration instance=null;
	/**
	 * Private so that getInstance is the only way to obtain an object.
	 */
	private RevTransliteration(){
	
	}//end RevTransliteration.
	/**
	 * Creating a singleton object of the RevTransliteration class.
	 * This function is called by objects of other classes which want to access
	 * the methods of class RevTransliteration
	 */
	public static RevTransliteration getInstance(){
		// Created on the first call; every later call returns that same object.
		if(instance==null)
			instance=new RevTransliteration();
		// if instance is already instantiated, then return it
		return instance;
	}//end getInstance

	/**
	 * 
	 * @param wrd :  English Word.<br>
	 * @param pat :  Pattern to match in cased of proper names<br>
	 * @param lang :  the binary integer of the language in which output is expected.<br>
	 * @return :  Phonetic match in the specified language for equivalent English<br>
	 * 			   word supplied, NULL will be returned if no match found.
	 */
	@Override
	public String transliterate(String wrd,String pat, int lang){
		
		return super.transliterate(wrd, pat, lang);
	}//end transliterate

	/**
	 * 
	 * @param wrd :  English Word.<br>
	 * @param lang :  the binary integer of the language in which output is expected.<br>
	 * @param pat :  the binary integer of the second language used for the lookup<br>
	 * @return    :  Returns an array of String objects
	 *  		  	   which has all possible match in the specified language for equivalent <br>
	 *  		  	   English word, NULL will be returned if no match found.
	 */
	@Override
	public String[] transliterateToArray(String wrd, int lang, int pat){
		
		// Returns null when lang is outside 0..23 or is 20 or 21. Null and empty candidates are
		// dropped from the array.
		return super.transliterateToArray(wrd, lang, pat);
	}//end transliterateToArray

	/**
	 * 
	 * @param wrd :  a possible word in the language specified
	 * @param lang :  the binary integer of the language in which validation have to be checked<br>
	 * @return returns <code>true</code> if the word has a valid dictionary entry and <code>false</code> otherwise.<br>
	 * */
	@Override
	public boolean isValidWord(String wrd, String lp, int lang){
		
		// The word check is done entirely by the shared Transliterator engine.
		return super.isValidWord(wrd, lp, lang);
		
	}//end isValidWord

	/**
	 * This method is used to set the default language for which the transliteration is being carried out.<br>
	 * @param lang :  the binary integer of the language to use<br>
	 * 
	 * */
	@Override
	public void setLanguage(int lang){

		// Values outside 0..23 are ignored and leave the language unchanged.
		super.setLanguage(lang);

	}//end setLanguage
	/**
	 * 
	 * @param wrd :  a possible word in the current language
	 * @param count :  the most suggestions to give <br>
	 * @return returns an array of possible suggestions for the typed keyword
	 */
	@Override
	public String[] suggestWords(String wrd, int count){

		return super.suggestWords(wrd, count);
	}
	/**
	 * 
	 * @param wrd :  a possible word in the specified language
	 * @param count :  the most suggestions to give <br>
	 * @param lang : the binary integer of the language which is to be searched for matches<br>
	 * @return returns an array of possible suggestions for the typed keyword
	 */
	@Override
	public String[] getSuggestions(String wrd, int count, int lang){
	
		return super.getSuggestions(wrd, count, lang);
	}
	
	/**
	 * The same as transliterateToArray: the candidates for an English word in language lang, at most pat of them.
	 */
	public String[] transliterate(String wrd, int lang, int pat){

		return super.transliterateToArray(wrd, lang, pat);
	}

	/**
	 * Completions of a word typed in the script of language lang, at most count of them, from that language's
	 * dictionary, as getSuggestions gives them.
	 */
	public String[] transliterateNumerals(String wrd, int count, int lang){

		return super.getSuggestions(wrd, count, lang);
	}

}//end RevTransliteration
