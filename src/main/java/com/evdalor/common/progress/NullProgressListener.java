/*
 * Implements every listener callback as a no-op, for callers that need a listener but want no
 * output.
 */
package com.evdalor.common.progress;

/**
 * Progress listener that ignores all notifications.
 */
public class NullProgressListener implements ProgressListener
{
	public NullProgressListener()
	{
	}
	
	public void message(String message)
	{
	}
	
	public void progress(float percentage)
	{
	}
	
	public void progress(int current, int total)
	{
	}

	public void complete()
	{
	}
	
	public void failed(String reason)
	{
	}
	
	public String getReason()
	{
		return null;
	}
	
	public boolean isCompleted()
	{
		// Reports not completed even after complete() or failed() are called.
		return false;
	}
	
	public void reset()
	{
	}
}
