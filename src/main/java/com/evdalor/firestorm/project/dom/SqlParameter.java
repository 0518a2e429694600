/*
 * Describes a procedure parameter as a column with a direction code and an optional refcursor
 * result set. Every constructor leaves the SQL name null. The second and third copy JDBC type,
 * precision, scale, Java type and Java name, from given values or from an existing column, and
 * leave SQL name and SQL type unset.
 */
package com.evdalor.firestorm.project.dom;

public class SqlParameter extends SqlColumn {

    public static final int DIRECTION_IN = 1;
    public static final int DIRECTION_OUT = 2;
    public static final int DIRECTION_INOUT = 3;

    public static final int TYPE_SIMPLE = 1;
    public static final int TYPE_REFCURSOR = 2;

    /**
     * Starts at 0, which matches none of the DIRECTION_ constants until setDirection is called.
     */
    protected int direction;

    protected ProcedureDaoResultSet refcursor;

    public SqlParameter() {
        super(null);
    }

    public SqlParameter(int type, int precision, int scale, String javaType, String javaName) {
        super(null);

        setJdbcType(type);
        setPrecision(precision);
        setScale(scale);
        setJavaType(javaType);
        setJavaName(javaName);
    }

    public SqlParameter(SqlColumn col) {
        super(null);

        setJdbcType(col.getJdbcType());
        setPrecision(col.getPrecision());
        setScale(col.getScale());
        setJavaType(col.getJavaType());
        setJavaName(col.getJavaName());
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    /**
     * Maps the direction code to its SQL keyword; any other value, including the initial 0, gives
     * null.
     */
    public String getDirectionName() {
        switch (direction) {
            case DIRECTION_IN : return "IN";
            case DIRECTION_INOUT : return "INOUT";
            case DIRECTION_OUT : return "OUT";
        }
        return null;
    }

    /**
     * A parameter counts as a refcursor exactly when a result set has been attached, whatever its
     * JDBC type.
     */
    public boolean isRefcursor() {
        return refcursor != null;
    }

    public ProcedureDaoResultSet getRefcursor() {
        return refcursor;
    }

    public void setRefcursor(ProcedureDaoResultSet refcursor) {
        this.refcursor = refcursor;
    }

}
