/*
 * Adapts one Jdom element to the Element interface; the create methods attach new children to the
 * wrapped element and return new wrappers, and lookups wrap each Jdom child found in a fresh
 * instance.
 */
package com.evdalor.common.xmlparser.jdom_impl;

import com.evdalor.common.xmlparser.Element;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom.Attribute;
import org.jdom.CDATA;

/**
 * Implementation of the <code>Element</code> interface using the 
 * Jdom XML parser.
 */
public class JdomElementImpl implements Element
{
	protected org.jdom.Element e;
	
	public JdomElementImpl(org.jdom.Element e)
	{
		this.e = e;
		// A null element is rejected here, so no later call has to check the field.
		if (e == null)
			throw new IllegalArgumentException("Element passed to constructor must not be null");
	}  
	public org.jdom.Element getJdomElement() 
	{
		return e;
	}

	public void addChild(Element el)
	{
		// The argument must be a JdomElementImpl, since its underlying Jdom element is added as
		// content; any other Element type throws ClassCastException.
		e.addContent(((JdomElementImpl) el).getJdomElement());
	}
	
	public Element createElement(int encoding, String name)
	{
		// The encoding code is ignored; the child is built the same way as by createElement(name).
		return createElement(name);
	}
	
	public Element createElement(String name)
	{
		org.jdom.Element elNew = new org.jdom.Element(name);
		// The new child is attached to this element before it is returned, so callers need not
		// call addChild.
		e.addContent(elNew);
		return new JdomElementImpl(elNew);
	}
	
	public Element createElement(String name, String text)
	{
		Element el = createElement(name);
		el.setTextContent(text);
		return el;
	}

	public Element createCDataElement(String name, String text)
	{
		org.jdom.Element elNew = new org.jdom.Element(name);
		e.addContent(elNew);
		CDATA cdata = new CDATA(text);
		elNew.addContent(cdata);
		return new JdomElementImpl(elNew);
	}
	
	public void setQName(String qname)
	{
		throw new RuntimeException("operation not supported");
	}
	
	public String getQName()
	{
		// With prefix p and name x the result is "p:x"; without a prefix it is just the local
		// name.
		if (e.getNamespacePrefix().length() > 0)
			return e.getNamespace().getPrefix() + ":" + e.getName();
		return e.getName();
	}
	
	public void setName(String name)
	{
		e.setName(name);
	}
	
	public String getName()
	{
		return e.getName();
	}
	
	public String getAttribute(String attrName)
	{
		Attribute attr = e.getAttribute(attrName);
		if (attr == null)
			return null;
		return attr.getValue();
	}
	
	public void setAttribute(String attrName, String attrValue) 
	{
		// A null value removes the attribute if it is present, rather than storing null.
		if (attrValue != null)
			e.setAttribute(attrName, attrValue);
		else if (e.getAttribute(attrName) != null)
			e.removeAttribute(attrName);
	}
	
	public Map getAttributeMap()
	{
		// A new map is filled on each call, so changing it does not change the element; its keys
		// are the attributes' local names.
		Map ret = new HashMap();
		
		List attrList = e.getAttributes();
		Iterator iter = attrList.iterator();
		while (iter.hasNext())
		{
			Attribute attr = (Attribute) iter.next();
			ret.put(attr.getName(), attr.getValue());
		}
		return ret;
	}
	
	public Element getElement(String tagName)
	{
		org.jdom.Element child = e.getChild(tagName);
		if (child == null)
			return null;
		return new JdomElementImpl(child);
	}
	
	public Element[] getElements()
	{
		List childList = e.getChildren();
		Iterator iter = childList.iterator();
		org.jdom.Element child;
		// Each call builds new wrappers, so two calls do not hand back the same wrapper objects.
		Element[] ret = new Element[childList.size()];
		int index = 0;
		while (iter.hasNext()) 
		{
			child = (org.jdom.Element) iter.next();
			ret[index++] = new JdomElementImpl(child);
		}
		return ret;
	}
	
	public Element[] getElements(String tagName)
	{
		List childList = e.getChildren(tagName);
		Iterator iter = childList.iterator();
		org.jdom.Element child;
		Element[] ret = new Element[childList.size()];
		int index = 0;
		while (iter.hasNext()) 
		{
			child = (org.jdom.Element) iter.next();
			ret[index++] = new JdomElementImpl(child);
		}
		return ret;
	}
	
	public String getTextContent()
	{
		return e.getText();
	}
	
	public void setTextContent(String textContent)
	{
		e.setText(textContent);
	}
	
	public int getEncoding()
	{
		throw new RuntimeException("operation not supported");
	}
}
