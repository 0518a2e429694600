package com.evdalor.firestorm.runtime.drivers;

/**
 * The runtime driver that MySqlPlugin.getRuntimeDriverClassName() names.
 */
public class DBDriverMySQL {
}
