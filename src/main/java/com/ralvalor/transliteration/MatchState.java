package com.ralvalor.transliteration;

/**
 * State of a matched rule: its position and whether it matched.
 */

class MatchState{

	int				position;
	boolean				matched=false;

	/**
	 * The constructor always overwrites the field's default of false with the given value.
	 */
	MatchState(int position, boolean matched){
		this.position = position;
		this.matched = matched;
	}//end MatchState
}//end MatchState
