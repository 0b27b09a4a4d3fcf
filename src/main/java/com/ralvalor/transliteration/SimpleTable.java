/*
 * Maps string keys to one string value each through a character trie. load parses a stream of key
 * and value records and passes each one to insert, which builds the trie nodes and stores the
 * value as the final node's label. lookup later walks a whole text through the same trie and
 * returns that label.
 */
package com.ralvalor.transliteration;

import java.io.IOException;
import java.io.InputStream;

class SimpleTable {
    private TrieNode root;

    SimpleTable() {
        root = new TrieNode(' ');
    }

    /**
     * Shares prefixes with earlier keys; inserting an existing key again replaces its label,
     * because only the final node's label is assigned.
     */
    private void insert(String key, String value) {
        TrieNode current = root;
        // An empty key only marks the root as terminal; no label is set.
        if (key.length() == 0) current.terminal = true;
        TrieNode child;
        for (int i = 0; i < key.length(); i++) {
            child = current.findChild(key.charAt(i));

            if (child != null) {
                current = child;
            } else {
                if (current.childSlots == 0) {
                    // Lazy allocation of the children array
                    current.allocateChildren();
                    current.children[current.childCount++] = new TrieNode(key.charAt(i));
                } else if (current.childCount == current.childSlots) {
                    // Children array is full: grow it before adding
                    current.growChildren();
                    current.children[current.childCount++] = new TrieNode(key.charAt(i));
                } else {
                    current.children[current.childCount++] = new TrieNode(key.charAt(i));
                }
                current = current.findChild(key.charAt(i));
            }

            if (i == key.length() - 1) { //If last letter of string
                current.terminal = true;
                current.label = value;
            }
        }
    }

    /**
     * Requires the whole text to form a path in the trie and returns the label found there, or
     * null as soon as a character has no child. terminal is not checked, so a text that is only a
     * prefix of a stored key returns whatever label that inner node holds, and an empty text
     * returns the root's label.
     */
    String lookup(String text) {
        TrieNode current = root;
        for (int i = 0; i < text.length(); i++) {
            TrieNode node = current.findChild(text.charAt(i));

            if (node != null) {
                current = node;
            } else {
                return null;
            }
        }
        return current.label;
    }

    /**
     * A null stream loads nothing. Chunks of up to 6000 bytes are appended into a newly allocated
     * array on each pass. Any exception is printed and ends the load while keeping earlier
     * records, and the stream is closed in finally.
     */
    void load(InputStream is) {

        if (is != null) {
            byte[] tbp = new byte[6000];

            try {
                int number_read = is.read(tbp);
                int byteOffset = 0;
                int length = 0;
                byte[] content = null;
                while (number_read != -1) {
                    byte[] newBytes = new byte[byteOffset + number_read];
                    for (int k = 0; k < byteOffset; k++) {
                        newBytes[k] = content[k];
                    }
                    for (int k = 0; k < number_read; k++) {
                        newBytes[k + byteOffset] = tbp[k];
                    }
                    length = length + number_read;
                    number_read = is.read(tbp);
                    
                    byteOffset = length;
                    content = newBytes;
                }

                // Record format: key '{' value 'e', followed by a line break
                int pos = 0;

                while (pos < length) {
                    String varn = "";
                    // The first byte joins the key before any check for '{', so every key has at
                    // least one character.
                    varn = varn + (char) content[pos++];
                    while (true) {
                        byte f;
                        f = content[pos++];
                        if (f != '{') {
                            varn = varn + (char) f;
                        } else {
                            break;
                        }
                    }

                    if (varn.equals("entertainment")) {
                        int eie = 0;
                    }
                    byte s;
                    String value = "";
                    // The value runs up to the first 'e', so a value cannot contain that letter.
                    // For example, "ab{xye\r\n" gives the value "xy" and leaves pos on the '\r',
                    // while "ab{e" gives an empty value.
                    for (s = content[pos++]; s != 'e'; pos++) {
                        value += (char) s;
                        s = content[pos];
                    }
                    // A CRLF is skipped as a whole, otherwise a single byte is skipped; the record
                    // is inserted either way.
                    if (pos + 1 < length && content[pos] == '\r' && content[pos + 1] == '\n') {
                        pos += 2;
                        insert(varn, value);
                    } else {
                        pos = pos + 1;
                        insert(varn, value);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
