/*
 * Date helper variant that uses setTimestamp/getTimestamp and rebuilds bound values as
 * java.sql.Timestamp.
 */
package com.evdalor.firestorm.dbvendor.types;

public class JdbcTimestampHelper extends JdbcDateHelper {
    public JdbcTimestampHelper() {
        super( "Timestamp", "java.sql.Timestamp" );
    }

}
