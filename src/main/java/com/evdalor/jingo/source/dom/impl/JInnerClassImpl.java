/*
 * Builds a nested class model whose constructor sets only the simple name through setClassName,
 * leaving all other state as JClassImpl starts it.
 */
package com.evdalor.jingo.source.dom.impl;

/**
 * A class nested in another class. Its name is the simple name, so it has no package of its
 * own; the writer writes it inside its outer class without package or imports.
 */
public class JInnerClassImpl extends JClassImpl
{
    public JInnerClassImpl(String name)
    {
        setClassName(name);
    }
}
