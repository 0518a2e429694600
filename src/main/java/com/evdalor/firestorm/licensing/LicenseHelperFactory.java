/*
 * The helper returned here is the product's licence check; it always refuses (see LicenseHelper).
 */
package com.evdalor.firestorm.licensing;

/**
 * Gives the product licence helper.
 */
public class LicenseHelperFactory {

    /**
     * Returns a new instance on each call; since LicenseHelper keeps no fields, any instance
     * answers the same.
     */
    public static LicenseHelper getLicenseHelper() {
        return new LicenseHelper();
    }
}
