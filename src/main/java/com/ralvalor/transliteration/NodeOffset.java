package com.ralvalor.transliteration;

/**
 * Pairs a rule entry with an int offset; both fields are set only by the constructor.
 */
public class NodeOffset{

	RuleEntry	entry;
	int			offset;
	NodeOffset(RuleEntry entry,int offset){
		this.entry = entry; this.offset=offset;
	}//end constructor
}//end class NodeOffset
