package com.evdalor.firestorm.project.parser.xml4j;

import com.evdalor.common.xmlparser.Element;
import com.evdalor.common.xmlparser.XmlParserException;
import com.evdalor.firestorm.project.dom.CustomDao;
import com.evdalor.firestorm.project.dom.SqlColumn;
import com.evdalor.firestorm.project.dom.SqlParameter;

/**
 * The <custom-sql> element list declares one or more user defined SQL statements available to a given
 * project.  Each project may contain zero or more <custom-sql> elements.  Every <custom>
 * element contains the following elements:
 * </p><ul>
 *   <li>&lt;name&gt; - the Java method to be associated with the custom SQL.</li>
 *   <li>&lt;type&gt; - the type (update, query) of custom SQL being declared.</li>
 *   <li>&lt;sql&gt; - the SQL statement to execute.</li>
 *   <li>&lt;multi-row&gt; - This Boolean value indicates whether the method returns (or modifies) only
 *     a single row, or potentially multiple rows.</li>
 *   <li>&lt;parameter-list&gt; - the list of Java parameters passed into the custom SQL</li>
 *   <li>&lt;result-set&gt; - used only when creating custom query methods, end declares
 *     the result set produced by the given custom SQL.
 *   </li>
 * </ul>
 */
public class CustomSqlParser
{
  /** Xml tag */
  public static final String TAG = "custom-sql";

  /** String value used in the &lt;type&gt; tag to indicate a custom SQL query. */
  public static final String QUERY = "QUERY";
  
  /** String value used in the &lt;type&gt; tag to indicate a custom SQL update. */
  public static final String UPDATE = "UPDATE";

  /**
   * Reads one custom-sql element into dao. Parameters and result columns are added to dao in
   * document order.
   */
  public static void populateObject ( Element xml, CustomDao dao ) throws XmlParserException
  {
    dao.setJavaName( XmlUtil.getText(xml, "name") );
    // The type is compared ignoring case, and any value other than QUERY becomes update (2). This
    // includes UPDATE and any unknown word.
    String type = XmlUtil.getText(xml, "type");
    // 1 = query, 2 = update
    if (type.equalsIgnoreCase("QUERY")) dao.setType(1);
    else dao.setType( 2 );
    dao.setSql( XmlUtil.getText(xml, "sql") );

    // multi-row is optional. When it is absent or has no text, dao keeps its setting. Any text
    // other than "true" in any case sets it to false.
    Element el_multi_row = xml.getElement("multi-row");
    if (el_multi_row!=null && el_multi_row.getTextContent()!=null) dao.setMultiRow( el_multi_row.getTextContent().equalsIgnoreCase("true"));

    Element elParamRoot = xml.getElement("parameter-list");
    if (elParamRoot != null)
    {
      Element[] elParam = elParamRoot.getElements("parameter");
      for (int i = 0; i < elParam.length; i++)
      {
        SqlParameter param = new SqlParameter();
        DaoParameterParser.populateObject( elParam[i], param);
        dao.addParameter(param);
      }
    }

    // Result columns are read only from result-set/column-list. Column elements placed directly
    // under result-set are not read.
    Element elResultRoot = xml.getElement("result-set");
    if (elResultRoot !=null)
    {
      Element elResultColRoot = elResultRoot.getElement( "column-list" );
      if (elResultColRoot !=null)
      {
        Element[] elResultCol = elResultColRoot.getElements("column");
        for (int i = 0; i < elResultCol.length; i++)
        {
          SqlColumn col = new SqlColumn();
          CustomSqlColumnParser.populateObject( elResultCol[i], col);
          dao.getResultSet().addColumn( col );
        }
      }
    }
  }

  /**
   * A type other than 1 is written as UPDATE, so populateObject reads it back as 2.
   */
  public static void populateXml ( Element xml, CustomDao dao )
  {
    xml.createElement( "name", dao.getJavaName() );
    xml.createElement( "type", dao.getType()==1?QUERY:UPDATE );
    xml.createElement( "multi-row", dao.isMultiRow()?"true":"false" );
    xml.createElement( "sql", dao.getSql() );

    Element elParamRoot = xml.createElement( "parameter-list" );
    SqlParameter[] param = dao.getParameterList();
    for (int i = 0; i < param.length; i++)
    {
      Element elParam = elParamRoot.createElement( "parameter" );
      DaoParameterParser.populateXml( elParam, param[i] );
    }

    // Only queries (type 1) get a result-set element, so result columns held by an update dao are
    // not written.
    if(dao.getType()== 1)
    {
      Element elResultRoot = xml.createElement( "result-set" );
      Element elResultColRoot = elResultRoot.createElement( "column-list" );
      SqlColumn[] col = dao.getResultSet().getColumnList();
      for (int i = 0; i < col.length; i++)
      {
        Element elResultCol = elResultColRoot.createElement( "column" );
        CustomSqlColumnParser.populateXml( elResultCol, col[i] );
      }
    }
  }
}
