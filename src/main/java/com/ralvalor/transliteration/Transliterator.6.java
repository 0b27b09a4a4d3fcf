package com.ralvalor.transliteration;

import java.util.HashMap;
import java.util.Objects;
import java.util.Stack;

class Transliterator {
    private static byte defaultMode = 1;
    private static Transliterator instance;
    private SimpleTable table;
    private byte language;
    private int count;
    private DictionaryResources lexicon;

    public static Transliterator getInstance() {
        if (instance == null) {
            instance = new Transliterator();
        }
        return instance;
    }

    private String transliterate2(String text) {
        DictionaryResources dict = this.lexicon;
        Objects.requireNonNull(dict);
        SimpleTable tbl = dict.getExceptions(2, this.language);
        this.table = tbl;
        if (tbl != null) {
            return tbl.lookup(text);
        }
        return null;
    }

    private String[] collectCandidates(RuleTable rules, String text, int max) {
        int q;
        String[] results = new String[max];
        Stack stack = new Stack<>();
        String lower = text.toLowerCase();
        int matchLen = 0, resultIdx = 0;
        for (int i = 0; i < results.length; i++) {
            results[i] = null;
        }
        NodeRef ref = rules.match(lower, 0);
        matchLen = ref.offset;
        ValuedTrieNode valued = ref.node;
        // Values ending in \u0001 or \u0002 are only kept after a match ending in 'n' or 'm'
        if (valued.primaryValues != null) {
            for (int i = valued.primarySize - 1; i >= 0; i--) {
                if (ref.node.primaryValues[i].charAt(0) <= 3 || ref.node.primaryValues[i].charAt(0) == 'N') continue;
                if (ref.offset <= 1 || lower.charAt(matchLen - 1) == 'n' || lower.charAt(matchLen - 1) == 'm' || ref.node.primaryValues[i].charAt(ref.node.primaryValues[i].length() - 1) != '\u0001' && ref.node.primaryValues[i].charAt(ref.node.primaryValues[i].length() - 1) != '\u0002') {
                    stack.push(new Candidate(ref.node.primaryValues[i], matchLen, Boolean.FALSE));
                }
            }
        } else {
            NodeRef ref1 = rules.matchRange(lower, 0, 1);
            matchLen = ref1.offset;
            ValuedTrieNode valued1 = ref1.node;
            if (valued1.primaryValues != null) {
                for (int i = valued1.primarySize - 1; i >= 0; i--) {
                    if (ref1.node.primaryValues[i].charAt(0) <= 3 || ref1.node.primaryValues[i].charAt(0) == 'N') continue;
                    if (ref1.offset <= 1 || lower.charAt(matchLen - 1) == 'n' || lower.charAt(matchLen - 1) == 'm' || ref1.node.primaryValues[i].charAt(ref1.node.primaryValues[i].length() - 1) != '\u0001' && ref1.node.primaryValues[i].charAt(ref1.node.primaryValues[i].length() - 1) != '\u0002') {
                        stack.push(new Candidate(ref1.node.primaryValues[i], matchLen, Boolean.FALSE));
                    }
                }
            }
        }
        if (matchLen == lower.length()) {
            while (!stack.empty() && resultIdx < max) {
                results[resultIdx++] = ((Candidate) stack.pop()).text;
            }
            this.count = resultIdx;
        } else {
            while (!stack.empty()) {
                Candidate cand = (Candidate) stack.pop();
                int start = cand.position;
                NodeRef ref1 = rules.match(lower, start);
                if (ref1 == null) return null;
                int len1 = ref1.offset;
                int endPos = start + len1;
                if (endPos == lower.length()) {
                    if (ref1.node.tertiaryValues != null) {
                        for (int j = 0; j < 3 && j < ref1.node.tertiarySize && resultIdx < max; j++) {
                            if (endPos <= 1 || lower.charAt(endPos - 1) == 'n' || lower.charAt(endPos - 1) == 'm' || ref1.node.tertiaryValues[j].charAt(ref1.node.tertiaryValues[j].length() - 1) != '\u0001' && ref1.node.tertiaryValues[j].charAt(ref1.node.tertiaryValues[j].length() - 1) != '\u0002') {
                                q = cand.text.length() - 1;
                                if (q != -1 && this.isCodeCharB(cand.text.charAt(q)) && this.isCodeCharA(ref1.node.tertiaryValues[j].charAt(0))) {
                                    if (!(this.isValidPair(cand.text.charAt(q), ref1.node.tertiaryValues[j].charAt(0)))) continue;
                                    if (this.language != 2 || ref1.node.tertiaryValues[j].charAt(0) == '/') {
                                        results[resultIdx++] = (new StringBuilder(cand.text).append("M")).toString() + ref1.node.tertiaryValues[j];
                                        if (resultIdx == max) {
                                            this.count = resultIdx;
                                            return results;
                                        }
                                    }
                                    results[resultIdx++] = cand.text + ref1.node.tertiaryValues[j];
                                    if (resultIdx == max) {
                                        this.count = resultIdx;
                                        return results;
                                    }
                                    continue;
                                } else if (!(q == -1 || !this.isCodeCharB(cand.text.charAt(q)) || !this.isVowelSign(ref1.node.tertiaryValues[j].charAt(0)))) {
                                    StringBuilder builder = new StringBuilder();
                                    if (ref1.node.tertiaryValues[j].charAt(0) + 56 == 61 && ref1.node.tertiaryValues[j].length() == 1) {
                                        results[resultIdx++] = cand.text;
                                        if (resultIdx == max) {
                                            this.count = resultIdx;
                                            return results;
                                        }
                                    } else if (ref1.node.tertiaryValues[j].charAt(0) + 56 != 61 || ref1.node.tertiaryValues[j].length() <= 1) {
                                        if (ref1.node.tertiaryValues[j].length() > 1 && ref1.node.tertiaryValues[j].charAt(1) == '\u0001') {
                                            continue;
                                        }
                                        builder.append("");
                                        builder.append((char) (ref1.node.tertiaryValues[j].charAt(0) + 56));
                                    }
                                    for (int k = 1; k < ref1.node.tertiaryValues[j].length(); k++) {
                                        builder.append(ref1.node.tertiaryValues[j].charAt(k));
                                    }
                                    results[resultIdx++] = cand.text + builder;
                                    if (resultIdx == max) {
                                        this.count = resultIdx;
                                        return results;
                                    }
                                } else if (q == 0) {
                                    results[resultIdx++] = cand.text + ref1.node.tertiaryValues[j];
                                    if (resultIdx == max) {
                                        this.count = resultIdx;
                                        return results;
                                    }
                                } else if (this.isCompatible(cand.text.charAt(q), ref1.node.tertiaryValues[j].charAt(0)) && this.isValidPair(cand.text.charAt(q - 1), ref1.node.tertiaryValues[j].charAt(0))) {
                                    results[resultIdx++] = cand.text + ref1.node.tertiaryValues[j];
                                    if (resultIdx == max) {
                                        this.count = resultIdx;
                                        return results;
                                    }
                                }
                            }
                        }
                        continue;
                    } else {
                        break;
                    }
                }
                if (ref1.node.secondarySize != 0) {
                    for (int j = ref1.node.secondarySize > 3 ? 2 : ref1.node.secondarySize - 1; j >= 0; j--) {
                        if (endPos > 1) {
                            q = endPos - 1;
                            if (lower.charAt(q) != 'n' && lower.charAt(q) != 'm') {
                                int q2 = ref1.node.secondaryValues[j].charAt(ref1.node.secondaryValues[j].length() - 1);
                                if (q2 == 1) continue;
                                if (ref1.node.secondaryValues[j].charAt(ref1.node.secondaryValues[j].length() - 1) == '\u0002') {
                                    continue;
                                }
                            }
                        }
                        q = cand.text.length() - 1;
                        if (q != -1 && this.isCodeCharB(cand.text.charAt(q)) && this.isCodeCharA(ref1.node.secondaryValues[j].charAt(0))) {
                            if (!(this.isValidPair(cand.text.charAt(q), ref1.node.secondaryValues[j].charAt(0)))) continue;
                            stack.push(new Candidate(cand.text + ref1.node.secondaryValues[j], cand.position + len1, Boolean.FALSE));
                            if (!(!cand.done && this.language != 2 || ref1.node.secondaryValues[j].charAt(0) == '/')) continue;
                            StringBuilder builder = new StringBuilder(cand.text).append("M");
                            stack.push(new Candidate(builder.toString() + ref1.node.secondaryValues[j], cand.position + len1, Boolean.FALSE));
                        } else if (q != -1 && this.isCodeCharB(cand.text.charAt(q)) && this.isVowelSign(ref1.node.secondaryValues[j].charAt(0)) && !cand.done) {
                            StringBuilder builder = new StringBuilder();
                            boolean bl = false;
                            if (ref1.node.secondaryValues[j].charAt(0) + 56 == 61 && ref1.node.secondaryValues[j].length() == 1) {
                                String tmpString = cand.text + ":";
                                stack.push(new Candidate(tmpString, cand.position + len1, Boolean.FALSE));
                                bl = true;
                            } else if (ref1.node.secondaryValues[j].charAt(0) + 56 != 61 || ref1.node.secondaryValues[j].length() <= 1) {
                                if (ref1.node.secondaryValues[j].length() > 1 && ref1.node.secondaryValues[j].charAt(1) == '\u0001') continue;
                                builder.append((char) (ref1.node.secondaryValues[j].charAt(0) + 56));
                            }
                            for (int k = 1; k < ref1.node.secondaryValues[j].length(); k++) {
                                builder.append(ref1.node.secondaryValues[j].charAt(k));
                            }
                            if (!bl) {
                                stack.push(new Candidate(cand.text + builder, cand.position + len1, Boolean.FALSE));
                            }
                        } else if (q == 0) {
                            stack.push(new Candidate(cand.text + ref1.node.secondaryValues[j], cand.position + len1, Boolean.FALSE));
                        } else if (this.isCompatible(cand.text.charAt(q), ref1.node.secondaryValues[j].charAt(0)) && this.isValidPair(cand.text.charAt(q - 1), ref1.node.secondaryValues[j].charAt(0))) {
                            stack.push(new Candidate(cand.text + ref1.node.secondaryValues[j], cand.position + len1, Boolean.FALSE));
                        }
                    }
                } else {
                    this.count = resultIdx;
                    return results;
                }
            }
            this.count = resultIdx;
        }
        return results;
    }

    private String[] collectCandidatesUnfiltered(RuleTable rules, String text, int max) {
        int q;
        String[] results = new String[max];
        Stack stack = new Stack<>();
        String lower = text.toLowerCase();
        int matchLen = 0, resultIdx = 0;
        for (int i = 0; i < results.length; i++) results[i] = null;
        NodeRef ref = rules.match(lower, 0);
        matchLen = ref.offset;
        ValuedTrieNode valued = ref.node;
        if (valued.primaryValues != null) {
            for (int i = valued.primarySize - 1; i >= 0; i--) {
                stack.push(new Candidate(ref.node.primaryValues[i], matchLen, Boolean.FALSE));
            }
        } else {
            NodeRef ref1 = rules.matchRange(lower, 0, 1);
            matchLen = ref1.offset;
            ValuedTrieNode valued1 = ref1.node;
            if (valued1.primaryValues != null) {
                for (int i = valued1.primarySize - 1; i >= 0; i--) {
                    stack.push(new Candidate(ref1.node.primaryValues[i], matchLen, Boolean.FALSE));
                }
            }
        }
        if (matchLen == lower.length()) {
            while (!stack.empty() && resultIdx < max) {
                results[resultIdx++] = ((Candidate) stack.pop()).text;
            }
            this.count = resultIdx;
        } else {
            while (true) {
                if ((stack.empty())) {
                    break;
                }
                Candidate cand = (Candidate) stack.pop();
                int start = cand.position;
                NodeRef ref1 = rules.match(lower, start);
                if (ref1 == null) return null;
                int len1 = ref1.offset;
                if (len1 + start != lower.length()) {
                    if (ref1.node.secondarySize == 0) {
                        ref1 = rules.matchRange(lower, start, start + 1);
                        len1 = ref1.offset;
                    }
                    for (int j = ref1.node.secondarySize - 1; j >= 0; j--) {
                        q = cand.text.length() - 1;
                        if (q != -1 && this.isCodeCharB(cand.text.charAt(q)) && this.isCodeCharA(ref1.node.secondaryValues[j].charAt(0))) {
                            stack.push(new Candidate(cand.text + ref1.node.secondaryValues[j], cand.position + len1, Boolean.FALSE));
                            if (!cand.done && (defaultMode != 2 || ref1.node.secondaryValues[j].charAt(0) == '/')) {
                                StringBuilder builder = new StringBuilder(cand.text).append("M");
                                stack.push(new Candidate(builder.toString() + ref1.node.secondaryValues[j], cand.position + len1, Boolean.FALSE));
                            }
                        } else if (q != -1 && this.isCodeCharB(cand.text.charAt(q)) && this.isVowelSign(ref1.node.secondaryValues[j].charAt(0)) && !cand.done) {
                            StringBuilder builder = new StringBuilder();
                            boolean bl = false;
                            if (ref1.node.secondaryValues[j].charAt(0) + 56 == 61 && ref1.node.secondaryValues[j].length() == 1) {
                                String tmpString = cand.text + ":";
                                stack.push(new Candidate(tmpString, cand.position + len1, Boolean.FALSE));
                                bl = true;
                            } else if (ref1.node.secondaryValues[j].charAt(0) + 56 != 61 || ref1.node.secondaryValues[j].length() <= 1) {
                                builder.append("");
                                builder.append((char) (ref1.node.secondaryValues[j].charAt(0) + 56));
                            }
                            for (int k = 1; k < ref1.node.secondaryValues[j].length(); k++) {
                                builder.append(ref1.node.secondaryValues[j].charAt(k));
                            }
                            if (!bl) {
                                stack.push(new Candidate(cand.text + builder, cand.position + len1, Boolean.FALSE));
                            }
                        } else {
                            stack.push(new Candidate(cand.text + ref1.node.secondaryValues[j], cand.position + len1, Boolean.FALSE));
                        }
                    }
                    continue;
                }
                if (ref1.offset > 1 && ref1.node.tertiarySize == 0) {
                    ref1 = rules.matchRange(lower, start, start + 1);
                    int i = ref1.offset;
                }
                if (null == ref1.node.tertiaryValues) continue;
                for (int j = 0; j < ref1.node.tertiarySize && resultIdx < max; j++) {
                    q = cand.text.length() - 1;
                    if (q != -1 && this.isCodeCharB(cand.text.charAt(q)) && this.isCodeCharA(ref1.node.tertiaryValues[j].charAt(0))) {
                        if (defaultMode != 2 || ref1.node.tertiaryValues[j].charAt(0) == '/') {
                            results[resultIdx++] = (new StringBuilder(cand.text).append("M")).toString() + ref1.node.tertiaryValues[j];
                            if (resultIdx == max) {
                                this.count = resultIdx;
                                return results;
                            }
                        }
                        results[resultIdx++] = cand.text + ref1.node.tertiaryValues[j];
                        if (resultIdx == max) {
                            this.count = resultIdx;
                            return results;
                        }
                        continue;
                    } else if (!(q == -1 || !this.isCodeCharB(cand.text.charAt(q)) || !this.isVowelSign(ref1.node.tertiaryValues[j].charAt(0)))) {
                        StringBuilder builder = new StringBuilder();
                        if (ref1.node.tertiaryValues[j].charAt(0) + 56 == 61 && ref1.node.tertiaryValues[j].length() == 1) {
                            results[resultIdx++] = cand.text;
                            if (resultIdx == max) {
                                this.count = resultIdx;
                                return results;
                            }
                        } else if (ref1.node.tertiaryValues[j].charAt(0) + 56 != 61 || ref1.node.tertiaryValues[j].length() <= 1) {
                            builder.append("");
                            builder.append((char) (ref1.node.tertiaryValues[j].charAt(0) + 56));
                        }
                        for (int k = 1; k < ref1.node.tertiaryValues[j].length(); k++) {
                            builder.append(ref1.node.tertiaryValues[j].charAt(k));
                        }
                        results[resultIdx++] = cand.text + builder;
                        if (resultIdx == max) {
                            this.count = resultIdx;
                            return results;
                        }
                    } else {
                        results[resultIdx++] = cand.text + ref1.node.tertiaryValues[j];
                        if (resultIdx == max) {
                            this.count = resultIdx;
                            return results;
                        }
                    }
                }
                break;
            }
            this.count = resultIdx;
        }
        return results;
    }

    private String[] getCandidates(String text, int max) {
        DictionaryResources dict = this.lexicon;
        Objects.requireNonNull(dict);
        RuleTable rules = dict.getNameMap(2, this.language);
        if (rules != null) {
            return this.collectCandidates(rules, text, max);
        }
        return null;
    }

    private String[] getCandidatesUnfiltered(String text, int max, int mode) {
        DictionaryResources dict = this.lexicon;
        Objects.requireNonNull(dict);
        RuleTable rules = dict.getNameMap(2, this.language);
        if (rules != null) {
            return this.collectCandidatesUnfiltered(rules, text, max);
        }
        return null;
    }

    private String[] mapToArray(HashMap map) {
        int size = map.size();
        String[] results = new String[size];
        for (int i = 0; i < size; i++) {
            results[i] = (String) map.get(i);
        }
        return results;
    }
}
