/*
 * Adds a field's initial value and javadoc to the shared member state, both plain strings kept
 * exactly as given and null until set.
 */
package com.evdalor.jingo.source.dom.impl;

import com.evdalor.jingo.source.dom.JAttribute;

/**
 * Model of one field: the member state plus an optional initial value and javadoc.
 */
public class JAttributeImpl extends JMemberImpl implements JAttribute
{
    protected String initialValue;
    protected String javaDoc;

    public void setInitialValue(String value)
    {
        this.initialValue = value;
    }

    public String getInitialValue()
    {
        return initialValue;
    }

    public void setJavaDoc(String text)
    {
        this.javaDoc = text;
    }

    public String getJavaDoc()
    {
        return javaDoc;
    }
}
