/*
 * Binds and fetches string fields unchanged through setString and getString.
 */
package com.evdalor.firestorm.dbvendor.types;

public class JdbcStringHelper
extends JdbcGenericTypeHelper
{
    public JdbcStringHelper() {
        super( "String" );
    }
}
