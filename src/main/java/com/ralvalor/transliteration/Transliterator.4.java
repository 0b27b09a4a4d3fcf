package com.ralvalor.transliteration;

import java.util.Stack;

/**
 * Builds transliteration candidates for a lowercase input by walking a RuleTable match by match.
 * The results are left in the returned array, and resultCount gives how many entries are filled.
 */
class Transliterator {
	private int resultCount;
	private Cursor cursor;
	private byte language;
	private int count;

	/**
	 * Returns null when no rule matches the start of the word. Otherwise it returns an array of
	 * length defMax whose first resultCount entries are filled and the rest null. The search is
	 * depth-first, so results come in that order.
	 */
	private String[] findCandidates(RuleTable tree, byte[] lcmap, String word, int defMax) {
		String candidates[] = new String[defMax];
		Stack<Candidate> stack = new Stack<Candidate>();

		Transliterator2 transliterator2 = new Transliterator2();
		MatchState state = new MatchState(0, false);
		int i = 0, j;

		// normalize input to lowercase
		String small = word.toLowerCase();

		NodeRef p = tree.match(small, i);
		if (p == null)
			return null;
		// Here offset is read as the number of characters consumed from the start. Later steps add
		// it to a candidate's count in the same way.
		i = p.offset;

		for (j = 0; j < defMax; j++)
			candidates[j] = null;

		if (p.node.primaryValues != null) {
			// Values are pushed in reverse index order so that index 0 is popped and explored
			// first.
			for (j = p.node.primarySize - 1; j >= 0; j--) {
				state = transliterator2.matchChar(p.node.primaryValues[j], 0, lcmap);
				if (state != null)
					stack.push(new Candidate(p.node.primaryValues[j], i, false, state));
			}
		} else {
			for (j = p.node.secondarySize - 1; j >= 0; j--) {
				state = transliterator2.matchChar(p.node.secondaryValues[j], 0, lcmap);
				if (state != null)
					stack.push(new Candidate(p.node.secondaryValues[j], i, false, state));
			}
		}

		// the first match already consumed the whole input
		if (i == small.length()) {
			// return all pending candidates
			j = 0;
			// These candidates are returned without checking state.matched, unlike results
			// produced inside the loop below.
			while (!stack.empty() && j < defMax)
				candidates[j++] = stack.pop().text;
			resultCount = j;
			return candidates;
		}

		j = 0;
		while (!stack.empty()) {
			Candidate current = stack.pop();
			// count is how many input characters this candidate has consumed so far.
			int pos = current.count;
			NodeRef q = tree.match(small, pos);

			int len = q.offset;
			int before = pos;
			pos += len;

			// This is the slice of input matched in this step. The language 8/9 rules test it for
			// "v" and for a leading e, u or i.
			String currentVal = small.substring(before, pos);
			// the rest of the input is consumed by this match
			if (pos == small.length()) {
				// end of input: collect finished candidates
				if (q.node.tertiaryValues != null) {
					// At the end of input, tertiaryValues are preferred and secondaryValues serve
					// only as a fallback. A finished result needs state.matched, not just a
					// non-null state.
					for (int k = 0; k < q.node.tertiarySize && j < defMax; k++) {
						int lastIndex = current.text.length() - 1;
						if (lastIndex != -1 &&
							isCodeCharB(current.text.charAt(lastIndex)) &&
							isCodeCharA(q.node.tertiaryValues[k].charAt(0))) {
							// Every Candidate built in this method has flag false, so this variant
							// is always tried here. It inserts 'M' between the text and the value.
							if (current.flag == false) {
								String tempString = current.text;
								StringBuilder temp = new StringBuilder(tempString);
								temp.append('M');
								state = transliterator2.matchChar("M" + q.node.tertiaryValues[k], current.state.position, lcmap);
								if (state != null && state.matched) {
									// For languages 8 and 9, when the slice contains 'v', every
									// '5' in the appended value becomes '-'.
									if((language == 8 || language == 9) && currentVal.contains("v") )
									{candidates[j] = temp + q.node.tertiaryValues[k].replace('5', '-');j++;}
									else{
										candidates[j++] = temp + q.node.tertiaryValues[k];}

									// Stop as soon as the array is full; any candidates still on
									// the stack are dropped.
									if (j == defMax) {
										resultCount = j;
										return candidates;
									}
								} else if (current.state.matched
										&& (cursor.limit < current.count))
									setToken(current.text, current.count,
											current.flag);
							}
							state = transliterator2.matchChar(q.node.tertiaryValues[k], current.state.position, lcmap);
							if (state != null && state.matched) {
								if((language == 8 || language == 9) && currentVal.contains("v")) {candidates[j++] = current.text + q.node.tertiaryValues[k].replace('5', '-');}
								else{candidates[j++] = current.text + q.node.tertiaryValues[k];}
								if (j == defMax) {
									resultCount = j;
									return candidates;
								}
							} else if (current.state.matched
									&& (cursor.limit < current.count))
								setToken(current.text, current.count, current.flag);
							if (current.flag == false) {
								String tempString = current.text;
								StringBuilder temp = new StringBuilder(tempString);
								// append(int) writes the decimal digits, so this appends the two
								// characters "89", which matches the string tested on the next
								// line.
								temp.append(89);
								state = transliterator2.matchChar("89" + q.node.tertiaryValues[k], current.state.position, lcmap);
								if (state != null && state.matched) {
									if((language == 8 || language == 9) && currentVal.contains("v")) {candidates[j++] = temp + q.node.tertiaryValues[k].replace('5', '-');}
									else{candidates[j++] = temp + q.node.tertiaryValues[k];}

									if (j == defMax) {
										resultCount = j;
										return candidates;
									}
								}
							}
						} else if (lastIndex != -1 &&
							isCodeCharB(current.text.charAt(lastIndex)) &&
							isVowelSign(q.node.tertiaryValues[k].charAt(0))) {
							StringBuilder temp2 = new StringBuilder();

							// '=' is 61, so this tests for a first character of code 5 (5 + 56 =
							// 61). A value that is only that character contributes nothing, and
							// the text is kept as is.
							if (((q.node.tertiaryValues[k].charAt(0) + 56) == '=') && (q.node.tertiaryValues[k].length() == 1)) {
								if (current.state.matched) {
									candidates[j++] = current.text;
									if (j == defMax) {
										resultCount = j;
										return candidates;
									}
								}
							} else if (((q.node.tertiaryValues[k].charAt(0) + 56 != '=')) || (q.node.tertiaryValues[k].length() <= 1)) {
								// The first character is shifted up by 56; for example, code 5
								// becomes '='. When the first character is code 5 and more
								// characters follow, it is dropped instead.
								temp2.append((char) (q.node.tertiaryValues[k].charAt(0) + 56));
							}

							// Copying starts at index 1 because the first character was handled
							// above.
							for (int l = 1; l < q.node.tertiaryValues[k].length(); l++)
								temp2.append(q.node.tertiaryValues[k].charAt(l));
							// Here the '5' to '-' replacement happens before matching, so
							// matchChar sees the replaced text.
							if((language == 8 || language == 9) && currentVal.contains("v")) {String tStr = temp2.toString().replace('5', '-');temp2 = new StringBuilder(tStr);}

							state = transliterator2.matchChar(temp2.toString(), current.state.position, lcmap);
							if (state != null && state.matched) {
								candidates[j++] = (current.text + temp2);
								if (j == defMax) {
									resultCount = j;
									return candidates;
								}
							} else if (current.state.matched
									&& (cursor.limit < current.count))
								setToken(current.text, current.count,
										current.flag);
						} else {
							state = transliterator2.matchChar(q.node.tertiaryValues[k], current.state.position, lcmap);
							if (state != null && state.matched) {
								if((language == 8 || language == 9) && currentVal.contains("v"))
								{candidates[j++] = current.text + q.node.tertiaryValues[k].replace('5', '-');}
								else
								{candidates[j++] = current.text + q.node.tertiaryValues[k];}

								if (j == defMax) {
									resultCount = j;
									return candidates;
								}
							} else if (current.state.matched
									&& (cursor.limit < current.count))
								setToken(current.text, current.count,
										current.flag);
						}
					}
				} else {
					for (int k = 0; k < q.node.secondarySize && j < defMax; k++) {
						int lastIndex = current.text.length() - 1;
						if (lastIndex != -1 &&
							isCodeCharB(current.text.charAt(lastIndex)) &&
							isCodeCharA(q.node.secondaryValues[k].charAt(0))) {
							if (current.flag == false) {
								String tempString = current.text;
								StringBuilder temp = new StringBuilder(tempString);
								temp.append('M');
								state = transliterator2.matchChar("M" + q.node.secondaryValues[k], current.state.position, lcmap);
								if (state != null && state.matched) {
									if((language == 8 || language == 9) && currentVal.contains("v")) {candidates[j++] = temp + q.node.secondaryValues[k].replace('5', '-');}
									else{candidates[j++] = temp + q.node.secondaryValues[k];}

									if (j == defMax) {
										resultCount = j;
										return candidates;
									}
								} else if (current.state.matched
										&& (cursor.limit < current.count))
									setToken(current.text, current.count,
											current.flag);
							}
							state = transliterator2.matchChar(q.node.secondaryValues[k], current.state.position, lcmap);
							if (state != null && state.matched) {
								candidates[j++] = current.text + q.node.secondaryValues[k];
								if (j == defMax) {
									resultCount = j;
									return candidates;
								}
							}
							if (current.flag == false) {
								String tempString = current.text;
								StringBuilder temp = new StringBuilder(tempString);
								temp.append(89);
								state = transliterator2.matchChar("89" + q.node.secondaryValues[k], current.state.position, lcmap);
								if (state != null && state.matched) {
									if((language == 8 || language == 9) && currentVal.contains("v")) {candidates[j++] = temp + q.node.secondaryValues[k].replace('5', '-');}
									else{candidates[j++] = temp + q.node.secondaryValues[k];}

									if (j == defMax) {
										resultCount = j;
										return candidates;
									}
								}
							}
						} else if (lastIndex != -1 &&
							isCodeCharB(current.text.charAt(lastIndex)) &&
							isVowelSign(q.node.secondaryValues[k].charAt(0))) {
							StringBuilder temp2 = new StringBuilder();

							if (((q.node.secondaryValues[k].charAt(0) + 56) == '=') && (q.node.secondaryValues[k].length() == 1)) {
								if (current.state.matched) {
									candidates[j++] = current.text;
									if (j == defMax) {
										resultCount = j;
										return candidates;
									}
								}
							} else if (((q.node.secondaryValues[k].charAt(0) + 56 != '=')) || (q.node.secondaryValues[k].length() <= 1)) {
								temp2.append((char) (q.node.secondaryValues[k].charAt(0) + 56));
							}

							for (int l = 1; l < q.node.secondaryValues[k].length(); l++)
								temp2.append(q.node.secondaryValues[k].charAt(l));

							state = transliterator2.matchChar(temp2.toString(), current.state.position, lcmap);
							if (state != null && state.matched) {
								// Here the replacement happens after matching, so matchChar saw
								// the text with '5'.
								if((language == 8 || language == 9) && currentVal.contains("v")) {String tStr = temp2.toString().replace('5', '-');temp2 = new StringBuilder(tStr);}
								candidates[j++] = (current.text + temp2);
								if (j == defMax) {
									resultCount = j;
									return candidates;
								}
							} else if (current.state.matched
									&& (cursor.limit < current.count))
								setToken(current.text, current.count,
										current.flag);
						} else {
							state = transliterator2.matchChar(q.node.secondaryValues[k], current.state.position, lcmap);
							if (state != null && state.matched) {
								if((language == 8 || language == 9) && currentVal.contains("v"))
								{candidates[j++] = current.text + q.node.secondaryValues[k].replace('5', '-');}
								else
								{candidates[j++] = current.text + q.node.secondaryValues[k];}

								if (j == defMax) {
									resultCount = j;
									return candidates;
								}
							} else if (current.state.matched
									&& (cursor.limit < current.count))
								setToken(current.text, current.count,
										current.flag);
						}
					}
				}
				// Otherwise, if end of input is not found, push the results
				// onto the stack and loop
			} else {
				// Mid-input only secondaryValues are used, and a non-null state is enough to keep
				// a candidate. New candidates advance count by len.
				for (int k = q.node.secondarySize - 1; k >= 0; k--) {
					int lastIndex = current.text.length() - 1;
					if (lastIndex != -1 &&
						isCodeCharB(current.text.charAt(lastIndex)) &&
						isCodeCharA(q.node.secondaryValues[k].charAt(0))) {
						state = transliterator2.matchChar(q.node.secondaryValues[k], current.state.position, lcmap);
						if (state != null) {
							String temp;
							if((language == 8 || language == 9) && currentVal.contains("v"))
							{temp = current.text + q.node.secondaryValues[k].replace('5', '-');}
							else
							{temp = current.text + q.node.secondaryValues[k];}
							Candidate cantmp = new Candidate(temp, current.count + len, false, state);
							stack.push(cantmp);
						}
						if (current.flag == false) {
							String tempString = current.text;
							StringBuilder temp = new StringBuilder(tempString);
							temp.append("M");
							state = transliterator2.matchChar("M" + q.node.secondaryValues[k], current.state.position, lcmap);
							if (state != null) {
								if((language == 8 || language == 9) && currentVal.contains("v")) {Candidate cantmp = new Candidate(temp + q.node.secondaryValues[k].replace('5', '-'), current.count + len, false, state);stack.push(cantmp);}
								else{Candidate cantmp = new Candidate(temp + q.node.secondaryValues[k], current.count + len, false, state);stack.push(cantmp);}
							} else {
								// When a variant fails, the current text is passed to setToken
								// only if its state matched and its count lies beyond
								// cursor.limit.
								if (current.state.matched && (cursor.limit < current.count))
									setToken(current.text, current.count, current.flag);
							}
						}
						if (current.flag == false) {
							String tempString = current.text;
							StringBuilder temp = new StringBuilder(tempString);
							// This third variant inserts 'M' followed by a form feed.
							temp.append("M\f");
							state = transliterator2.matchChar("M\f" + q.node.secondaryValues[k], current.state.position, lcmap);
							if (state != null) {
								if((language == 8 || language == 9) && currentVal.contains("v"))
								{Candidate cantmp = new Candidate(temp + q.node.secondaryValues[k].replace('5', '-'), current.count + len, false, state);stack.push(cantmp);}
								else
								{Candidate cantmp = new Candidate(temp + q.node.secondaryValues[k], current.count + len, false, state);stack.push(cantmp);}			}
						}
					} else if (lastIndex != -1 &&
						isCodeCharB(current.text.charAt(lastIndex)) &&
						isVowelSign(q.node.secondaryValues[k].charAt(0)) &&
						current.flag == false) {
						StringBuilder temp2 = new StringBuilder();
						String temp3 = null;
						boolean rule1 = false;

						// A value that is only the code 5 character becomes a single marker: '>'
						// for languages 8/9 when the slice starts with e, u or i, and ':'
						// otherwise. It is pushed with the unchanged state, because no matchChar
						// call is made.
						if (((q.node.secondaryValues[k].charAt(0) + 56) == '=')
							&& (q.node.secondaryValues[k].length() == 1)) {
							temp3 = current.text;

							if ((language == 9 || language == 8) &&
									( currentVal.startsWith("e")
									|| currentVal.startsWith("u")
									|| currentVal.startsWith("i"))) temp3 += ">";
							else temp3 += ":";

							Candidate cantmp = new Candidate(temp3, current.count + len, false, current.state);
							stack.push(cantmp);
							rule1 = true;
						} else {
							// When a code 5 first character has more characters after it, it
							// becomes '>' only under the language 8/9 e/u/i rule; otherwise it is
							// dropped.
							if (((q.node.secondaryValues[k].charAt(0) + 56 == '=')) &&
									(q.node.secondaryValues[k].length() > 1)) {

								if ((language == 9 || language == 8) &&
										(currentVal.startsWith("e")
										|| currentVal.startsWith("u")
										|| currentVal.startsWith("i")
										)) temp2.append('>');
							} else {
								temp2.append((char) (q.node.secondaryValues[k].charAt(0) + 56));
							}
						}

						// Copy the rest of the secondaryValue into temp2
						for (int l = 1; l < q.node.secondaryValues[k].length(); l++)
							temp2.append(q.node.secondaryValues[k].charAt(l));

						// rule1 means the marker candidate was already pushed, so no further match
						// is attempted for this value.
						if (rule1 == false) {
							state = transliterator2.matchChar(temp2.toString(), current.state.position, lcmap);
							if((language == 8 || language == 9) && currentVal.contains("v"))
							{String tStr = temp2.toString().replace('5', '-');temp2 = new StringBuilder(tStr);}

							if (state != null) {
								Candidate cantmp2 = new Candidate(current.text + temp2, current.count + len, false, state);
								stack.push(cantmp2);
							}
							else if (current.state.matched && (cursor.limit < current.count))
								setToken(current.text, current.count, current.flag);
						}
					} else {
						state = transliterator2.matchChar(q.node.secondaryValues[k], current.state.position, lcmap);
						if (state != null) {
							String temp;
							if((language == 8 || language == 9) && currentVal.contains("v"))
							{temp = current.text + q.node.secondaryValues[k].replace('5', '-');}
							else
							{temp = current.text + q.node.secondaryValues[k];}
							Candidate cantmp = new Candidate(temp, current.count + len, false, state);
							stack.push(cantmp);
						} else {
							if (current.state.matched && (cursor.limit < current.count))
								setToken(current.text, current.count, current.flag);
						}
					}
				}
			}
		}

		// The stack is exhausted, so fewer than defMax results may exist, and the remaining slots
		// stay null.
		resultCount = j;
		return candidates;
	}

}
