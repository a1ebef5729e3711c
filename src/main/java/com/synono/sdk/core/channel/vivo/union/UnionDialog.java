/*
 * Holds only an empty listener interface; the dialog class has no members.
 */
package com.synono.sdk.core.channel.vivo.union;

/**
 * The union client's dialog; its listener hears the button clicks.
 */
public class UnionDialog {
    public interface DialogListener {
    }
}
