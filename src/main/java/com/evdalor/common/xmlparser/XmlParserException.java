package com.evdalor.common.xmlparser;

/**
 * Errors parsing an XML document or file.
 */
public class XmlParserException extends Exception
{
	public XmlParserException(String message)
	{
		super(message);
	}
	
	public XmlParserException(String message, Throwable th)
	{
		super(message, th);
	}

	/**
	 * Wraps a parser failure; the message is taken from the cause.
	 */
	public XmlParserException(Throwable th)
	{
		super(th);
	}
}
