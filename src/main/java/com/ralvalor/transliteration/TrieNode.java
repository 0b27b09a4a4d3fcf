/*
 * A trie node for one char with a terminal flag and label; its child array starts with one slot
 * and grows one at a time, and findChild scans children linearly.
 */
package com.ralvalor.transliteration;

class TrieNode{

	char		ch;
	boolean			terminal;
	String	label;
	TrieNode[]		children;
	int				childSlots;
	int				childCount;

	TrieNode(char ch){
		terminal = false;
		children = null;
		childSlots = 0;
		this.ch = ch;
		
	}//end c'tor

	void allocateChildren(){
		children = new TrieNode[1];
		childSlots = 1;
	}//end allocateChildren

	TrieNode findChild(char ch){

		if(children!=null){
			for(int x=0;x<childCount;x++){
				if(children[x].ch==ch)
					return children[x];
			}//end for
		}//end if
		return null;
	}//end findChild

	/**
	 * allocateChildren must run first; findChild sees a new child only once childCount counts it.
	 */
	void growChildren(){

		TrieNode[] temp1 = new TrieNode[childSlots+1];
		System.arraycopy(children,0,temp1,0,childSlots);

		TrieNode[] temp2 = new TrieNode[childSlots+1];
		System.arraycopy(temp1,0,temp2,0,childSlots);
		children = temp2;
		childSlots++;
	}//end growChildren
}//end TrieNode
