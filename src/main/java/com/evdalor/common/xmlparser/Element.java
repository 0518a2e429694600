/*
 * Parser-neutral view of an XML element: callers build and read trees through it, and the Jdom
 * implementation wraps a library element behind it.
 */
package com.evdalor.common.xmlparser;

import java.util.Map;

/**
 * The interface to XML element nodes.
 */
public interface Element
{
	/**
	 * Encoding codes for createElement(int, String) and getEncoding; the Jdom implementation
	 * ignores the code and throws from getEncoding.
	 */
	public static int ENCODING_CDATA = 1;
	public static int ENCODING_ENTITY = 2;
	
	public void addChild(Element el);

	public Element createElement(int encoding, String name);
	public Element createElement(String name);

	public Element createElement(String name, String text);

	public void setQName(String qname);
	public String getQName();
	public void setName(String name);
	public String getName();

	public String getAttribute(String attrName);
	public void setAttribute(String attrName, String attrValue);

	public Map getAttributeMap();

	public Element getElement(String tagName);

	public Element[] getElements();
	public Element[] getElements(String tagName);

	public String getTextContent();
	public void setTextContent(String textContent);

	public int getEncoding();

	/**
	 * Create a CDATA element.
	 */
	public Element createCDataElement(String name, String text);
}
