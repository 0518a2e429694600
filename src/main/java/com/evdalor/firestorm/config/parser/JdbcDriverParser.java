/*
 * Maps one JDBC driver entry between its XML element and a JdbcDriverConfig. The name and
 * class-name are child text, and the classpath is a list of jar elements whose file attribute
 * holds each path.
 */
package com.evdalor.firestorm.config.parser;

import com.evdalor.common.xmlparser.Element;
import com.evdalor.common.xmlparser.XmlParserException;
import com.evdalor.firestorm.config.dom.JdbcDriverConfig;
import com.evdalor.firestorm.project.parser.xml4j.XmlUtil;

/**
 * Parser for JDBC driver config DOM objects
 */
public class JdbcDriverParser {

    public static final String TAG = "jdbc-driver";

    /**
     * Each classpath entry becomes a jar element with a file attribute, in array order. An empty
     * array still writes an empty classpath element, which reads back as a zero-length classpath.
     */
    public static void populateXml(Element xml, JdbcDriverConfig config) {
        xml.createElement("name", config.getName());
        xml.createElement("class-name", config.getDriverClassName());
        Element elClasspath = xml.createElement("classpath");
        String[] cp = config.getClasspath();
        for (int i = 0; i < cp.length; i++) {
            elClasspath.createElement("jar").setAttribute("file", cp[i]);
        }
    }

    /**
     * A missing classpath element leaves the config's existing classpath untouched, while an empty
     * one sets a zero-length array. The order of the jar elements becomes the classpath order.
     */
    public static void populateObject(Element xml, JdbcDriverConfig config) throws XmlParserException {
        config.setName(XmlUtil.getText(xml, "name"));
        config.setDriverClassName(XmlUtil.getText(xml, "class-name"));
        Element elClasspathRoot = xml.getElement("classpath");
        if (elClasspathRoot != null) {
            Element[] elClasspath = elClasspathRoot.getElements("jar");
            String[] classpath = new String[elClasspath.length];
            for (int i = 0; i < elClasspath.length; i++) {
                classpath[i] = elClasspath[i].getAttribute("file");
            }
            config.setClasspath(classpath);
        }
    }
}
