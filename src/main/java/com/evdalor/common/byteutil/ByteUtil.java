/*
 * Hex encoding and decoding of bytes and ints; the byte-array encoder builds on the single-byte
 * encoder, which writes two digits per byte.
 */
package com.evdalor.common.byteutil;

/**
 * Converts bytes to and from hex text.
 */
public class ByteUtil
{
	/**
	 * Two lower-case hex digits per byte, so fromHexString gives the same bytes back.
	 */
	public static String toHexString(byte[] data)
	{
		StringBuffer buf = new StringBuffer(data.length * 2);
		for (int i = 0; i < data.length; i++)
		{
			buf.append(toHexString(data[i]));
		}
		return buf.toString();
	}

	/**
	 * Reads two hex digits per byte, in either case.
	 */
	public static byte[] fromHexString(String hex)
	{
		// The length is halved, so a trailing odd digit is ignored; empty text gives an empty
		// array.
		byte[] ret = new byte[hex.length() / 2];
		for (int i = 0; i < ret.length; i++)
		{
			int hi = Character.digit(hex.charAt(i * 2), 16);
			int lo = Character.digit(hex.charAt(i * 2 + 1), 16);
			ret[i] = (byte) ((hi << 4) | lo);
		}
		return ret;
	}

	/**
	 * Two hex digits, e.g. -1 gives "ff".
	 */
	public static String toHexString(byte b)
	{
		// & 0x0f drops the sign bits that the shift keeps: -1 >> 4 is still -1, which is masked to
		// 15 and gives f.
		return "" + Character.forDigit((b >> 4) & 0x0f, 16) + Character.forDigit(b & 0x0f, 16);
	}

	/**
	 * Eight hex digits, e.g. 256 gives "00000100".
	 */
	public static String toHexString(int value)
	{
		StringBuffer buf = new StringBuffer(Integer.toHexString(value));
		while (buf.length() < 8)
		{
			buf.insert(0, '0');
		}
		return buf.toString();
	}
}
