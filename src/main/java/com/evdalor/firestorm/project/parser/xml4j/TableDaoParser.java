/*
 * Maps a table DAO to and from a "table" element, delegating foreign keys, columns, the primary
 * key and finders to their own parsers. While reading, it supplies default navigation terms for
 * foreign keys and skips finders that report themselves as primary-key finders.
 */
package com.evdalor.firestorm.project.parser.xml4j;

import com.evdalor.common.xmlparser.XmlParserException;
import com.evdalor.firestorm.api.JavaNaming;
import com.evdalor.firestorm.project.dom.ForeignKey;
import com.evdalor.firestorm.project.dom.PrimaryKey;
import com.evdalor.firestorm.project.dom.TableDao;
import com.evdalor.firestorm.project.dom.TableDaoColumn;
import com.evdalor.firestorm.project.dom.TableDaoFinder;
import com.evdalor.jingo.source.helper.SourceHelper;

public
class TableDaoParser
{
    public static final String TAG = "table";

    public static void populateObject(com.evdalor.common.xmlparser.Element xml, TableDao dao)
        throws XmlParserException
    {
        // The Java name must be set before the foreign keys are read, because the default child
        // navigation term is derived from it.
        dao.setSqlName(XmlUtil.getText(xml, "sql-name"));
        dao.setJavaName(XmlUtil.getText(xml, "java-name"));

        com.evdalor.common.xmlparser.Element fkList = xml.getElement("foreign-key-list");
        if (fkList != null) {
            com.evdalor.common.xmlparser.Element[] elFk = fkList.getElements(TableDaoFkParser.TAG);

            for (int i=0; i < elFk.length; i++) {

                ForeignKey fk = new ForeignKey();
                TableDaoFkParser.populateObject(elFk[i], fk);

                // create a default nav-to name (if one hasn't been loaded from file)
                if (fk.getNavToParentTerm() == null || fk.getNavToParentTerm().length() == 0) {
                    String referencedTable = fk.getReferencedTable();
                    if (referencedTable != null) {
                        fk.setNavToParentTerm( JavaNaming.createJavaFieldName(referencedTable) );
                    }
                }
                if (fk.getNavToChildTerm() == null || fk.getNavToChildTerm().length() == 0) {
                    // A missing or empty child term defaults to this DAO's Java name,
                    // decapitalized.
                    fk.setNavToChildTerm( SourceHelper.decapitalize(dao.getJavaName()) );
                }

                dao.addForeignKey(fk);
            }
        }

        // Unlike the other children, column-list is looked up through XmlUtil.getElement, and the
        // result is then checked for null.
        com.evdalor.common.xmlparser.Element colRoot = XmlUtil.getElement(xml, "column-list");
        if (colRoot != null) {
            com.evdalor.common.xmlparser.Element[] elCol = colRoot.getElements(TableDaoColumnParser.TAG);

            for (int i=0; i < elCol.length; i++) {
                // Each column starts with an empty name, which populateObject then fills.
                TableDaoColumn col = new TableDaoColumn("");
                TableDaoColumnParser.populateObject(elCol[i], col);
                dao.addColumn(col);
            }
        }

        com.evdalor.common.xmlparser.Element pkRoot = xml.getElement("primary-key");
        if (pkRoot != null) {
            PrimaryKey pk = new PrimaryKey(dao);
            TableDaoPkParser.populateObject(pkRoot, pk);
            dao.setPrimaryKey(pk);
        }

        com.evdalor.common.xmlparser.Element finderRoot = xml.getElement("finder-list");
        if (finderRoot != null) {

            com.evdalor.common.xmlparser.Element[] elFinder = finderRoot.getElements(TableDaoFinderParser.TAG);

            for (int i=0; i < elFinder.length; i++) {
                TableDaoFinder finder = new TableDaoFinder("");
                TableDaoFinderParser.populateObject(elFinder[i], finder);
                // Finders that report isPrimaryKeyFinder are not added, so those that populateXml
                // wrote out from getFinderList are not restored by this reader.
                if (!finder.isPrimaryKeyFinder()) {
                    dao.addFinder(finder);
                }
            }
        }
    }

    /**
     * Writes primary-key only when one exists and foreign-key-list only when non-empty;
     * column-list and finder-list are always written. The reader looks children up by tag, so the
     * write order is not required when reading.
     */
    public static void populateXml(com.evdalor.common.xmlparser.Element xml, TableDao dao) {

        xml.createElement("sql-name", dao.getSqlName());
        xml.createElement("java-name", dao.getJavaName());

        PrimaryKey pk = dao.getPrimaryKey();
        if (pk != null) {
            com.evdalor.common.xmlparser.Element pkRoot = xml.createElement("primary-key");
            TableDaoPkParser.populateXml(pkRoot, pk);
        }

        ForeignKey[] fk = dao.getForeignKeyList();
        if (fk.length > 0) {
            com.evdalor.common.xmlparser.Element fkList = xml.createElement("foreign-key-list");
            for (int i=0; i < fk.length; i++) {
                com.evdalor.common.xmlparser.Element fkRoot = fkList.createElement(TableDaoFkParser.TAG);
                TableDaoFkParser.populateXml(fkRoot, fk[i]);
            }
        }

        com.evdalor.common.xmlparser.Element colRoot = xml.createElement("column-list");
        TableDaoColumn[] col = dao.getColumnList();
        for (int i=0; i < col.length; i++) {
            com.evdalor.common.xmlparser.Element elCol = colRoot.createElement(TableDaoColumnParser.TAG);
            TableDaoColumnParser.populateXml(elCol, col[i]);
        }

        com.evdalor.common.xmlparser.Element finderRoot = xml.createElement("finder-list");
        TableDaoFinder[] finder = dao.getFinderList();
        for (int i=0; i < finder.length; i++) {
            com.evdalor.common.xmlparser.Element elFinder = finderRoot.createElement(TableDaoFinderParser.TAG);
            TableDaoFinderParser.populateXml(elFinder, finder[i]);
        }
    }

}
