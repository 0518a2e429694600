package com.evdalor.firestorm.dbvendor.types;

/**
 * Oracle 10g CLOB handler: the 10g driver binds and fetches CLOB columns
 * as Strings, so it uses setString() and getString().
 */
public class Oracle10gClobHandler extends JdbcStringHelper {
}
