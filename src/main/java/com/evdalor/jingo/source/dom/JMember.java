/*
 * Describes the state every class member shares: name, type, one access level, and the static and
 * final flags, which are read back through the is methods when modifiers are written.
 */
package com.evdalor.jingo.source.dom;

/**
 * A named and typed member of a class: an attribute or a method. A member with none of
 * public, private or protected set has package access.
 */
public interface JMember
{
    void setName(String name);

    String getName();

    /**
     * Sets the type; for a method this is the return type, null for a constructor.
     */
    void setType(String type);

    String getType();

    /**
     * In JMemberImpl each of these three setters replaces the level set by any earlier call.
     */
    void setPublic();

    void setPrivate();

    void setProtected();

    boolean isPublic();

    boolean isPrivate();

    boolean isProtected();

    void setStatic(boolean fInd);

    boolean isStatic();

    void setFinal(boolean fInd);

    boolean isFinal();
}
