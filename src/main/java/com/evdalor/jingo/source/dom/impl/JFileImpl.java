/*
 * Holds one source file's package name, imports and classes. Unlike JClassImpl, addImport keeps
 * duplicates, and both getters return the stored items in insertion order.
 */
package com.evdalor.jingo.source.dom.impl;

import com.evdalor.jingo.source.dom.JClass;
import com.evdalor.jingo.source.dom.SourceFile;

public class JFileImpl implements SourceFile
{
    protected String packageName;
    protected java.util.Vector importList = new java.util.Vector();
    protected java.util.Vector classList = new java.util.Vector();


    public JFileImpl()
    {
    }

    public void setPackageName(String packageName)
    {
        this.packageName = packageName;
    }

    public String getPackageName()
    {
        return packageName;
    }

    public void addImport(String importName)
    {
        importList.add(importName);
    }

    public String[] getImportList()
    {
        String[] ret = new String[importList.size()];
        // copyInto fills a new array, so callers cannot change the stored list through it.
        importList.copyInto(ret);
        return ret;
    }

    public void addClass(JClass theClass)
    {
        classList.add(theClass);
    }

    public JClass[] getClassList()
    {
        JClass[] ret = new JClass[classList.size()];
        classList.copyInto(ret);
        return ret;
    }
}
