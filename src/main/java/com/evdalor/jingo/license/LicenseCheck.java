/*
 * This licence check always refuses. No licence key exists in this source and none is made
 * here, so there is no valid licence and nothing makes checkLicense() pass.
 */
package com.evdalor.jingo.license;

/**
 * The licence check made before each class is written.
 */
public class LicenseCheck
{
    /**
     * Always throws, as no valid licence can exist in this source.
     */
    public static void checkLicense()
    {
        // A RuntimeException needs no throws clause, so callers compile without handling it, and
        // it ends the calling operation unless something up the stack catches it.
        throw new RuntimeException("No valid licence: source generation is not licensed");
    }
}
