/*
 * Maps one table column to and from a "column" element with fixed child tags. populateXml writes
 * every field as text, and populateObject reads the fields back, using defaults for the jdbc type,
 * auto-increment, unique and the sequence name.
 */
package com.evdalor.firestorm.project.parser.xml4j;

import com.evdalor.common.xmlparser.XmlParserException;
import com.evdalor.firestorm.config.jdbc.JdbcTypeHelper;
import com.evdalor.firestorm.project.dom.TableDaoColumn;

import org.apache.log4j.Logger;

public
class TableDaoColumnParser
{
    /**
     * Used only for the warning given when the jdbc-type is missing.
     */
    protected static final Logger logger = Logger.getLogger(TableDaoColumnParser.class);

    public static final String TAG = "column";

    public static void populateXml(com.evdalor.common.xmlparser.Element xml, TableDaoColumn col) {
        xml.createElement("java-name", col.getJavaName());
        xml.createElement("java-type", col.getJavaType());
        xml.createElement("java-default-value", col.getDefaultJavaValue());
        xml.createElement("sql-name", col.getSqlName());
        xml.createElement("sql-type", col.getSqlType());
        // The JDBC type is stored by name through JdbcTypeHelper and turned back into an id with
        // getTypeId when read.
        xml.createElement("jdbc-type", JdbcTypeHelper.getTypeName(col.getJdbcType()));
        xml.createElement("jdbc-precision", String.valueOf(col.getPrecision()));
        xml.createElement("jdbc-scale", String.valueOf(col.getScale()));
        xml.createElement("nullable", (col.isNullable() ? "true" : "false"));
        xml.createElement("unique", (col.isUnique() ? "true" : "false"));
        xml.createElement("auto-increment", (col.isAutoIncrement() ? "true" : "false"));
        xml.createElement("sequence-name", col.getSequenceName());
    }

    public static void populateObject(com.evdalor.common.xmlparser.Element xml, TableDaoColumn col)
        throws XmlParserException
    {

        // java-name, java-type, sql-name and sql-type are read with XmlUtil.getText; the default
        // Java value is read with getOptionalText.
        col.setJavaName(XmlUtil.getText(xml, "java-name"));
        col.setJavaType(XmlUtil.getText(xml, "java-type"));
        col.setDefaultJavaValue(XmlUtil.getOptionalText(xml, "java-default-value"));
        col.setSqlName(XmlUtil.getText(xml, "sql-name"));
        col.setSqlType(XmlUtil.getText(xml, "sql-type"));

        com.evdalor.common.xmlparser.Element jdbcType = xml.getElement("jdbc-type");
        // A missing element or empty text falls back to java.sql.Types.VARCHAR and logs a warning
        // that names the column.
        if (jdbcType == null || jdbcType.getTextContent() == null || jdbcType.getTextContent().length() <= 0) {
            logger.warn("Table DAO Column '" + col.getJavaName() + "' has no JDBC type defined - defaulting to VARCHAR");
            col.setJdbcType(java.sql.Types.VARCHAR);
        } else {
            col.setJdbcType( JdbcTypeHelper.getTypeId(XmlUtil.getText(xml, "jdbc-type")) );
        }

        // Integer.parseInt throws NumberFormatException, not XmlParserException, when the text is
        // not numeric.
        col.setPrecision(Integer.parseInt(XmlUtil.getText(xml, "jdbc-precision")));
        col.setScale(Integer.parseInt(XmlUtil.getText(xml, "jdbc-scale")));
        // Compared without regard to case, so "TRUE" gives true and any other text gives false.
        col.setNullable( XmlUtil.getText(xml, "nullable").equalsIgnoreCase("true") ? true : false );
        // auto-increment and unique are false when their elements are absent.
        col.setAutoIncrement( XmlUtil.getOptionalText(xml, "auto-increment", "false").equalsIgnoreCase("true"));
        col.setUnique( XmlUtil.getOptionalText(xml, "unique", "false").equalsIgnoreCase("true"));

        com.evdalor.common.xmlparser.Element elSeq = xml.getElement("sequence-name");
        // The sequence name is set only when the element exists and has non-null text; otherwise
        // the column keeps its current value.
        if (elSeq != null && elSeq.getTextContent() != null) {
            col.setSequenceName(elSeq.getTextContent());
        }
    }

}
