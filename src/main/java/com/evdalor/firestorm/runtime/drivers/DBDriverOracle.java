package com.evdalor.firestorm.runtime.drivers;

/**
 * The runtime driver that Oracle9iPlugin.getRuntimeDriverClassName() names.
 */
public class DBDriverOracle {
}
