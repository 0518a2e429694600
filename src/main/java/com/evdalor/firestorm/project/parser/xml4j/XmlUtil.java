package com.evdalor.firestorm.project.parser.xml4j;

import com.evdalor.common.logging.LogHelper;
import com.evdalor.common.xmlparser.Element;
import com.evdalor.common.xmlparser.XmlParserException;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * Static helpers for reading and writing child elements and <property> entries of an XML element
 * tree.
 */
public class XmlUtil {

  /**
   * Gets a child of an element. Throws an exception if the element does
   * not exist.
   */
  public static Element getElement(Element root, String tag) throws XmlParserException {

    // A null root fails fast with an unchecked exception, not XmlParserException.
    if(root == null) {
      throw new IllegalArgumentException("root cannot be null");
    }

    Element child = root.getElement(tag);

    // A missing child is reported with both tag names, e.g. "<project> missing child <database>".
    if(child == null) {
      throw new XmlParserException("<" + root.getName() + "> missing child <" + tag + ">");
    }
    return child;
  }

  /**
   * gets the text content of a child element
   */
  public static String getText(Element root, String tag) throws XmlParserException {
    return getElement(root,tag).getTextContent();
  }

  /**
   * Gets a child node of an element and converts it to an int.
   */
  public static int getInt(Element root, String tag) throws XmlParserException {
    // Text that is not an integer throws NumberFormatException, which is unchecked and not wrapped
    // in XmlParserException.
    return Integer.parseInt(getElement(root,tag).getTextContent());
  }

  /**
   * Gets the text content of a child element. If the element does not exist, then null is returned.
   */
  public static String getOptionalText(Element root, String tag) throws XmlParserException {
    return getOptionalText(root, tag, null);
  }

  /**
   * gets the text content of a child element or return a default if the child does not exist
   */
  public static String getOptionalText(Element root, String tag, String defaultText) throws XmlParserException {

    // The child is looked up first so that a missing child returns the default instead of reaching
    // getElement's exception.
    Element child = root.getElement(tag);
    if(child == null) return defaultText;
    
    return getElement(root,tag).getTextContent();
  }

  /**
   * Writes each map entry as a &lt;property&gt; element
   */
  public static void writeProperties(Element root, Map map) {
    Iterator iter = map.keySet().iterator();
    while(iter.hasNext()) {
      // Keys and values must be Strings; any other type fails the cast with ClassCastException.
      String key = (String)iter.next();

      Element prop = root.createElement("property");
      prop.setAttribute("name",key);
      prop.setAttribute("value",(String)map.get(key));
    }
  }

  /**
   * Reads <property> elements into a Properties object.
   * <property> elements contain name,value attributes,
   * and ONLY are read - attributes other than name,value
   * are ignored.
   */
  public static Properties readProperties(Element root) {
    Properties ret = new Properties();

    Element[] prop = root.getElements("property");
    for(int i=0; i<prop.length; i++) {
      String name = prop[i].getAttribute("name");
      String value = prop[i].getAttribute("value");
      // A missing value attribute becomes an empty string, so only a <property> without a name is
      // logged and skipped.
      if(value==null) value = "";

      if(name != null && value != null) {
        ret.put(name, value);
      } else {
        LogHelper.getDefaultLogger().info(
          "Warning! Ignoring <property> with name=" + name + ", value=" + value);
      }
    }

    return ret;
  }

  /**
   * gets a boolean value for key from map
   */
  public static boolean getBoolean(Map map, String key, boolean defaultValue) {
    Object value = map.get(key);
    if(value==null) return defaultValue;

    // Only "true" or "yes" in any case count as true; any other value, such as "1", gives false. A
    // missing key gives the default.
    return
      value.toString().equalsIgnoreCase("true") ||
      value.toString().equalsIgnoreCase("yes");
  }

  /**
   * gets a filename value for key from map
   */
   public static File getFile(Map map, String key) {
     String value = (String)map.get(key);

     // A missing key gives null rather than a File.
     if(value==null) return null;
     return new File(value);
   }

}
