package com.evdalor.firestorm.project.parser.xml4j;

import com.evdalor.common.xmlparser.Element;
import com.evdalor.common.xmlparser.XmlParserException;
import com.evdalor.firestorm.project.dom.CustomDaoResultSet;
import com.evdalor.firestorm.project.dom.ProcedureDao;
import com.evdalor.firestorm.project.dom.SqlColumn;
import com.evdalor.firestorm.project.dom.SqlParameter;

/**
 * The &lt;procedure&gt; element declares a stored procedure available to a given project.
 * Every &lt;procedure&gt; element contains the following elements:
 * <ul>
 *   <li>&lt;sql-package-name&gt; - the SQL package of the procedure.</li>
 *   <li>&lt;sql-name&gt; - the SQL name of the procedure.</li>
 *   <li>&lt;java-name&gt; - the Java method to be associated with the procedure.</li>
 *   <li>&lt;procedure-body&gt; - the implementation text of the procedure.</li>
 *   <li>&lt;return-type&gt; - None, Value or ResultSet.</li>
 *   <li>&lt;parameter-list&gt; - the list of parameters passed into the procedure.</li>
 *   <li>&lt;result-set&gt; - the columns of the result set returned by the procedure.</li>
 * </ul>
 */
public class ProcedureDaoParser
{
  /** Xml tag */
  public static final String TAG = "procedure";
  
  /** Indicate no return type */
  protected static final String RETURN_TYPE_NO_RETURN = "None";
  /** Indicate value return type */
  protected static final String RETURN_TYPE_VALUE = "Value";
  /** Indicate ResultSet return type */
  protected static final String RETURN_TYPE_RESULT_SET = "ResultSet";

  /**
   * sql-package-name defaults to an empty string, and procedure-body and return-type are optional.
   * Parameters and result columns are added to dao in document order.
   */
  public static void populateObject ( Element xml, ProcedureDao dao ) throws XmlParserException
  {
    dao.setSqlPackage(XmlUtil.getOptionalText( xml, "sql-package-name", "" ));
    dao.setSqlName( XmlUtil.getText( xml, "sql-name" ) );
    dao.setJavaName(XmlUtil.getText(xml, "java-name" )) ;
    dao.setImplementationText(XmlUtil.getOptionalText(xml, "procedure-body" ));
    // A missing return-type means None (3). Matching is case-sensitive, so an unknown value or one
    // with different casing leaves the type unchanged.
    String returnType = XmlUtil.getOptionalText( xml, "return-type", RETURN_TYPE_NO_RETURN);
    if(returnType.equals( RETURN_TYPE_NO_RETURN ))
    {
      dao.setType( ProcedureDao.PROCEDURE_NO_RESULTS );
    }
    else if (returnType.equals( RETURN_TYPE_VALUE ))
    {
      dao.setType( ProcedureDao.PROCEDURE_RETURN_VALUE );
    }
    else if (returnType.equals( RETURN_TYPE_RESULT_SET ))
    {
      dao.setType( ProcedureDao.PROCEDURE_RESULT_SET );
    }

    Element paramRoot = XmlUtil.getElement( xml, "parameter-list" );
    if (paramRoot != null)
    {
      Element[] elParam = paramRoot.getElements("parameter");
      for (int i = 0; i < elParam.length; i++)
      {
        SqlParameter param = new SqlParameter();
        ProcedureDaoParameterParser.populateObject( elParam[i], param);
        dao.addParameter(param);
      }
    }

    // Unlike custom SQL, procedure result columns sit directly under result-set with no
    // column-list wrapper.
    Element colRoot = xml.getElement("result-set");
    if (colRoot != null)
    {
      Element[] elCol = colRoot.getElements("column");
      for (int i = 0; i < elCol.length; i++)
      {
        SqlColumn col = new SqlColumn();
        ProcedureDaoColumnParser.populateObject( elCol[i], col);
        dao.getResultSet().addColumn(col);
      }
    }
  }

  public static void populateXml ( Element xml, ProcedureDao dao )
  {
    xml.createElement( "sql-package-name", dao.getSqlPackageName() );
    xml.createElement( "sql-name", dao.getSqlName() );
    xml.createElement( "java-name", dao.getJavaName() );
    // Only the procedure body is written as a CDATA section, so its SQL text is kept as it is.
    xml.createCDataElement( "procedure-body", dao.getImplementationText() );
    // A return type outside 1 to 3 is written as an empty string. On reading, that matches none of
    // the constants, so the dao keeps its current type.
    String returnType = "";
    switch (dao.getType())
    {
          case ProcedureDao.PROCEDURE_RETURN_VALUE:
            returnType = RETURN_TYPE_VALUE;
            break;
          case ProcedureDao.PROCEDURE_RESULT_SET:
            returnType = RETURN_TYPE_RESULT_SET;
            break;
          case ProcedureDao.PROCEDURE_NO_RESULTS:
            returnType = RETURN_TYPE_NO_RETURN;
            break;
    }
    xml.createElement( "return-type", returnType );

    Element paramRoot = xml.createElement( "parameter-list" );
    SqlParameter[] param = dao.getParameterList();
    for (int i = 0; i < param.length; i++)
    {
      Element elParam = paramRoot.createElement( "parameter" );
      ProcedureDaoParameterParser.populateXml( elParam, param[i] );
    }

    // result-set is always written, even when it has no columns and whatever the return type is.
    Element colRoot = xml.createElement( "result-set" );
    CustomDaoResultSet rs = dao.getResultSet();
    SqlColumn[] col = rs.getColumnList();
    for (int i = 0; i < col.length; i++)
    {
      Element elCol = colRoot.createElement( "column" );
      ProcedureDaoColumnParser.populateXml( elCol, col[i] );
    }
  }
}
