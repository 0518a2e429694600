package com.evdalor.jingo.source.dom;

/**
 * Documentation of an element in the DOM-like model of source code.
 */
public interface JDoc
{
    /**
     * Returns the description text.
     */
    String getDescription();
}
