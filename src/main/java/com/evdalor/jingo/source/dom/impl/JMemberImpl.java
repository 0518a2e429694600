/*
 * Stores member state in plain fields: name and type as given, one int access code, and two flags.
 * A new member starts with package access, non-static and non-final.
 */
package com.evdalor.jingo.source.dom.impl;

import com.evdalor.jingo.source.dom.JMember;

/**
 * Holds the name, type and modifiers shared by attributes and methods. The access stays
 * PACKAGE until setPublic, setPrivate or setProtected is called.
 */
public class JMemberImpl implements JMember
{
    protected String name;
    protected String type;
    /**
     * A single code rather than three flags, so at most one of isPublic, isPrivate and isProtected
     * is true, and package access is the case where all three are false.
     */
    protected int accessModifier = PACKAGE;
    protected boolean isStatic;
    protected boolean isFinal;

    /**
     * No method here stores PACKAGE again, so once a member has been made public, private or
     * protected, it cannot return to package access through this class.
     */
    public static final int PACKAGE = 0;
    public static final int PUBLIC = 1;
    public static final int PRIVATE = 2;
    public static final int PROTECTED = 3;


    public void setName(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getType()
    {
        return type;
    }

    public void setPublic()
    {
        accessModifier = PUBLIC;
    }

    public void setPrivate()
    {
        accessModifier = PRIVATE;
    }

    public void setProtected()
    {
        accessModifier = PROTECTED;
    }

    public boolean isPublic()
    {
        return accessModifier == PUBLIC;
    }

    public boolean isPrivate()
    {
        return accessModifier == PRIVATE;
    }

    public boolean isProtected()
    {
        return accessModifier == PROTECTED;
    }

    public void setStatic(boolean fInd)
    {
        this.isStatic = fInd;
    }

    public boolean isStatic()
    {
        return isStatic;
    }

    public void setFinal(boolean fInd)
    {
        this.isFinal = fInd;
    }

    public boolean isFinal()
    {
        return isFinal;
    }
}
