/*
 * Defines five writeSource overloads that differ in whether they take one class, many classes or a
 * source file, and whether comment lines go at the top of each file. Every form places each file
 * under baseDir in its package folder and reports write failures as IOException.
 */
package com.evdalor.jingo.source.io;

import com.evdalor.jingo.source.dom.JClass;
import com.evdalor.jingo.source.dom.SourceFile;

import java.io.File;
import java.io.IOException;

/**
 * Writes classes of the source model as .java files under a base directory, each in the
 * folder of its package.
 */
public interface SourceWriter
{
    /**
     * Writes each class of the source file to its own .java file.
     */
    void writeSource(File baseDir, SourceFile source)
            throws IOException;

    /**
     * Each element of the array becomes its own .java file.
     */
    void writeSource(File baseDir, JClass[] theClass)
            throws IOException;

    /**
     * Writes each class with the given lines as a comment at the top of its file.
     */
    void writeSource(File baseDir, JClass[] theClass, String[] fileLevelDoc)
            throws IOException;

    void writeSource(File baseDir, JClass theClass)
            throws IOException;

    /**
     * Writes the class with the given lines, or none if null, as a comment at the top of its
     * file.
     */
    void writeSource(File baseDir, JClass theClass, String[] fileLevelDoc)
            throws IOException;
}
