/*
 * Groups the classes that SourceWriter writes out, each to its own file.
 */
package com.evdalor.jingo.source.dom;

/**
 * One source file: the classes it holds.
 */
public interface SourceFile
{
    JClass[] getClassList();
}
