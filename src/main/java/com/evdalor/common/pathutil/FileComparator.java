/*
 * Compares two files by reading both in equal-sized chunks side by side and checking each byte
 * pair, logging any differences through the shared logger.
 */
package com.evdalor.common.pathutil;

import com.evdalor.common.byteutil.ByteUtil;
import com.evdalor.common.logging.LogHelper;

import java.io.File;
import java.io.FileInputStream;

/**
 * Compares the contents of two files byte by byte.
 */
public class FileComparator
{
	/**
	 * Chunk size for each read; both buffers are allocated with it.
	 */
	protected static int BUFFER_SIZE = 512;
	
	/**
	 * Compare two files.
	 */
	public static boolean compareFiles(File file1, File file2, boolean stopOnError)
	{
		// Stays true until a byte pair differs; with stopOnError false it is what the method
		// returns once both streams end together.
		boolean ret = true;
		byte buffer1[], buffer2[];
		FileInputStream ia = null;
		FileInputStream ib = null;
		int read1, read2;
		int offset = 0;
		
		try
		{
			ia = new FileInputStream(file1);
			ib = new FileInputStream(file2);
			buffer1 = new byte[BUFFER_SIZE];
			buffer2 = new byte[BUFFER_SIZE];
			while (true)
			{
				read1 = ia.read(buffer1);
				read2 = ib.read(buffer2);
				
				// check if file sizes don't match
				if (read1 != read2)
				{
					// A differing read count, including one stream ending before the other, ends
					// the comparison as not equal.
					LogHelper.getDefaultLogger().info("files are different size");
					return false;
				}
				// check for end of files
				if (read1 == -1)
					break;
				
				for (int j = 0; j < read1; j++)
				{
					if (buffer1[j] != buffer2[j])
					{
						LogHelper.getDefaultLogger().info("difference at offset 0x" + 
							ByteUtil.toHexString(offset) + 
							" file1=0x" + ByteUtil.toHexString(buffer1[j]) + 
							" file2=0x" + ByteUtil.toHexString(buffer2[j]));
						// With stopOnError false the loop goes on logging every differing byte and
						// the method returns false at the end.
						ret = false;
						if (stopOnError)
							return false;
					}
				}
				offset += read1;
			}
			return ret;
		}
		catch (Exception e)
		{
			// Any failure, such as a missing file, is reported as the files not matching.
			e.printStackTrace();
			return false;
		}
		finally
		{
			try 
			{
				ia.close();
				ib.close();
			}
			catch (Exception ee)
			{
				ee.printStackTrace();
			}
		}
	}
}
