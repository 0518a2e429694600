/*
 * Reads required parts of an XML tree through the Element interface, turning a missing child,
 * attribute or text into a RuntimeException whose message names the tags involved.
 */
package com.evdalor.common.xmlparser;

/**
 * Utility methods that work regardless of the underlying XML parser used.
 */
public class XmlHelper
{
	/**
	 * Looks up a child by tag name; e.g. a root named config without a db child fails with
	 * "Missing <db> within <config>".
	 */
	public static Element getRequiredChild(Element root, String tagName)
	{
		Element child = root.getElement(tagName);
		if (child == null)
			throw new RuntimeException("Missing <" + tagName + "> within <" + 
				root.getName() + ">");
		return child;
	}
	
	/**
	 * Get the value of a required attribute of a required child tag.
	 */
	public static String getRequiredChildAttribute(Element root, String tagName, 
		String attrName)
	{
		// The child lookup runs first, so a missing child is reported before a missing attribute.
		Element child = getRequiredChild(root, tagName);
		return getRequiredAttribute(child, attrName);
	}
	
	public static String getRequiredChildTextContent(Element root, String tagName)
	{
		Element child = getRequiredChild(root, tagName);
		return getRequiredTextContent(child);
	}
	
	public static String getRequiredAttribute(Element element, String attrName)
	{
		String ret = element.getAttribute(attrName);
		if (ret == null)
			throw new RuntimeException("Element <" + element.getName() + 
				"> is missing attribute '" + attrName + "'");
		return ret;
	}
	
	public static String getRequiredTextContent(Element element)
	{
		String ret = element.getTextContent();
		if (ret == null)
			throw new RuntimeException("Element <" + element.getName() + 
				"> is missing text content");
		return ret;
	}
}
