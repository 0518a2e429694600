package com.evdalor.common.pathutil;

import java.io.File;
import java.io.IOException;

/**
 * Callback when traversing a directory structure.
 */
public interface FileProcessor
{
	/**
	 * Callback to process a file.
	 */
	public void processFile(File file, String relativePath) throws IOException;
}
