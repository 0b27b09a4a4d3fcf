package com.ralvalor.swalekh;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Stack;

/**
 * Suggests spellings from a byte-encoded trie. Each node is a child count, then one byte per child
 * letter, then each child's subtree in the same order. A letter that ends a word is stored as its
 * code minus 128, so 'a' (97) is stored as -31.
 */
public class SpellSuggester
{
	/**
	 * dictBytes holds the whole trie once init has run. Each suggestion points activeDict at the
	 * same array.
	 */
	private static byte[] dictBytes, activeDict;

	/**
	 * This set is static and cleared at the start of each suggestion, as is foundCount, so one
	 * suggestion must finish before the next begins.
	 */
	private static HashSet results = new HashSet();

	private static SpellSuggester instance;
	private static int foundCount = 0;
	/**
	 * This caps the seeding loop at 50 collected words, whatever max the caller passes.
	 */
	private static int maxResults = 50;

	// consonants that may be typed doubled
	static char consonants[]=new char[]{'p','l','s','g','f','d','c','b','v','n','m','t','k','r'};
	/**
	 * Maps each letter "a".."z" to the offset of its subtree under the root. It is filled by init.
	 */
	private static final HashMap charIndex = new HashMap();

	// possible deviation allowed
	static int maxDistance = 2;

	// Dynamic programming method that computes the Levenshtein distance
	// between two strings
	private int editDistance(String s1, String s2)
	{
		int d[][];
		int m = s1.length();
		int n = s2.length();

		// An empty string is as far from the other string as that string's length.
		if (m == 0)
		{
			return n;
		} // if

		if (n == 0)
		{
			return m;
		} // if

		// Allocate an array m+1 x n+1
		d = new int[m + 1][n + 1];

		for (int i = 0; i <= m; i++)
		{
			d[i][0] = i;
		} // for

		for (int j = 0; j <= n; j++)
		{
			d[0][j] = j;
		} // for

		for (int i = 1; i <= m; i++)
		{
			char ch1 = s1.charAt(i - 1);

			for (int j = 1; j <= n; j++)
			{
				char ch2 = s2.charAt(j - 1);
				int k = ((ch1 == ch2) ? 0 : 1);

				// distance of d[i][j] is minimum of d[i-1][j]+1,
				// d[i][j-1]+1 and d[i-1][j-1]+cost. the array cell
				// value is then set to that minimum distance
				int tmpmin = minOfThree(d[i - 1][j] + 1, // deletion
						d[i][j - 1] + 1, // insertion
						d[i - 1][j - 1] + k); // substitution
				d[i][j] = tmpmin;
			} // for
		} // for

		// d[m][n] holds the distance between the full strings, e.g. "kitten" to "sitting" is 3.
		return d[m][n];
	} // editDistance
	/******************************************************************************
	 * THIS METHOD RETURNS THE MINIMUM OF THE 3 INT PARAMETERS
	 *
	 * @param a FIRST INT
	 * @param b SECOND NUMBER
	 * @param c THIRD NUMBER
	 * @return MINIMUM OF 3 NUMBERS
	 */
	private int minOfThree(int a, int b, int c)
	{
		int min;
		min = (a < b) ? a : b;
		min = (min < c) ? min : c;

		return min;
	} // minOfThree

	/******************************************************************************
	 * THIS METHOD SKIPS THE GIVEN NO. OF SUBTREES STARTING AT A POSITION.
	 * IMPORTANT FOR INTERMEDIATE NODES
	 * i-NO. OF SUBTREES TO SKIP
	 * @return NEW POS IN ARRAY
	 */
	private int skipSiblings(int i, int pos, byte[] data)
	{
		// Each pass moves past one whole subtree, so pos ends at the start of sibling i.
		for (int index = 0; index < i; index++)
		{
			pos = skipSubtree(pos, data);
		}
		return pos;
	}
	/**
	 * Returns the offset just past the subtree at pos. A node [2, x, y] skips 3 bytes and then
	 * both child subtrees. A position at or past the end is returned unchanged.
	 */
	private int skipSubtree(int pos, byte[] data)
	{
		if (pos >= data.length)
			return pos;
		byte children = data[pos];
		// The count is a signed byte, so a node can have at most 127 children.
		pos += children + 1;

		for (int i = 0; i < children; i++)
		{
			pos = skipSubtree(pos, data);
		}
		return pos;
	}

	/******************************************************************************
	 * THIS COLLECTS ALL THE WORDS FROM THE A STATE TO THE GIVEN NO. OF RESULTS
	 * RECURSIVE IN NATURE
	 *
	 * @param state CURRENT NODE
	 * @param max MAXIMUM NO. OF SUGGESTIONS
	 */
	private void collectWords(SearchState state, int max, byte[] diko)
	{
		if (state != null)
		{
			String prefix = state.prefix;
			DictNode node = state.node;

			// isWord is set when the last matched letter ended a word, so the prefix is itself a
			// word.
			if (node.isWord)
			{
				results.add(prefix);
			} // if

			int size = diko[node.offset];
			String str[] = new String[size];
			for (int i = 0; i < size; i++)
			{
				str[i] = prefix;
			}
			// letters stored as negative bytes end a word
			for (int i = 0; i < size && results.size() < max; i++)
			{
				if (diko[node.offset + i + 1] < 0)
				{
					results.add(prefix + (char) (diko[node.offset + i + 1] + 128));
				}
			}
			// Every letter is descended, a word-ending one (its top bit set) too. collectFromNode
			// finds child i's subtree.
			for (int i = 0; i < size && results.size() < max; i++)
			{
				str[i] += (char) (activeDict[node.offset + i + 1] & 0x7f);
				collectFromNode(str[i], node.offset, i, max, diko);
			}
		}
	} // collectWords

	/******************************************************************************
	 * THIS METHOD GROWS AN ARRAY
	 *
	 * @param inputArray ORIGINAL ARRAY
	 * @param desiredSize DESIRED SIZE OF THE ARRAY
	 * @return NEW ARRAY OF REQUIRED SIZE
	 */
	private byte[] growArray(byte[] inputArray, int desiredSize)
	{
		byte[] outArray = null;

		if (inputArray == null)
		{
			// a non-existent array is equivalent to a zero-length array
			outArray = new byte[desiredSize];
		} // if
		else
		{
			// desiredSize is the number of bytes to add, not the final length. A 100-byte array
			// grown by 40 becomes 140 bytes, with the first 100 copied.
			int inputSize = inputArray.length;
			int copySize = inputSize;
			byte tempArray[] = new byte[copySize];

			// copy the input array into a temporary array
			System.arraycopy(inputArray, 0, tempArray, 0, copySize);

			// create the desired array with a size of "desiredSize"
			outArray = new byte[inputSize + desiredSize];

			// copy the temporary array into the desired array
			System.arraycopy(tempArray, 0, outArray, 0, copySize);
		} // else

		return outArray;
	} // growArray


	/******************************************************************************
	 * THIS METHOD FIRES THE INITIAL STATES FOR THE SEARCH AND THEN FIRES THE SEARCH
	 *
	 * @param userInput INPUT WORD BY THE USER
	 * @param array PHONETIC ARRAY OF THE INPUT WORD
	 * @param max MAXIMUM NO. OF SUGGESTIONS
	 */
	private void seedStates(String userInput, String[][] array, int max, byte[] diko)
	{
		// Each key for the first typed letter starts its own search. Both max (finished searches)
		// and maxResults (collected words) can stop the loop early.
		for (int i = 0; i < array[0].length && foundCount < max && results.size() < maxResults; i++)
		{
			DictNode node=null;
			if (array[0][i].length() == 1)
			{
				if(!charIndex.containsKey(array[0][i]))continue;
				int offset = (Integer) charIndex.get(array[0][i]);
				node = new DictNode(offset, false);
			}
			else
			{
				// A multi-letter key such as "bb" starts at its first letter's subtree and walks
				// the rest with matchPath.
				if(!charIndex.containsKey("" + array[0][i].charAt(0)))continue;
				int offset = (Integer) charIndex.get("" + array[0][i].charAt(0));
				node = new DictNode(offset, false);
				node = matchPath(array[0][i].substring(1), node.offset, diko);
			}

			if (node!=null)
			{
				// A key equal to the typed first letter costs nothing. Any other key starts with
				// one error.
				if (("" + userInput.charAt(0)).equals(array[0][i]))
				{
					stack.push(new SearchState(array[0][i], 1, 0, node));
					searchStates(array, userInput, max, 1, diko);

				}
				else
				{


					stack.push(new SearchState(array[0][i], 1, 1, node));
					searchStates(array, userInput, max, 1, diko);

				}
			} // if
		} // for
	} // seedStates

	/**
	 * Each push is popped by the very next searchStates call, so pushes and pops stay balanced.
	 */
	Stack stack = new Stack();

	/******************************************************************************
	 * THIS METHOD SEARCHES THE PHONETIC STATES
	 *
	 * @param array ARRAY OF PHONETIC STATES
	 * @param userInput INPUT WORD BY THE USER
	 * @param max MAXIMUM NO. OF SUGGESTIONS
	 * @param index POSITION IN THE USER INPUT
	 */
	@SuppressWarnings("unchecked")
	private void searchStates(String[][] array, String userInput, int max, int index, byte[] diko)
	{
		DictNode node;
		SearchState state;

		if (stack.size() > 0)
		{
			state = (SearchState) stack.pop();
		} // if
		else
		{
			return;
		} // else

		// Every branch that does not advance index adds an error, so this cut-off bounds the
		// recursion.
		if (state == null || state.errors > maxDistance)
		{
			return;
		} // if

		// the whole input is consumed: collect the words below this state
		if (index >= array.length)
		{
			collectWords(state, max,diko);

			foundCount++;
			return;
		} // if

		// Substitution - by comparing the phonetized strings to the first character of user input
		// States with either equality or deviation are put in states on error catching basis
		// and both the states are searched until termination of user string

		boolean seedUse = false;

		for (int i = 0; i < array[index].length && foundCount < max; i++)
		{
			node = matchPath(array[index][i], state.node.offset, diko);

			if (node!=null)
			{

				if (("" + userInput.charAt(index)).equals(array[index][i]))
				{
					stack.push(new SearchState(state.prefix + array[index][i], state.length + 1,state.errors , node));
					// An exact match on the last letter sets seedUse, which turns off the
					// insertion and doubles branches below.
					if (index + 1 >= array.length)
					{
						seedUse = true;
					} // if
					searchStates(array, userInput, max, index + 1,diko);
				} // if
				else
				{
					stack.push(new SearchState(state.prefix + array[index][i], state.length + 1,
							state.errors + 1, node));
					searchStates(array, userInput, max, index + 1,diko);
				} // else
			} // if
		} // for

		// Transposition - by matching the next character of the input followed by the current one
		if (index < userInput.length() - 1)
		{
			// Only the first key of each letter is used. Swapping two equal keys would spell the
			// same thing, so that case is skipped.
			if (!array[index + 1][0].equals(array[index][0]))
			{

				node = matchPath(array[index + 1][0], state.node.offset, diko);
				if (node!=null)
				{

					node = matchPath(array[index][0], node.offset, diko);

					if (node!=null)
					{


						stack.push(new SearchState(state.prefix + array[index + 1][0] + array[index][0],
								state.length + 2, state.errors + 1, node));

						// Both letters are consumed, so index advances by two.
						searchStates(array, userInput, max, index + 2,diko);
					} // if
				} // if
			} // if
		} // if

		// Deletion - by assuming some vowels or an "h" are missing in the input
		// and searching all the combinations until terminator is reached

		String vowels = "aeiou";
		vowels += "h";
		// An added letter leaves index unchanged and costs one error, so at most maxDistance
		// letters are added in a row.
		for (int i = 0; i < vowels.length() && foundCount < max; i++)
		{
			node = matchPath("" + vowels.charAt(i), state.node.offset, diko);
			if (node!=null)
			{


				stack.push(new SearchState(state.prefix + vowels.charAt(i), state.length,
						state.errors + 1, node));

				searchStates(array, userInput, max, index,diko);
			} // if
		} // for

		// Insertion - by assuming a vowel of the input is extra
		// and searching all combinations until terminator
		if ((!seedUse && (array[index][0].equals("a") || array[index][0].equals("e") || array[index][0]
				.equals("i") || array[index][0].equals("o") || array[index][0].equals("u"))))
		{
			// The typed vowel is skipped: index advances while the prefix and node stay the same.
			stack.push(new SearchState(state.prefix, state.length + 1, state.errors + 1, state.node));

			searchStates(array, userInput, max, index + 1,diko);
		} // if

		// Doubles - if an "oo" or an "aa" is encountered
		if ((!seedUse && (index > 0) && (array[index][0].equals(array[index - 1][0]))))
		{
			// This compares first keys, so in a typed "oo" or "pp" the second letter can be
			// skipped for one error.
			stack.push(new SearchState(state.prefix, state.length + 1, state.errors + 1, state.node));

			searchStates(array, userInput, max, index + 1,diko);
		} // if
	} // searchStates

	/******************************************************************************
	 * THIS METHOD FOLLOWS THE LETTERS OF A WORD DOWN THE TRIE DICTIONARY
	 *
	 * @param word LETTERS TO MATCH
	 * @param offset START OFFSET OF THE NODE
	 * @param diko TRIE DICTIONARY
	 * @return NODE WHERE THE WORD ENDS, OR NULL IF THE WORD IS NOT IN THE TRIE
	 */
	private DictNode matchPath(String word, int offset, byte[] diko)
	{
		boolean match;
		boolean finalMatch = false;
		boolean found = false;
		// Words here are only a-z, so getBytes yields one byte per letter.
		byte[] wordArray = word.getBytes();
		int children, pos;
		byte a;
		int j = 0;
		pos = offset;

		// An empty word never enters the loop, so found stays false and null is returned.
		while (!found && j < wordArray.length && pos < diko.length)
		{
			match = false;
			a = wordArray[j];

			children = diko[pos];
			pos++;
			for (int i = 0; i < children && pos < diko.length; i++, pos++)
			{
				// a negative byte is a letter that ends a word
				if ((diko[pos] == a) || ((diko[pos] < 0) && ((diko[pos] + 128) == a)))
				{
					match = true;

					j++;

					if (j < wordArray.length)
					{
						// pos + children - i is the first child subtree. Skipping i subtrees from
						// there lands on child i's subtree.
						pos = skipSiblings(i, pos + children-i, diko);
					} // if
					else
					{
						// The last letter matched as a word end, so the returned node marks a
						// complete word.
						if (((diko[pos] + 128) == a) && (j == wordArray.length))
						{
							pos = skipSiblings(i, pos + children-i, diko);
							finalMatch = true;
							found = true;
						} // if
						else if ((diko[pos] == a) && (j == wordArray.length))
						{
							pos = skipSiblings(i, pos + children-i, diko);

							finalMatch = false;
							found = true;
						} // else
					} // else
					break;
				} // if
			} // for

			if (!match)
			{
				return null;
			} // if
		}

		DictNode np = (found ? (new DictNode(pos, finalMatch)) : (null));
		return np;
	} // matchPath

	/******************************************************************************
	 * THIS COLLECTS ALL THE WORDS AND SUFFIXES FOR A GIVEN NODE
	 *
	 * @param prefix PREFIX FOR THE NODE
	 * @param offset START OFFSET OF THE NODE
	 * @param index INDEX OF THE CHILD TO FOLLOW
	 * @param max MAXIMUM NO. OF SUGGESTIONS
	 */
	private void collectFromNode(String prefix, int offset, int index, int max, byte[] diko)
	{
		int localPos;

		// offset + 1 + diko[offset] is where the first child subtree begins.
		localPos = skipSiblings(index, offset + 1 + diko[offset], diko) ;
		collectSuffixes(prefix, localPos, max,diko);

	} // collectFromNode

	/******************************************************************************
	 * THIS COLLECTS ALL THE SUFFIXES GIVEN A NODE AND A PREFIX
	 *
	 * @param prefix PREFIX TO THE NODE
	 * @param pos POSITON OF THE NODE
	 * @param max MAXIMUM NO. OF SUGGESTIONS
	 */
	private void collectSuffixes(String prefix, int pos, int max, byte[] diko)
	{
		int i, children;

		children = diko[pos];

		for (i = 0; (i < children) && (results.size() < max); i++)
		{
			{
				// offset is the start of child i's subtree, found by skipping the i subtrees
				// before it.
				int offset = skipSiblings(i, pos + children + 1, diko);
				// A word-ending letter adds prefix plus that letter. Any letter with children is
				// descended.
				if (diko[pos + i + 1] < 0 && diko[offset] == 0)
				{
					results.add(prefix + (char) (diko[pos + i + 1] + 128));
				}
				else if (diko[pos + i + 1] < 0 && diko[offset] != 0)
				{
					results.add(prefix + (char) (diko[pos + i + 1] + 128));
					collectSuffixes(prefix + (char) (diko[pos + i + 1] + 128), offset, max,diko);
				}

				else
				{
					collectSuffixes(prefix + (char) diko[pos + i + 1], offset, max,diko);
				}
			}
		} // for
	} // collectSuffixes

	/******************************************************************************
	 * THIS METHOD SUGGESTS WORDS FOR A MISTYPED WORD, RANKED BY THE LEVENSHTEIN
	 * DISTANCE.
	 *
	 * @param word INPUT WORD
	 * @param max MAXIMUM NO. OF SUGGESTIONS
	 * @return LIST OF WORDS
	 */
	private ArrayList suggestFuzzy(String word, int max)
	{

		byte[] diko;
		char array[];
		// Empty input gives null, not an empty list.
		if (word.length() == 0)
		{
			return null;
		} // if
		word = word.toLowerCase();

		ArrayList<Integer> distances = new ArrayList<Integer>();
		ArrayList<String> resultList = new ArrayList<String>();

		array = word.toCharArray();

		int len = array.length;
		String keys[][] = new String[len][];
		// Resets the shared search state left by the previous call.
		stack.clear();
		foundCount = 0;
		results.clear();
		diko = dictBytes;
		activeDict = diko;
		// convert input array to an array of phonetic keys
		int gj;
		String arr;
		for (int i = 0; i < len; i++)
		{
			gj=0;
			arr =phoneticGroup(word.charAt(i));
			// Ten slots are enough. A letter gets at most a doubled form, itself and five group
			// letters, which is seven keys.
			String arr2[] = new String[10];
			// A consonant not next to the same letter also gets its doubled form as its first key.
			// For example, "ab" gives the keys {"a","e","s","q"} and {"bb","b","v"}.
			if ((i >= len - 1 || word.charAt(i) != word.charAt(i + 1))
					&& !(i > 0 && (word.charAt(i) == word.charAt(i - 1)))
					&& (isConsonant(word.charAt(i))))
				arr2[gj++] = "" + word.charAt(i) + word.charAt(i);

			arr2[gj++] = "" + word.charAt(i);

			for (int j = 0; j < arr.length(); j++)
			{
				// From the second group letter on, a letter equal to the previous typed consonant
				// is dropped.
				if(i>0 && j>0 && word.charAt(i-1)== arr.charAt(j) && isConsonant(word.charAt(i-1)))continue;
				arr2[gj++] = "" + arr.charAt(j);
			}

			keys[i] = new String[gj];
			System.arraycopy(arr2, 0, keys[i], 0, gj);
		} // for

		// Seed the key states

		seedStates(word, keys, max,diko);

		// The typed word itself is never offered.
		if (results.contains(word))
		{
			results.remove(word);
		}

		if (results.size() <= 0)
		{
			return null;
		} // if
		int d;

		for (Object obj : results)
		{
			String stmp = (String) obj;
			// A candidate shorter than the input counts as distance 1. A longer one is compared on
			// its first word.length() letters, so "cat" against "cats" gives 0.
			if (stmp.length() < word.length())
			{
				d = 1;
			}
			else
			{
				d = editDistance(word, stmp.substring(0, word.length()));
			}

			distances.add(d);
			resultList.add(stmp);
		}

		Integer temp;
		String tmpStr;
		// Insertion sort by distance, with the shorter word first on a tie. Equal pairs keep their
		// set iteration order.
		for (int i = 1; i < distances.size(); i++)
		{
			temp = (Integer) distances.get(i);
			tmpStr = (String) resultList.get(i);
			int key = temp;

			int j = i - 1;

			while ((j >= 0) && (((Integer) distances.get(j) > key) || (((Integer) distances.get(j) == key)&&(resultList.get(j).length()>tmpStr.length()))))
			{
				distances.set(j + 1, (Integer) distances.get(j));
				resultList.set(j + 1, resultList.get(j));
				j = j - 1;
			} // while

			distances.set(j + 1, temp);
			resultList.set(j + 1, tmpStr);
		} //
		ArrayList s=new ArrayList();
		int size=0;
		// Returns at most max words.
		while(size<max && size< resultList.size()){
			s.add(resultList.get(size));
			size++;
		}
		return s;

	}

	/******************************************************************************
	 * THIS METHOD COLLECTS THE WORDS OF THE TRIE DICTIONARY THAT START WITH THE GIVEN WORD
	 *
	 * @param word INPUT WORD
	 * @param max MAXIMUM NO. OF SUGGESTIONS
	 * @return LIST OF WORDS
	 */
	private ArrayList suggestExact(String word, int max)
	{
		byte[] diko;
		ArrayList resultList =new ArrayList();
		word = word.toLowerCase();
		results.clear();
		int children;
		byte[] data = word.getBytes();
		// Empty input gives null.
		if (data == null || data.length == 0)
		{
			return null;
		} // if

		diko = dictBytes;
		activeDict = diko;

		// This is null when the word is not a path in the trie. suggest then falls back to
		// suggestFuzzy.
		DictNode node = findStartNode(word,diko);

		if (node == null)
		{
			return null;
		} // if

		int i;

		children = (diko[node.offset]);

		String str[] = new String[children];
		for (i = 0; i < children; i++)
		{
			str[i] = word;
		}

		// Only completions are collected; the word itself is not added.
		for (i = 0; (i < children) && (results.size() < max); i++)
		{
			if (diko[node.offset + i + 1] < 0)
			{
				results.add(word + (char) (diko[node.offset + i + 1] + 128));
			} // if
		} // for

		for (i = 0; (i < children) && (results.size() < max); i++)
		{
			str[i] += (char) (activeDict[node.offset + i + 1] & 0x7f);
			collectFromNode(str[i], node.offset, i, max, diko);
		}

		for (Object obj : results)
		{
			String s = (String) obj;
			resultList.add(s);
		}

		return resultList;
	}

	public static SpellSuggester getInstance()
	{
		// The instance is created on first use. init must be called on it before suggest.
		if (instance == null)
		{
			instance = new SpellSuggester();
		} // if

		return instance;
	} // getInstance

	/******************************************************************************
	 * THIS METHOD GETS PHONETIC COUNTERPARTS OF THE GIVEN ALPHABET
	 *
	 * @param ch INPUT AN ALPHABET
	 * @return PHONETIC STRING
	 */
	static String phoneticGroups[] = new String[]{
			"esq", "v", "sxf", "ser", "aiwsd", "", "jz", "", "eojk", "gzkui", "ljio", "kpo", "nk", "mbj","uip", "ol", "wa", "", "cadwe", "", "aeo", "b",
			"qea", "zcd", "i", "gjxsa"};

	private String phoneticGroup(char ch)
	{
		// Indexed by ch - 97, so only 'a'..'z' are valid. suggest lowercases the input and rejects
		// other characters first.
		return phoneticGroups[ch - 97];
	} // phoneticGroup

	// returns true if the character is one of the listed consonants
	private boolean isConsonant(char ch)
	{
		for (int i = 0; i < consonants.length; i++)
		{
			if (ch == consonants[i])
			{
				return true;
			}
		}
		return false;
	}
	// private constructor


	private SpellSuggester()
	{
	} // Constructor

	/******************************************************************************
	 * THIS FUNCTION FINDS THE STARTING NODE OF THE TRIE DICTIONARY USED FOR EXACT SEARCH
	 *
	 * @param word INPUT WORD
	 * @param diko TRIE DICTIONARY
	 * @return NODE FROM WHERE THE SEARCH BEGINS
	 */
	private DictNode findStartNode(String word, byte[] diko)
	{
		// The first letter comes from charIndex and the rest is walked from there. A one-letter
		// word returns that letter's subtree.
		String input =""+word.charAt(0);
		if(!charIndex.containsKey(input))
			return null;
		int offset = (Integer) charIndex.get(input);
		DictNode node = new DictNode(offset, false);
		if(word.length()> 1){
			node = matchPath(word.substring(1), node.offset, diko);
			if(node==null)
				return null;
		}
		return node;
	} // findStartNode

	/******************************************************************************
	 * THIS METHOD LOADS THE DICTIONARY INTO A MEMORY BLOCK
	 * @throws IOException
	 */
	private void loadDictionary() throws IOException
	{

		// The resource is loaded relative to this class's package. getResourceAsStream returns
		// null if it is absent.
		InputStream dis = this.getClass().getResourceAsStream("englishDic");
		byte[] tempArray = null;
		int count = 0;
		try
		{
			// available() only sizes the first buffers, and later chunks grow tempArray to fit. If
			// available() is 0, the first read returns 0 and the dictionary ends up empty.
			int available = dis.available();
			byte byte_array[] = new byte[available];
			tempArray = new byte[available];

			int numRead = 0;

			while (numRead >= 0)
			{
				numRead = dis.read(byte_array, 0, byte_array.length);

				if (numRead <= 0)
				{
					break;
				}
				// grow the destination array to handle
				// the next chunk of data
				if (tempArray.length < (count + numRead))
				{
					// Grows by exactly the shortfall, so the length becomes count + numRead.
					tempArray =
							growArray(tempArray, ((count + numRead) - tempArray.length));
				} // if

				// copy the byte array to the destination
				System.arraycopy(byte_array, 0, tempArray, count, numRead);
				count += numRead;
			}
		} // try
		catch (IOException e)
		{
			// A read error keeps the bytes read so far.
			e.printStackTrace();
		} // catch

		dis.close();
		dictBytes = tempArray;
	}
	/******************************************************************************
	 * THIS METHOD BUILDS THE INDEX OF START OFFSETS FOR EACH LETTER
	 *
	 * @param charIndex MAP OF LETTER TO START OFFSET
	 * @param diko TRIE DICTIONARY
	 */
	private void buildCharIndex(HashMap charIndex, byte[] diko)
	{
		DictNode node;
		if(charIndex==null || charIndex.size()>0)
			charIndex.clear();

		// Every letter must be a child of the root at offset 0. matchPath returns null for a
		// missing one.
		for(int i=0;i< 26;i++)
		{
			node = matchPath(""+"abcdefghijklmnopqrstuvwxyz".charAt(i),0,diko);
			charIndex.put("" + "abcdefghijklmnopqrstuvwxyz".charAt(i), node.offset);
		}
	}

	/******************************************************************************
	 * THIS METHOD SUGGESTS THE CORRECT SPELLING OF A WORD, FIRST BY PREFIX LOOKUP
	 * AND ELSE BY PHONETIC SEARCH RANKED BY EDIT DISTANCE
	 *
	 * @param str INPUT WORD
	 * @param max MAX NO. OF SUGGESTIONS
	 * @return LIST OF SUGGESTIONS, NULL IF THE WORD HAS CHARACTERS OTHER THAN LATIN LETTERS
	 */
	public ArrayList suggest(String str, int max)
	{
		ArrayList suggests;

		// Any character outside A-Z and a-z makes the result null.
		for (int i = 0;i < str.length(); i++)
		{
			if ((str.charAt(i) < 'a' || str.charAt(i) > 'z') && (str.charAt(i) < 'A' || str.charAt(i) > 'Z'))
				return null;
		}

		str = str.toLowerCase();

		// Prefix completions come first. The phonetic search runs only when there are none.
		suggests = suggestExact(str, max);

		if ((suggests == null) || (suggests.size() == 0))
		{
			suggests = suggestFuzzy(str, max);
		} // if
		return suggests;
	} // suggest
	public void init() throws IOException {
		// The dictionary must be loaded before the index, which walks it.
		loadDictionary();
		buildCharIndex(charIndex, dictBytes);
	}

}
