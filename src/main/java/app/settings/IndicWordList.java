package app.settings;

/** The language of the Indic word list that DictionaryRegistry loads. */
public class IndicWordList {
  public static int language;
}
