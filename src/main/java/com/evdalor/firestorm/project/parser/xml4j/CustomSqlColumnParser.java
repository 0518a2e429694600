package com.evdalor.firestorm.project.parser.xml4j;

import com.evdalor.common.xmlparser.Element;
import com.evdalor.common.xmlparser.XmlParserException;
import com.evdalor.firestorm.config.jdbc.JdbcTypeHelper;
import com.evdalor.firestorm.project.dom.SqlColumn;

/**
 * Reads and writes a &lt;column&gt; element of a custom SQL result set. Each &lt;column&gt; element
 * contains the following elements:
 * <ul>
 *   <li>&lt;java-type&gt; - the Java type of the column.</li>
 *   <li>&lt;java-name&gt; - the Java name of the column.</li>
 *   <li>&lt;jdbc-type&gt;, &lt;jdbc-precision&gt;, &lt;jdbc-scale&gt; - the JDBC type, precision and scale
 *     of the column.</li>
 * </ul>
 */
public class CustomSqlColumnParser
{
  /** Xml tag */
  public static final String TAG = "column";

  /**
   * Always writes all five child elements, including precision and scale, even though
   * populateObject reads the last three back only when jdbc-type is present.
   */
  public static void populateXml ( Element xml, SqlColumn column )
  {
    xml.createElement( "java-type", column.getJavaType() );
    xml.createElement( "java-name", column.getJavaName() );
    xml.createElement( "jdbc-type", JdbcTypeHelper.getTypeName( column.getJdbcType() ) );
    xml.createElement( "jdbc-precision", String.valueOf( column.getPrecision() ) );
    xml.createElement( "jdbc-scale", String.valueOf( column.getScale() ) );
  }

  public static void populateObject ( Element xml, SqlColumn column ) throws XmlParserException
  {
    column.setJavaType( XmlUtil.getText( xml, "java-type" ) );
    column.setJavaName( XmlUtil.getText( xml, "java-name" ) );
    // Without a jdbc-type element, the column's JDBC type, precision and scale keep their current
    // values. With it, jdbc-precision and jdbc-scale must parse as integers or Integer.parseInt
    // throws NumberFormatException.
    if (xml.getElement("jdbc-type") != null)
    {
      column.setJdbcType( JdbcTypeHelper.getTypeId(XmlUtil.getText(xml, "jdbc-type")) );
      column.setPrecision( Integer.parseInt(XmlUtil.getText( xml, "jdbc-precision" )) );
      column.setScale( Integer.parseInt(XmlUtil.getText( xml, "jdbc-scale" )) );
    }
  }
}
