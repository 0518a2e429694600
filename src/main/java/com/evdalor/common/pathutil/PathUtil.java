package com.evdalor.common.pathutil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.StringTokenizer;

/**
 * Utility methods for dealing with paths.
 */
public class PathUtil
{
	/**
	* Translate class to file.  Creates necessary directories.
	*/
	public static File getClassFile(File dir, Class theClass) 
	{
		// Uses the binary name, so nested classes keep their '$', e.g. a.Outer$Inner becomes
		// a/Outer$Inner.class.
		return getClassFile(dir, theClass.getName());
	}
	
	/**
	 * Translate class to file.  Creates necessary directories.
	 */
	public static File getClassFile(File dir, String className)
	{
		// The suffix is stripped before dots become slashes, so a.b.C.class gives a/b/C.class
		// rather than a/b/C/class.class.
		if (className.endsWith(".class"))
		{
			className = className.substring(0, className.length() - 6);
			className = className.replace('.', '/') + ".class";
		}
		else className = className.replace('.', '/') + ".class";
		
		return getOutputFile(dir, className);
	}
	
	/**
	 * Same mapping as getClassFile for sources, e.g. a.b.C.java or a.b.C gives a/b/C.java, with
	 * package directories created.
	 */
	public static File getJavaFile(File dir, String sourceFilename)
	{
		// convert package path
		if (sourceFilename.endsWith(".java"))
		{
			sourceFilename = sourceFilename.substring(0, sourceFilename.length() - 5);
			sourceFilename = sourceFilename.replace('.', '/') + ".java";
		}
		else sourceFilename = sourceFilename.replace('.', '/') + ".java";
		
		return getOutputFile(dir, sourceFilename);
	}
	
	/**
	 * Creates the directories for every segment before the last slash, but never the file itself.
	 * A name without a slash is placed directly in dir.
	 */
	public static File getOutputFile(File dir, String filename)
	{
		// handle package structure
		int lastSlash = filename.lastIndexOf("/");
		if (lastSlash > 0)
		{
			String path = filename.substring(0, lastSlash);
			filename = filename.substring(lastSlash + 1);
			
			StringTokenizer st = new StringTokenizer(path, "/", false);
			while (st.hasMoreTokens())
				dir = new File(dir, st.nextToken());
		}
		if (!dir.exists())
			dir.mkdirs();
		
		return new File(dir, filename);
	}
	
	/**
	 * Delete all files and folders within the given directory.
	 */
	public static void deleteDir(File dir)
	{
		// Children are removed before the directory itself, since File.delete does not remove a
		// non-empty directory.
		String[] list = dir.list();
		for (int i = 0; list != null && i < list.length; i++)
		{
			File file = new File(dir, list[i]);
			if (file.isDirectory())
				deleteDir(file);
			else file.delete();
		}
		dir.delete();
	}
	
	/**
	 * Get the relative path of the given file or folder, relative to the given parent.
	 */
	public static String getRelativePath(File parent, File child)
	{
		// A trailing "." is stripped so a parent given as "." matches its children. For parent /a
		// and child /a/b/c the result is "/b/c", keeping the leading separator.
		String parentAbsolute = parent.getAbsolutePath();
		if (parentAbsolute.endsWith("."))
			parentAbsolute = parentAbsolute.substring(0, parentAbsolute.length() - 1);
		String childAbsolute = child.getAbsolutePath();
		if (!childAbsolute.startsWith(parentAbsolute) || (!parentAbsolute.endsWith(File.separator)
			&& childAbsolute.length() > parentAbsolute.length()
			&& childAbsolute.charAt(parentAbsolute.length()) != File.separatorChar))
			throw new IllegalArgumentException("path is not beneath parent");
		return childAbsolute.substring(parentAbsolute.length());
	}
	
	/**
	 * Replace a token in the content with some text.
	 */
	public static String replaceToken(String content, String token, String text)
	{
		// Replaces every occurrence, e.g. ("aXbX", "X", "Y") gives "aYbY". Each search starts
		// after the text just inserted, so text holding the token is not replaced again.
		int i = content.indexOf(token);
		while (i >= 0)
		{
			content = content.substring(0, i) + text + 
				content.substring(i + token.length());
			i = content.indexOf(token, i + text.length());
		}
		return content;
	}

	/**
	 * Read the contents of a file into a string.
	 */
	public static String readFile(File file) throws FileNotFoundException, IOException
	{
		// Every line is rejoined with "\n" whatever the file used, so "\r\n" endings come back as
		// "\n" and a last line gains one.
		StringBuffer buf = new StringBuffer();
		BufferedReader r = new BufferedReader(new FileReader(file));
		try
		{
			while (r.ready())
			{
				buf.append(r.readLine());
				buf.append("\n");
			}
		}
		finally
		{
			r.close();
		}
		return buf.toString();
	}
	
	/**
	 * Overwrites any existing file, using the platform default charset.
	 */
	public static void writeFile(File file, String data) throws FileNotFoundException, IOException
	{
		FileWriter w = new FileWriter(file);
		w.write(data);
		w.close();
	}
}
