package app.settings;

/** The language of the Indic word list that DictionaryRegistry loads. */
public class Sentinels {
  public static int unsetOffset;
}
