package com.evdalor.firestorm.project.dom;

/**
 * A separate type for custom SQL result columns; everything comes from SqlColumn.
 */
public class CustomDaoColumn extends SqlColumn {

}
