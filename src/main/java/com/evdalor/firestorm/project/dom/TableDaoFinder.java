/*
 * Holds one named finder query for a table DAO: its SQL text, whether it returns many rows, an
 * optional order-by clause, a query type and its parameters. Parameter handling is delegated to a
 * SqlParameterSet created in the constructor. A new finder defaults to multi-row, TYPE_WHERE and
 * an empty parameter set, while sql and orderBy stay null until set.
 */
package com.evdalor.firestorm.project.dom;

import java.io.Serializable;

public class TableDaoFinder implements Serializable
{
   // constants ---------------------------------------------------------------

   public static final int TYPE_SELECT = 0;
   public static final int TYPE_WHERE = 1;

   // fields ------------------------------------------------------------------

   protected String name;
   /**
    * In wizard-built finders this holds only the condition, e.g. "ID = :id", with no WHERE
    * keyword. ProjectDomBuilder writes it as the where element.
    */
   protected String sql;
   protected boolean multiFinder;
   /**
    * Created once and never replaced, so the add, get and remove methods and getParameterSet all
    * work on the same object.
    */
   protected SqlParameterSet paramSet;
   protected String orderBy;

   protected int queryType;

   // constructor -------------------------------------------------------------

   public TableDaoFinder(String name)
   {
      multiFinder = true;
      paramSet = new SqlParameterSet();
      queryType = TYPE_WHERE;
      this.name = name;
   }

   // public methods ----------------------------------------------------------

   public String getName()
   {
      return name;
   }

   public void setName(String name)
   {
      this.name = name;
   }

   public String getSql()
   {
      return sql;
   }

   public void setSql(String sql)
   {
      this.sql = sql;
   }

   public boolean isMultiFinder()
   {
      return multiFinder;
   }

   public void setMultiFinder(boolean multiFinder)
   {
      this.multiFinder = multiFinder;
   }

   public void addParameter(SqlParameter param)
   {
      paramSet.addParameter(param);
   }

   public SqlParameter[] getParameterList()
   {
      return paramSet.getParameterList();
   }

   public SqlParameter getParameter(String name)
   {
      return paramSet.getParameter(name);
   }

   public void removeParameter(String name)
   {
      paramSet.removeParameter(name);
   }

   public String getOrderBy()
   {
      return orderBy;
   }

   public void setOrderBy(String orderBy)
   {
      this.orderBy = orderBy;
   }

   public boolean isPrimaryKeyFinder()
   {
      // Decided by name alone, whatever the SQL holds. It throws NullPointerException if the
      // finder was built with a null name.
      return name.equals("findByPrimaryKey");
   }

   public int getQueryType()
   {
      return queryType;
   }

   public void setQueryType(int queryType)
   {
      this.queryType = queryType;
   }

   public SqlParameterSet getParameterSet()
   {
      // Returns the live set that addParameter and removeParameter change, not a copy.
      return paramSet;
   }

}
