/*
 * Describes a stored procedure as a custom DAO: its SQL name and package, a type code from the
 * three PROCEDURE_ constants, a return type, implementation text, and either a result-set
 * description or a return-value column. Each field is set and read through plain accessors.
 */
package com.evdalor.firestorm.project.dom;

import java.io.Serializable;

public class ProcedureDao extends CustomDao implements Serializable {


    public final static int PROCEDURE_RETURN_VALUE = 1;
    public final static int PROCEDURE_RESULT_SET = 2;
    public final static int PROCEDURE_NO_RESULTS = 3;

    protected String sqlName;
    protected String sqlPackage;
    /**
     * A new procedure counts as returning nothing until setType is called.
     */
    protected int type = PROCEDURE_NO_RESULTS;
    /**
     * Kept apart from the type code; this class only stores and returns it.
     */
    protected int returnType;
    protected String implementationText;

    protected ProcedureDaoResultSet resultSet;
    protected SqlColumn returnValue;

    public ProcedureDao(String name) {
        super(name);
        // The SQL name starts equal to the name handed to the superclass and can diverge later
        // through setSqlName.
        this.sqlName = name;
    }

    public String getSqlName() {
        return sqlName;
    }

    public void setSqlName(String name) {
        this.sqlName = name;
    }

    public int getReturnType() {
        return returnType;
    }

    public void setReturnType(int returnType) {
        this.returnType = returnType;
    }
    public void setResultSet(ProcedureDaoResultSet resultSet) {
        this.resultSet = resultSet;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public SqlColumn getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(SqlColumn returnValue) {
        this.returnValue = returnValue;
    }

    public String getSqlPackageName() {
        return sqlPackage;
    }

    public void setSqlPackage(String sqlPackage) {
        this.sqlPackage = sqlPackage;
    }

    public String getImplementationText() {
        return implementationText;
    }

    public void setImplementationText(String implementationText) {
        this.implementationText = implementationText;
    }
}
