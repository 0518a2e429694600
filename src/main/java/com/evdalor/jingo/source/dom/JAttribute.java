package com.evdalor.jingo.source.dom;

/**
 * Represents a field in a class.
 */
public interface JAttribute extends JMember
{
    /**
     * Set the initial value for this attribute.
     */
    void setInitialValue(String value);

    /**
     * Get the initial value for this attribute.
     */
    String getInitialValue();

    /**
     * Sets the javadoc for this field.
     */
    void setJavaDoc(String text);

    /**
     * Returns the javadoc for this field.
     */
    String getJavaDoc();
}
