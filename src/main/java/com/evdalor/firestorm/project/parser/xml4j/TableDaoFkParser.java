/*
 * Maps a foreign key to and from a "foreign-key" element: its name, parent table, cardinality, two
 * navigation terms, two navigation flags, and the list of column pairs. Reading is lenient, since
 * an absent or empty element leaves the ForeignKey's value unchanged. Writing always emits every
 * field except a null name.
 */
package com.evdalor.firestorm.project.parser.xml4j;

import com.evdalor.firestorm.project.dom.ForeignKey;
import com.evdalor.firestorm.project.dom.ForeignKeyColumn;

public
class TableDaoFkParser
{
    public static final String TAG = "foreign-key";

    public static final String NAME = "name";
    public static final String CARDINALITY = "cardinality";

    /**
     * The referenced table is stored under the "parent-table" tag.
     */
    public static final String REF_TABLE = "parent-table";
    public static final String COLUMN = "column";
    public static final String COLUMN_NAME = "column-name";
    public static final String COLUMN_REF_NAME = "ref-column-name";
    public static final String NAV_TO_CHILD_TERM = "nav-to-child-term";
    public static final String NAV_TO_PARENT_TERM = "nav-to-parent-term";

    public static final String NAV_TO_CHILD = "nav-to-child";
    public static final String NAV_TO_PARENT = "nav-to-parent";

    /**
     * Text forms of cardinality: "1-1" stands for the value 1 and "1-many" for the value 2.
     */
    public static final String ONE_TO_ONE = "1-1";
    public static final String ONE_TO_MANY = "1-many";

    public static void populateObject(com.evdalor.common.xmlparser.Element xml, ForeignKey fk)
    {
        com.evdalor.common.xmlparser.Element elRefTable = xml.getElement(REF_TABLE);
        if (elRefTable != null) {
            String refTable = elRefTable.getTextContent();
            if (refTable != null && refTable.length() > 0) {
                fk.setReferencedTable(refTable);
            }
        }

        com.evdalor.common.xmlparser.Element elName = xml.getElement(NAME);
        if (elName != null) {
            String name = elName.getTextContent();
            if (name != null && name.length() > 0) {
                fk.setName(name);
            }
        }

        com.evdalor.common.xmlparser.Element elCardinality = xml.getElement(CARDINALITY);
        if (elCardinality != null) {
            String cardinality = elCardinality.getTextContent();
            if (cardinality != null && cardinality.length() > 0) {
                // "1-many", in any case, gives 2; any other non-empty text, including "1-1", gives
                // 1.
                if (cardinality.equalsIgnoreCase(TableDaoFkParser.ONE_TO_MANY)) {
                    fk.setCardinality(2);
                } else {
                    fk.setCardinality(1);
                }
            }
        }

        com.evdalor.common.xmlparser.Element elNavToParent = xml.getElement(NAV_TO_PARENT_TERM);
        if (elNavToParent != null) {
            // The navigation terms are set even when their text is null or empty; TableDaoParser
            // then fills in defaults for those cases.
            fk.setNavToParentTerm(elNavToParent.getTextContent());
        }

        com.evdalor.common.xmlparser.Element elNavToChild = xml.getElement(NAV_TO_CHILD_TERM);
        if (elNavToChild != null) {
            fk.setNavToChildTerm(elNavToChild.getTextContent());
        }

        com.evdalor.common.xmlparser.Element parentToChild = xml.getElement(NAV_TO_CHILD);
        if (parentToChild != null) {
            String text = parentToChild.getTextContent();
            if (text != null) {
                // The match is case-sensitive, so only "true" sets the flag and "TRUE" clears it.
                fk.setNavParentToChild(text.equals("true"));
            }
        }

        com.evdalor.common.xmlparser.Element childToParent = xml.getElement(NAV_TO_PARENT);
        if (childToParent != null) {
            String text = childToParent.getTextContent();
            if (text != null) {
                fk.setNavChildToParent(text.equals("true"));
            }
        }

        com.evdalor.common.xmlparser.Element elColList = xml.getElement("column-list");
        if (elColList != null) {

            com.evdalor.common.xmlparser.Element [] elCol = elColList.getElements(COLUMN);

            for (int i=0; i < elCol.length; i++) {

                com.evdalor.common.xmlparser.Element elColName = elCol[i].getElement(COLUMN_NAME);
                com.evdalor.common.xmlparser.Element elRefName = elCol[i].getElement(COLUMN_REF_NAME);

                // A column entry with either child missing is skipped; the remaining pairs keep
                // their document order.
                if (elColName != null && elRefName != null) {
                    ForeignKeyColumn col = new ForeignKeyColumn(elColName.getTextContent(), elRefName.getTextContent());
                    fk.addColumn(col);
                }
            }
        }
    }

    public static void populateXml(com.evdalor.common.xmlparser.Element xml, ForeignKey fk) {

        if (fk.getName() != null) {
            xml.createElement(NAME, fk.getName());
        }

        xml.createElement(REF_TABLE, fk.getReferencedTable());
        // A cardinality of 1 is written as "1-1" and any other value as "1-many", which reads back
        // as 2.
        xml.createElement(CARDINALITY, (fk.getCardinality() == 1 ? ONE_TO_ONE : ONE_TO_MANY));
        xml.createElement(NAV_TO_PARENT_TERM, fk.getNavToParentTerm());
        xml.createElement(NAV_TO_CHILD_TERM, fk.getNavToChildTerm());
        // The flag written to nav-to-parent comes from isNavChildToParent, the same pairing
        // populateObject uses when reading.
        xml.createElement(NAV_TO_PARENT, (fk.isNavChildToParent() ? "true" : "false"));
        xml.createElement(NAV_TO_CHILD, (fk.isNavParentToChild() ? "true" : "false"));

        ForeignKeyColumn[] col = fk.getColumnList();
        com.evdalor.common.xmlparser.Element elColList = xml.createElement("column-list");

        for (int i=0; i < col.length; i++) {
            com.evdalor.common.xmlparser.Element elCol = elColList.createElement(COLUMN);
            elCol.createElement(COLUMN_NAME, col[i].getSqlName());
            elCol.createElement(COLUMN_REF_NAME, col[i].getRefSqlName());
        }
    }

}
