package com.ralvalor.transliteration;

/**
 * A candidate of the transliteration search: the code text built so far, how many characters of the input it
 * consumed, its flag and its dictionary state. Transliterator's token (the longest match found so far) is one too.
 */
class Candidate extends RuleEntry {

	Candidate(String text, int count, boolean flag) {
		this(text, count, flag, null);
	}

	Candidate(String text, int count, boolean flag, MatchState state) {
		super(text, count, flag, state);
	}
}
