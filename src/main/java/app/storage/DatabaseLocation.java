package app.storage;

/** The path of the dictionary database, once a helper or a screen has found it. */
public class DatabaseLocation {
  public static String path = "";
}
