package com.evdalor.jingo.source.dom;

/**
 * One source file: a package, its imports and the classes it holds.
 */
public interface SourceFile
{
    void setPackageName(String packageName);

    String getPackageName();

    void addImport(String importName);

    String[] getImportList();

    void addClass(JClass theClass);

    JClass[] getClassList();
}
