/*
 * Fills each table and view DAO of a Database with default finder definitions, skipping any finder
 * name the DAO already has so that existing finders are kept. Every DAO gets findAll, ordered by
 * its primary-key columns, and a findWhere<Column>Equals finder for each column whose Java type is
 * not Object. Tables, but not views, also get a single-row findByPrimaryKey when a key exists and
 * one findBy<ReferencedClass> finder per foreign key. Conditions are built as "SQL_NAME =
 * :javaName" pairs joined by AND, with one SqlParameter per column in the same order.
 */
package com.evdalor.firestorm.project.metawizard;

import com.evdalor.firestorm.api.JavaNaming;
import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.firestorm.project.dom.ForeignKey;
import com.evdalor.firestorm.project.dom.ForeignKeyColumn;
import com.evdalor.firestorm.project.dom.SqlParameter;
import com.evdalor.firestorm.project.dom.TableDao;
import com.evdalor.firestorm.project.dom.TableDaoColumn;
import com.evdalor.firestorm.project.dom.TableDaoFinder;
import com.evdalor.firestorm.project.dom.ViewDao;
import com.evdalor.jingo.source.helper.SourceHelper;

import org.apache.log4j.Logger;

public class CreateFinderWizard
{
    // constants ---------------------------------------------------------------
    public static final String FIND_ALL = "findAll";
    /**
     * Must equal the literal that TableDaoFinder.isPrimaryKeyFinder compares against.
     */
    public static final String FIND_BY_PRIMARY_KEY = "findByPrimaryKey";

    // logging setup -----------------------------------------------------------
    protected static final Logger logger = Logger.getLogger(CreateFinderWizard.class);


    // public methods ----------------------------------------------------------

    public static void createDefaultFinders(Database db)
    {
        // create table finders
        TableDao[] dao = db.getTableList();

        for (int i = 0; i < dao.length; i++)
        {
            createDefaultFinders(dao[i]);
        }

        // create view finders
        ViewDao[] view = db.getViewList();

        for (int i = 0; i < view.length; i++)
        {
            // ViewDao extends TableDao, so views go through the same overload, which checks for
            // ViewDao inside.
            createDefaultFinders(view[i]);
        }

    }

    public static void createDefaultFinders(TableDao dao)
    {
        // findAll method
        if (dao.getFinder(FIND_ALL) == null)
        {
            TableDaoFinder findAll = new TableDaoFinder(FIND_ALL);
            findAll.setMultiFinder(true);
            // order by primary key
            setOrderByPrimaryKey(dao, findAll);
            dao.addFinder(findAll);
        }

        // Views are excluded because ViewDao has no primary key and rejects foreign keys.
        if (!(dao instanceof ViewDao))
        {
            // findByXxx (primary key) method
            if (dao.hasPrimaryKey() && dao.getFinder(FIND_BY_PRIMARY_KEY) == null)
            {
                if (logger.isDebugEnabled())
                {
                    logger.debug("Creating "+FIND_BY_PRIMARY_KEY+" method");
                }

                TableDaoFinder finder = new TableDaoFinder(FIND_BY_PRIMARY_KEY);

                TableDaoColumn[] col = dao.getPrimaryKeyColumnList();

                StringBuffer whereClause = new StringBuffer();

                int i;
                // Example: key columns ORDER_ID (Java name orderId) and LINE_NO (lineNo) give
                // "ORDER_ID = :orderId AND LINE_NO = :lineNo", with parameters orderId then
                // lineNo.
                for (i = 0; i < col.length; i++)
                {
                    finder.addParameter(new SqlParameter(col[i]));

                    if (i > 0)
                    {
                        whereClause.append(" AND ");
                    }

                    whereClause.append(col[i].getSqlName());
                    whereClause.append(" = :");
                    whereClause.append(col[i].getJavaName());
                }

                finder.setSql(whereClause.toString());

                // Matching the full primary key selects at most one row, so this finder is
                // single-row.
                finder.setMultiFinder(false);

                dao.addFinder(finder);
            }

            // findBy(FK)
            ForeignKey[] fk = dao.getForeignKeyList();

            for (int i = 0; i < fk.length; i++)
            {
                createFkFinder(dao, fk[i]);
            }
        }

        // findWhereXxxEquals
        TableDaoFinder finder = null;
        TableDaoColumn[] col = dao.getColumnList();

        for (int i = 0; i < col.length; i++)
        {
            // Columns typed java.lang.Object get no equality finder.
            if (!col[i].getJavaType().equals(Object.class.getName()))
            {
                // The enquoted name is used in both the condition and the order-by here, while the
                // other finders use the plain SQL name.
                String columnName = col[i].getEnquotedName();
                String fieldName = col[i].getJavaName();
                // Example: Java name orderId gives findWhereOrderIdEquals with condition "<quoted
                // name> = :orderId", ordered by that column.
                String finderNameStub = "findWhere" + 
                    SourceHelper.capitalize(col[i].getJavaName());

                // equals test
                finder = new TableDaoFinder(finderNameStub + "Equals");

                if (dao.getFinder(finder.getName()) == null)
                {
                    if (logger.isDebugEnabled())
                    {
                        logger.debug("Creating "+finder.getName()+" method");
                    }
                    finder.setSql(columnName + " = :" + fieldName);

                    finder.addParameter(new SqlParameter(col[i]));

                    finder.setMultiFinder(true);
                    finder.setOrderBy(columnName);

                    dao.addFinder(finder);
                }
            }
        }
    }

    // protected methods -------------------------------------------------------

    protected static void createFkFinder(TableDao dao, ForeignKey fk)
    {

        String refClass = SourceHelper.capitalize(JavaNaming.createJavaClassName(fk.getReferencedTable()));

        String finderName = "findBy"+refClass;

        // If findByCustomer is taken, this tries findByCustomer2, findByCustomer3 and so on. The
        // search stops after findByCustomer99, and that name is used even if it is also taken.
        if (dao.getFinder(finderName) != null)
        {
            int i=2;
            while (dao.getFinder(finderName) != null && i < 100)
            {
                finderName = "findBy"+refClass+(i);
                i++;
            }
        }

        TableDaoFinder finder = new TableDaoFinder(finderName);

        ForeignKeyColumn[] col = fk.getColumnList();

        StringBuffer whereClause = new StringBuffer();

        int i;
        for (i = 0; i < col.length; i++)
        {
            // Foreign-key columns are matched to DAO columns by SQL name. One unknown column
            // abandons the whole finder before addFinder, so nothing partial is added.
            TableDaoColumn actualColumn = dao.getColumn(col[i].getSqlName());
            if (actualColumn == null)
            {
                logger.warn("Could not create finder for foreign key to table '"+
                            fk.getReferencedTable()+"' because it refers to unknown column '"+
                            col[i].getSqlName()+"'");
                return;
            }

            finder.addParameter(new SqlParameter(actualColumn));

            if (i > 0)
            {
                whereClause.append(" AND ");
            }

            // The left side uses the foreign-key column's SQL name, while the parameter uses the
            // matching DAO column's Java name.
            whereClause.append(col[i].getSqlName());
            whereClause.append(" = :");
            whereClause.append(actualColumn.getJavaName());
        }

        finder.setSql(whereClause.toString());

        finder.setMultiFinder(true);

        dao.addFinder(finder);
    }

    protected static void setOrderByPrimaryKey(TableDao table, TableDaoFinder finder)
    {
        TableDaoColumn[] col = table.getPrimaryKeyColumnList();
        StringBuffer orderBy = new StringBuffer();

        for (int i = 0; i < col.length; i++)
        {
            if (i > 0)
            {
                orderBy.append(", ");
            }
            orderBy.append(col[i].getSqlName());
        }

        // With no key columns, orderBy becomes the empty string rather than null.
        finder.setOrderBy(orderBy.toString());
    }

}
