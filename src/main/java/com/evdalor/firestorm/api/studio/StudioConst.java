/*
 * Holds shared pixel sizes for laying out studio panels: margins, row spacing and control heights.
 */
package com.evdalor.firestorm.api.studio;

public interface StudioConst {
    static final int MARGIN_LEFT = 10;
    static final int MARGIN_TOP = 10;

    static final int VERTICAL_SPACE = 28;
    static final int FIELD_HEIGHT = 23;
    static final int BUTTON_HEIGHT = 25;
}
