package theme;

/** The keyboard's default colours and the values that its parts hand on to each other. */
public final class ThemeDefaults {
    /** The default hue of the keyboard; defaultHue, DEFAULT_HUE_COLOR and hueColor are the same. */
    public static final int defaultHueColor = 0xFF1E88E5;
    public static final int DEFAULT_HUE_COLOR = defaultHueColor;
    public static final int defaultHue = defaultHueColor;
    public static final int hueColor = defaultHueColor;
    /** The hue that the user chose in the settings panel. */
    public static int accentColor = defaultHueColor;
    /** Whether the number row is shown. */
    public static boolean numLock;
    /** Whether landscape keys take 9% of the screen height. */
    public static Boolean scaledHeight = Boolean.FALSE;
    /** The text that keys 420 and 421 put into the editor: a shared text or a contact's detail. */
    public static String insertText = "";

    private ThemeDefaults() {
    }
}
