/*
 * Depth-first walk: the public scan starts the private recursion with a null relative directory,
 * which means baseDir itself, and each level extends the relative path, so the processor always
 * gets the same baseDir plus a path below it.
 */
package com.evdalor.common.pathutil;

import java.io.File;
import java.io.IOException;

/**
 * Walks a directory tree and hands each file to a FileProcessor.
 */
public class DirScan
{
	/**
	 * Calls the processor for every file below baseDir, sub-folders included, but not for the
	 * folders themselves. It gets baseDir and the file's path relative to it, so
	 * new File(baseDir, relativePath) is the file. A baseDir that cannot be listed gives an
	 * IOException.
	 */
	public static void scan(File baseDir, FileProcessor processor) throws IOException
	{
		scan(baseDir, null, processor);
	}

	private static void scan(File baseDir, String relativeDir, FileProcessor processor) throws IOException
	{
		File dir = (relativeDir == null) ? baseDir : new File(baseDir, relativeDir);
		String[] list = dir.list();
		if (list == null)
			throw new IOException("Cannot list directory " + dir.getAbsolutePath());
		for (int i = 0; i < list.length; i++)
		{
			// Top-level names stay bare, so paths have no leading separator, e.g. sub/a.txt on
			// Unix rather than /sub/a.txt.
			String relativePath = (relativeDir == null) ? list[i] : relativeDir + File.separator + list[i];
			if (new File(dir, list[i]).isDirectory())
				scan(baseDir, relativePath, processor);
			else processor.processFile(baseDir, relativePath);
		}
	}
}
