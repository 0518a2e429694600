package com.evdalor.firestorm.project.parser.xml4j;

import com.evdalor.common.xmlparser.Element;
import com.evdalor.common.xmlparser.XmlParserException;
import com.evdalor.firestorm.project.dom.CustomDao;
import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.firestorm.project.dom.ProcedureDao;
import com.evdalor.firestorm.project.dom.TableDao;
import com.evdalor.firestorm.project.dom.ViewDao;

/**
 * The root &lt;database&gt; element represents the input data model that will be used to generate Java
 * source code.   It has no attributes or required sub-elements, although it may (optionally)
 * contain any of the following sub-elements:<ul>
 *   <li>&lt;platform&gt; - the SQL dialect of the data model.</li>
 *   <li>&lt;catalog-name&gt; - the default catalog to use.</li>
 *   <li>&lt;schema-name&gt; - the default schema to use.</li>
 *   <li>&lt;table-list&gt; - the list corresponding to the set of tables in the data model</li>
 *   <li>&lt;view-list&gt; - the list corresponding to the set of views in the data model</li>
 *   <li>&lt;procedure-list&gt; - the list corresponding to the set of stored procedures and function
 *     available to the application</li>
 *   <li>&lt;custom-sql-list&gt; - an optional list of custom SQL definitions entered by the user</li>
 * </ul>
 */
public class DatabaseParser
{
  /** Xml tag */
  public static final String TAG = "database";

  /**
   * Writes the three scalar elements, then the table, view, procedure and custom SQL lists in that
   * order. Every list root is written even when its list is empty.
   */
  public static void populateXml ( Element xml, Database db )
  {
    xml.createElement( "platform", db.getTargetDbVendor() );
    xml.createElement( "catalog-name", db.getCatalogName() );
    xml.createElement( "schema-name", db.getSchemaName() );

    Element tableRoot = xml.createElement( "table-list" );
    TableDao[] table = db.getTableList();
    for (int i = 0; i < table.length; i++)
    {
      Element elTable = tableRoot.createElement( "table" );
      TableDaoParser.populateXml( elTable, table[i] );
    }

    Element viewRoot = xml.createElement( "view-list" );
    ViewDao[] view = db.getViewList();
    for (int i = 0; i < view.length; i++)
    {
      Element elView = viewRoot.createElement( "view" );
      // Views are written with TableDaoParser under view elements, and populateObject reads them
      // back with the same parser.
      TableDaoParser.populateXml( elView, view[i] );
    }

    Element procRoot = xml.createElement( "procedure-list" );
    ProcedureDao[] proc = db.getProcedureList();
    for (int i = 0; i < proc.length; i++)
    {
      Element elProc = procRoot.createElement( "procedure" );
      ProcedureDaoParser.populateXml( elProc, proc[i] );
    }

    Element customRoot = xml.createElement( "custom-sql-list" );
    CustomDao[] custom = db.getCustomList();
    for (int i = 0; i < custom.length; i++)
    {
      Element elCustom = customRoot.createElement( "custom-sql" );
      CustomSqlParser.populateXml( elCustom, custom[i] );
    }
  }

  /**
   * Every element is optional. A missing or textless scalar element leaves that db field
   * unchanged, and a missing list adds nothing. Items are added in document order.
   */
  public static void populateObject ( Element xml, Database db ) throws XmlParserException
  {

    Element elPlatform = xml.getElement("platform");
    if (elPlatform != null && elPlatform.getTextContent()!=null) db.setTargetDbVendor( elPlatform.getTextContent() );
    

    // Without a catalog-name element, schema-name is used for both catalog and schema.
    boolean legacyBehaviour = xml.getElement("catalog-name") == null;
    // The mere presence of catalog-name selects the second branch, even when it has no text. In
    // that branch a missing schema-name leaves the schema unchanged instead of copying the
    // catalog.
    if(legacyBehaviour)
    {
      Element elSchema = xml.getElement("schema-name");
      if (elSchema != null && elSchema.getTextContent()!=null) {
        db.setCatalogName( elSchema.getTextContent() );
        db.setSchemaName( elSchema.getTextContent() );
      }
    }
    else
    {
      Element elCatalog = xml.getElement("catalog-name");
      if (elCatalog!=null && elCatalog.getTextContent()!=null) db.setCatalogName( elCatalog.getTextContent() );

      Element elSchema = xml.getElement("schema-name");
      if (elSchema!=null && elSchema.getTextContent()!=null) db.setSchemaName( elSchema.getTextContent() );
    }


    Element tableRoot = xml.getElement("table-list");
    if (tableRoot!=null)
    {
      Element[] elTable = tableRoot.getElements("table");
      for (int i = 0; i < elTable.length; i++)
      {
        TableDao table = new TableDao("");
        // The table is added only after its element parses, so an element whose parsing throws
        // never reaches db. The same holds for the other lists below.
        TableDaoParser.populateObject( elTable[i], table);
        db.addTable(table);
      }
    }

    Element viewRoot = xml.getElement("view-list");
    if (viewRoot!=null)
    {
      Element[] elView = viewRoot.getElements("view");
      for (int i = 0; i < elView.length; i++)
      {
        ViewDao view = new ViewDao("");
        TableDaoParser.populateObject( elView[i], view);
        db.addView(view);
      }
    }

    Element procRoot = xml.getElement("procedure-list");
    if (procRoot!=null)
    {
      Element[] elProc = procRoot.getElements("procedure");
      for (int i = 0; i < elProc.length; i++)
      {
        ProcedureDao proc = new ProcedureDao("");
        ProcedureDaoParser.populateObject( elProc[i], proc);
        db.addProcedure(proc);
      }
    }

    Element customRoot = xml.getElement("custom-sql-list");
    if (customRoot!=null)
    {
      Element[] elCustom = customRoot.getElements("custom-sql");
      for (int i = 0; i < elCustom.length; i++)
      {
        CustomDao customDao = new CustomDao("");
        CustomSqlParser.populateObject( elCustom[i], customDao);
        db.addCustomSql(customDao);
      }
    }
  }
}
