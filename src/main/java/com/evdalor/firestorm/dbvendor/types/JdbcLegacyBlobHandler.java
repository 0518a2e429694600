package com.evdalor.firestorm.dbvendor.types;

/**
 * Legacy BLOB helper that uses getObject() and setObject().
 */
public class JdbcLegacyBlobHandler
extends JdbcGenericTypeHelper
{
    /**
     * Binds and fetches through setObject() and getObject().
     */
    public JdbcLegacyBlobHandler() {
        super( "Object" );
    }
}
