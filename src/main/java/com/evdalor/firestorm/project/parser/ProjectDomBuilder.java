/*
 * Visitor that builds a JDOM document from a Project model under a root project element in a fixed
 * namespace. visit(Database) must come first, because the table and custom visits look up the
 * database child. visit(TableDao) and visit(CustomDao) record their new element as current, and
 * later column and finder visits append to it. Those visits throw IllegalStateException if the
 * current element is missing or of the other kind. Project, key, procedure, parameter and
 * SqlColumn visits add nothing, and list elements such as table-list are created on first use and
 * reused afterwards.
 */
package com.evdalor.firestorm.project.parser;

import com.evdalor.firestorm.config.jdbc.JdbcTypeHelper;
import com.evdalor.firestorm.project.dom.CustomDao;
import com.evdalor.firestorm.project.dom.CustomDaoColumn;
import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.firestorm.project.dom.ForeignKey;
import com.evdalor.firestorm.project.dom.PrimaryKey;
import com.evdalor.firestorm.project.dom.ProcedureDao;
import com.evdalor.firestorm.project.dom.Project;
import com.evdalor.firestorm.project.dom.ProjectXmlConstants;
import com.evdalor.firestorm.project.dom.SqlColumn;
import com.evdalor.firestorm.project.dom.SqlParameter;
import com.evdalor.firestorm.project.dom.TableDao;
import com.evdalor.firestorm.project.dom.TableDaoColumn;
import com.evdalor.firestorm.project.dom.TableDaoFinder;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;

/**
 * Builds a JDOM representation of a {@link Project}.
 */
public class ProjectDomBuilder implements ProjectXmlConstants
{
   // fields ------------------------------------------------------------------

   protected Document doc;
   /**
    * The last table or custom element added. It is shared across visits, so the order of visit
    * calls decides where columns and finders land.
    */
   protected Element currentElement;

   // constants ---------------------------------------------------------------

   protected final static Namespace NS = Namespace.getNamespace("http://schemas.example/xsd/firestorm-dao-2.1");

   // constructor -------------------------------------------------------------

   public ProjectDomBuilder()
   {
      // The root element exists from construction on, and getDoc hands out this same live
      // document.
      doc = new Document(new Element("project", NS));
   }

   // public methods ----------------------------------------------------------

   public Document getDoc()
   {
      return doc;
   }

   public void visit(Project project)
   {
   }

   public void visit(Database database)
   {
      // database
      Element elDb = new Element("database", NS);
      // Each call appends another database element. The table and custom visits use getChild,
      // which finds only the first one.
      doc.getRootElement().addContent(elDb);

      Element el = new Element("schema-name", NS);
      el.setText(database.getSchemaName());
      elDb.addContent(el);

   }

   public void visit(TableDao dao)
   {
      // If visit(Database) has not run, this is null and getElement throws NullPointerException.
      Element xmlDatabase = doc.getRootElement().getChild("database", NS);

      Element xmlTableList = getElement(xmlDatabase, "table-list", true);
      Element xmlTable = new Element("table", NS);
      xmlTableList.addContent(xmlTable);

      xmlTable.addContent(new Element("java-name", NS).setText(dao.getJavaName()));
      xmlTable.addContent(new Element("sql-name", NS).setText(dao.getSqlName()));

      setCurrent(xmlTable);
   }

   public void visit(PrimaryKey pk)
   {
   }

   public void visit(ForeignKey fk)
   {
   }

   public void visit(TableDaoColumn column)
   {
      // Throws IllegalStateException when the last DAO visited was a custom DAO, or when none was
      // visited.
      Element xmlColumnList = getElement(getCurrentTable(), "column-list", true);
      Element xmlColumn = new Element("column", NS);
      xmlColumn.addContent(new Element("java-name", NS).setText(column.getJavaName()));
      xmlColumn.addContent(new Element("java-type", NS).setText(column.getJavaType()));
      xmlColumn.addContent(new Element("sql-name", NS).setText(column.getSqlName()));
      xmlColumn.addContent(new Element("sql-type", NS).setText(column.getSqlType()));
      // The JDBC type is written as a name via JdbcTypeHelper. Precision and scale are written as
      // decimal strings and flags as literal true or false.
      xmlColumn.addContent(new Element("jdbc-type", NS)
         .setText(JdbcTypeHelper.getTypeName(column.getJdbcType())));
      xmlColumn.addContent(new Element("jdbc-precision", NS)
         .setText(String.valueOf(column.getPrecision())));
      xmlColumn.addContent(new Element("jdbc-scale", NS)
         .setText(String.valueOf(column.getScale())));
      xmlColumn.addContent(new Element("nullable", NS)
         .setText((column.isNullable() ? "true" : "false")));
      xmlColumn.addContent(new Element("auto-increment", NS)
         .setText((column.isAutoIncrement() ? "true" : "false")));
      xmlColumn.addContent(new Element("sequence-name", NS).setText(column.getSequenceName()));
      xmlColumnList.addContent(xmlColumn);
   }

   public void visit(TableDaoFinder finder)
   {
      Element xmlFinderList = getElement(getCurrentTable(), "finder-list", true);
      Element xmlFinder = new Element("finder", NS);
      xmlFinder.addContent(new Element("name", NS).setText(finder.getName()));
      xmlFinder.addContent(new Element("multi-finder", NS).setText(finder.isMultiFinder() ? "true" : "false"));
      // Only the name, multi-finder, where and order-by values are written. Query type and
      // parameters are not.
      xmlFinder.addContent(new Element("where", NS).setText(finder.getSql()));
      xmlFinder.addContent(new Element("order-by", NS).setText(finder.getOrderBy()));
      xmlFinderList.addContent(xmlFinder);

   }

   public void visit(ProcedureDao dao)
   {
   }

   public void visit(SqlParameter paramter)
   {
   }

   public void visit(SqlColumn column)
   {
   }

   public void visit(CustomDao dao)
   {
      Element xmlDatabase = doc.getRootElement().getChild("database", NS);

      Element xmlCustomList = getElement(xmlDatabase, "custom-list", true);
      Element xmlCustom = new Element("custom", NS);
      // The custom DAO's Java name goes into the name element.
      xmlCustom.addContent(new Element("name", NS).setText(dao.getJavaName()));
      // 1 = query
      if (dao.getType() == 1)
      {
         xmlCustom.addContent(new Element("type", NS).setText("QUERY"));
      }
      else
      {
         xmlCustom.addContent(new Element("type", NS).setText("UPDATE"));
      }
      xmlCustom.addContent(new Element("sql", NS).setText(dao.getSql()));
      xmlCustomList.addContent(xmlCustom);

      setCurrent(xmlCustom);
   }

   public void visit(CustomDaoColumn column)
   {
      // Custom columns go into a column-list under the custom element, separate from any table's
      // list.
      Element xmlColumnList = getElement(getCurrentCustom(), "column-list", true);
      Element xmlColumn = new Element("column", NS);
      xmlColumn.addContent(new Element("java-name", NS).setText(column.getJavaName()));
      xmlColumn.addContent(new Element("java-type", NS).setText(column.getJavaType()));
      xmlColumn.addContent(new Element("sql-name", NS).setText(column.getSqlName()));
      xmlColumn.addContent(new Element("sql-type", NS).setText(column.getSqlType()));
      xmlColumnList.addContent(xmlColumn);
   }

   // protected methods -------------------------------------------------------


   protected Element getElement(Element parent, String elementName, boolean create)
   {
      // Finds the first child with this name in NS. When it is missing and create is true, a new
      // child is appended and returned; when create is false, null is returned.
      Element el = parent.getChild(elementName, NS);
      if (el == null)
      {
         if (create)
         {
            el = new Element(elementName, NS);
            parent.addContent(el);
         }
      }
      return el;
   }

   protected void setCurrent(Element el)
   {
      currentElement = el;
   }

   protected Element getCurrent()
   {
      return currentElement;
   }

   protected Element getCurrentTable()
   {
      return getCurrent("table");
   }

   protected Element getCurrentCustom()
   {
      return getCurrent("custom");
   }

   protected Element getCurrent(String type)
   {
      Element xml = getCurrent();
      // Compares the element's name, so with "table" current, asking for "custom" throws.
      if (xml != null && xml.getName().equals(type))
      {
         return xml;
      }
      throw new IllegalStateException();
   }

}
