package com.ralvalor.transliteration;

/**
 * Trie node of the rule map data, holding up to three lists of string values.
 */

class ValuedTrieNode{

	protected char		ch;
	boolean			terminal;
	/**
	 * Sizes are bytes, so a list holds at most 127 values; a negative size throws when allocating.
	 */
	byte			primarySize;
	byte			secondarySize;
	byte			tertiarySize;
	String[]  	primaryValues;
	String[]  	secondaryValues;
	String[]  	tertiaryValues;
	byte			childCount;
	byte			childSlots;
	ValuedTrieNode[]	children;

	ValuedTrieNode(char ch){

		childCount = 0;
		primarySize = 0;
		secondarySize = 0;
		tertiarySize = 0;
		childSlots = 0;
		terminal = false;
		children = null;
		primaryValues = null;
		secondaryValues = null;
		tertiaryValues = null;
		this.ch = ch;
	}//end valuedtrienode

	/**
	 * Every slot starts as "" so unfilled entries are never null.
	 */
	void allocatePrimary(byte size){
		primaryValues = new String[size];
		for(int x=0;x<size;x++){
			primaryValues[x]="";
		}//end for
		primarySize = size;
	}//end allocatePrimary

	/**
	 * Starts with two slots. childSlots is a byte, so growth past 127 wraps.
	 */
	void allocateChildren(){
		children = new ValuedTrieNode[2];
		childSlots = 2;
	}//end allocateChildren

	/**
	 * Sets tertiaryValues and tertiarySize; fillSecondary writes the same array, so call this
	 * first.
	 */
	void allocateSecondary(byte size){
		tertiaryValues = new String[size];
		for(int x=0;x<size;x++){
			tertiaryValues[x]="";
		}//end for
		tertiarySize = size;
	}//end allocateSecondary

	/**
	 * Sets secondaryValues and secondarySize, the array fillTertiary writes.
	 */
	void allocateTertiary(byte size){
		secondaryValues = new String[size];
		for(int x=0;x<size;x++){
			secondaryValues[x]="";
		}//end for
		secondarySize = size;
	}//end allocateTertiary

	ValuedTrieNode findChild(char ch){

		if(children!=null){
			for(int x=0;x<childCount;x++){
				if(children[x].ch==ch)
					return children[x];
			}//end for
		}//end if
		return null;
	}//end findChild

	void growChildren(){

		ValuedTrieNode[] temp1 = new ValuedTrieNode[childSlots+1];
		System.arraycopy(children,0,temp1,0,childSlots);

		ValuedTrieNode[] temp2 = new ValuedTrieNode[childSlots+1];
		System.arraycopy(temp1,0,temp2,0,childSlots);
		children = temp2;
		childSlots++;
	}//end growChildren

	/**
	 * Copies the first primarySize entries. temp must hold at least that many, and allocatePrimary
	 * must run first.
	 */
	void fillPrimary(String[] temp){
		System.arraycopy(temp,0,primaryValues,0,primarySize);
	}//end fillPrimary

	void fillSecondary(String[] temp){
		System.arraycopy(temp,0,tertiaryValues,0,tertiarySize);
	}//end fillSecondary
	void fillTertiary(String[] temp){
		System.arraycopy(temp,0,secondaryValues,0,secondarySize);
	}//end fillTertiary
}//end ValuedTrieNode
