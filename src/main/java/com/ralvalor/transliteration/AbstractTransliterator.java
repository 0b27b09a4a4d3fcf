/*
 * Turns a word into candidate strings in another script by folding accents, then either sending
 * the whole word to the shared Transliterator engine or splitting it into runs. stripDiacritics
 * reports through foldingActive whether every character folded to Latin letters. If so, the engine
 * returns all its candidates. Otherwise transliterateWord converts ASCII-letter runs through
 * lookupBytes and Indic runs through the ResourceHolder store, copies other characters unchanged,
 * and joins everything into one string. transliterateToArray packs the result into a String array;
 * the other methods delegate to the engine.
 */
package com.ralvalor.transliteration;

/**
 * Base class for transliteration between English and Indian languages.<br>
 * RevTransliteration exposes the functionality provided by this class.
 */

abstract class AbstractTransliterator {

	/**
	 * Set by stripDiacritics and read straight after it by transliterateWord: true only when every
	 * character was an ASCII letter or folded to Latin letters.
	 */
	private boolean foldingActive = false;
	private Transliterator	engine;
	private ResourceHolder		store;

	AbstractTransliterator(){
		engine = Transliterator.getInstance();
		store = ResourceHolder.getInstance();
	}//end AbstractTransliterator()

	/**
	 * Returns a buffer holding the first offset chars of array plus count free slots; e.g. offset
	 * 6, count 8 gives length 14. A null array yields count empty slots.
	 */
	private char[] expandBuffer(char[] array, int offset, int count){

		if(array==null){
			char[] temp = new char[count];
			return temp;
		}//end if

		char[] oldArray = new char[offset];
		System.arraycopy(array,0, oldArray, 0, offset);

		char[] newArray = new char[offset+count];
		System.arraycopy(oldArray, 0,newArray,0,offset);
		return newArray;
	}//end expandBuffer

	/*Maps accented Latin-1 characters to their base characters
	 * */

	private String foldAccent(char val){

		// Indexed by val minus U+00C0, one entry per char up to U+00FF; e.g. 'é' (U+00E9) gives
		// index 41, "e". Callers skip U+00D7 and U+00F7, whose entries are empty.
		String[] codes = {"A", "A", "A", "A", "A", "A", "AE", "C",
				"E", "E", "E", "E", "I", "I", "I", "I", "D", "N",
				"O", "O", "O", "O", "O", "", "O", "U", "U", "U", "U", "Y", "p",
				"B", "a", "a", "a", "a", "a", "a", "ae", "c",
				"e", "e", "e", "e", "i", "i", "i", "i", "o", "n",
				"o", "o", "o", "o", "o", "", "o", "u", "u", "u", "u", "y", "p", "y"};

		return codes[val - 0x00c0];
	}//end foldAccent

	private char[][] lookupBytes(byte[] bytes, int lang1, int lang2){

		if(bytes==null)
			return null;

		int length=0;

		// Length is found by scanning for a zero byte, so callers write a terminator after the
		// letters.
		while(bytes[length]!=0)
			length++;

		String wrd = new String(bytes,0,length);

		String[] words = engine.transliterate(wrd, lang1,lang2);
		char[][] chars=null;
		if(words!=null){
			chars = new char[words.length][];

			for(int x=0;x<words.length;x++){
				// Stops at the first null candidate; later slots stay null and
				// transliterateToArray drops them.
				if(words[x]==null) break;
				chars[x] = words[x].toCharArray();
			}//end for
		}//end if
		return chars;
	}//end lookupBytes

	private char[][] transliterateWord(String word, int lang1, int lang2){

		// Codes outside 0..23, and codes 20 and 21, give null, which transliterateToArray passes
		// on.
		if(lang1>23||lang1<0)return null;
		if((lang1==20)||(lang1==21))return null;
		int cVal, bVal, hVal, cOffset, bOffset, hOffset;
		cOffset=bOffset=hOffset=0;

		// Sizes come from the word before stripDiacritics, which can lengthen it (Æ becomes AE).
		int targetSize = word.length()*4;
		int byteTargetSize = word.length()*2;

		char[] output;
		char[] hindiBuffer = null;
		byte[] engBuffer = null;

		// Must run before foldingActive is read, since stripping is what sets it.
		word = stripDiacritics(word);

		// Mixed path, taken when some character did not fold: the word is split into ASCII-letter
		// runs, Indic runs and single other characters.
		if(!foldingActive){

			engBuffer = new byte[byteTargetSize];
			hindiBuffer = new char[byteTargetSize];
			output = new char[targetSize];

			for(cVal=0;cVal<word.length();cVal++){

				if((word.charAt(cVal)>='a'&&word.charAt(cVal)<='z') ||	(word.charAt(cVal)>='A'&&word.charAt(cVal)<='Z')){

					engBuffer[bOffset++] =(byte)(word.charAt(cVal)&0x007f);

					// A letter ends any pending Indic run, which is converted and written first,
					// keeping the original order.
					if(hOffset>0){
						hindiBuffer[hOffset]=0;
						char[]hA = store.transliterate(hindiBuffer, lang1, hOffset);
						if(targetSize<(cOffset+hA.length)){
							// Grows to cOffset plus current capacity; e.g. cOffset 6, targetSize 8
							// and a 5-char piece (11 > 8) give 14, and targetSize is updated for
							// the next check.
							output = expandBuffer(output,(cOffset==0)?targetSize:cOffset,targetSize);
							targetSize = output.length;
						}
						System.arraycopy(hA, 0,output,cOffset,hA.length);
						cOffset+=hA.length;
						hOffset=0;
					}//end if
				}else if((word.charAt(cVal)>='\u0900' && word.charAt(cVal)<='\u0d7f')){

					// U+0900..U+0D7F, the Devanagari to Malayalam blocks, is buffered as an Indic
					// run; a pending English run is flushed first.
					hindiBuffer[hOffset++]=word.charAt(cVal);
					if(bOffset>0){
						// zero terminates the collected English letters
						engBuffer[bOffset]=0;
						// Only the first candidate is used, and lang2, lang1 go to the engine in
						// the same order as on the folding path.
						char[][] enArray = lookupBytes(engBuffer,lang2,lang1);
						if(targetSize<(cOffset+enArray[0].length)){
							output = expandBuffer(output,(cOffset==0)?targetSize:cOffset,targetSize);
							targetSize = output.length;
						}

						for(hVal=0;hVal<enArray[0].length;hVal++)
							output[cOffset++]=(enArray[0][hVal]);
						bOffset=0;
					}//end if

				}else{
					// Any other character closes the pending run and is copied unchanged, e.g. the
					// hyphen in "abc-क". At most one run is pending, since each letter branch
					// flushes the other kind.
					if(bOffset>0){
						engBuffer[bOffset]=0;
						char[][] enArray = lookupBytes(engBuffer,lang2,lang1);
						if(targetSize<(cOffset+enArray[0].length)){
							output = expandBuffer(output,(cOffset==0)?targetSize:cOffset,targetSize);
							targetSize = output.length;
						}

						for(bVal=0;bVal<enArray[0].length;bVal++)
							output[cOffset++]=(enArray[0][bVal]);
						bOffset=0;
					}//end if

					if(hOffset>0){
						hindiBuffer[hOffset]=0;
						char[]hA = store.transliterate(hindiBuffer, lang1, hOffset);
						if(targetSize<(cOffset+hA.length)){
							output = expandBuffer(output,(cOffset==0)?targetSize:cOffset,targetSize);
							targetSize = output.length;
						}
						System.arraycopy(hA, 0,output,cOffset, hA.length);
						cOffset+=hA.length;
						hOffset=0;
					}//end if
					output[cOffset++]=word.charAt(cVal);
				}//end if
			}//end for

			// Flushes the run still pending at the end, e.g. the final "क" of "abc-क".
			if(bOffset>0){
				engBuffer[bOffset]=0;
				char[][] enArray = lookupBytes(engBuffer,lang2,lang1);
				if(targetSize<(cOffset+enArray[0].length)){
					output = expandBuffer(output,(cOffset==0)?targetSize:cOffset,targetSize);
					targetSize = output.length;
				}

				for(int x=0;x<enArray[0].length;x++)
					output[cOffset++]=(enArray[0][x]);
			}//end if

			if(hOffset>0){
				hindiBuffer[hOffset]=0;
				char[]hA = store.transliterate(hindiBuffer, lang1, hOffset);
				if(targetSize<(cOffset+hA.length))
					output = expandBuffer(output,(cOffset==0)?targetSize:cOffset,targetSize);
				System.arraycopy(hA, 0,output,cOffset, hA.length);
				cOffset+=hA.length;
			}//end if

			// Trims output to the cOffset chars written and wraps it as the single candidate.
			char[][]final_output = new char[1][cOffset];
			System.arraycopy(output, 0, final_output[0], 0, cOffset);
			return final_output;
		}else{

			// All-Latin path: every engine candidate is returned; an exception is printed and null
			// returned.
			try{
				String[] outArr = engine.transliterate(word,lang2,lang1);
				if(outArr!=null){
					char[][] outputArr = new char[outArr.length][];

					for(int x=0;x<outArr.length;x++){
						if(outArr[x]==null)
							break;
						outputArr[x] = outArr[x].toCharArray();
					}//end for
					return outputArr;
				}//end if
			}catch(Exception e){
				e.printStackTrace();
			}//end catch

			return null;
		}//end if
	}//end transliterateWord()

	/**
	 * method for removing diacritics from words before processing.
	 */

	private String stripDiacritics(String word){

		StringBuilder builder = new StringBuilder();
		// Starts true and is cleared by any character reaching the final else, e.g. "café" keeps
		// it true and "नमस्ते" clears it.
		foldingActive = true;

		// Gaps in the U+0100..U+017E ranges, such as U+0131, add nothing yet keep the flag true.
		for(int w=0;w<word.length();w++)
			if((word.charAt(w)>='a'&&word.charAt(w)<='z') || (word.charAt(w)>='A'&&word.charAt(w)<='Z'))
				builder.append(word.charAt(w));
			else if(word.charAt(w)!='\u00d7' && word.charAt(w)!='\u00f7' && word.charAt(w)>='\u00c0' && word.charAt(w)<='\u00ff')
				builder.append(foldAccent(word.charAt(w)));
			else if(word.charAt(w)>='\u0100'&& word.charAt(w)<'\u017f'){

				if(word.charAt(w)>='\u0100'&&word.charAt(w)<='\u0105')
					builder.append('a');
				else if(word.charAt(w)>='\u0106'&&word.charAt(w)<='\u010d')
					builder.append('c');
				else if(word.charAt(w)>='\u010e'&&word.charAt(w)<='\u0111')
					builder.append('d');
				else if(word.charAt(w)>='\u0112'&&word.charAt(w)<='\u011b')
					builder.append('e');
				else if(word.charAt(w)>='\u011c'&&word.charAt(w)<='\u0123')
					builder.append('g');
				else if(word.charAt(w)>='\u0124'&&word.charAt(w)<='\u0127')
					builder.append('h');
				else if(word.charAt(w)>='\u0128'&&word.charAt(w)<='\u0130')
					builder.append('i');
				else if(word.charAt(w)>='\u0134'&&word.charAt(w)<='\u0135')
					builder.append('j');
				else if(word.charAt(w)>='\u0136'&&word.charAt(w)<='\u0138')
					builder.append('k');
				else if(word.charAt(w)>='\u0139'&&word.charAt(w)<='\u0142')
					builder.append('l');
				else if(word.charAt(w)>='\u0143'&&word.charAt(w)<='\u014b')
					builder.append('n');
				else if(word.charAt(w)>='\u014c'&&word.charAt(w)<='\u0151')
					builder.append('o');
				else if(word.charAt(w)>='\u0154'&&word.charAt(w)<='\u0159')
					builder.append('r');
				else if(word.charAt(w)>='\u015a'&&word.charAt(w)<='\u0161')
					builder.append('s');
				else if(word.charAt(w)>='\u0162'&&word.charAt(w)<='\u0167')
					builder.append('t');
				else if(word.charAt(w)>='\u0168'&&word.charAt(w)<='\u0173')
					builder.append('u');
				else if(word.charAt(w)>='\u0174'&&word.charAt(w)<='\u0175')
					builder.append('w');
				else if(word.charAt(w)>='\u0176'&&word.charAt(w)<='\u0178')
					builder.append('y');
				else if(word.charAt(w)>='\u0179'&&word.charAt(w)<='\u017e')
					builder.append('z');

			}else if(word.charAt(w)==(char)'\u1e6d'){
				builder.append('t');
			}else {
				builder.append(word.charAt(w));
				foldingActive = false;
			}//end if

		return new String(builder.toString());
	}//end stripDiacritics

	public String transliterate(String wrd,String lp, int lang){

		return engine.findBestMatch(wrd,lp, lang);
	}//end transliterate

	protected String[] transliterateToArray(String wrd, int lang1, int lang2){
		char[][] matches = transliterateWord(wrd, lang1, lang2);
		if(matches==null) return null;
		// Keeps non-null, non-empty candidates in order and trims the array if any were dropped;
		// e.g. three entries with one null give two.
		String[] results = new String[matches.length];
		int position=0;
		for(char[] i:matches){
			if((i!=null) &&(i.length>0))
				results[position++]=new String(i);
		}//end for loop for the assembler
		if(position<matches.length){
			String[] temp = new String[position];
			System.arraycopy(results, 0, temp, 0, position);
			return temp;
		}//end if
		return results;
	}//end transliterateToArray

	protected boolean isValidWord(String wrd, String lp, int lang){
		return engine.checkWord(wrd, lp,lang);
	}//end isValid

	protected void setLanguage(int lang){
		// Out-of-range codes are ignored without error.
		if(lang>=0&&lang<=23)
			engine.setLanguage(lang);
	}//end setLanguage

	protected String[] suggestWords(String wrd, int count){

		return engine.lookupWords(wrd, count);
	}//end suggestWords

	protected String[] getSuggestions(String wrd, int count, int lang){

		return engine.lookupWordsFor(wrd, count, lang);
	}//end getSuggestions
}//end abstract class AbstractTransliterator
