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
  that language's script, with the rules' own letters only where the language's words use them ("key{start~middle~end"
  lists of '|'-separated codes, 'e' and CRLF; Malayalam's with '\\', '^' and ']', Sindhi's with '}', 'y' and 'x').

<target>/assets/com.ralvalor.swalekh.sqlite: the dictionary database, one dict_<language> table per language (key, word,
  lastUsed, is_deleted, rank): English's 43431 words from english.txt under keys 0 to 43430, every other language's
  words from words/<Language>.txt under keys 1 on. user_version 3: DictionaryDbHelper's migration opens a fresh copy
  with version 3, and the helper's own version 4 upgrades it.
<target>/assets/ngramdb_9_2_temp.db: the shipped n-grams, tables ngramdata_2|3|4_<language> (v_key: the lower-cased
  one to three words before, v_value: the words that followed, each with a comma after it, then their count, which
  SuggestionLookup skips), for every language of
  NgramSuffixes, learned from the sentences of ngrams/<language>.txt (the others' tables are empty). user_version 3.
<target>/generated-res/xml/<script>_<page>.xml: the Indic keypads of each script, from src/main/data/indic_keypad.txt
  (Devanagari letters moved to the script's block; letters the script lacks, and other scripts' own letters, left out),
  and those of Urdu and Santali.
"""
import html
import re
import sqlite3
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
    """The rules of translit_rules.txt: {key: [start values, middle values, end values]}, the fallbacks and the own letters."""
    rules, fallback, own = {}, {}, []
    for line in read_lines('translit_rules.txt'):
        if line.startswith('#'):
            continue
        if line.startswith('fallback:'):
            fallback = dict(pair.split('=') for pair in line[len('fallback:'):].split())
            continue
        if line.startswith('own:'):
            own = line[len('own:'):].split()
            continue
        key, values = (part.strip() for part in line.split('='))
        rules[key] = [part.split() for part in values.split('|')]
    return rules, fallback, own


def unused_letters(index, own):
    """The own letters that the language's words use neither as letters nor, for vowels, as vowel signs."""
    used = {ord(c) - LANGUAGES[index][2] + 0x900 for word in language_words(index) for c in word}
    return {c for c in own if ord(c) not in used and not (0x905 <= ord(c) <= 0x914 and ord(c) + 0x38 in used)}


def script_value(value, base, fallback, absent=()):
    """A Devanagari value in the script at base, by its letters' offsets, taking fallbacks for missing letters."""
    while True:
        missing = [c for c in value if c in absent or unicodedata.name(chr(base + ord(c) - 0x900), None) is None]
        if not missing:
            return bytes(ord(c) - 0x900 for c in value)
        if missing[0] not in fallback:
            return None
        value = value.replace(missing[0], fallback[missing[0]])


def rule_map(index, rules, fallback, own):
    separators = MAP_FORMATS.get(index, b'{|~~')
    key_end, item, end1, end2 = (separators[i:i + 1] for i in range(4))
    absent = unused_letters(index, own)
    out = bytearray()
    for key, lists in rules.items():
        parts = []
        for values in lists:
            coded = [script_value(v, LANGUAGES[index][2], fallback, absent) for v in values]
            parts.append(item.join(dict.fromkeys(c for c in coded if c)))
        if not any(parts):
            continue
        out += key.encode('ascii') + key_end + parts[0] + end1 + parts[1] + end2 + parts[2] + b'e\r\n'
    return bytes(out)


def transliteration(target):
    root = os.path.join(target, 'generated-resources', 'com', 'ralvalor', 'transliteration')
    rules, fallback, own = rule_maps()
    for index, (name, map_name, base) in enumerate(LANGUAGES):
        trie, firsts = trie_bytes([codes(w, index) for w in language_words(index)], with_firsts=True)
        write(os.path.join(root, 'DICT', name + '_Words-Dict'), trie)
        write(os.path.join(root, 'maps_fi', name + '_Words-Dict_FI'),
              b''.join(bytes([c]) + b' ' + str(offset).encode('ascii') + b'\r\n' for c, offset in firsts))
        if map_name:
            write(os.path.join(root, 'Maps', map_name), rule_map(index, rules, fallback, own))


# script name, Unicode block, letter substitutions, sentence-end mark
SCRIPTS = {'devanagari': (0x900, {}, '\u0964'), 'gujarati': (0xA80, {}, '.'), 'gurmukhi': (0xA00, {}, '\u0964'),
           'malayalam': (0xD00, {}, '.'), 'tamil': (0xB80, {}, '.'), 'telugu': (0xC00, {}, '.'),
           'kannada': (0xC80, {}, '.'), 'oriya': (0xB00, {}, '\u0964'), 'bengali': (0x980, {}, '\u0964'),
           'assamese': (0x980, {'\u09b0': '\u09f0', '\u09ac': '\u09f1'}, '\u0964')}
NUKTA_FORMS = {unicodedata.normalize('NFD', chr(c)): chr(c) for c in range(0x958, 0x960)}


def key_xml(code, label, width=None, repeat=False):
    label = html.escape(label, quote=True)
    if label[:1] in '@?':
        label = '\\' + label
    return '        <Key android:codes="%d" android:keyLabel="%s"%s%s/>\n' % (
        code, label, ' android:keyWidth="%s%%p"' % width if width else '', ' android:isRepeatable="true"' if code == -5 else '')


def keyboard_xml(rows):
    out = ('<?xml version="1.0" encoding="utf-8"?>\n<Keyboard xmlns:android="http://schemas.android.com/apk/res/android"\n'
           '    android:keyWidth="10%p" android:keyHeight="@dimen/ss_default_height">\n')
    for row in rows:
        if len(row) > 10:   # the keys of no width of their own share what the others leave
            given = [float(w) for w in re.findall(r'keyWidth="([\d.]+)%p"', ''.join(row))]
            share = ' android:keyWidth="%.2f%%p"' % ((100 - sum(given)) / (len(row) - len(given)))
            row = [key if 'keyWidth' in key else key.replace('/>', share + '/>') for key in row]
        out += '    <Row>\n' + ''.join(row) + '    </Row>\n'
    return (out + '</Keyboard>\n').encode('utf-8')


def in_script(text, base):
    """Devanagari text moved to the block at base, or None where the script lacks a letter."""
    moved = ''.join(chr(base + ord(c) - 0x900) if 0x900 <= ord(c) < 0x980 else c for c in text)
    return moved if all(unicodedata.name(c, None) for c in moved) else None


def indic_keypads():
    """{page: rows of tokens} from indic_keypad.txt, where a token is a letter or (code, label, width), and {own letter: its scripts}."""
    pages, page, own = {}, None, {}
    for line in read_lines('indic_keypad.txt'):
        if line.startswith('#'):
            continue
        if line.startswith('own '):
            letters, scripts = line[len('own '):].split(':')
            own.update(dict.fromkeys(letters.split(), scripts.split()))
            continue
        if line.startswith('page '):
            page = pages.setdefault(line.split()[1], [])
            continue
        row = []
        for special, letter in re.findall(r'\[([^\]]*)\]|(\S+)', line):
            if special:
                parts = special.split()
                row.append((int(parts[0]), parts[1], parts[2] if len(parts) > 2 else None))
            else:
                row.append(NUKTA_FORMS.get(letter, letter))
        page.append(row)
    return pages, own


def script_keyboards(pages, own, script, base, substitutions, stop):
    out = {}
    for name, rows in pages.items():
        xml_rows = []
        for row in rows:
            keys = []
            for token in row:
                if isinstance(token, tuple):
                    code, label, width = token
                    label = stop if code == -903 else label
                    moved = in_script(label, base) if 150 <= code <= 155 else label
                    if moved:
                        keys.append(key_xml(code, substitute(moved, substitutions), width))
                    continue
                if '\u0966' <= token <= '\u096f':   # digits keep their Devanagari codes
                    label = in_script(token, base)
                    keys.append(key_xml(ord(token), label or token))
                    continue
                letter = in_script(token, base) if script in own.get(token, [script]) else None
                if letter:
                    letter = substitute(letter, substitutions)
                    keys.append(key_xml(ord(letter), letter))
            xml_rows.append(keys)
        out[name] = keyboard_xml(xml_rows)
    return out


def substitute(text, substitutions):
    return ''.join(substitutions.get(c, c) for c in text)


def grid_keyboards(letters, digits, stop):
    """The keypads of a script written from a list of its letters: letters, and more (digits and the rest)."""
    bottom = [key_xml(-2, '?123', 15), key_xml(-555, ':-)'), key_xml(44, ','), key_xml(32, '\u2423', 35),
              key_xml(-903, stop, 10), key_xml(10, '\u21b5', 20)]
    rows = [[key_xml(ord(c), c) for c in letters[i:i + 10]] for i in range(0, 30, 10)]
    last = [key_xml(-11, '\u21e7')] + [key_xml(ord(c), c) for c in letters[30:38]] + [key_xml(-5, '\u232b', 20)]
    more = [[key_xml(0x966 + i, chr(digits + i)) for i in (1, 2, 3, 4, 5, 6, 7, 8, 9, 0)],
            [key_xml(ord(c), c) for c in letters[38:48]], [key_xml(-11, '\u21e7'), key_xml(-5, '\u232b', 20)]]
    return {'letters': keyboard_xml(rows + [last, bottom]), 'more': keyboard_xml(more + [bottom])}


def keyboards(target):
    root = os.path.join(target, 'generated-res', 'xml')
    pages, own = indic_keypads()
    for script, (base, substitutions, stop) in SCRIPTS.items():
        for page, xml in script_keyboards(pages, own, script, base, substitutions, stop).items():
            write(os.path.join(root, '%s_%s.xml' % (script, page)), xml)
    urdu = URDU_LETTERS[1:] + '\u0626\u0620\u06d3\u06c3\u0623\u0625\u06cd\u06d0'
    for page, xml in grid_keyboards(urdu, 0x660, '\u06d4').items():
        write(os.path.join(root, 'urdu_%s.xml' % page), xml)
    santali = ''.join(chr(c) for c in range(0x1C5A, 0x1C7E))
    write(os.path.join(root, 'santali_letters.xml'), grid_keyboards(santali, 0x1C50, '\u1c7e')['letters'])


# the dict_ tables, by the language numbers of LanguageUtils (None: no table), and NgramSuffixes' names
DICT_TABLES = ['hindi', 'gujarati', 'punjabi', 'malayalam', 'tamil', 'telugu', 'kannada', 'odia', 'bengali', 'assamese',
               'marathi', 'nepali', 'bodo', 'dogri', 'konkani', 'kashmiri', 'maithili', 'manipuri', 'sanskrit', 'sindhi']
NGRAM_LANGUAGES = DICT_TABLES + ['urdu', 'santali', 'english']


def new_database(path, version):
    if os.path.exists(path):
        os.remove(path)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    db = sqlite3.connect(path)
    db.execute('PRAGMA user_version = %d' % version)
    return db


def dictionary_database(target):
    db = new_database(os.path.join(target, 'assets', 'com.ralvalor.swalekh.sqlite'), 3)
    tables = [('english', 0, read_lines('english.txt'))]
    tables += [(name, 1, language_words(index)) for index, name in enumerate(DICT_TABLES)]
    for name, first, words in tables:
        db.execute('CREATE TABLE dict_%s (key INTEGER PRIMARY KEY, word TEXT, lastUsed INT DEFAULT 0, '
                   'is_deleted INT DEFAULT 0, rank INT DEFAULT 0)' % name)
        db.executemany('INSERT INTO dict_%s (key, word) VALUES (?, ?)' % name, enumerate(words, first))
    # the offers that push messages bring (OfferController), as DictionaryDbHelper makes the table on an upgrade
    db.execute('CREATE TABLE ad_table (campaign_id TEXT PRIMARY KEY NOT NULL, image_url TEXT, action TEXT, '
               'expire_date TEXT NOT NULL, title TEXT, description TEXT, company_name TEXT, company_logo_url TEXT, '
               'template INTEGER NOT NULL, is_ad_viewed INTEGER)')
    db.commit()
    db.close()


def ngram_database(target):
    db = new_database(os.path.join(target, 'assets', 'ngramdb_9_2_temp.db'), 3)
    for language in NGRAM_LANGUAGES:
        grams = {2: {}, 3: {}, 4: {}}
        path = os.path.join('ngrams', language + '.txt')
        for sentence in read_lines(path) if os.path.exists(os.path.join(DATA, path)) else []:
            # as NgramSuffixes.normalizeText: letters, their marks, digits and apostrophes make the words
            words = ''.join(c if unicodedata.category(c)[0] in 'LMN' or c == "'" else ' ' for c in sentence).split()
            for n in grams:
                for i in range(len(words) - n + 1):
                    nexts = grams[n].setdefault(' '.join(words[i:i + n - 1]).lower(), [])
                    if words[i + n - 1] not in nexts:
                        nexts.append(words[i + n - 1])
        for n, table in grams.items():
            name = 'ngramdata_%d_%s' % (n, language)
            db.execute('CREATE TABLE %s (v_key TEXT, v_value TEXT)' % name)
            db.executemany('INSERT INTO %s VALUES (?, ?)' % name,
                           [(key, ''.join(w + ',' for w in nexts) + str(len(nexts))) for key, nexts in table.items()])
    db.commit()
    db.close()


def english_dic(target):
    words = sorted({w for w in read_lines('english.txt') if w.isascii() and w.isalpha() and w.islower()})
    write(os.path.join(target, 'generated-resources', 'com', 'ralvalor', 'swalekh', 'englishDic'),
          trie_bytes([w.encode('ascii') for w in words]))


if __name__ == '__main__':
    english_dic(sys.argv[1])
    transliteration(sys.argv[1])
    keyboards(sys.argv[1])
    dictionary_database(sys.argv[1])
    ngram_database(sys.argv[1])
