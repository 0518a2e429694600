package com.evdalor.firestorm.runtime.drivers;

/**
 * The runtime driver that BaseDbPlugin.getRuntimeDriverClassName() names by default.
 */
public class DBDriverDefault {
}
