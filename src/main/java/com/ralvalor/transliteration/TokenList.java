/*
 * Holds a string array of fixed capacity and a count set by the caller.
 */
package com.ralvalor.transliteration;

class TokenList {
    int count, capacity;
    String[] items;

    TokenList (int count, int capacity) {
        this.count = count;
        this.capacity = capacity;
        items = new String[capacity];
    }
}
