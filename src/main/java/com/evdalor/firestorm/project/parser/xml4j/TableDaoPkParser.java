/*
 * Reads and writes a primary key as an ordered list of column names, each held in its own "column"
 * element under "column-list".
 */
package com.evdalor.firestorm.project.parser.xml4j;

import com.evdalor.common.xmlparser.XmlParserException;
import com.evdalor.firestorm.project.dom.PrimaryKey;

public
class TableDaoPkParser
{
    public static final String TAG = "primary-key";

    public static void populateObject(com.evdalor.common.xmlparser.Element xml, PrimaryKey pk)
        throws XmlParserException
    {
        com.evdalor.common.xmlparser.Element elName = xml.getElement("name");
        if (elName != null && elName.getTextContent() != null) {
        }

        com.evdalor.common.xmlparser.Element colRoot = xml.getElement("column-list");
        if (colRoot != null) {

            com.evdalor.common.xmlparser.Element[] elCol = colRoot.getElements("column");

            for (int i=0; i < elCol.length; i++) {
                // Each column's text is added unchanged, in document order.
                pk.addColumn(elCol[i].getTextContent());
            }
        }
    }

    public static void populateXml(com.evdalor.common.xmlparser.Element xml, PrimaryKey pk) {

        // Only the column list is written; populateXml emits no name element.
        com.evdalor.common.xmlparser.Element colRoot = xml.createElement("column-list");
        String[] col = pk.getColumnList();
        for (int i=0; i < col.length; i++) {
            colRoot.createElement("column", col[i]);
        }
    }
}
