package clipboard;

import app.settings.IndicWordList;

/** Which language and typing mode the word lists are for: set before they load, and on every change. */
public class ClipboardStore {
  private static final ClipboardStore instance = new ClipboardStore();

  public static ClipboardStore getInstance() {
    return instance;
  }

  /** The Indian language whose words DictionaryRegistry holds. */
  public void setLanguage(int language) {
    IndicWordList.language = language;
  }

  /** The typing mode (0 Latin, 2 native, 3 transliterated), which chooses WordStore's list. */
  public void setInputMode(int inputMode) {
    ClipboardHelper.inputMode = inputMode;
  }

  public void updateMode(int inputMode) {
    setInputMode(inputMode);
  }
}
