/*
 * Sets a dialog's size and places it in the middle of the default screen.
 */
package com.evdalor.firestorm.api.studio;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Toolkit;

/**
 * Utility methods for handling dialog boxes.
 */
public class DialogUtil {
    /**
     * For example, a 1024x768 screen and a 400x300 size put the top-left corner at 312,234.
     */
    public static void centre(Dialog dlg, Dimension size) {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        dlg.setSize(size);
        dlg.setLocation(
                screenSize.width / 2 - size.width / 2,
                screenSize.height / 2 - size.height / 2);
    }
}
