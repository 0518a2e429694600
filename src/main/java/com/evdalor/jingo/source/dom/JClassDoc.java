package com.evdalor.jingo.source.dom;

/**
 * This interface represents a class documentation in the DOM-like model
 * of source code.
 *
 */
public interface JClassDoc extends JDoc
{

    /**
     * Returns the description of this class.
     *
     */
    @Override
    String getDescription();

}
