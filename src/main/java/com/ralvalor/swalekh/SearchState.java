/*
 * Holds one search step: the letters matched so far, the input position, the error count and the
 * trie node.
 */
package com.ralvalor.swalekh;

public class SearchState
{
  DictNode node;
  String   prefix;
  int      length, errors;

  SearchState(String prefix, int length, int errors, DictNode node)
  {
    this.node   = node;
    this.prefix = prefix;
    this.length = length;
    this.errors = errors;
  }    // Constructor
}
