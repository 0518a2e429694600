/*
 * Serializable base class whose only state is the Java name; CustomDao sets it from its
 * constructor argument.
 */
package com.evdalor.firestorm.project.dom;

import java.io.Serializable;

/**
 * Base of every DAO in a project: holds the Java name the DAO is generated under.
 */
public class Dao implements Serializable {

    protected String javaName;

    public String getJavaName() {
        return javaName;
    }

    public void setJavaName(String javaName) {
        this.javaName = javaName;
    }
}
