/*
 * Defines a small borderless 16 by 16 icon button that calls the subclass's performAutofill when
 * clicked.
 */
package com.evdalor.firestorm.api.studio;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public abstract class AutofillButton extends JButton {
    protected static final Insets margins = new Insets(0,0,0,0);
    public AutofillButton(Studio studio, JPanel owner) {
        // A null studio gives a button with no icon and an empty label.
        ImageIcon icon = studio == null ? null : studio.loadIcon("autofill");
        setAction( new AbstractAction("", icon) {
            public void actionPerformed(ActionEvent e) {
                performAutofill();
            }
        });
        setMargin(margins);
        setRolloverEnabled(false);
        setBorder(new EmptyBorder(margins));
        setBorderPainted(false);
        // All three size hints are fixed at 16 pixels, so layouts keep the button at that size.
        setPreferredSize(new Dimension(16,16));
        setMaximumSize(new Dimension(16,16));
        setMinimumSize(new Dimension(16,16));
        // The owner's background is read here, so owner must not be null.
        setBackground(owner.getBackground());
    }

    public abstract void performAutofill();
}
