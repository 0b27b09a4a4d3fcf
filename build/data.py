#!/usr/bin/env python3
"""Builds the program's binary data from the committed text sources in src/main/data.

<target>/generated-resources/com/ralvalor/swalekh/englishDic: SpellSuggester's trie of the English words.
  A node is its child count, one byte per child letter (letter - 128, i.e. the high bit set, where a word ends there),
  then the children's subtrees in the same order.
"""
import os
import sys

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'data')


def read_lines(name):
    with open(os.path.join(DATA, name), encoding='utf-8') as f:
        return [line.rstrip('\n') for line in f if line.strip()]


def write(path, data):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'wb') as f:
        f.write(data)


def trie_bytes(words, end_flag=0x80):
    """Pre-order trie of byte strings: [n][n labels, end_flag set where a word ends][n subtrees]."""
    root = {}
    for w in words:
        node = root
        for i, b in enumerate(w):
            child = node.setdefault(b, [False, {}])
            if i == len(w) - 1:
                child[0] = True
            node = child[1]
    out = bytearray()

    def emit(node):
        keys = sorted(node)
        assert len(keys) <= 127
        out.append(len(keys))
        for k in keys:
            out.append(k | end_flag if node[k][0] else k)
        for k in keys:
            emit(node[k][1])
    emit(root)
    return bytes(out)


def english_dic(target):
    words = sorted({w for w in read_lines('english.txt') if w.isascii() and w.isalpha() and w.islower()})
    write(os.path.join(target, 'generated-resources', 'com', 'ralvalor', 'swalekh', 'englishDic'),
          trie_bytes([w.encode('ascii') for w in words]))


if __name__ == '__main__':
    english_dic(sys.argv[1])
