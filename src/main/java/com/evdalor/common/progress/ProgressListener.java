package com.evdalor.common.progress;

/**
 * Long running operations can provide progress messages to a progress listener.
 */
public interface ProgressListener
{
	/**
	 * Send a textual message.
	 */
	public void message(String message);
	
	/**
	 * Provide a percentage completion.
	 */
	public void progress(int current, int total);
	
	/**
	 * Provide a percentage completion.
	 */
	public void progress(float percentage);
	
	/**
	 * Indicate that the operation is complete.
	 */
	public void complete();
	
	/**
	 * Indicate that the operation failed.
	 */
	public void failed(String reason);
	
	/**
	 * Return a string describing the error. Returns null if no error.
	 */
	public String getReason();
	
	/**
	 * Returns true if the operation completed or failed.
	 */
	public boolean isCompleted();
	
	/**
	 * Reset internal state.
	 */
	public void reset();
}
