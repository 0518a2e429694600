/*
 * This is the product's licence check, and it always refuses. The product's licence key is not
 * in this source and none is made here, so no licence can validate: getRestriction() always
 * throws and isCustomCodeGenCapable() always answers false.
 */
package com.evdalor.firestorm.licensing;

import com.evdalor.common.licensing.LicenseException;

/**
 * Answers what the product licence allows.
 */
public class LicenseHelper {

    /**
     * Always throws, as no valid licence can exist in this source.
     */
    public int getRestriction() throws LicenseException {
        // Every call throws the same message, as no state is read; callers get no restriction
        // value from this class.
        throw new LicenseException("No valid licence: this operation is not licensed");
    }

    /**
     * Always false, as no valid licence can exist in this source.
     */
    public boolean isCustomCodeGenCapable() {
        // A constant answer that throws nothing, so callers can test it without a try block.
        return false;
    }
}
