/*
 * Defines the calls that build a method body in textual order. Openers start a block, and
 * continuation calls such as writeCatch, writeFinally, writeElseIf and writeElse switch to the
 * next part of the same structure. closeBlock ends the innermost open block, and close ends the
 * whole body, after which JMethod takes the text as its implementation.
 */
package com.evdalor.jingo.source.helper;

/**
 * Writes the body of a method one statement or control structure at a time. Every opener
 * (writeTry, writeIf, writeFor, writeForEach, writeWhile, writeSwitch) is ended by closeBlock.
 */
public interface CodeWriter
{
    /**
     * A full try is written as writeTry, its statements, writeCatch with the handler's statements,
     * optionally writeFinally with its statements, then one closeBlock for the whole structure.
     */
    void writeTry();

    /**
     * Ends the open try or catch body and opens a handler.
     */
    void writeCatch(String exceptionClass, String variableName);

    /**
     * Ends the open try or catch body and opens the finally body.
     */
    void writeFinally();

    void writeIf(String condition);

    /**
     * Ends the open if body and opens an else-if body.
     */
    void writeElseIf(String condition);

    /**
     * Ends the open if body and opens an else body.
     */
    void writeElse();

    void writeSwitch(String expression);

    void writeCase(String value);

    void writeCaseDefault();

    void writeFor(String pre, String condition, String post);

    void writeForEach(String className, String variable, String collection);

    void writeWhile(String condition);

    /**
     * Writes one statement, adding the ";" if it is missing.
     */
    void writeStatement(String statement);

    void writeInlineComment(String comment);

    void writeNewline();

    /**
     * Ends the innermost open block.
     */
    void closeBlock();

    /**
     * Finishes the writing; nothing may be written after this.
     */
    void close();
}
