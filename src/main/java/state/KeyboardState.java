package state;

/** The value that the keyboard's background steps return when they are done. */
public final class KeyboardState {
    public static final KeyboardState DONE = new KeyboardState();
    public static final KeyboardState INSTANCE = DONE;

    private KeyboardState() {
    }
}
