/*
 * Declares one static, mutable language string that starts out null.
 */
package app.language;

public abstract class Constants {
    public static String currentLanguage;
}
