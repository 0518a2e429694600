/*
 * Logs progress messages at info level, tagging each one with the last reported percentage.
 */
package com.evdalor.common.progress;

import com.evdalor.common.logging.LogHelper;

/**
 * Progress listener that simply writes to the Log4J log file.
 */
public class LogProgressListener implements ProgressListener
{
	int percentDone = 0;
	
	public LogProgressListener()
	{
	}
	
	public void message(String message)
	{
		LogHelper.getDefaultLogger().info(message + " [" + percentDone + "%]");
	}
	
	public void progress(float percentage)
	{
		percentDone = (int) percentage;
	}
	
	public void progress(int current, int total)
	{
		// Truncates to a whole percentage, e.g. progress(3, 8) gives 37.5 and stores 37.
		percentDone = (int) (current * 100.0f / total);
	}

	public void complete()
	{
		LogHelper.getDefaultLogger().info("Complete");
	}
	
	public void failed(String reason)
	{
		LogHelper.getDefaultLogger().info("Failed: " + reason);
	}
	
	public String getReason()
	{
		// No completion or failure state is kept, so this is always null.
		return null;
	}
	
	public boolean isCompleted()
	{
		return false;
	}
	
	public void reset()
	{
	}
}
