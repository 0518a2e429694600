/*
 * Holds one method parameter; type and name are fixed by the constructor, and only the final flag,
 * which starts false, can change afterwards.
 */
package com.evdalor.jingo.source.dom;

/**
 * A parameter of a method: a type and a name, optionally final.
 */
public class JParameter
{
    protected String type;
    protected String name;
    protected boolean isFinal;

    public JParameter(String type, String name)
    {
        this.type = type;
        this.name = name;
    }

    public String getType()
    {
        return type;
    }

    public String getName()
    {
        return name;
    }

    public boolean isFinal()
    {
        return isFinal;
    }

    public void setFinal(boolean fInd)
    {
        this.isFinal = fInd;
    }
}
