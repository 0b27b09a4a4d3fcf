/*
 * Builds a character trie whose terminal nodes carry up to three lists of strings, and answers
 * longest-prefix queries against it. Each of the three loaders reads a whole stream into a byte
 * array, splits it into records of a key plus three delimited lists, and passes each record to
 * insert. insert walks or extends the trie and attaches the lists to the key's last node. The
 * loaders differ only in their markers: '{', '|' and '~' for load, backslash, '^' and ']' for
 * loadBracketRules, and '}', 'y' and 'x' for loadBraceRules, with 'e' ending the third list in all
 * three. match and matchRange walk the same trie from a start position and see only the rules
 * inserted so far, so loading must come before querying.
 */
package com.ralvalor.transliteration;

import java.io.IOException;
import java.io.InputStream;

/**
 * Owns a single trie root shared by every loader, so rules from several streams accumulate, and a
 * later key that shares a path with an earlier one reuses the existing nodes.
 */
class RuleTable {
    /**
     * The root holds no key character of its own; keys start at its children, and the root becomes
     * terminal only when an empty key is inserted.
     */
    private ValuedTrieNode root;

    RuleTable() {
        root = new ValuedTrieNode(' ');
    }

    /**
     * Returns a new array holding the bytes of values followed by slack zero bytes, or an array of
     * slack zero bytes when values is null; for example, a 4-byte array with slack 3 gives 7 bytes
     * whose first 4 match the input.
     */
    private byte[] growBytes(byte[] values, int slack) {
        if (values == null) {
            return new byte[slack];
        }
        int size = values.length;
        byte[] temp = new byte[size];
        System.arraycopy(values, 0, temp, 0, size);
        byte[] grown = new byte[size + slack];
        System.arraycopy(temp, 0, grown, 0, size);
        return grown;
    }

    /**
     * Walks the key one character at a time from the root, following an existing child when
     * findChild yields one and otherwise appending a new node, so keys that share a prefix share
     * nodes. The size arguments say how many leading entries of each array belong to this key,
     * because the callers reuse the same arrays for every record.
     */
    private void insert(String key, String[] values1, String[] values2, String[] values3, byte size1, byte size2, byte size3) {
        ValuedTrieNode current = root;
        // With an empty key the loop below never runs, so the root is marked terminal but no lists
        // are attached.
        if (key.length() == 0) current.terminal = true;
        ValuedTrieNode child;
        for (int i = 0; i < key.length(); i++) {
            child = current.findChild(key.charAt(i));

            if (child != null) {
                current = child;
            } else {
                // New children are written at index childCount in insertion order; the array is
                // created on first use and grown once it is full, so the write index always stays
                // below childSlots.
                if (current.childSlots == 0) {
                    // Lazy allocation of the children array
                    current.allocateChildren();
                    current.children[current.childCount++] = new ValuedTrieNode(key.charAt(i));
                } else if (current.childCount == current.childSlots) {
                    // Children array is full: grow it before adding
                    current.growChildren();
                    current.children[current.childCount++] = new ValuedTrieNode(key.charAt(i));
                } else {
                    current.children[current.childCount++] = new ValuedTrieNode(key.charAt(i));
                }
                // Looks the new node up again so that the descent continues from it.
                current = current.findChild(key.charAt(i));
            }

            // Lists are attached only at the key's final node, and a zero count skips both the
            // allocation and the fill for that list.
            if (i == key.length() - 1) { //If last letter of string
                current.terminal = true;
                if (size1 != 0) {
                    current.allocatePrimary(size1);
                    current.fillPrimary(values1);

                }
                // The second list (tv in the loaders) goes through the tertiary calls, and the
                // third list (sov) goes through the secondary calls.
                if (size2 != 0) {
                    current.allocateTertiary(size2);
                    current.fillTertiary(values2);

                }
                if (size3 != 0) {
                    current.allocateSecondary(size3);
                    current.fillSecondary(values3);
                }
            }
        }
    }

    /**
     * Returns the deepest terminal node on the path starting at text[from], together with the
     * number of characters it consumed, or null if no key matches. For example, with keys "a" and
     * "ab" and the text "abc" from 0, the result becomes length 1 after 'a', then length 2 after
     * 'b', and the walk stops at 'c'.
     */
    NodeRef match(String text, int from) {
        ValuedTrieNode current = root;
        NodeRef result = null;

        for (int i = from; i < text.length(); i++) {
            ValuedTrieNode node = current.findChild(text.charAt(i));

            if (node != null) {
                if (node.terminal) {
                    result = new NodeRef(node, i - from + 1);
                }
                current = node;
            } else {
                // No longer key can match beyond the first character that has no child, so the
                // walk ends there.
                break;
            }
        }

        return result;
    }

    /**
     * Sizes the buffer from available() and keeps reading until read returns 0 or less, growing
     * content whenever more bytes arrive than were first reported. If available() gives 0, the
     * first read asks for 0 bytes, so nothing is loaded. Any exception, including running past the
     * end of a truncated record, is printed and ends the load; records inserted before it remain,
     * and the stream is closed either way.
     */
    void load(InputStream is) {
        byte[] tbp;
        byte[] content = null;
        // These three arrays are reused for every record, and only the counts tell insert how many
        // entries are current; a list with more than 15 entries throws and ends the load.
        String[] sv = new String[15];
        String[] tv = new String[15];
        String[] sov = new String[15];
        try {
            int fileLength = is.available();
            tbp = new byte[fileLength];
            content = new byte[fileLength];
            int readBytes = 0;
            int length = 0;
            while ((readBytes = is.read(tbp, 0, fileLength)) > 0) {

                // For example, if content holds 100 bytes, 90 are already used and 30 more arrive,
                // grow is 20 and content becomes 120 bytes long.
                if (content.length < (length + readBytes)) {
                    int grow = (length + readBytes) - content.length;
                    content = growBytes(content, grow);
                }

                System.arraycopy(tbp, 0, content, length, readBytes);
                length = length + readBytes;
            }
            // Record format: key '{' then three '|'-separated lists ending in '~', '~' and 'e'
            int pos = 0;
            while (pos < length) {
                String varn = "";
                // The first key byte is taken before any check for '{', so a key always has at
                // least one character and may itself begin with '{'.
                varn = varn + (char) content[pos++];
                while (true) {

                    byte f = content[pos++];
                    if (f != '{') {
                        varn = varn + (char) f;
                    } else {
                        break;
                    }
                }

                String tmp_other_val = "";

                byte s;
                int argindex;
                // For example, "ka{k|kh~x~y|ze" yields the key "ka", the first list ["k","kh"],
                // the second ["x"] and the third ["y","z"]; a list that starts directly with its
                // end marker gets a count of 0.
                for (argindex = 0, s = content[pos++]; s != '~';) {
                    while (s != '|' && s != '~') {
                        tmp_other_val += (char) s;
                        s = content[pos];
                        pos++;
                    }

                    // After a '|', the next byte is read to start the following entry; on '~', pos
                    // already points past the marker.
                    if (s != '~') {
                        s = content[pos++];
                    }

                    // Empty entries are kept in this list, so a list that starts with '|' stores
                    // "" at index 0.
                    sv[argindex] = tmp_other_val;
                    argindex++;
                    tmp_other_val = "";

                    if (s == '~') {
                        break;
                    }
                }
                byte svCount = (byte) argindex;

                byte t = content[pos++];
                for (argindex = 0; t != '~';) {
                    while (t != '|' && t != '~') {
                        tmp_other_val += (char) t;
                        t = content[pos];
                        pos++;
                    }

                    if (t != '~') {
                        t = content[pos++];
                    }

                    // Empty entries are dropped from the second list only, so "a||b~" gives two
                    // entries rather than three.
                    if (!tmp_other_val.equals("")) {

                        tv[argindex] = tmp_other_val;
                        argindex++;

                    }
                    tmp_other_val = "";

                    if (t == '~') {
                        break;
                    }
                }
                byte tvCount = (byte) argindex;

                byte fo = content[pos++];
                // Because 'e' ends the third list, none of its entries can contain that letter.
                for (argindex = 0; fo != 'e';) {
                    while (fo != '|' && fo != 'e') {
                        tmp_other_val += (char) fo;
                        fo = content[pos];
                        pos++;
                    }

                    if (fo != 'e') {
                        fo = content[pos++];
                    }

                    sov[argindex] = tmp_other_val;
                    argindex++;
                    tmp_other_val = "";

                    if (fo == 'e') {
                        break;
                    }
                }
                byte sovCount = (byte) argindex;

                // A CRLF after a record is skipped as a whole; otherwise exactly one byte is
                // skipped, which covers a bare '\n'. The record is inserted in both branches.
                if (pos + 1 < length && content[pos] == '\r' && content[pos + 1] == '\n') {
                    pos += 2;
                    insert(varn, sv, tv, sov, svCount, tvCount, sovCount);
                } else {
                    pos = pos + 1;
                    insert(varn, sv, tv, sov, svCount, tvCount, sovCount);
                }
            }
        } catch (Exception e) {
            System.out.println("ERROR::::::::::::::::::::::::::::::::::::::::::");
            e.printStackTrace();
        } finally {
            //Remember to close it
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses the same way as load, with room for 12 entries per list. The stream is read in chunks
     * of up to 6000 bytes, and each pass allocates a new array of the old length plus the chunk
     * and copies both parts into it.
     */
    void loadBracketRules(InputStream is) {
        String[] sv = new String[12];
        String[] tv = new String[12];
        String[] sov = new String[12];
        byte[] tbp = new byte[6000];

        try {
            int number_read = is.read(tbp);
            int byteOffset = 0;
            int length = 0;
            byte content[] = null;
            while (number_read != -1) {
                // For example, reads of 6000 and then 2000 bytes produce arrays of 6000 and then
                // 8000 bytes; an empty stream leaves content null and length 0, so the parse loop
                // never runs.
                byte newBytes[] = new byte[byteOffset + number_read];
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

            // Record format: key '\' then three '^'-separated lists ending in ']', ']' and 'e'
            int pos = 0;
            while (pos < length) {
                String varn = "";
                byte f;
                // As in load, the first byte always joins the key, even if it is a backslash.
                varn = varn + (char) content[pos++];

                while (true) {

                    f = content[pos++];
                    if (f != '\\') {
                        varn = varn + (char) f;
                    } else {
                        break;
                    }
                }

                String tmp_other_val = "";

                int argindex;
                byte s;
                for (argindex = 0, s = content[pos++]; s != ']';) {
                    while (s != '^' && s != ']') {
                        tmp_other_val += (char) s;
                        s = content[pos];
                        pos++;
                    }

                    if (s != ']') {
                        s = content[pos++];
                    }

                    sv[argindex] = tmp_other_val;
                    argindex++;
                    tmp_other_val = "";

                    if (s == ']') {
                        break;
                    }
                }
                byte svCount = (byte) argindex;

                byte t = content[pos++];
                for (argindex = 0; t != ']';) {
                    while (t != '^' && t != ']') {
                        tmp_other_val += (char) t;
                        t = content[pos];
                        pos++;
                    }

                    if (t != ']') {
                        t = content[pos++];
                    }

                    // As in load, empty entries are kept in the first and third lists but dropped
                    // from this one.
                    if (!tmp_other_val.equals("")) {

                        tv[argindex] = tmp_other_val;
                        argindex++;

                    }
                    tmp_other_val = "";

                    if (t == ']') {
                        break;
                    }
                }
                byte tvCount = (byte) argindex;

                byte fo = content[pos++];
                for (argindex = 0; fo != 'e';) {
                    while (fo != '^' && fo != 'e') {
                        tmp_other_val += (char) fo;
                        fo = content[pos];
                        pos++;
                    }

                    if (fo != 'e') {
                        fo = content[pos++];
                    }

                    sov[argindex] = tmp_other_val;
                    argindex++;
                    tmp_other_val = "";

                    if (fo == 'e') {
                        break;
                    }
                }
                byte sovCount = (byte) argindex;

                insert(varn, sv, tv, sov, svCount, tvCount, sovCount);
                // Loading ends here when the last record's 'e' is the final byte of the stream.
                if (pos == length) {
                    break;
                }
                // Otherwise the byte at pos is treated as a '\r' and both bytes are skipped when
                // the byte after it is '\n'; any other single separator byte is skipped on its
                // own.
                if (content[pos + 1] == '\n') {
                    pos += 2;
                } else {
                    pos = pos + 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            //Remember to close it
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Works exactly like loadBracketRules, but '}' ends the key, 'y' separates entries and 'x'
     * ends the first two lists; since 'x', 'y' and 'e' are markers, no entry can contain those
     * letters.
     */
    void loadBraceRules(InputStream is) {
        String sv[] = new String[12];
        String tv[] = new String[12];
        String sov[] = new String[12];
        byte tbp[] = new byte[6000];

        try {
            int number_read = is.read(tbp);
            int byteOffset = 0;
            int length = 0;
            byte content[] = null;
            while (number_read != -1) {
                byte newBytes[] = new byte[byteOffset + number_read];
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

            // Record format: key '}' then three 'y'-separated lists ending in 'x', 'x' and 'e'
            int pos = 0;
            while (pos < length) {
                String varn = "";
                byte f;
                varn = varn + (char) content[pos++];

                while (true) {

                    f = content[pos++];
                    if (f != '}') {
                        varn = varn + (char) f;
                    } else {
                        break;
                    }
                }

                String tmp_other_val = "";

                byte s;
                int argindex;
                for (argindex = 0, s = content[pos++]; s != 'x';) {
                    while (s != 'y' && s != 'x') {
                        tmp_other_val += (char) s;
                        s = content[pos];
                        pos++;
                    }

                    if (s != 'x') {
                        s = content[pos++];
                    }

                    sv[argindex] = tmp_other_val;
                    argindex++;
                    tmp_other_val = "";

                    if (s == 'x') {
                        break;
                    }
                }
                byte svCount = (byte) argindex;

                byte t = content[pos++];
                for (argindex = 0; t != 'x';) {
                    while (t != 'y' && t != 'x') {
                        tmp_other_val += (char) t;
                        t = content[pos];
                        pos++;
                    }

                    if (t != 'x') {
                        t = content[pos++];
                    }

                    if (!tmp_other_val.equals("")) {

                        tv[argindex] = tmp_other_val;
                        argindex++;

                    }
                    tmp_other_val = "";

                    if (t == 'x') {
                        break;
                    }
                }
                byte tvCount = (byte) argindex;

                byte fo = content[pos++];
                for (argindex = 0; fo != 'e';) {
                    while (fo != 'y' && fo != 'e') {
                        tmp_other_val += (char) fo;
                        fo = content[pos];
                        pos++;
                    }

                    if (fo != 'e') {
                        fo = content[pos++];
                    }

                    sov[argindex] = tmp_other_val;
                    argindex++;
                    tmp_other_val = "";

                    if (fo == 'e') {
                        break;
                    }
                }
                byte sovCount = (byte) argindex;

                insert(varn, sv, tv, sov, svCount, tvCount, sovCount);
                if (pos == length) {
                    break;
                }
                if (content[pos + 1] == '\n') {
                    pos += 2;
                } else {
                    pos = pos + 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            //Remember to close it
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Works like match but never reads at or past index to, even when more text follows, so a key
     * longer than to - from cannot match. For example, with keys "a" and "ab" and the text "abc",
     * matchRange(text, 0, 1) returns length 1, not 2.
     */
    NodeRef matchRange(String text, int from, int to) {
        ValuedTrieNode current = root;
        NodeRef result = null;

        for (int i = from; i < to; i++) {
            ValuedTrieNode node = current.findChild(text.charAt(i));

            if (node != null) {
                if (node.terminal) {
                    result = new NodeRef(node, i - from + 1);
                }
                current = node;
            } else {
                break;
            }
        }

        return result;
    }
}
