package com.evdalor.firestorm.project.dom;

/**
 * A separate type for custom SQL result sets; everything comes from SqlResultSet.
 */
public class CustomDaoResultSet extends SqlResultSet {

}
