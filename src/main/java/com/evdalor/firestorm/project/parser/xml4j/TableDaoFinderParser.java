/*
 * Maps a finder to and from a "finder" element: its name, multi-finder flag, where and order-by
 * text, query type, and parameter list. Each parameter is handled by DaoParameterParser.
 */
package com.evdalor.firestorm.project.parser.xml4j;

import com.evdalor.common.xmlparser.XmlParserException;
import com.evdalor.firestorm.project.dom.SqlParameter;
import com.evdalor.firestorm.project.dom.TableDaoFinder;

public
class TableDaoFinderParser
{
    public static final String TAG = "finder";

    /**
     * Tag of the child that holds "true" or "false" for the multi-finder flag.
     */
    public static final String MULTI_FINDER_VERB = "multi-finder";

    public static void populateObject(com.evdalor.common.xmlparser.Element xml, TableDaoFinder finder)
        throws XmlParserException
    {
        finder.setName(XmlUtil.getText(xml, "name"));

        com.evdalor.common.xmlparser.Element elMulti = xml.getElement(MULTI_FINDER_VERB);
        if (elMulti != null && elMulti.getTextContent() != null) {
            // The text is trimmed and compared without regard to case, so " TRUE " gives true. An
            // absent element leaves the finder's flag as it was.
            finder.setMultiFinder(elMulti.getTextContent().trim().equalsIgnoreCase("true"));
        }

        com.evdalor.common.xmlparser.Element elWhere = xml.getElement("where");
        if (elWhere != null && elWhere.getTextContent() != null) {
            finder.setSql(elWhere.getTextContent());
        }

        com.evdalor.common.xmlparser.Element elOrder = xml.getElement("order-by");
        if (elOrder != null && elOrder.getTextContent() != null) {
            finder.setOrderBy(elOrder.getTextContent());
        }

        com.evdalor.common.xmlparser.Element elQueryType = xml.getElement("query-type");
        if (elQueryType != null && elQueryType.getTextContent() != null) {
            // SELECT or WHERE, in any case, picks the query type; any other text leaves the type
            // unchanged.
            if (elQueryType.getTextContent().equalsIgnoreCase("SELECT")) {
                finder.setQueryType(TableDaoFinder.TYPE_SELECT);
            } else if (elQueryType.getTextContent().equalsIgnoreCase("WHERE")) {
                finder.setQueryType(TableDaoFinder.TYPE_WHERE);
            }
        }

        com.evdalor.common.xmlparser.Element elParamRoot = xml.getElement("parameter-list");
        if (elParamRoot != null) {

            // Parameters are added in document order.
            com.evdalor.common.xmlparser.Element[] elParam = elParamRoot.getElements("parameter");

            for (int i=0; i < elParam.length; i++) {
                SqlParameter param = new SqlParameter();
                DaoParameterParser.populateObject(elParam[i], param);
                finder.addParameter(param);
            }
        }
    }

    public static void populateXml(com.evdalor.common.xmlparser.Element xml, TableDaoFinder finder) {

        xml.createElement("name", finder.getName());
        xml.createElement(MULTI_FINDER_VERB, finder.isMultiFinder() ? "true" : "false");
        xml.createElement("where", finder.getSql());
        xml.createElement("order-by", finder.getOrderBy());

        // Any query type other than TYPE_SELECT is written as WHERE, so it reads back as
        // TYPE_WHERE.
        switch (finder.getQueryType()) {
            case TableDaoFinder.TYPE_SELECT:
                xml.createElement("query-type", "SELECT");
                break;
            case TableDaoFinder.TYPE_WHERE:
            default:
                xml.createElement("query-type", "WHERE");
                break;
        }

        // parameter-list is written even when the finder has no parameters.
        com.evdalor.common.xmlparser.Element elParamRoot = xml.createElement("parameter-list");
        SqlParameter[] param = finder.getParameterList();

        for (int i=0; i < param.length; i++) {
            com.evdalor.common.xmlparser.Element elParam = elParamRoot.createElement("parameter");
            DaoParameterParser.populateXml(elParam, param[i]);
        }
    }

}
