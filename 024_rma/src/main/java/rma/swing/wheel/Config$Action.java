/*
 * Holds only the action names; an action's index in this array is what Config.actions stores.
 */
package rma.swing.wheel;

/**
 * The actions the mouse wheel can do, by index.
 */
final class Config$Action {
    /** Names of the actions, shown in the settings dialog. */
    static final String[] names = {"Scroll vertically", "Scroll horizontally", "Scroll by page", "Zoom"};

    private Config$Action() {
    }
}
