/*
 * Holds a trie byte offset and whether that node ends a word.
 */
package com.ralvalor.swalekh;

public class DictNode
{
  boolean isWord;
  int     offset;

  DictNode(int offset, boolean isWord)
  {
    this.offset = offset;
    this.isWord = isWord;
  }    // Constructor
}
