/*
 * A handler writes Java source through the CodeWriter. Its String arguments are names and
 * expressions placed into that source, while precision, scale and the flags describe the column so
 * that fitting code can be written.
 */
package com.evdalor.firestorm.api;

import com.evdalor.jingo.source.helper.CodeWriter;

/**
 * Generates the JDBC code that binds a field to a statement parameter
 * and fetches it from a result set column.
 */
public interface JdbcTypeHandler {

    void genBindStatement(CodeWriter w, String stmtName, String paramNumberExpr, String objectName, String fieldName, int precision, int scale, boolean nullable, boolean autoIncrement);

    void genFetchStatement(CodeWriter w, String objectName, String fieldName, String rsName, String columnIndexExpr, int precision, int scale, boolean nullable);

    /**
     * @return the expression that gives the field's value as an Object
     */
    String getBindObjectExpression(String objectName, String fieldName);
}
