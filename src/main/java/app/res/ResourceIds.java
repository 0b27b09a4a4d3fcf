/*
 * Holds one hardcoded integer id named for a dialog.
 */
package app.res;

public abstract class ResourceIds {
    public static final int dialogId = 2131296866;
}
