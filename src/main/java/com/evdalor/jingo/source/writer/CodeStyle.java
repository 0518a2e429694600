/*
 * Holds one layout setting, method brace placement, which starts false so the brace stays on the
 * signature line.
 */
package com.evdalor.jingo.source.writer;

/**
 * Layout choices for the generated source.
 */
public class CodeStyle {

    protected boolean methodBodyOnNewLine;

    /**
     * Sets whether the opening brace of a method body goes on a line of its own.
     */
    public void setMethodBodyOnNewLine(boolean fInd) {
        this.methodBodyOnNewLine = fInd;
    }
}
