/*
 * Converts text to Latin letters by reducing each Indic character to its offset within its
 * 128-code-point script block, so one set of offset rules serves every script from U+0900 to
 * U+0D7F, with exceptions chosen by the exact code point. Callers get the shared object from
 * getInstance and call encode. encode returns null for null or empty input, hands versions above
 * 21 to a new VersionedEncoder, and otherwise passes the text to encodeText. encodeText splits the
 * text into Indic runs and other runs, copies the other runs unchanged and sends each Indic run to
 * encodeWord as one word. Inside encodeWord, a flag carried between loop iterations and a few
 * end-of-word checks decide where the inherent vowel 'a' is written out.
 */
package phonetic;

/**
 *
 * Transliterates Indic script text (Devanagari to Malayalam blocks) into Latin letters
 * 
 */
public class PhoneticEncoder {
    /**
     * Created on the first getInstance call and returned by every later one.
     */
    private	static PhoneticEncoder		instance;
    /**
     * Set to 21 by the constructor; encode and the word methods take their version from a
     * parameter and do not read this field.
     */
    private final int version;
    /**
     * Private, so other classes obtain the object only through getInstance.
     */
    private PhoneticEncoder() {
        this.version = 21;
    }

    /**
     * Builds the single instance on the first call and returns that same object after that.
     */
    public static PhoneticEncoder getInstance() {
        if (instance == null) {
            instance = new PhoneticEncoder();
        }
        return instance;
    }

    /**
     * Handles one run in a single pass: for each character, the classification block decides
     * whether a pending inherent 'a' is written before it, and the switch then appends its Latin
     * form. Cases that end in continue skip the flag reset at the bottom of the loop, so a
     * consonant's pending 'a' survives into the next character. Cases that end in break (offset 52
     * other than U+0BB4, khanda ta, and the default copy) reach that reset. After the loop,
     * trailing checks may append one more 'a'.
     */
    private String encodeWord(String word, int version) {
        StringBuilder phonetic = new StringBuilder();

        // encodeText can pass an empty run, and that run returns an empty string here before any
        // charAt call.
        int size = word.length();
        if (size == 0) {
            return phonetic.toString();
        }
        // set after a consonant; an inherent 'a' is inserted before the next consonant or a modifier
        boolean vowelPrev = false;

        int charVal = 0;
        for (int i = 0; i < size; i++) {

            // character may be rewritten by the Bengali and Oriya substitutions below, but several
            // later checks read word.charAt(i), so they still see the original code point.
            char character = word.charAt(i);

            // Check for an Indic character else copy it unchanged
            if (character > '\u0900' && character < '\u0d80') {

                // Bengali YA / YYA and Assamese RA / WA
                if (character == '\u09af') {
                    // U+09AF is swapped to U+09DF unless a virama U+09CD precedes it or a nukta
                    // U+09BC follows it. The swap moves its offset from 47 (normally 'y') to 95
                    // ('j'), and U+09DF is swapped the other way, so it is normally written 'y'.
                    if (i <= 0 || (word.charAt(i - 1) != '\u09cd')) {
                        if (!(i < size - 1 && word.charAt(i + 1) == '\u09bc')) {
                            character = '\u09df';
                        }
                    }
                } else if (character == '\u09df') {
                    character = '\u09af';
                } else if (character == '\u09f0') {
                    // U+09F0 and U+09F1 take the code points at offsets 48 and 53, so they are
                    // written 'r' and 'w' like those consonants.
                    character = '\u09b0';
                } else if (character == '\u09f1') {
                    character = '\u09b5';
                }

                // Oriya YA / YYA and WA
                if (character == '\u0b2f') {
                    // Same exchange for Oriya: U+0B2F becomes U+0B5F (offset 95, 'j') unless
                    // virama U+0B4D precedes it or nukta U+0B3C follows it, and U+0B5F becomes
                    // U+0B2F (offset 47, 'y').
                    if (i <= 0 || (word.charAt(i - 1) != '\u0b4d')) {
                        if (!(i < size - 1 && word.charAt(i + 1) == '\u0b3c')) {
                            character = '\u0b5f';
                        }
                    }
                } else if (character == '\u0b5f') {
                    character = '\u0b2f';
                } else if (character == '\u0b71') {
                    // U+0B71 takes offset 53 and is written 'w'.
                    character = '\u0b35';
                }

                // position within the 128-character script block
                charVal = ((int) character) & 0x7f;

                // BA after a virama is read as WA unless the consonant before is BA or MA
                if ((word.charAt(i) == '\u0b2c' || word.charAt(i) == '\u09ac') && i >= 2 && (word.charAt(i - 1) & 0x7f) == 77) {
                    // Reached only for U+0B2C or U+09AC directly after an offset-77 character
                    // (virama), with at least one character before that. The test reads the
                    // original characters, so the substitutions above do not affect it.
                    int prev = i - 2;
                    if ((word.charAt(prev) & 0x7f) != 44 && (word.charAt(prev) & 0x7f) != 46) {
                        // For example, in U+0995 U+09CD U+09AC the consonant before the virama has
                        // offset 21, so the third character becomes 'w'. In U+09AE U+09CD U+09AC
                        // that consonant has offset 46, so the third character keeps offset 44 and
                        // gives 'b'.
                        charVal = 53;
                    }
                }

                if ((charVal >= 21 && charVal <= 57) || (charVal >= 88 && charVal <= 95) || word.charAt(i) == ':') { // consonant

                    // Offsets 21–57 and 88–95 are the consonant class used throughout this method.
                    // For example, U+0915 U+092E (offsets 21 and 46) gives 'k', then the pending
                    // 'a' and 'm', producing "kam"; the checks after the loop add nothing because
                    // both characters lie below U+0B01.
                    if (vowelPrev && i != 0) {
                        phonetic.append('a'); // leading 'a'
                    }
                    vowelPrev = true;

                } else if (charVal >= 1 && charVal <= 3 && vowelPrev) { // sign after a consonant
                    // Offsets 1–3 and 7–20 that come directly after a consonant first write that
                    // consonant's 'a' and then clear the flag.
                    phonetic.append('a'); // Insert a leading 'a'
                    vowelPrev = false;
                } else if (charVal >= 7 && charVal <= 20 && vowelPrev) { // independent vowel after a consonant
                    phonetic.append('a'); // Insert a leading 'a'
                    vowelPrev = false;
                } else if (charVal != 60 && word.charAt(i) != '\u09ce') {
                    // Offset 60 (nukta) and U+09CE keep the flag: a nukta sits between a consonant
                    // and what follows, and case 78 reads the flag. Anything else here, such as a
                    // vowel sign or a virama, cancels the pending 'a'. For example, U+0915 U+093E
                    // (offsets 21 and 62) gives "ka", where the 'a' comes only from the sign
                    // itself.
                    vowelPrev = false;
                }

                // Each case either continues the loop, which keeps vowelPrev as set above, or
                // breaks to reach the reset at the bottom.
                switch (charVal) {

                    case 1: {
                        int next = i + 1;
                        // The result is 'm' when the next character has offset 42–46. As the last
                        // character of a longer word, it is also 'm' when the previous offset is
                        // 42–47 or 53; in every other case it is 'n'. For example, U+092A U+0901
                        // (offsets 42 and 1) gives 'p', then the pending 'a', then 'm': "pam".
                        if (next >= size || (word.charAt(next) & 0x7f) < 42 || (word.charAt(next) & 0x7f) > 46) {
                            // A following character outside 42–46, or a sign at index 0, goes
                            // straight to 'n'; only a word-final sign reaches the check on the
                            // previous character.
                            if (next != size || i <= 0) {
                                phonetic.append('n');
                                continue;
                            }
                            int prev = i - 1;
                            if (((word.charAt(prev) & 0x7f) < 42 || (word.charAt(prev) & 0x7f) > 47)
                                    && (word.charAt(prev) & 0x7f) != 53) {
                                phonetic.append('n');
                                continue;
                            }
                        }
                        // before or after a labial
                        phonetic.append('m');
                        continue;
                    }

                    case 2: {
                        int next = i + 1;
                        // The labeled block lets the previous-character labial test jump straight
                        // to 'm', bypassing the script-specific endings below.
                        labial: {
                            if (next >= size || (word.charAt(next) & 0x7f) < 42 || (word.charAt(next) & 0x7f) > 46) {
                                // Word-final handling runs in this order: a previous offset of
                                // 42–47 or 53 gives 'm', then U+0982 gives "ng", then U+0902 adds
                                // nothing, and any other character gives 'n'.
                                if (next == size && i > 0) {
                                    int prev = i - 1;
                                    if ((word.charAt(prev) & 0x7f) >= 42 && (word.charAt(prev) & 0x7f) <= 47
                                            || (word.charAt(prev) & 0x7f) == 53) {
                                        break labial;
                                    }
                                }
                                if (next == size && i > 0 && word.charAt(i) == '\u0982') {
                                    phonetic.append('n');
                                    phonetic.append('g');
                                    continue;
                                }
                                if (next == size && i > 0 && word.charAt(i) == '\u0902') {
                                    continue;
                                }
                                phonetic.append('n');
                                continue;
                            }
                        }
                        phonetic.append('m');
                        continue;
                    }

                    case 3:
                        phonetic.append('h');
                        continue;

                    case 5:
                        phonetic.append('a');
                        continue;

                    case 6:
                        // At the start of a word this offset is written "aa"; anywhere else it is
                        // a single 'a'.
                        if (i == 0) {
                            phonetic.append('a');
                            phonetic.append('a');
                            continue;
                        }
                        phonetic.append('a');
                        continue;

                    case 7:
                        phonetic.append('i');
                        continue;

                    case 8:
                        phonetic.append('i');
                        continue;

                    case 9:
                    case 10:
                    case 65:
                    case 66:
                        phonetic.append('u');
                        continue;

                    case 11:
                    case 67:
                        phonetic.append('r');
                        phonetic.append('i');
                        continue;

                    case 13:
                    case 69:
                        phonetic.append('a');
                        continue;

                    case 14:
                        // Alone in the word it gives "ae"; as the last of several characters it
                        // gives "ye"; otherwise it gives 'e'.
                        if (i == 0 && size == i + 1) {
                            phonetic.append('a');
                            phonetic.append('e');
                        } else {
                            if (size == i + 1) {
                                phonetic.append('y');
                                phonetic.append('e');
                            } else {
                                phonetic.append('e');
                            }
                        }
                        continue;

                    case 15:
                        // Uses the same positions as offset 14, but a lone character gives just
                        // 'a'.
                        if (i == 0 && size == i + 1) {
                            phonetic.append('a');
                        } else {
                            if (size == i + 1) {
                                phonetic.append('y');
                                phonetic.append('e');
                            } else {
                                phonetic.append('e');
                            }
                        }
                        continue;

                    case 16:
                    case 72:
                        // U+0990 and U+09C8 read "oi"; every other character at these offsets
                        // reads "ai".
                        if ((word.charAt(i) != '\u0990') && (word.charAt(i) != '\u09c8')) {
                            phonetic.append('a');
                            phonetic.append('i');
                        } else {
                            phonetic.append('o');
                            phonetic.append('i');
                        }
                        continue;

                    case 17:
                    case 73:
                        phonetic.append('a');
                        continue;

                    case 18:
                    case 19:
                    case 74:
                    case 75:
                        phonetic.append('o');
                        continue;

                    case 20:
                    case 76:
                        phonetic.append('a');
                        phonetic.append('u');
                        continue;

                    case 21:
                        // Any offset-60 character counts here, whatever its script, whereas offset
                        // 23 below checks only U+093C.
                        if ((size - 1 > i) && (word.charAt(i + 1) & 0x7f) == 60) { // followed by nukta
                            phonetic.append('q');
                        } else {
                            phonetic.append('k');
                        }
                        continue;

                    case 22:
                        phonetic.append('k');
                        phonetic.append('h');
                        continue;

                    case 23:
                        if ((size - 1 > i) && (word.charAt(i + 1) == '\u093c')) {
                            phonetic.append('g');
                            phonetic.append('h');
                        } else {
                            phonetic.append('g');
                        }
                        continue;

                    case 24:
                        phonetic.append('g');
                        phonetic.append('h');
                        continue;

                    case 25:
                        phonetic.append('n');
                        continue;

                    case 26:
                        phonetic.append('c');
                        phonetic.append('h');
                        continue;

                    case 27:
                        phonetic.append('c');
                        phonetic.append('h');
                        phonetic.append('h');
                        continue;

                    case 28: {
                        int skip = i + 2;
                        // JA + virama + NYA
                        if ((skip < size) && (word.charAt(i + 1) & 0x7f) == 77 && (word.charAt(skip) & 0x7f) == 30) {
                            phonetic.append('g');
                            phonetic.append('y');
                            // i moves to the last of the three characters, so the loop increment
                            // resumes after the cluster. vowelPrev stays set from this consonant,
                            // so a following consonant still writes 'a' first. The offsets are
                            // compared without checking the script.
                            i = skip;
                            continue;
                        }
                        phonetic.append('j');
                        continue;
                    }

                    case 29:
                        phonetic.append('j');
                        phonetic.append('h');
                        continue;

                    case 30:
                        // U+099E gives 'n'; other characters at this offset give "ny".
                        if (word.charAt(i) == '\u099e') {
                            phonetic.append('n');
                        } else {
                            phonetic.append('n');
                            phonetic.append('y');
                        }
                        continue;

                    case 31:
                    case 36:
                        phonetic.append('t');
                        continue;

                    case 32:
                    case 37:
                        phonetic.append('t');
                        phonetic.append('h');
                        continue;

                    case 33:
                        // Only a following U+09BC turns this into "rh"; any other character after
                        // it leaves 'd'.
                        if ((size - 1 > i) && (word.charAt(i + 1) == '\u09bc')) {
                            phonetic.append('r');
                            phonetic.append('h');
                        } else {
                            phonetic.append('d');
                        }
                        continue;

                    case 34:
                    case 39:
                        phonetic.append('d');
                        phonetic.append('h');
                        continue;

                    case 35:
                    case 40:
                    case 41:
                        phonetic.append('n');
                        continue;

                    case 38:
                        phonetic.append('d');
                        continue;

                    case 42:
                        phonetic.append('p');
                        continue;

                    case 43:
                        phonetic.append('f');
                        continue;

                    case 44:
                        phonetic.append('b');
                        continue;

                    case 45:
                        phonetic.append('b');
                        phonetic.append('h');
                        continue;

                    case 46:
                        phonetic.append('m');
                        continue;

                    case 47:
                        if ((size - 1 > i)) {
                            int next = i + 1;
                            // A following offset-60 character makes this 'j' unless it is U+09BC
                            // or U+0B3C. A YA that was left unswapped above because one of those
                            // nuktas follows therefore comes here and is written 'y'.
                            if ((word.charAt(next) & 0x7f) == 60 && word.charAt(next) != '\u09bc' && word.charAt(next) != '\u0b3c') {
                                phonetic.append('j');
                                continue;
                            }
                        }
                        phonetic.append('y');

                        // For versions 8 and 9, an 'o' is added when this is the word's last
                        // character; this is the only use of the version argument in this method.
                        if (i == word.length() - 1 && (version == 9 || version == 8)) {
                            phonetic.append('o');
                        }
                        continue;

                    case 48:
                    case 49:
                        phonetic.append('r');
                        continue;

                    case 50:
                    case 51:
                        phonetic.append('l');
                        continue;

                    case 52:
                        // U+0BB4 gives "zh" and skips the copy below.
                        if (word.charAt(i) == '\u0bb4') {
                            phonetic.append('z');
                            phonetic.append('h');
                            continue;
                        }
                        // Other characters at this offset are copied as they are, preceded by 'a'
                        // unless the previous character is a consonant-class character below
                        // U+0B01. This 'a' comes on top of any pending 'a' already written at the
                        // classification step. The break then clears the flag, so the next
                        // consonant gets no extra 'a'.
                        if (i >= 1) {
                            int prevVal = word.charAt(i - 1) & 0x7f;
                            if ((prevVal >= 21 && prevVal <= 57) || (prevVal >= 88 && prevVal <= 95)) { // consonant
                                if ((word.charAt(i - 1) > '\u0b00') && (word.charAt(i - 1) < '\u0d80')) {
                                    phonetic.append('a');
                                }
                            } else {
                                phonetic.append('a');
                            }
                        } else {
                            phonetic.append('a');
                        }
                        phonetic.append(word.charAt(i));
                        break;

                    case 53:
                        phonetic.append('w');
                        continue;

                    case 54:
                    case 55:
                        phonetic.append('s');
                        phonetic.append('h');
                        continue;

                    case 56:
                        phonetic.append('s');
                        continue;

                    case 57:
                        phonetic.append('h');
                        continue;

                    case 60: // nukta
                    case 77: // virama
                        // Both write nothing; their only effect is on vowelPrev, which the
                        // classification step handles.
                        continue;

                    case 62:
                        phonetic.append('a');
                        continue;

                    case 63:
                        phonetic.append('i');
                        continue;

                    case 64:
                        phonetic.append('e');
                        phonetic.append('e');
                        continue;

                    case 70:
                        phonetic.append('e');
                        continue;

                    case 71:
                        phonetic.append('e');
                        continue;

                    case 78:
                        if (word.charAt(i) == '\u09ce') { // khanda ta
                            // Writes the pending 'a' that the classification step kept for it,
                            // then 't', and breaks so the flag is cleared. Any other offset-78
                            // character writes nothing.
                            if (vowelPrev) {
                                phonetic.append('a');
                            }
                            phonetic.append('t');
                            break;
                        }
                        continue;

                    case 88:
                        phonetic.append('q');
                        continue;

                    case 89:
                        phonetic.append('k');
                        phonetic.append('h');
                        continue;

                    case 90:
                        // U+095A gives "gh"; other characters at this offset give 'g'.
                        if (word.charAt(i) == '\u095a') {
                            phonetic.append('g');
                            phonetic.append('h');
                        } else {
                            phonetic.append('g');
                        }
                        continue;

                    case 91:
                        phonetic.append('z');
                        continue;

                    case 92:
                        // U+09DC gives "rh"; other characters at this offset give 'd'.
                        if (word.charAt(i) == '\u09dc') {
                            phonetic.append('r');
                            phonetic.append('h');
                        } else {
                            phonetic.append('d');
                        }
                        continue;

                    case 93:
                        phonetic.append('d');
                        phonetic.append('h');
                        phonetic.append('h');
                        continue;

                    case 94:
                        phonetic.append('f');
                        continue;

                    case 95:
                        phonetic.append('j');
                        continue;

                    case 96:
                        phonetic.append('r');
                        phonetic.append('r');
                        continue;

                    case 97:
                    case 99:
                        phonetic.append('l');
                        phonetic.append('l');
                        continue;

                    case 98:
                        phonetic.append('l');
                        continue;

                    case 100: {
                        if (i > 2 && (word.charAt(i - 2) & 0x7f) == 77
                                && ((word.charAt(i - 1) & 0x7f) == 47 || (word.charAt(i - 1) & 0x7f) == 48 || (word.charAt(i - 1) & 0x7f) == 53)) {
                            // These three tests mirror the end-of-word checks after the loop, so
                            // the text before this character gets its final 'a' first. They match
                            // a virama followed by an offset 47, 48 or 53 character; a virama
                            // followed by a character in U+0981–U+09FE; or a consonant-class
                            // character in U+0B01–U+0D7F. The condition i > 2 requires at least
                            // three characters before this one.
                            phonetic.append('a');
                        } else if (i > 2 && (word.charAt(i - 2) & 0x7f) == 77
                                && (word.charAt(i - 1) > '\u0980') && (word.charAt(i - 1) < '\u09ff')) {
                            phonetic.append('a');
                        } else if (i >= 1) {
                            int prevVal = word.charAt(i - 1) & 0x7f;
                            if (((prevVal >= 21 && prevVal <= 57) || (prevVal >= 88 && prevVal <= 95))
                                    && (word.charAt(i - 1) > '\u0b00') && (word.charAt(i - 1) < '\u0d80')) {
                                phonetic.append('a');
                            }
                        }
                        // The '.' is written after any 'a' added above.
                        phonetic.append('.');
                        continue;
                    }

                    case 102:
                    case 103:
                    case 104:
                    case 105:
                    case 106:
                    case 107:
                    case 108:
                    case 109:
                    case 110:
                    case 111: { // digits
                        // Uses the same inherent-'a' tests as offset 100, so a digit right after a
                        // matching consonant still gets that consonant's 'a'.
                        if (i > 2 && (word.charAt(i - 2) & 0x7f) == 77
                                && ((word.charAt(i - 1) & 0x7f) == 47 || (word.charAt(i - 1) & 0x7f) == 48 || (word.charAt(i - 1) & 0x7f) == 53)) {
                            phonetic.append('a');
                        } else if (i > 2 && (word.charAt(i - 2) & 0x7f) == 77
                                && (word.charAt(i - 1) > '\u0980') && (word.charAt(i - 1) < '\u09ff')) {
                            phonetic.append('a');
                        } else if (i >= 1) {
                            int prevVal = word.charAt(i - 1) & 0x7f;
                            if (((prevVal >= 21 && prevVal <= 57) || (prevVal >= 88 && prevVal <= 95))
                                    && (word.charAt(i - 1) > '\u0b00') && (word.charAt(i - 1) < '\u0d80')) {
                                phonetic.append('a');
                            }
                        }
                        // Digit offsets 102–111 minus 54 give 48–57, the ASCII codes of '0' to
                        // '9'. For example, U+0966 (offset 102) becomes '0', and U+096F (offset
                        // 111) becomes '9'.
                        charVal -= 54;
                        phonetic.append((char) charVal);
                        continue;
                    }

                    case 112:
                        // U+0A70 becomes 'm' before a character with offset 42–46 and 'n'
                        // otherwise. Any other offset-112 character falls through the chain below.
                        if (word.charAt(i) == '\u0a70') {
                            int next = i + 1;
                            if (next < size && (word.charAt(next) & 0x7f) >= 42 && (word.charAt(next) & 0x7f) <= 46) {
                                phonetic.append('m');
                                continue;
                            }
                            phonetic.append('n');
                            continue;
                        }
                        // fall through
                    case 113:
                        // U+0A71 writes nothing; the classification step has already cleared the
                        // flag for it.
                        if (word.charAt(i) == '\u0a71') {
                            continue;
                        }
                        // fall through
                    case 122:
                    case 123:
                        // Each test in this fall-through chain matches one exact code point from
                        // U+0D7A to U+0D7F. A character from another script with the same offset
                        // fails every test and ends in default.
                        if (word.charAt(i) == '\u0d7a' || word.charAt(i) == '\u0d7b') {
                            phonetic.append('n');
                            continue;
                        }
                        // fall through
                    case 124:
                        if (word.charAt(i) == '\u0d7c') {
                            phonetic.append('r');
                            continue;
                        }
                        // fall through
                    case 125:
                        if (word.charAt(i) == '\u0d7d') {
                            phonetic.append('l');
                            continue;
                        }
                        // fall through
                    case 126:
                        if (word.charAt(i) == '\u0d7e') {
                            phonetic.append('l');
                            continue;
                        }
                        // fall through
                    case 127:
                        if (word.charAt(i) == '\u0d7f') {
                            phonetic.append('k');
                            continue;
                        }
                        // fall through
                    default: {
                        // inherent 'a' of a preceding consonant
                        if (i > 2 && (word.charAt(i - 2) & 0x7f) == 77
                                && ((word.charAt(i - 1) & 0x7f) == 47 || (word.charAt(i - 1) & 0x7f) == 48 || (word.charAt(i - 1) & 0x7f) == 53)) {
                            // Besides the fall-throughs above, default receives offsets 0, 4, 12,
                            // 58, 59, 61, 68, 79–87, 101 and 114–121.
                            phonetic.append('a');
                        } else if (i > 2 && (word.charAt(i - 2) & 0x7f) == 77
                                && (word.charAt(i - 1) > '\u0980') && (word.charAt(i - 1) < '\u09ff')) {
                            phonetic.append('a');
                        } else if (i >= 1) {
                            int prevVal = word.charAt(i - 1) & 0x7f;
                            if (((prevVal >= 21 && prevVal <= 57) || (prevVal >= 88 && prevVal <= 95))
                                    && (word.charAt(i - 1) > '\u0b00') && (word.charAt(i - 1) < '\u0d80')) {
                                phonetic.append('a');
                            }
                        }

                        // Characters without a mapping are copied unchanged; the break then clears
                        // the flag.
                        phonetic.append(word.charAt(i));
                        break;
                    }
                }
            } else {
                // For runs built by encodeText, this branch is taken only for U+0900, the one run
                // character that the exclusive test above rejects.
                phonetic.append(word.charAt(i)); // append non Indic character to the stream
            }

            // Reached only by non-Indic characters and by cases that break. Clearing the flag
            // means the next consonant is not preceded by an 'a'.
            vowelPrev = false;
        }

        // A one-character word whose offset lies strictly between 21 and 57, or strictly between
        // 88 and 95, gets 'a' in any script. For example, a lone U+0916 (offset 22) gives "kha".
        if (size == 1 && ((((word.charAt(0) & 0x7f) > 21 && (word.charAt(0) & 0x7f) < 57) || (((word.charAt(0) & 0x7f) > 88) && ((word.charAt(0) & 0x7f) < 95))))) { // check for single character input
            phonetic.append('a');
        }

        // final inherent 'a'
        if (size > 2 && (word.charAt(size - 2) & 0x7f) == 77) {
            // A word ending in a virama plus an offset 47, 48 or 53 character ends in 'a' and
            // returns at once, so the next check cannot add a second 'a'.
            if ((word.charAt(size - 1) & 0x7f) == 47 || (word.charAt(size - 1) & 0x7f) == 48 || (word.charAt(size - 1) & 0x7f) == 53) {
                phonetic.append('a');
                return phonetic.toString();
            }
        }

        if (size > 2 && (word.charAt(size - 2) & 0x7f) == 77) {
            // The same happens for any character in U+0981–U+09FE after a final virama.
            if ((word.charAt(size - 1) > '\u0980') && (word.charAt(size - 1) < '\u09ff')) {
                phonetic.append('a');
                return phonetic.toString();
            }
        }

        if (size > 1) {
            // Otherwise, a final consonant-class character in U+0B01–U+0D7F keeps its inherent
            // 'a', while such characters below U+0B01 end without one. For example, U+0B15 U+0B2E
            // (offsets 21 and 46) gives 'k', 'a', 'm' and then this 'a': "kama".
            if ((((word.charAt(size - 1) & 0x7f) >= 21 && (word.charAt(size - 1) & 0x7f) <= 57) || ((word.charAt(size - 1) & 0x7f) >= 88 && (word.charAt(size - 1) & 0x7f) <= 95)) && (word.charAt(size - 1) > '\u0b00') && (word.charAt(size - 1) < '\u0d80')) {
                phonetic.append('a');
            }
        }

        return phonetic.toString();
    }

    /**
     * Alternates between gathering the longest run of Indic characters and copying the following
     * run of other characters, so spaces and punctuation both end a word and pass through
     * unchanged. Each outer pass consumes at least one character, because whichever run comes
     * first is non-empty.
     */
    private String encodeText(String text, int version) {
        StringBuilder phonetic = new StringBuilder();
        int pos = 0;
        while (pos < text.length()) {
            // Collect a run of Indic characters

            StringBuffer word = new StringBuffer();

            // 2304 and 3455 are U+0900 and U+0D7F. Each run becomes one word for encodeWord, so
            // the end-of-word rules apply wherever a run stops.
            while (pos < text.length() && text.charAt(pos) >= 2304 && text.charAt(pos) <= 3455) {
                word.append(text.charAt(pos));
                pos++;
            }

            if (!word.equals("")) {
                // The run is empty only on the first pass of text that begins with a non-Indic
                // character; encodeWord returns an empty string for it, so nothing is appended.
                String p = encodeWord(word.toString(), version);
                phonetic.append(p);
            }

            // Copies characters up to the next Indic one, leaving pos at the start of the next run
            // or at the end of the text.
            while (pos < text.length() && !(text.charAt(pos) >= 2304 && text.charAt(pos) <= 3455)) {
                phonetic.append(text.charAt(pos++)); // Copy directly to output

            }
        }
        return phonetic.toString();
    }

    /**
     * Both null and empty input return null rather than an empty string.
     */
    public	String		encode(String text, int version) {
        if (text == null) {
            return null;
        }

        if (text.length() == 0) {
            return null;

        }
        // Versions above 21 go to a VersionedEncoder created for this call. Versions of 21 and
        // below, including 8 and 9, which change word-final offset 47, use this class's rules.
        if (version > 21) {
            VersionedEncoder ve = new VersionedEncoder();
            return ve.encode(text, version);
        }

        return encodeText(text, version);
    }
}
