package com.ralvalor.transliteration;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Transliterator handles the transliteration of individual words using the transition graph.
 */
class Transliterator {

    // ==================== Instance Fields ====================

    private static byte curLang = 1;
    private byte[] data;
    private final int mode;
    private int insertIndex;
    private int nameCount;
    private Candidate pat;
    private ArrayList entries;
    private int suffixCount;
    private SimpleTable exactMatchTrie;
    private byte language;
    private char curChar;
    private int curIndex;
    private final int[] mapEnToDv;
    private final int[] mapDvToEn;
    private char[][][] wb;
    private DictionaryResources dictResources;

    /**
     * Finds candidates for a token by walking the rule table and checking each step against the dictionary data.
     *
     * @param root    The rule table to match the token against.
     * @param bytes   The dictionary data used to validate each step.
     * @param dataSet The token to transliterate.
     * @param limit   The maximum number of candidates to return.
     * @return An array of candidate strings, or null if the token has no match.
     */
    private String[] findCandidates2(RuleTable root, byte[] bytes, String dataSet, int limit) {
        // nMatchCand collects texts whose dictionary step reports a full match, and matchCand
        // collects those that are only valid prefixes. At the end, full matches come first and
        // prefix-only ones are appended after them.
        String[] nMatchCand = new String[limit];
        String[] matchCand = new String[limit];
        Stack<RuleEntry> stack = new Stack<>();
        Transliterator2 matcher = new Transliterator2();
        int bias = 0;
        MatchState SULState = new MatchState(0, false);
        int offset = 0;
        // Every offset below indexes this lowercased copy, not the caller's string.
        dataSet = dataSet.toLowerCase();
        // This takes the longest rule match from the start of the token. If no rule covers the
        // first characters, the method returns null and nameCount is left unchanged.
        NodeRef ref = root.longestMatch(dataSet, offset);
        if (ref == null)
            return null;
        offset = ref.offset;

        for (int i = 0; i < limit; i++) {
            nMatchCand[i] = null;
            matchCand[i] = null;
        }

        ValuedTrieNode node = ref.node;
        if (node.primaryValues != null) {
            // The loop runs backwards so that primaryValues[0] ends up on top of the stack and is
            // expanded first.
            for (int i = node.primarySize - 1; i >= 0; i--) {
                SULState = matcher.step(ref.node.primaryValues[i], 0, bytes);
                if (SULState != null)
                    stack.push(new RuleEntry(ref.node.primaryValues[i], offset, false, SULState));
            }
        } else {
            // When the longest match has no primary values, the search falls back to the
            // single-character match at the start of the token.
            ref = root.matchRange(dataSet, 0, 1);
            offset = ref.offset;
            node = ref.node;
            if (node.primaryValues != null) {
                for (int i = node.primarySize - 1; i >= 0; i--) {
                    SULState = matcher.step(ref.node.primaryValues[i], 0, bytes);
                    if (SULState != null)
                        stack.push(new RuleEntry(ref.node.primaryValues[i], offset, false, SULState));
                }
            }
        }


        // If the first match already consumed the whole token, the stacked texts are the answer.
        // They are popped in order, at most limit of them, and any unused slots stay null.
        if (offset == dataSet.length()) {
            for (bias = 0; !stack.empty() && bias < limit; bias++) {
                nMatchCand[bias] = stack.pop().text;
            }
            nameCount = bias;
            return nMatchCand;
        }


        // This is a depth-first search. Each RuleEntry holds the text built so far, how many token
        // characters it consumed (count), and its dictionary state.
        offset = 0;
        bias = 0;
        int bias2 = 0;
        RuleEntry rn = null;
        while (true) {
            // After an entry is expanded with a longest match longer than one character, the same
            // entry is expanded again using only the single character at its offset. The next pop
            // happens once ref.offset is at most 1.
            if (ref.offset > 1 && rn != null) {
                ref = root.matchRange(dataSet, offset, offset + 1);
            } else {
                if (stack.empty()) {
                    break;
                }
                rn = stack.pop();
                offset = rn.count;
                ref = root.longestMatch(dataSet, offset);


            }

            // os is the length of this match. If os + offset reaches the end of the token,
            // tertiary values complete the candidates. Otherwise, secondary values are pushed for
            // further expansion.
            int os = ref.offset;

            if (os + offset == dataSet.length()) {
                // The break at the end of the body means this while runs at most once, so it
                // behaves like an if.
                while (ref.node.tertiaryValues != null) {
                    for (int j = 0; j < ref.node.tertiarySize && bias < limit; j++) {
                        // When the built text ends in a CodeCharB and the value starts with a
                        // CodeCharA, variants with "M" and "M\f" inserted between them are also
                        // tried. This is skipped for flagged entries, and for curLang 2 it applies
                        // only to values starting with '/'.
                        if (rn.text.length() - 1 != -1 && isCodeCharB(rn.text.charAt(rn.text.length() - 1)) && isCodeCharA(ref.node.tertiaryValues[j].charAt(0))) {
                            if (!rn.flag) {
                                if (curLang != 2 || ref.node.tertiaryValues[j].charAt(0) == '/') {
                                    StringBuilder intm = new StringBuilder(rn.text);
                                    intm.append("M");
                                    SULState = matcher.step("M" + ref.node.tertiaryValues[j], rn.state.position, bytes);
                                    if (SULState != null) {
                                        if (SULState.matched) {
                                            // Reaching limit full matches ends the search at once
                                            // with nameCount equal to limit.
                                            nMatchCand[bias++] = intm + ref.node.tertiaryValues[j];
                                            if (bias == limit) {
                                                nameCount = bias;
                                                return nMatchCand;
                                            }
                                        } else if (bias2 < limit)
                                            matchCand[bias2++] = intm + ref.node.tertiaryValues[j];
                                    } else if (rn.state.matched) {

//              (No more transitions: $this is a possible match)
                                        if (pat.offset < rn.count) {
                                            // The dictionary has no continuation here, but the
                                            // entry itself matched. Only an entry that consumed
                                            // more of the token than pat.offset is passed to
                                            // setToken.
                                            setToken(rn.text, rn.count, rn.flag);
                                        }
                                    }

                                    intm = new StringBuilder(rn.text);
                                    intm.append("M\f");
                                    SULState = matcher.step("M\f" + ref.node.tertiaryValues[j], rn.state.position, bytes);
                                    if (SULState != null) {
                                        if (SULState.matched) {
                                            nMatchCand[bias++] = intm + ref.node.tertiaryValues[j];
                                            if (bias == limit) {
                                                nameCount = bias;
                                                return nMatchCand;
                                            }
                                        } else if (bias2 < limit)
                                            matchCand[bias2++] = intm + ref.node.tertiaryValues[j];
                                    } else if (rn.state.matched) {

//              (No more transitions: $this is a possible match)
                                        if (pat.offset < rn.count) {
                                            setToken(rn.text, rn.count, rn.flag);
                                        }
                                    }
                                }
                            }
                            SULState = matcher.step(ref.node.tertiaryValues[j], rn.state.position, bytes);
                            if (SULState != null) {
                                if (SULState.matched) {
                                    nMatchCand[bias++] = rn.text + ref.node.tertiaryValues[j];
                                    if (bias == limit) {
                                        nameCount = bias;
                                        return nMatchCand;
                                    }
                                } else if (bias2 < limit)
                                    matchCand[bias2++] = rn.text + ref.node.tertiaryValues[j];
                            } else if (rn.state.matched) {

//              (No more transitions: $this is a possible match)
                                if (pat.offset < rn.count) {
                                    setToken(rn.text, rn.count, rn.flag);
                                }
                            }

                        } else if (rn.text.length() - 1 != -1 && isCodeCharB(rn.text.charAt(rn.text.length() - 1)) && isVowelSign(ref.node.tertiaryValues[j].charAt(0))) {
                            StringBuilder intm = new StringBuilder();
                            // The value's first character is shifted by 56. If the shifted value
                            // is '=' and the value is a single character, rn.text alone becomes a
                            // candidate. If it is '=' and the value is longer, the first character
                            // is dropped. In every other case, the shifted character replaces the
                            // first character.
                            if (ref.node.tertiaryValues[j].charAt(0) + 56 == '=' && ref.node.tertiaryValues[j].length() == 1) {
                                if (rn.state.matched) {
                                    nMatchCand[bias++] = rn.text;
                                    if (bias == limit) {
                                        nameCount = bias;
                                        return nMatchCand;
                                    }
                                } else if (bias2 < limit)
                                    matchCand[bias2++] = rn.text;
                            } else if (ref.node.tertiaryValues[j].charAt(0) + 56 == '=' && ref.node.tertiaryValues[j].length() > 1) {

                            } else {
                                intm.append((char) (ref.node.tertiaryValues[j].charAt(0) + 56));
                            }
                            for (int q = 1; q < ref.node.tertiaryValues[j].length(); q++) {
                                intm.append(ref.node.tertiaryValues[j].charAt(q));
                            }

                            SULState = matcher.step(intm.toString(), rn.state.position, bytes);
                            if (SULState != null) {
                                if (SULState.matched) {
                                    nMatchCand[bias++] = rn.text + intm;
                                    if (bias == limit) {
                                        nameCount = bias;
                                        return nMatchCand;
                                    }
                                } else if (bias2 < limit)
                                    matchCand[bias2++] = rn.text + intm;
                            } else if (rn.state.matched) {

//              (No more transitions: $this is a possible match)
                                if (pat.offset < rn.count) {
                                    setToken(rn.text, rn.count, rn.flag);
                                }
                            }
                            // For curLang 15, the unshifted value is tried as well as the shifted
                            // form.
                            if (curLang == 15) {
                                SULState = matcher.step(ref.node.tertiaryValues[j], rn.state.position, bytes);
                                if (SULState != null) {
                                    if (SULState.matched) {
                                        nMatchCand[bias++] = rn.text + ref.node.tertiaryValues[j];
                                        if (bias == limit) {
                                            nameCount = bias;
                                            return nMatchCand;
                                        }
                                    } else if (bias2 < limit)
                                        matchCand[bias2++] = rn.text + ref.node.tertiaryValues[j];
                                }
                            }

                        } else {
                            SULState = matcher.step(ref.node.tertiaryValues[j], rn.state.position, bytes);
                            if (SULState != null) {
                                if (SULState.matched) {
                                    nMatchCand[bias++] = rn.text + ref.node.tertiaryValues[j];
                                    if (bias == limit) {
                                        nameCount = bias;
                                        return nMatchCand;
                                    }
                                } else if (bias2 < limit)
                                    matchCand[bias2++] = rn.text + ref.node.tertiaryValues[j];
                            } else if (rn.state.matched) {

//              (No more transitions: $this is a possible match)
                                if (pat.offset < rn.count) {
                                    setToken(rn.text, rn.count, rn.flag);
                                }
                            }
                        }
                    }
                    break;
                }
            } else
                for (int j = ref.node.secondarySize - 1; j >= 0; j--) {
                    if (rn.text.length() - 1 != -1 && isCodeCharB(rn.text.charAt(rn.text.length() - 1)) && isCodeCharA(ref.node.secondaryValues[j].charAt(0))) {
                        SULState = matcher.step(ref.node.secondaryValues[j], rn.state.position, bytes);
                        if (SULState != null)
                            stack.push(new RuleEntry(rn.text + ref.node.secondaryValues[j], rn.count + os, false, SULState));
                        // Flagged entries get only the plain continuation, not the "M" variants.
                        if (rn.flag) continue;
                        if (curLang != 2 || ref.node.secondaryValues[j].charAt(0) == '/') {
                            StringBuilder intm = new StringBuilder(rn.text).append("M");
                            SULState = matcher.step("M" + ref.node.secondaryValues[j], rn.state.position, bytes);
                            if (SULState != null)
                                stack.push(new RuleEntry(intm + ref.node.secondaryValues[j], rn.count + os, false, SULState));
                            else if (rn.state.matched) {

//              (No more transitions: $this is a possible match)
                            if (pat.offset < rn.count) {
                                setToken(rn.text, rn.count, rn.flag);
                            }}
                            intm = new StringBuilder(rn.text).append("M\f");
                            SULState = matcher.step("M\f" + ref.node.secondaryValues[j], rn.state.position, bytes);
                            if (SULState != null)
                                stack.push(new RuleEntry(intm + ref.node.secondaryValues[j], rn.count + os, false, SULState));
                        }
                    } else if ((rn.text.length()) - 1 != -1 && isCodeCharB(rn.text.charAt((rn.text.length()) - 1)) && isVowelSign(ref.node.secondaryValues[j].charAt(0)) && !rn.flag) {

                        boolean notMatch = false;
                        StringBuilder intm = new StringBuilder();
                        // A single-character value that shifts to '=' pushes rn.text + ":" with
                        // the unchanged state and no dictionary step.
                        if (ref.node.secondaryValues[j].charAt(0) + 56 == '=' && ref.node.secondaryValues[j].length() == 1) {
                            String it = rn.text + ":";
                            stack.push(new RuleEntry(it, rn.count + os, false, rn.state));
                            notMatch = true;
                        } else if (ref.node.secondaryValues[j].charAt(0) + 56 == '=' && ref.node.secondaryValues[j].length() > 1) {

                        } else {
                            intm.append((char) (ref.node.secondaryValues[j].charAt(0) + 56));
                        }
                        for (int q = 1; q < ref.node.secondaryValues[j].length(); q++) {
                            intm.append(ref.node.secondaryValues[j].charAt(q));
                        }
                        if (!notMatch) {
                            SULState = matcher.step(intm.toString(), rn.state.position, bytes);
                            if (SULState != null)
                                stack.push(new RuleEntry(rn.text + intm, rn.count + os, false, SULState));
                            else if (rn.state.matched) {

//              (No more transitions: $this is a possible match)
                                if (pat.offset < rn.count) {
                                    setToken(rn.text, rn.count, rn.flag);
                                }
                            }

                        }

                        if (curLang == 15) {
                            SULState = matcher.step(ref.node.secondaryValues[j], rn.state.position, bytes);
                            if (SULState != null)
                                stack.push(new RuleEntry(rn.text + ref.node.secondaryValues[j], rn.count + os, false, SULState));
                        }
                    } else {
                        SULState = matcher.step(ref.node.secondaryValues[j], rn.state.position, bytes);
                        if (SULState != null)
                            stack.push(new RuleEntry(rn.text + ref.node.secondaryValues[j], rn.count + os, false, SULState));
                        else if (rn.state.matched) {

//              (No more transitions: $this is a possible match)
                            if (pat.offset < rn.count) {
                                setToken(rn.text, rn.count, rn.flag);
                            }
                        }
                    }
                }

        }

        // Tokens not ending in a vowel also get a variant with a trailing "M" for these languages
        if (dataSet.length() > 0 && dataSet.charAt(dataSet.length() - 1) != 'a' && dataSet.charAt(dataSet.length() - 1) != 'e'
                && dataSet.charAt(dataSet.length() - 1) != 'i' && dataSet.charAt(dataSet.length() - 1) != 'o'
                && dataSet.charAt(dataSet.length() - 1) != 'u' && dataSet.charAt(dataSet.length() - 1) != 'y'
                && ((language == 4) || (language == 3) || (language == 6) || (language == 7) || (language == 5))) {
            // These are the merge rules. Each candidate is checked with "M" appended. A preference
            // of 1 gives the plain form then the "M" form, 2 gives the "M" form first, and any
            // other value keeps only the plain form. For example, with limit 4 and two full
            // matches that both score 1, the result is [a, aM, b, bM], returned before any
            // prefix-only candidate is considered.
            int m1 = 0;
            String[] matchCand2 = new String[limit];
            // This is set so the first loop knows how many full matches exist.
            nameCount = bias;

            for (int idx = 0; idx < nameCount && m1 < limit; idx++) {
                int res = matcher.preference(nMatchCand[idx] + "M", bytes);
                if (res == 1) {
                    matchCand2[m1++] = nMatchCand[idx];
                    if (m1 != limit)
                        matchCand2[m1++] = nMatchCand[idx] + "M";
                    else {
                        break;
                    }
                } else if (res == 2) {
                    matchCand2[m1++] = nMatchCand[idx] + "M";
                    if (m1 != limit)
                        matchCand2[m1++] = nMatchCand[idx];
                    else {
                        break;
                    }
                } else
                    matchCand2[m1++] = nMatchCand[idx];

            }
            // insertIndex marks where full matches end in the output. transliterate inserts its
            // suffix candidate at this position.
            insertIndex = m1;
            if (m1 == limit) {
                return matchCand2;
            }

            for (int idx = 0; idx < bias2 && m1 < limit; idx++) {
                int res = matcher.preference(matchCand[idx] + "M", bytes);
                if (res == 1) {
                    matchCand2[m1++] = matchCand[idx];
                    if (m1 != limit)
                        matchCand2[m1++] = matchCand[idx] + "M";
                    else {
                        break;
                    }
                } else if (res == 2) {
                    matchCand2[m1++] = matchCand[idx] + "M";
                    if (m1 != limit)
                        matchCand2[m1++] = matchCand[idx];
                    else {
                        break;
                    }
                } else
                    matchCand2[m1++] = matchCand[idx];
            }
            nameCount = m1;
            return matchCand2;
        }
        // Without the "M" merge, prefix-only candidates are appended after the full matches until
        // limit is reached.
        insertIndex = bias;
        for (int j = 0; bias < limit && j < bias2; j++, bias++) {
            nMatchCand[bias] = matchCand[j];
        }
        nameCount = bias;

        return nMatchCand;
    }

    /**
     * Looks the token up in the exception table of the current language.
     */
    private String transliterateOne(String dataSet) {

        // Exceptions come from table set 1. Null means the language has no exception table.
        exactMatchTrie = dictResources.getExceptions(1, language);
        if (exactMatchTrie != null)
            return exactMatchTrie.lookup(dataSet);
        return null;
    }




    /**
     * Finds all available candidates for a given token.
     *
     * @param dataSet The token to find candidates for.
     * @param limit   The maximum number of candidates.
     * @return An array of candidate strings.
     */
    private String[] findAll(String dataSet, int limit) {
        // nameCount is reset so a missing table or dictionary yields null with a count of 0.
        nameCount = 0;
        RuleTable root = dictResources.getNameMap(1, language);
        if (root != null) {
            byte[] bytes = dictResources.getDictionary(1, language);
            if (bytes != null) {
                return findCandidates(root, bytes, dataSet, limit);
            }
        }
        return null;
    }

    /**
     * Transliterates a token, returning a set of suggestions.
     *
     * @param curToken The token to transliterate.
     * @param limit    The maximum number of suggestions.
     * @return An array of suggestion strings.
     */
    private String[] transliterate(String curToken, int limit) {

        nameCount = 0;

        String[] cand = null;
        insertIndex = 0;
        String[] suggestions = new String[limit];

        // pat is reset for each token so the longest matched prefix is tracked from scratch.
        pat = new Candidate("", 0, Boolean.FALSE);

        RuleTable root = dictResources.getNameMap(2, language);
        if (root != null) {
            byte[] bytes = dictResources.getDictionary(2, language);
            this.data = bytes;
            if (bytes != null) {
                // If no rule matches the first characters, this yields null, nameCount stays 0,
                // and null is returned at the nameCount == 0 check below.
                suggestions = findCandidates2(root, bytes, curToken, limit);

            }
        }


        // Fewer base candidates get a larger expansion count per candidate: 1 gets 10, 2 get 5, 3
        // get 4, 4 get 3, and more get 2.
        if (nameCount != 0) {
            if (nameCount == 1) cand = expandSuggestions(suggestions, 10);

            else if (nameCount == 2) cand = expandSuggestions(suggestions, 5);
            else if (nameCount == 3) cand = expandSuggestions(suggestions, 4);

            else if (nameCount == 4) cand = expandSuggestions(suggestions, 3);
            else cand = expandSuggestions(suggestions, 2);
        }
        // A suffix candidate is tried only when a free slot would remain and a matched prefix
        // stopped before the token end.
        if (nameCount < limit - 1 && pat.value.length() > 0 && pat.offset < curToken.length()) {

            if ((language == 5)) {
                // Language 5 accepts at most 2 leftover characters. For example, with a token of
                // length 8, pat.offset 6 gives 9 > 8 and is tried, while offset 5 is skipped.
                if (pat.offset + 3 > curToken.length()) {
                    String suff = mapSuffix(curToken);
                    if (suff != null) {

                        // This shifts entries from insertIndex one slot right. Since nameCount <=
                        // limit - 2, i + 1 stays inside the array.
                        for (int i = nameCount - 1; i >= insertIndex; i--)
                            suggestions[i + 1] = suggestions[i];
                        suggestions[insertIndex] = suff;
                        nameCount += 1;

                    }
                }

            } else if ((language == 9)) {
                // Language 9 accepts at most 4 leftover characters.
                if (pat.offset + 5 > curToken.length()) {
                    String suff = applySuffix(curToken);
                    if (suff != null) {

                        for (int i = nameCount - 1; i >= insertIndex; i--)
                            suggestions[i + 1] = suggestions[i];
                        suggestions[insertIndex] = suff;
                        nameCount += 1;

                    }
                }


            }

        }
        if (nameCount == 0) {
            return suggestions;
        }

        if (suggestions != null) {
            if (cand != null) {

                // The result holds the base suggestions up to the first null, then expansions fill
                // the remaining slots up to limit.
                String[] sugg5 = new String[limit];
                int len5 = cand.length;
                int ln5 = 0;


                for (int idx = 0; idx < nameCount; idx++) {
                    String memo;
                    if ((memo = suggestions[idx]) == null) break;
                    sugg5[ln5++] = memo;
                }
                // idx and ln5 advance together, so expansions are copied in order until either
                // runs out.
                for (int idx = 0; idx < len5 && ln5 < limit; idx++, ln5++) {
                    sugg5[ln5] = cand[idx];
                }
                return sugg5;
            }
            return suggestions;
        }

        return null;

    }
}
