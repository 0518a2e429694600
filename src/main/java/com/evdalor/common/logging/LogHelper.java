/*
 * Hands out one shared Log4J logger, named after this class, for the other utilities.
 */
package com.evdalor.common.logging;

import org.apache.log4j.Logger;

public class LogHelper
{
	protected static Logger logger = Logger.getLogger(LogHelper.class);
	
	public static Logger getDefaultLogger() 
	{
		return logger;
	}
}
