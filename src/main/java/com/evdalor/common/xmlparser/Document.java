package com.evdalor.common.xmlparser;

/**
 * The interface to XML documents.
 */
public interface Document
{
	/**
	 * The Jdom implementation returns the document object itself, which also acts as the root
	 * element.
	 */
	public Element getRootElement();

	public void setDocumentType(String documentType);

	public String getDocumentType();
}
