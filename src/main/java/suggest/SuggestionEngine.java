/*
 * Produces up to ten word suggestions for a typed key sequence by matching it against the strings
 * in contacts, a word table, a user word store and, in one input mode, a keyboard word list, while
 * allowing for nearby keys. suggest first scores the contacts that are found in the table or
 * store, on the calling thread. It then starts parallel searches that all write to the shared
 * result lists through the synchronized addResult, and waits on a CyclicBarrier until they finish.
 * Each search filters candidates by first letter, last letter and length, then passes them to
 * scoreMatch, which walks the inner letters and adds a result when the walk reaches the
 * candidate's end. keyOffsets must hold an entry for each typed character before suggest runs.
 */
package suggest;

import clipboard.ClipboardHelper;
import com.ralvalor.swalekh.SoftKeyboard;
import dictionary.WordStore;
import dictionary.WordTable;

import java.util.ArrayList;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;

/**
 * All state is static, and each call to suggest replaces the result lists, so those lists belong
 * to the most recent call.
 */
public abstract class SuggestionEngine {
	
	/**
	 * Parallel result lists: position n in each list holds one result's index, its displayed word
	 * and its score, and a higher score sorts first. Indexes below 43431 point into WordTable;
	 * indexes from 43431 on point into WordStore at the index minus 43431. Entries are appended
	 * only through addResult.
	 */
	private static ArrayList
		indexes,
		words,
		distances;

	// Neighbouring keys of each letter; '@' marks a missing neighbour.
	// Index 0 holds the key to the left, index 4 the key to the right.
	private static final String[] keyPatterns = new String[26];
	/**
	 * Typed positions flagged elsewhere. scoreMatch stops at the first entry above the current
	 * position, so it reads this as an ascending list. An exact match at a flagged position adds 3
	 * to the score.
	 */
	public static final ArrayList<Integer> skippedIndexes = new ArrayList<Integer>();
	/**
	 * Holds one offset per typed character, read by position. suggest and scoreMatch read entries
	 * 0 to word length minus 1, so the list must be at least as long as the typed word. Only the
	 * signs of dx() and dy() are used, in getNeighbours.
	 */
	public static ArrayList<KeyOffset> keyOffsets = new ArrayList<KeyOffset>();
	static{
		// Entry c - 'A' holds letter c's pattern. Each pattern has eight characters, and
		// getNeighbours reads positions 0 to 7.
		keyPatterns[0]  = "@Q@WSZ@@";
		keyPatterns[1]  = "V@H@N@@@";
		keyPatterns[2]  = "X@F@V@@@";
		keyPatterns[3]  = "SE@RF@X@";
		keyPatterns[4]  = "W@@@RD@S";
		keyPatterns[5]  = "DR@TG@C@";
		keyPatterns[6]  = "FT@YH@V@";
		keyPatterns[7]  = "GY@UJ@B@";
		keyPatterns[8]  = "U@@@OK@J";
		keyPatterns[9]  = "HU@IK@N@";
		keyPatterns[10] = "JI@OL@M@";
		keyPatterns[11] = "KO@P@@@M";
		keyPatterns[12] = "N@KL@@@@";
		keyPatterns[13] = "B@J@M@@@";
		keyPatterns[14] = "I@@@PL@K";
		keyPatterns[15] = "O@@@@@@L";
		keyPatterns[16] = "@@@@W@A@";
		keyPatterns[17] = "E@@@TF@D";
		keyPatterns[18] = "AW@ED@Z@";
		keyPatterns[19] = "R@@@YG@F";
		keyPatterns[20] = "Y@@@IJ@H";
		keyPatterns[21] = "C@G@B@@@";
		keyPatterns[22] = "Q@@@ES@A";
		keyPatterns[23] = "Z@D@C@@@";
		keyPatterns[24] = "T@@@UH@G";
		keyPatterns[25] = "@AS@X@@@";
	}
    
	
	/**
	 * Synchronized because the search threads started by suggest call it at the same time. All
	 * three appends must happen together to keep the lists aligned.
	 */
	private static synchronized void addResult(String result, int index, int distance){
		words.add(result);
		indexes.add(index);
		distances.add(distance);
	}

    /**
     * Returns the index of string in the combined index space, or -1. The user word list is
     * searched first, comparing letters only: non-letters in a stored word are skipped and its
     * letters uppercased. For "JOHN", a stored "jo-hn" matches and returns its position plus
     * 43431, while "johns" fails at the extra letter. Only when no stored word matches is the
     * table binary-searched.
     */
    private static int findWordIndex(String string){
	    if(string!=null && !string.isEmpty()) {
		    String[] countryTable = WordTable.getInstance().getWords();
		    ArrayList words = WordStore.getInstance().getWords();
		    if(countryTable!=null && words!=null) {
			    char [] chars, ch;
			    char p;
			    int word_len, len;
			    int word_length = words.size();
			    chars = string.toCharArray();
			    len = string.length();
			    for (int i = 0; i < word_length; i++) {
				    int k = 0;
				    // toCharArray returns a fresh array, so the in-place uppercasing below leaves
				    // the stored word unchanged.
				    ch = ((String)words.get(i)).toCharArray();
				    word_len = ch.length;
				    for (int j = 0; j < word_len; j++) {
					    p = ch[j];
					    if(p > 96 && p < 123 ) {
						    p-=32;
						    ch[j] = p;
					    }
					    p = ch[j];
					    if(p > 64 && p < 91 ) {
						    // string must already be uppercase, as suggest passes it. k counts
						    // matched letters and never passes len, because of the break below.
						    if (chars[k] == p) {
							    // indexes from 43431 on point into the user word list
							    if (len ==  ++k && j == word_len -1)
								    return i + 43431;
							    // Every letter of string matched but the stored word has more
							    // letters, so this word is rejected.
							    if(len == k)
								    break;
						    }
						    else
							    break;
					    }
				    }
			    }
		    
			    String s = string.toUpperCase();
			    char c = s.charAt(0);
			    if(c>64 && c<91) {
				    // The search range runs from the letter's first table index to one before the
				    // next letter's first index, or to 43430 for 'Z'. It relies on that range
				    // being sorted under compareToIgnoreCase.
				    int i = WordTable.letterIndex[c-65];
				    int j = c != 'Z' ? WordTable.letterIndex[ c - 64 ] - 1 : 43430 ;
				    while(i <= j) {
					    int k = ( i + j ) / 2;
					    String w = countryTable [ k ];
					    if(w == null)
						    return -1;
					    int result = string.compareToIgnoreCase(w);
					    if(result == 0) {
						    return  k;
					    }
					    if (result > 0)
						    i = k + 1;
					    else
						    j = k - 1;
				    }
			    }
		    }
	    }
		return -1;
	}
	
	/**
	 * Collects up to four letters near c, which must be 'A' to 'Z'. The left and right keys
	 * (positions 0 and 4) are always added when present. Then a pair is chosen by the signs of
	 * ko.dx() and ko.dy(): both zero gives positions 2 and 6, both positive gives 5 and 6, both
	 * negative gives 1 and 2, dx positive with dy negative gives 3 and 2, and dx negative with dy
	 * positive gives 7 and 6. If exactly one is zero, only left and right are added. For 'D' with
	 * a zero offset this yields S, F and X.
	 */
	private static ArrayList getNeighbours(char c, KeyOffset ko){
		ArrayList neighbours = new ArrayList();
		
		String n = keyPatterns[c - 'A'];
		if(n.charAt(0) != '@')
			neighbours.add(n.charAt(0));
		if(n.charAt(4) != '@')
			neighbours.add(n.charAt(4));
		
		if(ko.dx() == 0 && ko.dy() == 0){
			if(n.charAt(2) != '@')
				neighbours.add(n.charAt(2));
			if(n.charAt(6) != '@')
				neighbours.add(n.charAt(6));
		}
		else if(ko.dx() > 0 && ko.dy() > 0){
			if(n.charAt(5) != '@')
				neighbours.add(n.charAt(5));
			if(n.charAt(6) != '@')
				neighbours.add(n.charAt(6));
		}
		else if(ko.dx() < 0 && ko.dy() < 0){
			if(n.charAt(1) != '@')
				neighbours.add(n.charAt(1));
			if(n.charAt(2) != '@')
				neighbours.add(n.charAt(2));
		}
		else if(ko.dx() > 0 && ko.dy() < 0){
			if(n.charAt(3) != '@')
				neighbours.add(n.charAt(3));
			if(n.charAt(2) != '@')
				neighbours.add(n.charAt(2));
		}
		else if(ko.dx() < 0 && ko.dy() > 0){
			if(n.charAt(7) != '@')
				neighbours.add(n.charAt(7));
			if(n.charAt(6) != '@')
				neighbours.add(n.charAt(6));
		}
		
		return neighbours;
	}
	
	/**
	 * Returns only the left and right keys of c, whatever ko holds. suggest uses them as the
	 * alternatives for the typed first key.
	 */
	private static ArrayList getFirstNeighbours(char c, KeyOffset ko){
		ArrayList neighbours = new ArrayList(2);
		
		String n = keyPatterns[c - 'A'];
		if(n.charAt(0) != '@')
			neighbours.add(n.charAt(0));
		if(n.charAt(4) != '@')
			neighbours.add(n.charAt(4));
		
		
		return neighbours;
	}

	/**
	 * Decides whether the result at index first moves ahead of second when their scores tie; the
	 * sort calls it with the later entry as first. Membership in ClipboardHelper.matchedIndexes is
	 * tested first: if only one of the two is listed, the answer is true exactly when second is
	 * the listed one. When both or neither are listed, an index from 43431 on beats a table index.
	 */
	private static boolean isBetterRank(int first, int second){
		
		if(ClipboardHelper.matchedIndexes.contains(Integer.valueOf(first))){
			if(ClipboardHelper.matchedIndexes.contains(Integer.valueOf(second))){
				 if( first >= 43431 && !(second >= 43431) ){
					return true;
				}else if(second >= 43431 && !(first >= 43431) ){
					return false;
				}
			}else{
				return false;
			}
		}else{
			if(ClipboardHelper.matchedIndexes.contains(Integer.valueOf(second)) ){
				return true;
			}else{
				 if( first >= 43431 && !(second >= 43431) ){
						return true;
    				}else if(second >= 43431 && !(first >= 43431) ){
						return false;
					}
			}
		}
		
		if(first >= 43431 && !(second >= 43431) ){
			return true;
		}else if(second >= 43431 && !(first >= 43431) ){
			return false;
		}
		
		// Frequencies decide only between two table indexes. A tie or a lower frequency for first
		// gives false, so the entries keep their order.
		if(first < 43431 && second < 43431 )
		{
			if( WordTable.frequencies[first] > WordTable.frequencies[second] )
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * True when key1 and key3 lie in key2's row and the three go one way along it. For example
	 * key2 'E' (2), key1 'W' (1) and key3 'Q' (0) gives true. key2 must be an uppercase letter
	 * found in one of the three rows; any other key2 gives false.
	 */
	private static boolean isRowOffset(char key1, char key2, Character key3){
		String[] rows = {"QWERTYUIOP", "ASDFGHJKL", "ZXCVBNM"};
		int i, j = -1, k;
		for(i = 0; i < 3; i++){
			if(rows[i].indexOf(key2) != -1){
				j = rows[i].indexOf(key2);
				break;
			}
		}
		if (j == -1)
			return false;
		k = rows[i].indexOf(key1);
		if (k == -1)
			return false;
		int l = rows[i].indexOf(key3);
		if (l == -1)
			return false;
		// When key1 equals key2, k equals j and neither branch holds, so the result is false.
		if(j > k){
			if (k > l)
				return true;
		}
		else if(j < k && k < l){
			return true;
		}
		return false;
	}
	
	/**
	 * Returns up to ten suggestions for the typed keys in word, or null when word has fewer than
	 * two characters. The contact results come first, so their indexes fill the first size entries
	 * that the later searches check against.
	 */
	public static ArrayList suggest(String word, ArrayList contacts){ 
		// These first-key alternatives choose the contact branch below and the extra table ranges
		// that are searched later.
		ArrayList firstNeighbours = getFirstNeighbours(word.charAt(0), keyOffsets.get(0));
		// Refilled with the indexes of the contacts that are found; isBetterRank reads it during
		// the sort.
		ClipboardHelper.matchedIndexes.clear();

	    indexes = new ArrayList();
	    words = new ArrayList();
	    distances = new ArrayList();
	    int wordLength = word.length();
	    if (wordLength < 2) {
	    	return null;
	    }
	    char c = word.charAt(0);
	    char l = word.charAt(wordLength - 1);
	    int cSize = contacts.size();
	    for (int i = 0; i < cSize; i++){
	    	String contact = (String) contacts.get(i);
	    	String common = contact;
	    	if(common != null)
	    		common = common.toUpperCase().trim();
	    	// A contact that does not start with a letter after uppercasing is skipped.
	    	if( common != null && (common.charAt(0) < 65 || common.charAt(0) > 90))
	    		continue;
	    	int pos = findWordIndex(common);
	    	if(pos != -1){
	    		ClipboardHelper.matchedIndexes.add(pos);
		    	String occurred;
		    	if(pos >= 43431)
		    		occurred = (String) WordStore.getInstance().getWords().get(pos - 43431);
		    	else
		    		occurred = WordTable.getInstance().getWords()[pos];
		    	if(occurred != null)
		    		occurred = occurred.toUpperCase();
		    	int oLength , repCount = 0;
		    	char oCharacter = (occurred != null ? occurred.charAt(0) : 32);
		    	
		    	oLength = occurred != null ? occurred.length() : 0;
		    	// repCount counts characters equal to the one before, so a doubled letter counts
		    	// once in the length test. "COFFEE" has 6 characters and repCount 2, so typed
		    	// "COFE" (4) passes, since 4 <= 7.
		    	for(int j = 1; j < oLength; j++)
		    	{
		    		if(oCharacter == occurred.charAt(j))
		    		{
		    			++repCount;
		    		}
		    		oCharacter = occurred.charAt(j);
		    	}
		    	// scoreMatch stores the contact string as given, not the stored spelling.
		    	if(oLength - repCount <= wordLength + 3)
		    	{
			    	if(oLength == 1)
			    		continue;
			    	// Same first key: the base score is 3 when the last letters match, otherwise 2
			    	// for each last-key neighbour that the stored word ends with.
			    	if(occurred != null && occurred.charAt(0) == c)
			    		if(occurred.charAt(oLength - 1) != l){
			    			ArrayList lastNeighbours = getNeighbours(word.charAt(wordLength - 1),
			    					keyOffsets.get(wordLength - 1));
			    			for(int j = 0; j < lastNeighbours.size(); j++){
			    				if(occurred.charAt(oLength - 1) == (Character) lastNeighbours.get(j)){
			    					// When the neighbour lies beyond the last key along the row
			    					// the typing was going, wL is passed one higher, so scoreMatch
			    					// also compares the last typed key inside its loop.
			    					if(isRowOffset(l, word.charAt(wordLength - 2), (Character) lastNeighbours.get(j)))
			    						scoreMatch(word, occurred, pos, wordLength + 1, oLength, 2, (Character) lastNeighbours.get(j), 1, contact);
			    					else
			    						scoreMatch(word, occurred, pos, wordLength, oLength, 2, (Character) lastNeighbours.get(j), 1, contact);
			    				}
			    			}
			    		}
			    		else
			        	scoreMatch(word, occurred, pos, wordLength, oLength, 3, l, 1, contact);
			    	else
			    	{
			    		// Different first key: only stored words that start with a first-key
			    		// neighbour go on, with base score 2 or 1. start becomes 0 when
			    		// isRowOffset holds for the first key, the second key and the neighbour,
			    		// so typed index 0 is also compared.
			    		for(Object item : firstNeighbours)
			    		{
			    			Character neighbour = (Character) item;
			    			boolean flag = !isRowOffset(c, word.charAt(1), neighbour);
			    			if(occurred != null && occurred.charAt(0) == neighbour)
			    			{
			    				if(occurred.charAt(oLength - 1) == l)
			    				{
			    					scoreMatch(word, occurred, pos, wordLength, oLength, 2, l, flag?1:0, contact);
			    				}
			    				else
			    				{
			    					ArrayList lastNeighbours = getNeighbours(word.charAt(wordLength - 1),
			    							keyOffsets.get(wordLength - 1));
			    					for (int k = 0; k < lastNeighbours.size(); k++){
			    						if(occurred.charAt(oLength - 1) == (Character) lastNeighbours.get(k)){
			    							if(isRowOffset(l, word.charAt(wordLength - 2), (Character) lastNeighbours.get(k)))
			    								scoreMatch(word, occurred, pos, wordLength+1, oLength, 1, (Character) lastNeighbours.get(k), flag?1:0, contact);
			    							else
			    								scoreMatch(word, occurred, pos, wordLength, oLength, 1, (Character) lastNeighbours.get(k), flag?1:0, contact);
			    						}
			    					}
			    				}
			    			}
			    		}
			    	}
		    	}
	    	}
    	}
	    
	    	int size = indexes.size();
	    	// m[k] holds the table range of words starting with neighbour k: from that letter's
	    	// first index to one before the next letter's first index, or to the array end for
	    	// 'Z'.
	    	int[][] m = new int[firstNeighbours.size()][2];
		    for(int k = 0; k < firstNeighbours.size(); k++)
		    {
		    	int i = WordTable.letterIndex[(Character)firstNeighbours.get(k) - 65];
			    int j = WordTable.getInstance().getWords().length - 1;
			    if((Character) firstNeighbours.get(k) != 'Z')
			    	j = WordTable.letterIndex[(Character)firstNeighbours.get(k) - 64] - 1;
			    m[k][0] = i;
			    m[k][1] = j;
		    }
		    final char first = c, last = l;
		    final int len = wordLength, count = size;
		    final String s = word;
		    
		    // The parties are one per neighbour thread, the letter and name threads, and this
		    // thread, which waits below until every search has reached await.
		    final CyclicBarrier cb = new CyclicBarrier(firstNeighbours.size() + 3);
		    Thread letterLookupThread = new Thread(){
		    	// Searches words starting with the typed first key.
		    	public void run(){
		    		// In input mode 3 the keyboard list, where one is loaded, is searched before the
		    		// table, in this same thread.
		    		if(SoftKeyboard.inputMode == 3 && SoftKeyboard.suggestionList != null)
		    			searchSecondary(first, last, len, count, s);
		    		searchPrimary(first, last, len, count, s);			    		
		    		try {
						cb.await();
					} catch (InterruptedException e) {
						e.printStackTrace();
					} catch (BrokenBarrierException e) {
						e.printStackTrace();
					}
		    	}
		    };
		    
		    final ArrayList nl = firstNeighbours;
		    // Priority 6 is one above Thread.NORM_PRIORITY.
		    letterLookupThread.setPriority(6);
		    letterLookupThread.start();
		    Thread nameLookupThread = new Thread(){
		    	public void run(){
		    		// Searches the whole user word store, including words that start with a
		    		// first-key neighbour.
		    		searchListed(first, last, len, count, s, nl);			    		
		    		try {
						cb.await();
					} catch (InterruptedException e) {
						e.printStackTrace();
					} catch (BrokenBarrierException e) {
						e.printStackTrace();
					}
		    	}
		    };
		    nameLookupThread.setPriority(6);
		    nameLookupThread.start();

			
			Thread[] threads = new Thread[firstNeighbours.size()];
		    // One thread per first-key neighbour searches that neighbour's table range.
		    for(int k = 0; k < firstNeighbours.size(); k++){
		    	final int rangeStart = m[k][0], rangeEnd = m[k][1];
		    	final char firstKey = c, lastKey = l;
		    	final int resultCount = size, neighbourIndex = k;
		    	final int lengthOfText = wordLength;
		    	threads[k] = new Thread(){
		    		public void run(){
		    			searchIndexed(rangeStart, rangeEnd, firstKey, lastKey, resultCount, s, (Character) nl.get(neighbourIndex), neighbourIndex, lengthOfText);
			    		try {
							cb.await();
						} catch (InterruptedException e) {
							e.printStackTrace();
						} catch (BrokenBarrierException e) {
							e.printStackTrace();
						}
		    		}
		    	};
		    	threads[k].setPriority(6);
		    	threads[k].start();
		    }
		    		    
		    try {
				// Returns once every search thread has reached await, so the result lists are
				// complete before sorting. An interrupt or a broken barrier is only printed, and
				// sorting goes on.
				cb.await();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (BrokenBarrierException e) {
				e.printStackTrace();
			}
			// Insertion sort into descending score order. The inner loop never stops early, so
			// each element is walked back to position 0. On equal scores the pair is swapped
			// when isBetterRank(later, earlier) holds.
			for(int i = 0; i < distances.size(); i++)
				for(int j = i; j > 0; j--){
					int score = (Integer) distances.get(j), distanceSeg = (Integer) distances.get(j - 1);
					int index = (Integer) indexes.get(j), k = (Integer) indexes.get(j - 1);
					String toSwap = (String) words.get(j), swapped = (String) words.get(j - 1);
					if(score > distanceSeg){
						distances.set(j, distanceSeg);
						indexes.set(j, k);
						words.set(j, swapped);
						distances.set(j - 1, score);
						indexes.set(j - 1, index);
						words.set(j - 1, toSwap);
					}
					else if(score == distanceSeg){
						if(isBetterRank(index, k)){
							distances.set(j, distanceSeg);
							indexes.set(j, k);
							words.set(j, swapped);
							distances.set(j - 1, score);
							indexes.set(j - 1, index);
							words.set(j - 1, toSwap);
						}
					}
				}
			
			// The first ten sorted words, or all of them when there are fewer, form the answer.
			ArrayList suggestedWords = new ArrayList(10);
			int i = 0;
			for(Object word2 : words){
				suggestedWords.add((String) word2);
				i++;
				if(i >= 10)
					break;
			}

			// words and distances are emptied here; indexes keeps its entries until the next call
			// replaces it.
			words.clear();
			distances.clear();
            return suggestedWords;

	}
	
	/**
	 * Walks the inner letters of the candidate occ (length cL) against the typed s from position
	 * start. It adds common with index pos when the walk reaches occ's last letter, which the
	 * caller has already matched to l. Typed keys that match nothing are dropped at no cost: for s
	 * "HXELP" and occ "HELP", 'X' is dropped, E and L match, cIndex reaches 3 = cL - 1, and the
	 * result is added with the base score.
	 */
	private static void scoreMatch(String s, String occ, int pos, int wL, int cL, int score, char l, int start, String common){
		int cIndex = 1, skipStart = 0;
		boolean isSkipped = false;
		int i;
		ArrayList neighbours;
		// i covers typed positions from start to wL - 2, and cIndex covers the candidate's inner
		// letters from 1. A caller passing wL one higher lets i reach the last typed key.
		for(i = start; i < wL - 1 && cIndex < cL - 1; i++){
			
			// An apostrophe in the candidate is passed over without using a typed key.
			if(occ.charAt(cIndex) =='\''){
				cIndex++;
				i--;
				continue;
			}
			// When the candidate's second-to-last letter already equals l, the walk ends here and
			// the candidate is accepted below.
			if(cIndex == cL - 2 && occ.charAt(cIndex) == l){
				cIndex++;
				break;
			}
			// A repeated letter in the candidate needs only one typed key, so the copy is skipped.
			if(occ.charAt(cIndex) == occ.charAt(cIndex - 1)){
				cIndex++;
				i--;
				continue;
			}
			// Exact match. Every entry of skippedIndexes equal to i, from skipStart on, adds 3 and
			// sets isSkipped.
			if(s.charAt(i) == occ.charAt(cIndex)){
				cIndex++;
				int next = skipStart;
				for(; skipStart < skippedIndexes.size(); skipStart++){
					if(i == skippedIndexes.get(skipStart)){
						score += 3;
						next = skipStart + 1;
						isSkipped = true;
					}
				}
				skipStart = next;
				continue;
			}
			int k;
			// Looks for i among the flagged positions. Reaching an entry above i ends the search
			// as not found.
			for(k = skipStart; k < skippedIndexes.size() && i != (Integer) skippedIndexes.get(k); k++){
				if(i < (Integer) skippedIndexes.get(k)){
					k = skippedIndexes.size();
					break;
				}
			}
			if(k != skippedIndexes.size()){
				// the typed key at i was marked as skipped
				if(isSkipped){
					if(occ.charAt(cIndex) == s.charAt(i - 1)){
						cIndex++;
						isSkipped = false;
						i--;
						continue;
					}
					neighbours = getNeighbours(s.charAt(i - 1), keyOffsets.get(i - 1));
					int m;
					for(m = 0; m < neighbours.size(); m++){
						if(s.charAt(i) != (Character) neighbours.get(m) && occ.charAt(cIndex) == (Character) neighbours.get(m)){
							cIndex++;
							i--;
							break;
						}
					}
					if(m < neighbours.size()){
						isSkipped = false;
						continue;
					}
				}
				neighbours = getNeighbours(s.charAt(i), keyOffsets.get(i));
				int j;
				for(j = 0; j < neighbours.size(); j++){
					// A neighbour equal to the next typed key is passed over when that next
					// position is also flagged.
					if(i < s.length() - 1 && (Character) neighbours.get(j) == s.charAt(i + 1)
							&& k + 1 < skippedIndexes.size() && i + 1 == (Integer) skippedIndexes.get(k + 1)){
						continue;
					}
					if(occ.charAt(cIndex) == (Character) neighbours.get(j)){
						// A neighbour equal to the next typed key uses both keys at once.
						// Otherwise isSkipped lets the following step look back at this key.
						// Either way the score rises by 1.
						if(i < s.length() - 1 && (Character) neighbours.get(j) == s.charAt(i + 1)){
							isSkipped = false;
							i++;
						}else{
							isSkipped = true;
						}
						cIndex++;
						score++;
						skipStart = k;
						break;
					}
				}
				// No neighbour fits, so the candidate letter stays and the next step may look back
				// at this key.
				if(j == neighbours.size())
					isSkipped = true;
				continue;
			}
			// An unflagged mismatch after a flagged step: the candidate letter may still be the
			// previous key or one of its neighbours, at a cost of 1 point.
			if(isSkipped && i != 0){
				if(occ.charAt(cIndex) == s.charAt(i - 1)){
					score--;
					cIndex++;
					i--;
					isSkipped = false;
					continue;
				}
				neighbours = getNeighbours(s.charAt(i - 1), keyOffsets.get(i - 1));
				for(int m = 0; m < neighbours.size(); m++){
					if(s.charAt(i) != (Character) neighbours.get(m) && occ.charAt(cIndex) == (Character) neighbours.get(m)){
						score--;
						cIndex++;
						i--;
						break;
					}
				}
			}
			// A candidate letter between the previous and the current key on the same row counts
			// as passed over. For previous 'E', candidate 'W' and current 'Q', 'W' is consumed and
			// 'Q' is retried.
			if(i > 0 && isRowOffset(occ.charAt(cIndex), s.charAt(i - 1), s.charAt(i))){
				cIndex++;
				i--;
			}
			isSkipped = false;
		}
		while(cIndex < cL - 1 && occ.charAt(cIndex) == occ.charAt(cIndex - 1)) cIndex++;
		while(cIndex < cL - 1 && occ.charAt(cIndex) == l) cIndex++;
		// 39 is the apostrophe tested in the loop; one apostrophe before the last letter is passed
		// over.
		if(cIndex < cL - 1 && occ.charAt(cIndex) == 39) cIndex++;
		
		// The walk must end on the last letter, or on the second-to-last when the final two
		// letters are equal.
		if(cIndex == cL - 1){
			addResult(common, pos, score);
		}
		else if(cIndex == cL - 2){
			if(occ.charAt(cIndex) == occ.charAt(cIndex + 1))
				addResult(common, pos, score);
		}
	}

	/**
	 * Scans the table range of words starting with c; the first letter is not compared, so the
	 * range itself decides it. A candidate ending in l starts with score 0. A candidate ending in
	 * a neighbour of the last typed key starts with -1.
	 */
	private static void matchFromTable(char c, char l, int wL, int size, String s) {
		String occurred;
		ArrayList neighbours;
	    int startPoint = WordTable.letterIndex[c - 65];
	    int endPoint = WordTable.getInstance().getWords().length - 1;
	    if(c != 'Z') {
	    	endPoint = WordTable.letterIndex[c - 64] - 1;
	    }
	    
	    if(startPoint != -1) {
	    	for(int i = startPoint; i <= endPoint ; i++) {
		    	occurred = WordTable.getInstance().getWords()[i];
		    	
		    	// A null entry ends the whole scan.
		    	if(occurred == null) {
		    		return;
		    	}

		    	// words with two or more capitals are treated as abbreviations
		    	int x = 0, abbCount = 0;
		    	// Skips words whose letters before the first lowercase letter include two
		    	// capitals, so "USA" is skipped and "Paris" is kept. "ok", "asap" and "am" are
		    	// exempt in any case.
		    	while(x < occurred.length()
		    			&& !occurred.equalsIgnoreCase("ok") && !occurred.equalsIgnoreCase("asap") && !occurred.equalsIgnoreCase("am") ){
		    		if(occurred.charAt(x) >= 'A' && occurred.charAt(x) <= 'Z'){
		    			if(++abbCount == 2)
		    				x = occurred.length();
		    		}
		    		else if(occurred.charAt(x) >= 'a' && occurred.charAt(x) <= 'z'){
		    			break;
		    		}
		    		x++;
		    	}
		    	if(abbCount >= 2){
		    		continue;
		    	}
	    		
		    	String original = occurred;
		    	occurred = occurred.toUpperCase();
		    	
		    	
		    	int oLength = occurred.length();
		    	if(oLength == 1)
		    		continue;
				int repCount = 0;
		    	char oCharacter = occurred.charAt(0);
		    	for(int j = 1; j < oLength; j++)
		    	{
		    		if(oCharacter == occurred.charAt(j))
		    		{
		    			++repCount;
		    		}
		    		oCharacter = occurred.charAt(j);
		    	}
		    	// Uses the same doubled-letter length test as the contact loop.
		    	if(oLength - repCount > wL + 3)
		    	{
		    		continue;
		    	}
		    	if(occurred.charAt(oLength - 1) == l){
		    		int j;
		    		// Skips candidates already added as contact results, which fill the first size
		    		// entries.
		    		for(j = 0; j < size && i != (Integer) indexes.get(j); j++){}
		    		if(j < size){
		    			// A duplicate at index 43430, the 'Z' bound used by findWordIndex, ends
		    			// the scan instead of moving on.
		    			if(i == 43430)
		    				return;
		    			continue;
		    		}
		    		scoreMatch(s, occurred, i, wL, oLength, 0, l, 1, original);
		    	}
		    	else{
		    		neighbours = getNeighbours(s.charAt(wL - 1), keyOffsets.get(wL - 1));
		    		for(int j = 0; j < neighbours.size(); j++){
		    			if(occurred.charAt(oLength - 1) == (Character) neighbours.get(j)){
		    				int k;
		    				for(k = 0; k < size && i != (Integer) indexes.get(k); k++){}
		    				// A duplicate here stops trying other neighbours for this candidate.
		    				if(k < size) break;
		    				if(isRowOffset(l, s.charAt(wL - 2), (Character) neighbours.get(j)))
		    					scoreMatch(s, occurred, i, wL + 1, oLength, -1, (Character) neighbours.get(j), 1, original);
		    				else
		    					scoreMatch(s, occurred, i, wL, oLength, -1, (Character) neighbours.get(j), 1, original);
		    			}
		    		}
		    	}
		    	
		    }
	    }
	}
	
	/**
	 * Works like matchFromTable over SoftKeyboard.suggestionList. codeArray gives each letter's
	 * first index, with -1 for a letter that has none.
	 */
	private static void matchFromKeyboard(char c, char l, int wL, int size, String s) {
		String occurred;
		ArrayList neighbours;
	    int startPoint = SoftKeyboard.codeArray[c - 65];
	    int endPoint = SoftKeyboard.suggestionList.size() - 1;
	    // The range ends before the next letter that has words.
	    for(int next = c - 64; next < 26; next++)
	    	if(SoftKeyboard.codeArray[next] != -1) {
	    		endPoint = SoftKeyboard.codeArray[next] - 1;
	    		break;
	    	}
	    
	    // A letter with no words is not scanned.
	    if(startPoint != -1) {
	    	for(int i = startPoint; i <= endPoint ; i++) {
		    	occurred = (String)SoftKeyboard.suggestionList.get(i);
		    	int x = 0, abbCount = 0;
		    	while(x < occurred.length()
		    			&& !occurred.equalsIgnoreCase("ok") && !occurred.equalsIgnoreCase("asap") && !occurred.equalsIgnoreCase("am") ){
		    		if(occurred.charAt(x) >= 'A' && occurred.charAt(x) <= 'Z'){
		    			if(++abbCount == 2)
		    				x = occurred.length();
		    		}
		    		else if(occurred.charAt(x) >= 'a' && occurred.charAt(x) <= 'z'){
		    			break;
		    		}
		    		x++;
		    	}
		    	if(abbCount >= 2){
	    			continue;
	    		}
	    		
		    	String original = occurred;
		    	occurred = occurred.toUpperCase();
		    	
		    	
		    	int oLength = occurred.length();
		    	if(oLength == 1)
		    		continue;
				int repCount = 0;
		    	char oCharacter = occurred.charAt(0);
		    	for(int j = 1; j < oLength; j++)
		    	{
		    		if(oCharacter == occurred.charAt(j))
		    		{
		    			++repCount;
		    		}
		    		oCharacter = occurred.charAt(j);
		    	}
		    	if(oLength - repCount > wL + 3)
		    	{
		    		continue;
		    	}
		    	if(occurred.charAt(oLength - 1) == l){
		    		int j;
		    		for(j = 0; j < size && i != (Integer) indexes.get(j); j++){}
		    		if(j < size){
		    			if(i == 43430)
		    				return;
		    			continue;
		    		}
		    		scoreMatch(s, occurred, i, wL, oLength, 0, l, 1, original);
		    	}
		    	else{
		    		neighbours = getNeighbours(s.charAt(wL - 1), keyOffsets.get(wL - 1));
		    		for(int j = 0; j < neighbours.size(); j++){
		    			if(occurred.charAt(oLength - 1) == (Character) neighbours.get(j)){
		    				int k;
		    				for(k = 0; k < size && i != (Integer) indexes.get(k); k++){}
		    				if(k < size) break;
		    				if(isRowOffset(l, s.charAt(wL - 2), (Character) neighbours.get(j)))
		    					scoreMatch(s, occurred, i, wL + 1, oLength, -1, (Character) neighbours.get(j), 1, original);
		    				else
		    					scoreMatch(s, occurred, i, wL, oLength, -1, (Character) neighbours.get(j), 1, original);
		    			}
		    		}
		    	}
		    	
		    }
	    }
	}

	/**
	 * Scans every user word, giving it index i + 43431. Words starting with c face the length test
	 * and the contact duplicate test, with base score 0 for a matching last letter or -1 for a
	 * neighbour ending.
	 */
	private static void matchFromDictionary(char c, char l, int wL, int size, String s, ArrayList neighbourList) {
		String occurred;
		ArrayList neighbours; 
		ArrayList dictionaryWords = WordStore.getInstance().getWords();
	    int wordListSize = dictionaryWords.size();
	    for(int i = 0; i < wordListSize; i++) {
	    	String original = (String)dictionaryWords.get(i);
	    	occurred = original.toUpperCase();
	    	int oLength = occurred.length();
	    	if(oLength < 2)
	    		continue;
			int repCount = 0;
	    	char oCharacter = occurred.charAt(0);
	    	for(int j = 1; j < oLength; j++)
	    	{
	    		if(oCharacter == occurred.charAt(j))
	    		{
	    			++repCount;
	    		}
	    		oCharacter = occurred.charAt(j);
	    	}
	    	// Both the first letter and the length must pass to take this branch; all other words
	    	// go to the neighbour branch.
	    	if(occurred.charAt(0) == c && oLength - repCount <= wL + 3){
	    		if(occurred.charAt(oLength - 1) == l){
		    		if(oLength == 1) continue;
		    		int j;
		    		for(j = 0; j < size && i + 43431 != (Integer) indexes.get(j); j++){}
		    		if(j < size)
		    			continue;
		    		scoreMatch(s, occurred, i + 43431 , wL, oLength, 0, l, 1, original);
		    	}
		    	else{
		    		if(oLength == 1) continue;
		    		int j;
		    		for(j = 0; j < size && i + 43431 != (Integer) indexes.get(j); j++){}
		    		if(j < size)
		    			continue;
		    		neighbours = getNeighbours(s.charAt(wL - 1), keyOffsets.get(wL - 1));
		    		for(j = 0; j < neighbours.size(); j++){
		    			if(occurred.charAt(oLength - 1) == (Character) neighbours.get(j)){
		    				if(isRowOffset(l, s.charAt(wL - 2), (Character) neighbours.get(j)))
		    					scoreMatch(s, occurred, i + 43431 , wL + 1, oLength, -1, (Character) neighbours.get(j), 1, original);
		    				else
		    					scoreMatch(s, occurred, i + 43431 , wL, oLength, -1, (Character) neighbours.get(j), 1, original);
		    			}
		    		}
		    	}
	    	}
	    	else{
		    	// Words starting with a first-key neighbour get base score -1, or -2 with a
		    	// neighbour ending. This branch applies no length test and no check against
		    	// earlier results.
		    	for(Object item : neighbourList){
		    		Character neighbour = (Character) item;
		    		// The flag picks start as in the contact loop: 0 when isRowOffset holds,
		    		// otherwise 1.
		    		boolean flag = !isRowOffset(c, s.charAt(1), neighbour);
		    		if(occurred.charAt(0) == neighbour){
		    			if(occurred.charAt(oLength - 1) == l){
		    				scoreMatch(s, occurred, i + 43431, wL, oLength, -1, l, flag?1:0, original);
				    	}
				    	else{
				    		neighbours = getNeighbours(s.charAt(wL - 1),
			    					keyOffsets.get(wL - 1));
				    		for (int j = 0; j < neighbours.size(); j++){
				    			if(occurred.charAt(oLength - 1) == (Character) neighbours.get(j)){
				    				if(isRowOffset(l, s.charAt(wL - 2), (Character) neighbours.get(j)))
				    					scoreMatch(s, occurred, i + 43431, wL + 1, oLength, -2, (Character) neighbours.get(j), flag?1:0, original);
				    				else
				    					scoreMatch(s, occurred, i + 43431, wL, oLength, -2, (Character) neighbours.get(j), flag?1:0, original);
				    			}
				    		}
				    	}
		    		}
		    	}
	    	}
	    	
	    }
	}
	
	/**
	 * Scans the table range of words starting with first, a neighbour of the typed first key. Base
	 * scores are -2 for a matching last letter and -3 for a neighbour ending, so these rank below
	 * the direct searches.
	 */
	private static void matchIndexedRange(int start, int end, char c, char l, int size, String s, char first, int pos, int wL) {
		String occurred;
		ArrayList neighbours;
		// When the typed first key lies between the second key and first along a row,
		// poorJudgement is false and scoreMatch starts at typed index 0.
		boolean poorJudgement = !isRowOffset(c, s.charAt(1), first);
	    if(start != -1) {
	    	for(int i = start; i <= end ; i++) {
		    	occurred = WordTable.getInstance().getWords()[i];
		    	if(occurred == null) {
		    		return;
		    	}
		    	int x = 0, abbCount = 0;
		    	while(x < occurred.length()
		    			&& !occurred.equalsIgnoreCase("ok") && !occurred.equalsIgnoreCase("asap") && !occurred.equalsIgnoreCase("am") ){
		    		if(occurred.charAt(x) >= 'A' && occurred.charAt(x) <= 'Z'){
		    			if(++abbCount == 2)
		    				x = occurred.length();
		    		}
		    		else if(occurred.charAt(x) >= 'a' && occurred.charAt(x) <= 'z'){
		    			break;
		    		}
		    		x++;
		    	}
		    	if(abbCount >= 2){
	    			continue;
	    		}
	    		
		    	String original = occurred;
		    	occurred = occurred.toUpperCase();
		    	int oLength = occurred.length();
		    	if(oLength == 1)
		    		continue;
				int repCount = 0;
		    	char oCharacter = occurred.charAt(0);
		    	for(int j = 1; j < oLength; j++)
		    	{
		    		if(oCharacter == occurred.charAt(j))
		    		{
		    			++repCount;
		    		}
		    		oCharacter = occurred.charAt(j);
		    	}
		    	if(oLength - repCount > wL + 3)
		    	{
		    		continue;
		    	}
		    	if(occurred.charAt(oLength - 1) == l){
		    		int j;
		    		for(j = 0; j < size && i != (Integer) indexes.get(j); j++){}
		    		if(j < size){
		    			if(i == 43430)
		    				return;
		    			continue;
		    		}
		    		scoreMatch(s, occurred, i, wL, oLength, -2, l, poorJudgement ? 1: 0, original);
		    	}
		    	else{
		    		neighbours = getNeighbours(s.charAt(wL - 1), keyOffsets.get(wL - 1));
		    		for(int j = 0; j < neighbours.size(); j++){
		    			if(occurred.charAt(oLength - 1) == (Character) neighbours.get(j)){
		    				int k;
		    				for(k = 0; k < size && i != (Integer) indexes.get(k); k++){}
		    				if(k < size) break;
		    				if(isRowOffset(l, s.charAt(wL - 2), (Character) neighbours.get(j)))
		    					scoreMatch(s, occurred, i, wL + 1, oLength, -3, (Character) neighbours.get(j), poorJudgement ? 1: 0, original);
		    				else
		    					scoreMatch(s, occurred, i, wL, oLength, -3, (Character) neighbours.get(j), poorJudgement ? 1: 0, original);
		    			}
		    		}
		    	}
		    	
		    }
	    }
	}
	

	/**
	 * These four entry points each forward to one matcher; the threads started by suggest call
	 * them.
	 */
	static void searchPrimary(char c, char l, int wL, int size, String s){
		matchFromTable(c, l, wL, size, s);
	}
	static void searchSecondary(char c, char l, int wL, int size, String s){
		matchFromKeyboard(c, l, wL, size, s);
	}
	static void searchListed(char c, char l, int wL, int size, String s, ArrayList neighbourList){
		matchFromDictionary(c, l, wL, size, s, neighbourList);
	}
	static void searchIndexed(int start, int end, char c, char l, int size, String s, char first, int pos, int wL){
		matchIndexedRange(start, end, c, l, size, s, first, pos, wL);
	}
}
