package com.evdalor.firestorm.project.parser.xml4j;

import com.evdalor.common.xmlparser.Element;
import com.evdalor.common.xmlparser.XmlParserException;
import com.evdalor.firestorm.config.jdbc.JdbcTypeHelper;
import com.evdalor.firestorm.project.dom.SqlParameter;

/**
 * The <parameter> element represents a data access method parameter.  It is a child of the
 * <parameter-list> element.  Each <parameter> element
 * contains the following elements:<ul>
 *   <li>&lt;java-name&gt; - The formal name of the parameter as defined by the generated Java method.</li>
 *   <li>&lt;java-type&gt; - the Java type of the parameter as defined by the generated Java method.</li>
 * </ul>
 */
public class DaoParameterParser
{
  /** Xml tag */
  public static final String TAG = "parameter";

  /**
   * Reads the name and Java type. The JDBC type, precision and scale come from the XML when
   * jdbc-type has text, and otherwise are derived from the Java type.
   */
  public static void populateObject ( Element xml, SqlParameter param ) throws XmlParserException
  {
    param.setJavaName( XmlUtil.getText(xml, "java-name"    ) ) ;
    param.setJavaType( XmlUtil.getText(xml, "java-type"    ) ) ;
    
    Element jdbcType = xml.getElement("jdbc-type");
    // An empty jdbc-type element is treated like a missing one and falls through to the defaults
    // below.
    if (jdbcType != null && jdbcType.getTextContent()!=null && jdbcType.getTextContent().length() > 0)
    {
      param.setJdbcType( JdbcTypeHelper.getTypeId( XmlUtil.getText(xml, "jdbc-type" ) ) );
      param.setPrecision(XmlUtil.getInt(xml, "jdbc-precision" ));
      param.setScale(XmlUtil.getInt(xml, "jdbc-scale" ));
    }
    else 
    {
      // With no Java type, the JDBC fields are left unchanged. java.util.Date maps to DATE with
      // precision 10 and scale 0. Every other type maps to VARCHAR with precision 40 and scale 40.
      if (param.getJavaType()!=null)
      {
        if (param.getJavaType().equals("java.util.Date"))
        {
          param.setJdbcType(java.sql.Types.DATE);
          param.setPrecision(10);
          param.setScale(0);
        }
        else
        {
          param.setJdbcType(java.sql.Types.VARCHAR);
          param.setPrecision(40);
          param.setScale(40);
        }
      }
    }
  }

  public static void populateXml ( Element xml, SqlParameter param )
  {    
    xml.createElement( "java-name", param.getJavaName() );
    xml.createElement( "java-type", param.getJavaType() );
    xml.createElement( "jdbc-type", JdbcTypeHelper.getTypeName( param.getJdbcType()) );
    xml.createElement( "jdbc-precision", "" + param.getPrecision());
    xml.createElement( "jdbc-scale", "" + param.getScale());
  }
}
