/*
 * Compile-time constants, so code compiled against them keeps these values inlined.
 */
package com.evdalor.firestorm;

/**
 * Product name and version; the version is stamped on every project file written.
 */
public class Product {

    public static final String PRODUCT_NAME = "FireStorm";
    public static final String PRODUCT_VERSION = "2.1";
}
