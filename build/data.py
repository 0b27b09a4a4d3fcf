#!/usr/bin/env python3
"""Builds the program's binary data from the committed text sources in src/main/data.

<target>/generated-resources/com/ralvalor/swalekh/englishDic: SpellSuggester's trie of the English words.
  A node is its child count, one byte per child letter (letter - 128, i.e. the high bit set, where a word ends there),
  then the children's subtrees in the same order.

<target>/generated-resources/com/ralvalor/transliteration/: the transliteration engine's data, for each language
  (by the language numbers of LanguageUtils) from src/main/data/words/<Language>.txt and src/main/data/translit_rules.txt:
  DICT/<Language>_Words-Dict, the trie of the language's words as codes (a letter's offset in its Unicode block, or
  for Urdu its number in CharTables.charMap; end flag 0x80, as englishDic); maps_fi/<Language>_Words-Dict_FI, the
  trie offset of the node under each first code ("<code> <offset>" CRLF lines); and Maps/<map>, the rule map of
  that language's script ("key{start~middle~end" lists of '|'-separated codes, 'e' and CRLF; Malayalam's with '\\',
  '^' and ']', Sindhi's with '}', 'y' and 'x').
"""
import os
import unicodedata
import sys

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'data')


def read_lines(name):
    with open(os.path.join(DATA, name), encoding='utf-8') as f:
        return [line.rstrip('\n') for line in f if line.strip()]


def write(path, data):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'wb') as f:
        f.write(data)


def trie_bytes(words, end_flag=0x80, with_firsts=False):
    """Pre-order trie of byte strings: [n][n labels, end_flag set where a word ends][n subtrees].
    with_firsts: also the offset of the node under each first letter, as (letter, offset) pairs."""
    root = {}
    for w in words:
        node = root
        for i, b in enumerate(w):
            child = node.setdefault(b, [False, {}])
            if i == len(w) - 1:
                child[0] = True
            node = child[1]
    out = bytearray()
    firsts = []

    def emit(node, depth):
        keys = sorted(node)
        assert len(keys) <= 127
        out.append(len(keys))
        for k in keys:
            out.append(k | end_flag if node[k][0] else k)
        for k in keys:
            if depth == 0:
                firsts.append((k, len(out)))
            emit(node[k][1], depth + 1)
    emit(root, 0)
    return (bytes(out), firsts) if with_firsts else bytes(out)


# name of its word files, its rule map (None: the engine loads none) and its Unicode block
LANGUAGES = [('Hindi', 'HindiWords-HindiMap', 0x900), ('Gujarati', 'GujaratiMap', 0xA80), ('Punjabi', 'PunjabiMap', 0xA00),
             ('Malayalam', 'MalayalamMapChillu', 0xD00), ('Tamil', 'TamilMap', 0xB80), ('Telugu', 'TeluguMap', 0xC00),
             ('Kannada', 'KannadaMap', 0xC80), ('Oriya', 'OriyaMap', 0xB00), ('Bengali', 'BengaliMap', 0x980),
             ('Assamese', 'AssameseMap', 0x980), ('Marathi', 'MarathiMap', 0x900), ('Nepali', 'NepaliMap', 0x900),
             ('Bodo', 'BodoMap', 0x900), ('Dogri', 'DogriMap', 0x900), ('Konkani', 'KonkaniMap', 0x900),
             ('Kashmiri', 'KashmiriMap', 0x900), ('Maithili', 'MaithailiMap', 0x900), ('Manipuri', 'ManipuriMap', 0x980),
             ('Sanskrit', 'SanskritMap', 0x900), ('Sindhi', 'SindhiMap', 0x900), ('Urdu', None, 0x600),
             ('Santali', None, 0x1C00)]
# Urdu letters by their code: the same table as com.ralvalor.transliteration.CharTables.charMap
URDU_LETTERS = '\0\u0627\u0622\u0628\u067e\u062a\u0679\u062b\u062c\u0686\u062d\u062e\u062f\u0688\u0630\u0631\u0691\u0632\u0698' \
    '\u0633\u0634\u0635\u0636\u0637\u0638\u0639\u063a\u0641\u0642\u06a9\u06af\u0644\u0645\u0646\u06ba\u0648\u06c1\u06be\u0621\u06cc\u06d2\u0624\u0626'
# the separators of each rule map format: key end, item, end of the first and second lists
MAP_FORMATS = {3: b'\\^]]', 19: b'}yxx'}


def language_words(index):
    return list(dict.fromkeys(read_lines(os.path.join('words', LANGUAGES[index][0] + '.txt'))))


def codes(word, index):
    """The word as the engine stores it: one byte per letter."""
    base = LANGUAGES[index][2]
    if base == 0x600:
        out = [URDU_LETTERS.index(c) for c in word]
    else:
        out = [ord(c) - base for c in word]
    assert all(0 < c < 0x80 for c in out) and out[0] != 0x0D, (LANGUAGES[index][0], word)
    return bytes(out)


def rule_maps():
    """The rules of translit_rules.txt: {key: [start values, middle values, end values]} and the fallbacks."""
    rules, fallback = {}, {}
    for line in read_lines('translit_rules.txt'):
        if line.startswith('#'):
            continue
        if line.startswith('fallback:'):
            fallback = dict(pair.split('=') for pair in line[len('fallback:'):].split())
            continue
        key, values = (part.strip() for part in line.split('='))
        rules[key] = [part.split() for part in values.split('|')]
    return rules, fallback


def script_value(value, base, fallback):
    """A Devanagari value in the script at base, by its letters' offsets, taking fallbacks for missing letters."""
    while True:
        missing = [c for c in value if unicodedata.name(chr(base + ord(c) - 0x900), None) is None]
        if not missing:
            return bytes(ord(c) - 0x900 for c in value)
        if missing[0] not in fallback:
            return None
        value = value.replace(missing[0], fallback[missing[0]])


def rule_map(index, rules, fallback):
    separators = MAP_FORMATS.get(index, b'{|~~')
    key_end, item, end1, end2 = (separators[i:i + 1] for i in range(4))
    out = bytearray()
    for key, lists in rules.items():
        parts = []
        for values in lists:
            coded = [script_value(v, LANGUAGES[index][2], fallback) for v in values]
            parts.append(item.join(dict.fromkeys(c for c in coded if c)))
        out += key.encode('ascii') + key_end + parts[0] + end1 + parts[1] + end2 + parts[2] + b'e\r\n'
    return bytes(out)


def transliteration(target):
    root = os.path.join(target, 'generated-resources', 'com', 'ralvalor', 'transliteration')
    rules, fallback = rule_maps()
    for index, (name, map_name, base) in enumerate(LANGUAGES):
        trie, firsts = trie_bytes([codes(w, index) for w in language_words(index)], with_firsts=True)
        write(os.path.join(root, 'DICT', name + '_Words-Dict'), trie)
        write(os.path.join(root, 'maps_fi', name + '_Words-Dict_FI'),
              b''.join(bytes([c]) + b' ' + str(offset).encode('ascii') + b'\r\n' for c, offset in firsts))
        if map_name:
            write(os.path.join(root, 'Maps', map_name), rule_map(index, rules, fallback))


def english_dic(target):
    words = sorted({w for w in read_lines('english.txt') if w.isascii() and w.isalpha() and w.islower()})
    write(os.path.join(target, 'generated-resources', 'com', 'ralvalor', 'swalekh', 'englishDic'),
          trie_bytes([w.encode('ascii') for w in words]))


if __name__ == '__main__':
    english_dic(sys.argv[1])
    transliteration(sys.argv[1])
