/*
 * Converts a SqlColumn to and from five child elements: java-name, java-type, jdbc-type,
 * jdbc-precision and jdbc-scale. The JDBC type is stored by name through JdbcTypeHelper. Both
 * methods use the same tags, so one can read what the other writes. Procedure result sets and
 * ref-cursor parameters delegate their columns here.
 */
package com.evdalor.firestorm.project.parser.xml4j;

import com.evdalor.common.xmlparser.Element;
import com.evdalor.common.xmlparser.XmlParserException;
import com.evdalor.firestorm.config.jdbc.JdbcTypeHelper;
import com.evdalor.firestorm.project.dom.SqlColumn;

public class ProcedureDaoColumnParser
{
  /** Xml tag */
  public static final String TAG = "column";

  public static void populateXml ( Element xml, SqlColumn col )
  {
    xml.createElement( "java-name", col.getJavaName() );
    xml.createElement( "java-type", col.getJavaType() );
    xml.createElement( "jdbc-type", JdbcTypeHelper.getTypeName( col.getJdbcType() ) );
    xml.createElement( "jdbc-precision", String.valueOf( col.getPrecision() ) );
    xml.createElement( "jdbc-scale", String.valueOf( col.getScale() ) );
  }

  /**
   * All five children are read unconditionally, unlike the custom SQL column reader. Non-numeric
   * precision or scale text makes Integer.parseInt throw NumberFormatException.
   */
  public static void populateObject ( Element xml, SqlColumn col ) throws XmlParserException
  {
    col.setJavaName( XmlUtil.getText(xml, "java-name" )) ;
    col.setJavaType( XmlUtil.getText(xml, "java-type" ) );
    col.setJdbcType(JdbcTypeHelper.getTypeId( XmlUtil.getText(xml, "jdbc-type" )));
    col.setPrecision( Integer.parseInt(XmlUtil.getText(xml, "jdbc-precision" )));
    col.setScale( Integer.parseInt(XmlUtil.getText(xml, "jdbc-scale" )));
  }
}
