/*
 * Lets a Jdom document act as both a Document and its own root element, because the inherited
 * element methods work on the root.
 */
package com.evdalor.common.xmlparser.jdom_impl;

import com.evdalor.common.xmlparser.Document;
import com.evdalor.common.xmlparser.Element;

import org.jdom.DocType;

/**
 * Document implementation for Jdom.
 */
public class JdomDocumentImpl extends JdomElementImpl implements Document
{
	protected org.jdom.Document doc;
	
	public JdomDocumentImpl(org.jdom.Document doc)
	{
		super(doc.getRootElement());
		this.doc = doc;
	}  
	public org.jdom.Document getJdomDocument() 
	{
		return doc;
	}
	
	public com.evdalor.common.xmlparser.Element getRootElement()
	{
		return this;
	}
	
	/**
	 * Replaces any existing doctype with one carrying only the given name, without public or
	 * system identifiers.
	 */
	public void setDocumentType(String documentType)
	{
		DocType docType = new DocType(documentType);
		doc.setDocType(docType);
	}
	
	public String getDocumentType()
	{
		return doc.getDocType() == null ? null : doc.getDocType().getElementName();
	}
}
