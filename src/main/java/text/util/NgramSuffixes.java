package text.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The n-gram tables' names by language, and the text rules of learning and predicting words. */
public abstract class NgramSuffixes {
  private static final String[] LANGUAGES = {"hindi", "gujarati", "punjabi", "malayalam", "tamil", "telugu", "kannada",
      "odia", "bengali", "assamese", "marathi", "nepali", "bodo", "dogri", "konkani", "kashmiri", "maithili",
      "manipuri", "sanskrit", "sindhi", "urdu", "santali", "english"};

  public static boolean isSupported(int languageID) {
    return languageID >= 0 && languageID < LANGUAGES.length;
  }

  /** The suffix of a language's tables: ngramdata_2_english, ngramuser_english. */
  public static String tableSuffix(int languageID) {
    return "_" + LANGUAGES[languageID];
  }

  public static String suffixFor(int languageID) {
    return tableSuffix(languageID);
  }

  /** The text with every character but letters, their marks, digits and apostrophes made a space. */
  public static String normalizeText(String text) {
    StringBuilder sb = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      int type = Character.getType(c);
      boolean keep = Character.isLetterOrDigit(c) || c == '\'' || type == Character.NON_SPACING_MARK
          || type == Character.COMBINING_SPACING_MARK;
      sb.append(keep ? c : ' ');
    }
    return sb.toString();
  }

  /** The contexts for a prediction: the last three, two and one words of the text's last sentence, longest first. */
  public static List<String> contextWords(String text) {
    ArrayList<String> contexts = new ArrayList<>();
    String[] sentences = text.split("[\u0964.!?:\n]", -1);
    String[] words = normalizeText(sentences[sentences.length - 1]).trim().split(" +");
    if (words.length == 1 && words[0].isEmpty())
      return contexts;
    for (int n = Math.min(3, words.length); n > 0; n--)
      contexts.add(String.join(" ", Arrays.asList(words).subList(words.length - n, words.length)));
    return contexts;
  }

  /** The suggestions without empty and repeated ones, in their order. */
  public static ArrayList filterSuggestions(ArrayList suggestions) {
    ArrayList filtered = new ArrayList();
    for (Object s : suggestions)
      if (s != null && !s.toString().trim().isEmpty() && !filtered.contains(s))
        filtered.add(s);
    return filtered;
  }
}
