package com.evdalor.firestorm.api;

/**
 * A column's Java type and JDBC type cannot be mapped to each other.
 */
public class InvalidMappingException extends Exception {
}
