/*
 * Wraps a PrintWriter and prefixes every non-empty line with the current indent, which indent and
 * outdent move up or down by one level.
 */
package com.evdalor.jingo.source.writer.impl;

import java.io.PrintWriter;

/**
 * Writes lines to a PrintWriter, each preceded by the current indent of four spaces per
 * level. Blank lines are written without indent.
 */
public class IndentWriter {

    protected static final String INDENT = "    ";

    protected PrintWriter pw;
    protected int level;

    public IndentWriter(PrintWriter pw) {
        this.pw = pw;
    }

    /**
     * An empty line gets no indent, so blank lines carry no trailing spaces; a null line throws
     * NullPointerException from length().
     */
    public void println(String line) {
        if (line.length() > 0) {
            for (int i = 0; i < level; i++) {
                pw.print(INDENT);
            }
        }
        pw.println(line);
    }

    public void println() {
        pw.println();
    }

    public void indent() {
        level++;
    }

    public void outdent() {
        // level has no lower bound; while it is negative, println writes no indent, and indent
        // calls must first bring it back to zero.
        level--;
    }

    /**
     * Flushes and closes the wrapped writer.
     */
    public void close() {
        pw.flush();
        pw.close();
    }
}
