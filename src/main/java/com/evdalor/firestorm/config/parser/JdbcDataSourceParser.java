/*
 * Maps one data-source entry between its XML element and a JdbcDataSourceConfig, reading and
 * writing the same five child tags: name, jdbc-driver, jdbc-url, user-id and password.
 */
package com.evdalor.firestorm.config.parser;

import com.evdalor.common.xmlparser.Element;
import com.evdalor.common.xmlparser.XmlParserException;
import com.evdalor.firestorm.config.dom.JdbcDataSourceConfig;
import com.evdalor.firestorm.project.parser.xml4j.XmlUtil;

/**
 * Parser for creating JdbcDataSourceConfig from DOM
 */
public class JdbcDataSourceParser {

    public static final String TAG = "jdbc-datasource";

    /**
     * user-id and password are read with getOptionalText, unlike the other three tags. An
     * XmlParserException thrown here makes ConfigParser skip this data source and keep loading the
     * rest.
     */
    public static void populateObject(Element xml, JdbcDataSourceConfig ds) throws XmlParserException {
        ds.setName(XmlUtil.getText(xml, "name"));
        ds.setJdbcDriverName(XmlUtil.getText(xml, "jdbc-driver"));
        ds.setJdbcUrl(XmlUtil.getText(xml, "jdbc-url"));
        ds.setUserId(XmlUtil.getOptionalText(xml, "user-id"));
        ds.setPassword(XmlUtil.getOptionalText(xml, "password"));
    }

    /**
     * The password is written back as the same plain text that populateObject reads, so the stored
     * file holds it exactly as configured.
     */
    public static void populateXml(Element xml, JdbcDataSourceConfig ds) {
        xml.createElement("name", ds.getName());
        xml.createElement("jdbc-driver", ds.getJdbcDriverName());
        xml.createElement("jdbc-url", ds.getJdbcUrl());
        xml.createElement("user-id", ds.getUserId());
        xml.createElement("password", ds.getPassword());
    }
}
