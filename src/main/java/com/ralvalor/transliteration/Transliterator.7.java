package com.ralvalor.transliteration;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Produces transliteration candidates for typed input from several lookup sources, and switches
 * its script tables only when the requested language differs from the current one. defaultMode is
 * static, so the mode-dependent character checks follow the language of the latest transliterate
 * call on any instance.
 */
class Transliterator {
   private static byte defaultMode = 1;
   private static Transliterator instance;
   private byte[] byteBuffer;
   private int count;
   private int resultCount;
   private ScriptHelper scriptHelper;
   private ArrayList<NodeOffset> history;
   /**
    * Suffix code left by stripSuffix: 0 none, 2 ies, 3 oes, 4 ches, xes or ses, 5 other es or s, 6
    * ally, 7 ly, 8 ed. transliterate reads it to re-append the suffix in code form.
    */
   private int cursor2;
   private byte language;
   private char lastChar;
   private int candidateCount;
   private final int[] scriptOffsets;
   private final int[] offsets;
   private char[][][] charTable;
   private DictionaryResources lexicon;

   // Removes a common English suffix and records which one it was in cursor2.
   private String stripSuffix(String word) {
      // Reset first so a word with no recognised suffix reports 0 rather than the previous word's
      // code.
      this.cursor2 = 0;
      if (word.length() >= 5) {
         // 'ies' is tested before the shorter 'es' so 'cities' becomes 'city' with code 2 rather
         // than 'citie'.
         if (word.substring(word.length() - 3, word.length()).equalsIgnoreCase("ies")) {
            this.cursor2 = 2;
            return word.substring(0, word.length() - 3) + "y";
         }

         if (word.substring(word.length() - 3, word.length()).equalsIgnoreCase("oes")) {
            this.cursor2 = 3;
            // Drops only 'es': 'heroes' gives 'hero'.
            return word.substring(0, word.length() - 2);
         }
      }

      if (word.length() >= 3) {
         if (word.substring(word.length() - 2, word.length()).equalsIgnoreCase("es")) {
            // After 'ch', 'x' or 's' the whole 'es' goes ('boxes' gives 'box', code 4). Otherwise
            // only the 's' goes ('cakes' gives 'cake', code 5). These letter tests are
            // case-sensitive.
            if (word.substring(0, word.length() - 2).endsWith("ch")
               || word.substring(0, word.length() - 2).endsWith("x")
               || word.substring(0, word.length() - 2).endsWith("s")) {
               this.cursor2 = 4;
               return word.substring(0, word.length() - 2);
            }

            this.cursor2 = 5;
            return word.substring(0, word.length() - 1);
         }

         if (word.substring(word.length() - 1, word.length()).equalsIgnoreCase("s")) {
            // A word ending in 'ss', such as 'glass', comes back unchanged with code 0.
            if (word.charAt(word.length() - 2) == 's') {
               return word;
            }

            this.cursor2 = 5;
            return word.substring(0, word.length() - 1);
         }
      }

      // Words of five or more letters ending in 'ily' skip every remaining rule and come back
      // unchanged with code 0.
      if (word.length() < 5 || !word.substring(word.length() - 3, word.length()).equalsIgnoreCase("ily")) {
         // Tested before plain 'ly', and keeps the 'al': 'basically' gives 'basical', code 6.
         if (word.length() >= 6
            && word.substring(word.length() - 4, word.length()).equalsIgnoreCase("ally")) {
            this.cursor2 = 6;
            return word.substring(0, word.length() - 2);
         }

         if (word.length() < 4) {
            return word;
         }

         if (word.substring(word.length() - 2, word.length()).equalsIgnoreCase("ly")) {
            this.cursor2 = 7;
            return word.substring(0, word.length() - 2);
         }

         if (word.substring(word.length() - 2, word.length()).equalsIgnoreCase("ed")) {
            if (word.charAt(word.length() - 2) == 'i') {
               this.cursor2 = 8;
               return word.substring(0, word.length() - 2) + "y";
            }

            if (word.charAt(word.length() - 2) == word.charAt(word.length() - 3)) {
               this.cursor2 = 8;
               return word.substring(0, word.length() - 3);
            }

            // Only the final 'd' is dropped: 'baked' gives 'bake'.
            this.cursor2 = 8;
            return word.substring(0, word.length() - 1);
         }
      }

      return word;
   }

   // Character-class checks on the 7-bit code of a character, partly depending on the current mode.
   private boolean isCodeCharA(char value) {
      // Only the low 7 bits are compared, so a char and the same char plus 128 classify alike. The
      // extra members depend on the static defaultMode.
      char value1 = (char)(value & 127);
      return value1 >= 21 && value1 <= 57
         || (value1 == 'p' || value1 == 'q') && defaultMode == 9
         || (value1 == '_' || value1 == 'q') && defaultMode == 7
         || value1 == '_' && defaultMode == 10;
   }

   private boolean isCodeCharB(char value) {
      char value1 = (char)(value & 127);
      return value1 >= 21 && value1 <= 57
         || value1 >= 88 && value1 <= 95
         || value1 == '<'
         || (value1 == 'p' || value1 == 'q') && defaultMode == 9
         || value1 == 'q' && defaultMode == 7
         || (defaultMode == 19 && (value1 == '{' || value1 == '|' || value1 == '~' || value1 == 127));
   }

   private boolean isCodeCharC(char value) {
      char value1 = (char)(value & 127);
      return value1 >= 62 && value1 <= 76;
   }

   /**
    * Empty words are rejected before any script switch. A differing language switches the
    * instance's script, and the switch persists for later calls. The dictionary is kept in
    * byteBuffer.
    */
   boolean checkWord(String code, String word, int language) {
      Transliterator2 tl = new Transliterator2();
      if (word.length() == 0) {
         return false;
      }

      if (language != this.language) {
         this.setScript(language);
      }

      this.byteBuffer = this.lexicon.getDictionary(2, language);
      return this.byteBuffer != null && tl.isKnown(this.byteBuffer, 0, code, word, language);
   }

   void setLanguage(int language) {
      if (language != this.language) {
         this.setScript(language);
      }

   }

   /**
    * Uses the current script without switching. Language 20 maps each code char through
    * findTableIndex, and other languages keep only its low 7 bits. Returns null when nothing
    * matches.
    */
   String[] lookupWords(String code, int count) {
      byte[] dictionary = this.lexicon.getDictionary(2, this.language);
      Transliterator2 tl = new Transliterator2();
      StringBuilder buffer = new StringBuilder();
      String transliteration;
      if (this.language == 20) {
         for(int index = 0; index < code.length(); ++index) {
            buffer.append(this.findTableIndex(code.charAt(index)));
         }
      } else {
         for(int index = 0; index < code.length(); ++index) {
            buffer.append((char)(code.charAt(index) & 127));
         }
      }

      transliteration = buffer.toString();
      String[] matches = tl.transliterate(transliteration, count, dictionary);
      if (matches == null) {
         return null;
      }

      String[] words = new String[matches.length];

      for(int index = 0; index < matches.length; ++index) {
         words[index] = this.convertText(matches[index], false);
      }

      return words;
   }

   /**
    * Same as lookupWords, but first switches to the given language.
    */
   String[] lookupWordsFor(String code, int count, int language) {
      if (this.language != language) {
         this.setScript(language);
      }

      byte[] dictionary = this.lexicon.getDictionary(2, this.language);
      Transliterator2 tl = new Transliterator2();
      StringBuilder buffer = new StringBuilder();
      if (this.language == 20) {
         for(int index = 0; index < code.length(); ++index) {
            buffer.append(this.findTableIndex(code.charAt(index)));
         }
      } else {
         for(int index = 0; index < code.length(); ++index) {
            buffer.append((char)(code.charAt(index) & 127));
         }
      }

      String transliteration = buffer.toString();
      String[] matches = tl.transliterate(transliteration, count, dictionary);
      if (matches == null) {
         return null;
      }

      String[] words = new String[matches.length];

      for(int index = 0; index < matches.length; ++index) {
         words[index] = this.convertText(matches[index], false);
      }

      return words;
   }

   /**
    * The second parameter is the per-suggestion match limit, and totals is sized for
    * partial.length times it. Null suggestions are skipped and each match list is cut at its first
    * null. Returns null if nothing was collected, else a copy trimmed to the count.
    */
   String[] expandSuggestions(String[] partial, int dictionary) {
      byte[] suggestions = this.lexicon.getDictionary(2, this.language);
      Transliterator2 tl = new Transliterator2();
      String[] totals = new String[partial.length * dictionary];
      int offset = 0;

      for(String suggestion : partial) {
         if (suggestion != null) {
            String[] subMatches = tl.transliterate(suggestion, dictionary, suggestions);
            if (subMatches != null) {
               // offset advances in the loop header, which a break skips, so a null match is never
               // counted.
               for(int index = 0; index < subMatches.length; ++offset) {
                  String match = subMatches[index];
                  if (match == null) {
                     break;
                  }

                  totals[offset] = match;
                  ++index;
               }
            }
         }
      }

      if (offset == 0) {
         return null;
      }

      String[] matches = new String[offset];
      System.arraycopy(totals, 0, matches, 0, offset);
      return matches;
   }

   /**
    * Sources are tried in a fixed priority. Each result is added only if its converted text is not
    * already present, so earlier sources win duplicates. lastInput names the first source that
    * contributed, and singular stops later sources from overwriting it. Returns null for empty
    * input.
    */
   String[] transliterate(String input, int maxResults, int language) {
      if (input.length() == 0) {
         return null;
      }

      // The loops over findAll results are bounded by resultCount, not by the array length.
      this.resultCount = 0;
      // Changes the static mode used by the character checks for every instance.
      defaultMode = (byte)language;
      if (language != this.language) {
         this.setScript(language);
      }

      String legacy = null;
      HashMap<Integer, String> unique = new HashMap<>();
      boolean singular = false;
      String[] results = new String[maxResults];

      for(int index = 0; index < maxResults; ++index) {
         results[index] = "";
      }

      int count = 0;
      if (input.length() == 1) {
         // A one-character input must be a letter a to z, since it indexes charTable by its offset
         // from 'a'.
         String deva = new String(this.charTable[this.language][input.toLowerCase().charAt(0) - 'a']);
         if (!unique.containsValue(deva)) {
            unique.put(count++, deva);
            RevTransliteration.lastInput = "Singla Character";
         }
      }

      if (count < maxResults && (legacy = this.convertIfLegacy(input)) != null && !unique.containsValue(legacy)) {
         unique.put(count++, legacy);
         RevTransliteration.lastInput = "Abbreviation";
         singular = true;
      }

      if (count < maxResults) {
         String transliteration = this.transliterate2(input.toLowerCase());
         if (transliteration != null) {
            String deva = this.convertCode(transliteration, input);
            if (!unique.containsValue(deva)) {
               unique.put(count++, deva);
               if (!singular) {
                  RevTransliteration.lastInput = "Language Exception";
                  singular = true;
               }
            }
         }
      }

      if (count < maxResults) {
         String transliteration = this.transliterateOne(input.toLowerCase());
         if (transliteration != null) {
            String deva = this.convertCode(transliteration, input);
            if (!unique.containsValue(deva)) {
               unique.put(count++, deva);
               if (!singular) {
                  RevTransliteration.lastInput = "English Exception";
                  singular = true;
               }
            }
         }
      }

      if (count < maxResults) {
         int size = count;
         String[] matches = this.findInLanguageDictionary(input, maxResults - size);
         int index = 0;

         while(matches != null && index < matches.length) {
            String match = matches[index];
            if (match == null || count >= maxResults) {
               break;
            }

            String deva = this.convertText(match, false);
            if (!unique.containsValue(deva)) {
               unique.put(count++, deva);
               if (index == 0 && !singular) {
                  RevTransliteration.lastInput = "Language Dictionary";
                  singular = true;
               }
            }

            ++index;
         }
      }

      if (count < maxResults) {
         int size = count;
         String[] matches = this.findAll(input, maxResults - size);
         int index = 0;

         while(matches != null && index < this.resultCount && count < maxResults) {
            String deva = this.convertCode(matches[index], input);
            if (!unique.containsValue(deva)) {
               unique.put(count++, deva);
               if (index == 0 && !singular) {
                  RevTransliteration.lastInput = "English Dictionary";
                  singular = true;
               }
            }

            ++index;
         }
      }

      if (count < maxResults) {
         // With no recognised suffix, cursor2 is 0, the stem equals input and none of the branches
         // below append anything.
         String abbreviation = this.stripSuffix(input);
         String abbTranslit = this.transliterate2(abbreviation.toLowerCase());
         if (abbTranslit != null) {
            // Re-append the stripped suffix in code form.
            StringBuilder builder = new StringBuilder(abbTranslit);
            // Only one branch applies, chosen by the code stripSuffix just set. The range test
            // checks that the last code is above 20 and outside 58 to 87.
            if (this.cursor2 == 8) {
               if (builder.charAt(builder.length() - 1) != '!' && builder.charAt(builder.length() - 1) != '&') {
                  if (builder.charAt(builder.length() - 1) > '\u0014'
                     && (builder.charAt(builder.length() - 1) < ':' || builder.charAt(builder.length() - 1) > 'W')) {
                     builder.append('M');
                  }
               } else {
                  builder.append('G');
               }

               builder.append('!');
            }

            if (this.cursor2 == 7) {
               if (builder.charAt(builder.length() - 1) == '2') {
                  builder.append('M');
               }

               builder.append('2');
               builder.append('@');
            }

            if (this.cursor2 == 6) {
               if (builder.charAt(builder.length() - 1) == 'M') {
                  builder = builder.replace(builder.length() - 1, builder.length(), "@");
               } else {
                  builder.append('@');
               }
            }

            if (this.cursor2 == 5) {
               if (builder.charAt(builder.length() - 1) > '\u0014' && (builder.charAt(builder.length() - 1) < ':' || builder.charAt(builder.length() - 1) > 'W')) {
                  if (builder.charAt(builder.length() - 1) == '8') {
                     builder.append('G');
                  } else {
                     builder.append('M');
                  }
               }

               builder.append('8');
            }

            if (this.cursor2 == 4) {
               if (abbTranslit.charAt(abbTranslit.length() - 1) == 'M') {
                  builder = builder.replace(builder.length() - 1, builder.length(), "G8");
               } else {
                  builder.append('G');
                  builder.append('8');
               }
            }

            if (this.cursor2 == 3) {
               builder.append('8');
            }

            if (this.cursor2 == 2) {
               builder.append('8');
            }

            String deva = this.convertCode(builder.toString(), abbreviation);
            if (!unique.containsValue(deva)) {
               unique.put(count++, deva);
            }
         }

         // Same re-appending for dictionary matches of the stem, except that codes 4 and 6 here
         // always append instead of replacing a trailing 'M'.
         String[] matches = this.findAll(abbreviation, maxResults - count);
         int index = 0;

         while(matches != null && index < this.resultCount && count < maxResults) {
            StringBuilder builder = new StringBuilder(matches[index]);
            if (this.cursor2 == 8) {
               if (builder.charAt(builder.length() - 1) != '!' && builder.charAt(builder.length() - 1) != '&') {
                  if (builder.charAt(builder.length() - 1) > '\u0014'
                     && (builder.charAt(builder.length() - 1) < ':' || builder.charAt(builder.length() - 1) > 'W')) {
                     builder.append('M');
                  }
               } else {
                  builder.append('G');
               }

               builder.append('!');
            }

            if (this.cursor2 == 7) {
               if (builder.charAt(builder.length() - 1) == '2') {
                  builder.append('M');
               }

               builder.append('2');
               builder.append('@');
            }

            if (this.cursor2 == 6) {
               builder.append('@');
            }

            if (this.cursor2 == 5) {
               if (builder.charAt(builder.length() - 1) > '\u0014' && (builder.charAt(builder.length() - 1) < ':' || builder.charAt(builder.length() - 1) > 'W')) {
                  if (builder.charAt(builder.length() - 1) == '8') {
                     builder.append('G');
                  } else {
                     builder.append('M');
                  }
               }

               builder.append('8');
            }

            if (this.cursor2 == 4) {
               builder.append('G');
               builder.append('8');
            }

            if (this.cursor2 == 3) {
               builder.append('8');
            }

            if (this.cursor2 == 2) {
               builder.append('8');
            }

            String deva = this.convertCode(builder.toString(), abbreviation);
            if (!unique.containsValue(deva)) {
               unique.put(count++, deva);
            }

            ++index;
         }
      }

      // Candidate lookups run only for inputs under 13 characters.
      if (count < maxResults && input.length() < 13) {
         int size = count;
         String[] matches = this.getCandidates(input, maxResults - size);

         for(int index = 0; matches != null && index < this.candidateCount && index < maxResults && count < maxResults; ++index) {
            String deva;
            // The final flag is true only when the input ends in a letter other than a, e, i, o, u
            // or y and the language is 3 to 7. The vowel test is case-sensitive because input is
            // not lowercased here.
            if (input.length() > 0
               && input.charAt(input.length() - 1) != 'a'
               && input.charAt(input.length() - 1) != 'e'
               && input.charAt(input.length() - 1) != 'i'
               && input.charAt(input.length() - 1) != 'o'
               && input.charAt(input.length() - 1) != 'u'
               && input.charAt(input.length() - 1) != 'y') {
               if (this.language != 4
                  && this.language != 3
                  && this.language != 6
                  && this.language != 7
                  && this.language != 5) {
                  deva = this.convertReordered(matches[index], input, false);
               } else {
                  deva = this.convertReordered(matches[index], input, true);
               }
            } else {
               deva = this.convertReordered(matches[index], input, false);
            }

            if (!unique.containsValue(deva)) {
               unique.put(count++, deva);
               if (!singular) {
                  RevTransliteration.lastInput = "Manual Mapping";
               }
            }
         }
      }

      if (count < maxResults) {
         int size = count;
         String[] matches = this.getCandidatesUnfiltered(input, maxResults - size, 0);

         for(int index = 0; matches != null && index < this.candidateCount && index < maxResults && count < maxResults; ++index) {
            String deva;
            // Same flag rule as the block above, with the tests in a different order.
            if (input.length() > 0
               && (input.charAt(input.length() - 1) == 'a'
                  || input.charAt(input.length() - 1) == 'e'
                  || input.charAt(input.length() - 1) == 'i'
                  || input.charAt(input.length() - 1) == 'o'
                  || input.charAt(input.length() - 1) == 'u'
                  || input.charAt(input.length() - 1) == 'y')) {
               deva = this.convertReordered(matches[index], input, false);
            } else if (this.language != 4
               && this.language != 3
               && this.language != 6
               && this.language != 7
               && this.language != 5) {
               deva = this.convertReordered(matches[index], input, false);
            } else {
               deva = this.convertReordered(matches[index], input, true);
            }

            if (!unique.containsValue(deva)) {
               unique.put(count++, deva);
               if (!singular) {
                  RevTransliteration.lastInput = "Manual Mapping";
               }
            }
         }
      }

      return this.mapToArray(unique);
   }

   /**
    * Returns the dictionary suggestion closest to candidate by edit distance, or null. The 20 and
    * 21 test reads the language in force before any switch to the requested one. history is
    * cleared and refilled, so it holds only this call's matches.
    */
   String findBestMatch(String source, String candidate, int language) {
      new ArrayList<>();
      if (this.language != 20 && this.language != 21) {
         StringBuilder buffer = new StringBuilder();
         Transliterator2 tl = new Transliterator2();
         if (candidate.length() == 0) {
            return null;
         }

         if (language != this.language) {
            this.setScript(language);
         }

         this.byteBuffer = null;
         if ((this.byteBuffer = this.lexicon.getDictionary(2, language)) == null) {
            return null;
         }

         if (this.history.size() > 0) {
            this.history.clear();
         }

         ArrayList<NodeOffset> matches = tl.suggest(this.byteBuffer, 0, source, candidate, language, 0);
         if (matches != null && matches.size() > 0) {
            this.history.addAll(matches);
         }

         // Also look up variants whose first character is replaced by a related character.
         char[] list = tl.findGroup(candidate.charAt(0), language);
         if (list != null) {
            for(char entry : list) {
               // The first character itself and zero entries are skipped. Each variant puts the
               // related character first and drops every later character equal to
               // scriptOffsets[language]. Its source is that character shifted down by
               // offsets[language].
               if (entry != candidate.charAt(0) && entry != 0) {
                  String transliteration = "" + (char)(entry - this.offsets[language]);
                  buffer.setLength(0);
                  int length = candidate.length();

                  for(int index = 0; index < length; ++index) {
                     char symbol = candidate.charAt(index);
                     if (index == 0) {
                        buffer.append(entry);
                     } else if (symbol != this.scriptOffsets[language]) {
                        buffer.append(symbol);
                     }
                  }

                  matches = tl.suggest(this.byteBuffer, 0, transliteration, buffer.toString(), language, 1);
                  if (matches != null && matches.size() > 0) {
                     this.history.addAll(matches);
                  }
               }
            }
         }

         if (this.history != null && this.history.size() > 0) {
            ArrayList<String> words = new ArrayList<>();
            ArrayList<Integer> distances = new ArrayList<>();

            for(NodeOffset entry : this.history) {
               words.add(entry.entry.word);
            }

            for(String word : words) {
               distances.add(tl.editDistance(candidate, word));
            }

            // Insertion sort by edit distance, closest first.
            for(int index = 1; index < distances.size(); ++index) {
               Integer current = distances.get(index);
               String match = words.get(index);

               int outer;
               // The strict '>' keeps the sort stable, so on equal distance direct matches stay
               // ahead of variant matches and earlier suggestions ahead of later ones.
               for(outer = index - 1; outer >= 0 && distances.get(outer) > current; --outer) {
                  distances.set(outer + 1, distances.get(outer));
                  words.set(outer + 1, words.get(outer));
               }

               distances.set(outer + 1, current);
               words.set(outer + 1, match);
            }

            return words.get(0);
         } else {
            return null;
         }
      } else {
         return null;
      }
   }
}
