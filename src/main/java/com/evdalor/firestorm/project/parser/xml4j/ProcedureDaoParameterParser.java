/*
 * Converts a procedure SqlParameter to and from XML, branching on whether its JDBC type is the ref
 * cursor type. A ref-cursor parameter is written as java-name, jdbc-type and a column-list of
 * cursor columns, each handled by ProcedureDaoColumnParser. Any other parameter is written with
 * java-type, precision, scale and nullable. Both kinds end with a direction element. Reading
 * mirrors this layout, but nullable is not read back.
 */
package com.evdalor.firestorm.project.parser.xml4j;

import com.evdalor.common.xmlparser.Element;
import com.evdalor.common.xmlparser.XmlParserException;
import com.evdalor.firestorm.config.jdbc.JdbcTypeHelper;
import com.evdalor.firestorm.project.dom.ProcedureDaoResultSet;
import com.evdalor.firestorm.project.dom.SqlColumn;
import com.evdalor.firestorm.project.dom.SqlParameter;

public class ProcedureDaoParameterParser
{
  /** Xml tag */
  public static final String TAG = "parameter";

  public static void populateXml ( Element xml, SqlParameter param )
  {
    xml.createElement( "java-name", param.getJavaName() );
    // Ref-cursor parameters carry no java-type, precision, scale or nullable; their column list
    // describes them instead.
    if (param.getJdbcType()== JdbcTypeHelper.ORACLE_REFCURSOR_TYPE)
    {
      xml.createElement( "jdbc-type", JdbcTypeHelper.getTypeName( param.getJdbcType() ) );
      ProcedureDaoResultSet refcursor = param.getRefcursor();
      // Without a refcursor only jdbc-type is written. Reading it back still creates an empty
      // ProcedureDaoResultSet.
      if (refcursor !=null)
      {
        Element elColumnList = xml.createElement( "column-list" );
        SqlColumn[] column = refcursor.getColumnList();
        for (int i = 0; i < column.length; i++)
        {
          Element elColumn = elColumnList.createElement( "column" );
          ProcedureDaoColumnParser.populateXml( elColumn, column[i] );
        }
      }
    }
    else
    {
      xml.createElement( "java-type", param.getJavaType() );
      xml.createElement( "jdbc-type", JdbcTypeHelper.getTypeName( param.getJdbcType() ) );
      xml.createElement( "jdbc-precision", String.valueOf( param.getPrecision() ) );
      xml.createElement( "jdbc-scale", String.valueOf( param.getScale() ) );
      xml.createElement( "nullable", param.isNullable() ? "true" : "false" );
    }
    // Starts as IN, so any direction other than OUT or INOUT is written as IN.
    String direction = "IN";
    switch (param.getDirection())
    {
      case SqlParameter.DIRECTION_OUT:
        direction = "OUT";
        break;
      case SqlParameter.DIRECTION_INOUT:
        direction = "INOUT";
        break;
    }
    xml.createElement( "direction", direction );
  }

  public static void populateObject ( Element xml, SqlParameter param ) throws XmlParserException
  {
    param.setJavaName( XmlUtil.getText(xml, "java-name" )) ;
    String text = XmlUtil.getText(xml, "jdbc-type" );
    // When jdbc-type text is null, the parameter keeps its current JDBC type, and that type then
    // decides the branch below.
    if (text!=null)
    {
      param.setJdbcType(JdbcTypeHelper.getTypeId( text ));
    }
    // This depends on jdbc-type having been read first. The refcursor is created even without a
    // column-list, so a parsed ref-cursor parameter never has a null refcursor.
    if (param.getJdbcType()== JdbcTypeHelper.ORACLE_REFCURSOR_TYPE)
    {
      ProcedureDaoResultSet refcursor = new ProcedureDaoResultSet();
      param.setRefcursor( refcursor );
      Element columnRoot = xml.getElement("column-list");
      if(columnRoot != null)
      {
        Element[] elColumn = columnRoot.getElements("column");
        for (int i = 0; i < elColumn.length; i++)
        {
          SqlColumn col = new SqlColumn();
          ProcedureDaoColumnParser.populateObject( elColumn[i], col);
          refcursor.addColumn( col );
        }
      }
    }
    else
    {
      param.setJavaType( XmlUtil.getText(xml, "java-type" ) );
      // Precision and scale are optional: when absent the parameter keeps its current values, and
      // non-numeric text throws NumberFormatException.
      String jdbcPrecision = XmlUtil.getText( xml, "jdbc-precision" );
      if(jdbcPrecision != null)
      {
        param.setPrecision( Integer.parseInt(jdbcPrecision));
      }
      String jdbcScale = XmlUtil.getText( xml, "jdbc-scale" );
      if(jdbcScale != null)
      {
        param.setScale(Integer.parseInt(jdbcScale));
      }
    }
    // Missing or empty means IN. Matching ignores case, so "inout" gives INOUT. An unknown value
    // such as "BOTH" sets nothing and leaves the direction unchanged.
    String direction = XmlUtil.getText(xml, "direction" );
    if (direction==null || direction.length()==0 || direction.equalsIgnoreCase( "IN" ) )
    {
      param.setDirection(SqlParameter.DIRECTION_IN);
    }
    else if (direction.equalsIgnoreCase( "INOUT" ))
    {
      param.setDirection(SqlParameter.DIRECTION_INOUT);
    }
    else if (direction.equalsIgnoreCase( "OUT" ))
    {
      param.setDirection(SqlParameter.DIRECTION_OUT);
    }
  }
}
