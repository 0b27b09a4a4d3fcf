/*
 * Pairs a ValuedTrieNode with an int offset.
 */
package com.ralvalor.transliteration;

class NodeRef{
	
	ValuedTrieNode node;
	int offset;
	
	NodeRef(ValuedTrieNode node, int offset){
		this.node=node;
		this.offset=offset;
	}
}
