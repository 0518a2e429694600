/*
 * Adds a row-count custom query for each table of a Database. For example, a table with Java name
 * Orders and SQL name ORDERS gets GetOrdersRowCount, running SELECT COUNT(*) FROM ORDERS and
 * returning a single int column named count.
 */
package com.evdalor.firestorm.project.metawizard;

import com.evdalor.firestorm.project.dom.CustomDao;
import com.evdalor.firestorm.project.dom.CustomDaoResultSet;
import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.firestorm.project.dom.SqlColumn;
import com.evdalor.firestorm.project.dom.TableDao;

public class CreateCustomSqlWizard
{

   // public static methods ---------------------------------------------------

   public static void createCustomSql(Database db)
   {
      TableDao[] dao = db.getTableList();
      for (int i = 0; i < dao.length; i++)
      {
         // Only the table list is walked here, so views get no count query.
         createCustomSql(db, dao[i]);
      }
   }


   // protected static methods ------------------------------------------------

   protected static void createCustomSql(Database db, TableDao dao)
   {
      // obtain row count
      CustomDao custom = new CustomDao("Get"+dao.getJavaName()+"RowCount");
      // The SQL name is concatenated unquoted.
      custom.setSql("SELECT COUNT(*) FROM "+dao.getSqlName());
      CustomDaoResultSet rs = new CustomDaoResultSet();
      SqlColumn col = new SqlColumn();
      col.setJavaType("int");
      col.setJavaName("count");
      rs.addColumn(col);
      custom.setResultSet(rs);
      // 1 = query
      custom.setType(1);
      db.addCustomSql(custom);
   }

}
