package com.evdalor.firestorm.project.parser.xml4j;

import com.evdalor.common.xmlparser.Element;
import com.evdalor.common.xmlparser.XmlParserException;
import com.evdalor.firestorm.api.database.DbImportConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Parser class for xml configuration file which contains DbImportConfig object.<br>
 * Guide lines of structure:
 * <ul>
 *   <li>&lt;jdbc-datasource&gt; - Logical name of datasource used to import data dictionary.</li>
 *   <li>&lt;jdbc-catalog&gt; - JDBC catalog name</li>
 *   <li>&lt;jdbc-schema&gt; - JDBC schema name</li>
 *   <li>&lt;sql-import-file&gt; - SQL file to import</li>
 *   <li>&lt;sql-vendor&gt; - SQL platform of the import file</li>
 *   <li>&lt;sync-new&gt; - Boolean expression if new objects will be imported</li>
 *   <li>&lt;sync-existing&gt; - Boolean expression if existing objects will be overwritten</li>
 *   <li>&lt;sync-deleted&gt; - Boolean expression if deleted objects will be removed</li>
 *   <li>&lt;prefer-objects&gt; - Boolean expression if object types are preferred</li>
 *   <li>&lt;map-large-integer-to-bigdecimal&gt; - Boolean expression if large integers are mapped to big object types</li>
 *   <li>&lt;import-tables&gt; - Boolean expression if tables will be imported</li>
 *   <li>&lt;import-views&gt; - Boolean expression if views will be imported</li>
 *   <li>&lt;import-procedures&gt; - Boolean expression if procedures will be imported</li>
 *   <li>&lt;verbose-logging&gt; - Boolean expression if FireStorm should be verbose</li>
 *   <li>&lt;filter-list&gt; - Will contain as many nodes &lt;filter&gt; as needed. Each should contain object names which will be imported from database.</li>
 * </ul>
 */
public class DbImportConfigParser
{
  /** Xml tag */
  public static final String TAG = "dbimport-config";

  /**
   * These tag names are used by populateXml. populateObject mostly uses literals with the same
   * values, so a renamed tag must be changed in both places.
   */
  public static final String PREFER_OBJECTS = "prefer-objects";
  public static final String MAP_LARGE_INT_TO_BIG_DECIMAL = "map-large-integer-to-bigdecimal";
  public static final String VERBOSE_OUTPUT = "verbose-logging";
  public static final String SYNC_NEW = "sync-new";
  public static final String SYNC_EXISTING = "sync-existing";
  public static final String SYNC_DELETED = "sync-deleted";
  public static final String SQL_VENDOR = "sql-vendor";
  public static final String IMPORT_FILTER_ROOT = "filter-list";
  public static final String IMPORT_FILTER = "filter";
  public static final String IMPORT_TABLES = "import-tables";
  public static final String IMPORT_VIEWS = "import-views";
  public static final String IMPORT_PROCEDURES = "import-procedures";

  public static void populateObject ( Element xml, DbImportConfig conf ) throws XmlParserException
  {
    // Each of these fields is set only when its element exists. The element's text is passed
    // through as it is.
    Element el = xml.getElement("jdbc-datasource");
    if (el!=null) conf.setJdbcDatasourceName( el.getTextContent() );
    el = xml.getElement("jdbc-catalog");
    if (el!=null) conf.setJdbcCatalogName( el.getTextContent() );
    el = xml.getElement("jdbc-schema");
    if (el!=null) conf.setJdbcSchemaName( el.getTextContent() );
    el = xml.getElement("sql-import-file");
    if (el!=null) conf.setSqlImportFile( el.getTextContent() );
    el = xml.getElement("sql-vendor");
    if (el!=null) conf.setSqlImportPlatform( el.getTextContent() );

    // These flags are always assigned. A missing element or any text other than "true" yields
    // false and overwrites what conf held.
    conf.setVerbose( getBool(xml, "verbose-logging") );
    conf.setPreferObjects( getBool(xml, "prefer-objects") );
    conf.setImportNew( getBool(xml, "sync-new") );
    conf.setOverwriteExisting( getBool(xml, "sync-existing") );
    conf.setRemoveDeleted( getBool(xml, "sync-deleted") );
    conf.setMapToBigObjectTypes( getBool(xml, "map-large-integer-to-bigdecimal") );
    conf.setImportTables( getBool(xml, IMPORT_TABLES) );
    conf.setImportViews( getBool(xml, IMPORT_VIEWS) );
    conf.setImportProcedures( getBool(xml, IMPORT_PROCEDURES) );

    // The imported objects are replaced only when filter-list exists. An empty filter-list gives a
    // zero-length array, and a missing one leaves conf's list as it was.
    Element filterRoot = xml.getElement(IMPORT_FILTER_ROOT);
    if (filterRoot!=null)
    {
      List objectList = new ArrayList();
      Element[] filter = filterRoot.getElements( IMPORT_FILTER );
      for (int q = 0; q < filter.length; q++)
      {
        objectList.add(filter[q].getTextContent());
      }
      String[] importedObjects = new  String[objectList.size()];
      objectList.toArray(importedObjects);
      conf.setImportedObjects(importedObjects);
    }
  }

  /**
   * Returns true only for the text "true" in any case, such as "TRUE" or "True". The values "yes",
   * "1", empty text or a missing element all give false.
   */
  protected static boolean getBool(Element xml, String tag)
  {
    boolean result = false;
    Element el = xml.getElement(tag);
    if (el!=null && el.getTextContent()!=null) result = el.getTextContent().equalsIgnoreCase( "true" );
    return result;
  }

  public static void populateXml ( Element xml, DbImportConfig conf )
  {
    xml.createElement( "jdbc-datasource", conf.getJdbcDatasourceName() );
    xml.createElement( "jdbc-catalog", conf.getJdbcCatalogName() );
    xml.createElement( "jdbc-schema", conf.getJdbcSchemaName() );
    xml.createElement( "sql-import-file", conf.getSqlImportFile() );
    xml.createElement( SQL_VENDOR, conf.getSqlImportPlatform() );
    // Flags are written as the literal text "true" or "false", which getBool reads back exactly.
    xml.createElement( IMPORT_TABLES, conf.isImportTables() ? "true" : "false" );
    xml.createElement( IMPORT_VIEWS, conf.isImportViews() ? "true" : "false" );
    xml.createElement( IMPORT_PROCEDURES, conf.isImportProcedures() ? "true" : "false" );
    xml.createElement( PREFER_OBJECTS, conf.isPreferObjects() ? "true" : "false" );
    xml.createElement( SYNC_NEW, conf.isImportNew() ? "true" : "false" );
    xml.createElement( SYNC_EXISTING, conf.isOverwriteExisting() ? "true" : "false" );
    xml.createElement( SYNC_DELETED, conf.isRemoveDeleted() ? "true" : "false" );
    xml.createElement( MAP_LARGE_INT_TO_BIG_DECIMAL, conf.isMapToBigObjectTypes() ? "true" : "false" );
    xml.createElement( VERBOSE_OUTPUT, conf.isVerbose() ? "true" : "false" );
    // filter-list is left out when there are no imported objects, so reading this XML back does
    // not touch conf's list.
    String[] filter = conf.getImportedObjects();
    if (filter != null && filter.length > 0)
    {
      Element filterRoot = xml.createElement( IMPORT_FILTER_ROOT );
      for (int i = 0; i < filter.length; i++)
      {
        filterRoot.createElement( IMPORT_FILTER, filter[i] );
      }
    }
  }
}
