package com.evdalor.common.xmlparser;

import com.evdalor.common.xmlparser.jdom_impl.JdomParserImpl;

/**
 * Creates an instance of <code>XmlParser</code>.  The Jdom based 
 * implementation is always returned.
 */
public class XmlParserFactory 
{
	/**
	 * Created once when the class loads; both factory methods return this same instance, which
	 * holds no fields.
	 */
	protected static final XmlParser jdomParser = new JdomParserImpl();
	
	/**
	 * Return the default instance of <code>XmlParser</code>.
	 */
	public static XmlParser create()
	{
		return jdomParser;
	}
	
	public static XmlParser createUsingJdom()
	{
		return jdomParser;
	}
}
