/*
 * Extends the member model with what a method needs to be written: parameters, thrown exception
 * types, javadoc, annotations, an abstract flag and a body. The body can either be set as text
 * with setImplementation or built step by step through getCodeWriter, whose output becomes the
 * implementation once that writer is closed.
 */
package com.evdalor.jingo.source.dom;

import com.evdalor.jingo.source.helper.CodeWriter;

import java.util.List;

/**
 * Represents a method or constructor in a class.
 */
public interface JMethod extends JMember
{
    /**
     * Returns the name plus parameter types, e.g. put(String,int).
     */
    String getSignature();

    void setJavaDoc(String javaDoc);

    String getJavaDoc();

    /**
     * Returns the body text of this method, without the enclosing braces.
     */
    String getImplementation();

    void setImplementation(String impl);

    void addParameter(JParameter parameter);

    void addException(String exception);

    String[] getExceptionList();

    JParameter[] getParameterList();

    void setAbstract(boolean fInd);

    boolean isAbstract();

    /**
     * Returns a writer whose output becomes the implementation of this method when it is closed.
     */
    CodeWriter getCodeWriter();

    void setParameterList(JParameter[] param);

    void setExceptionList(String[] exception);

    /**
     * Returns the annotations of this method or null if none have been set.
     */
    String[] getAnnotations();

    void setAnnotations(String[] list);

    void setAnnotations(List list);
}
