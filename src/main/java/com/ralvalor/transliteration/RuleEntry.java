package com.ralvalor.transliteration;

/**
 * Entry of the rule data, holding its text, a count, a flag and its match state.
 */


	class RuleEntry{
		
		String text;
		boolean	flag;
		int count;
		MatchState	state;

		/**
		 * The given MatchState is stored by reference, so changes to it show through this entry.
		 */
		RuleEntry(String text,int count,boolean flag,MatchState state){
			this.state = state;
			this.text = text;
			this.flag = flag;
			this.count=count;
		}
	}//end class RuleEntry
