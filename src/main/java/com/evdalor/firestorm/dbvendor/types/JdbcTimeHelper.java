/*
 * Date helper variant that uses setTime/getTime and rebuilds bound values as java.sql.Time.
 */
package com.evdalor.firestorm.dbvendor.types;

public class JdbcTimeHelper extends JdbcDateHelper {
    public JdbcTimeHelper() {
        super( "Time", "java.sql.Time" );
    }

}
