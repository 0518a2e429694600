/*
 * Tests two Swing helpers. DialogUtil.centre sets a dialog's size and places it in the middle of
 * the screen. AutofillButton takes its icon from a Studio and its background from an owner
 * component, and calls performAutofill when clicked.
 */
package com.evdalor.firestorm.api.studio;

import static org.junit.Assert.*;

import java.awt.*;
import java.lang.reflect.Proxy;
import javax.swing.*;
import org.junit.Test;

public class StudioTest {
    @Test public void centresDialog() {
        Dialog dlg = new Dialog((Frame) null);
        try {
            Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
            DialogUtil.centre(dlg, new Dimension(400, 300));
            assertEquals(new Dimension(400, 300), dlg.getSize());
            // The top-left corner is half the screen minus half the dialog: on a 1920 by 1080
            // screen a 400 by 300 dialog sits at 760, 390. The screen size needs a display, so
            // this fails when headless.
            assertEquals(new Point(screen.width / 2 - 200, screen.height / 2 - 150), dlg.getLocation());
        } finally {
            dlg.dispose();
        }
    }

    @Test public void autofillButton() throws Exception {
        ImageIcon icon = new ImageIcon(new java.awt.image.BufferedImage(16, 16, 1));
        String[] asked = new String[1];
        // A dynamic proxy stands in for Studio. Every call records its first argument and returns
        // the test icon, so the test sees which key the button asks for.
        Studio studio = (Studio) Proxy.newProxyInstance(Studio.class.getClassLoader(), new Class[]{Studio.class},
            (p, m, a) -> { asked[0] = (String) a[0]; return icon; });
        JPanel owner = new JPanel();
        owner.setBackground(Color.ORANGE);
        int[] runs = new int[1];
        AutofillButton b = new AutofillButton(studio, owner) {
            public void performAutofill() { runs[0]++; }
        };
        assertEquals("autofill", asked[0]);
        assertSame(icon, b.getIcon());
        // The preferred size is the 16 by 16 icon's size, and no border is painted.
        assertEquals(new Dimension(16, 16), b.getPreferredSize());
        assertFalse(b.isBorderPainted());
        assertEquals(Color.ORANGE, b.getBackground());
        // The click runs on the event dispatch thread, and invokeAndWait returns only after
        // performAutofill has run, so the counter can be checked at once.
        SwingUtilities.invokeAndWait(b::doClick);
        assertEquals(1, runs[0]);
        // With a null Studio the button gets no icon, and its insets are zero.
        AutofillButton plain = new AutofillButton(null, owner) {
            public void performAutofill() { }
        };
        assertNull(plain.getIcon());
        assertEquals(new Insets(0, 0, 0, 0), plain.getInsets());
    }
}
