/*
 * Computes a table-driven, right-shifting 64-bit CRC over strings, ints, longs and doubles. The
 * static block fills a 256-entry table once, and each overload folds one byte at a time into a
 * running value. Passing an earlier result as crc chains several values into one checksum, and the
 * single-argument forms start from 0.
 */
package hec.metvue.util.util;

public class Crc64
{
	private static final long [] crcTable;
	
	static 
	{
		crcTable = new long[256];
		for (int i = 0; i <= 0xFF; i++)
		{
			long crc = i;
			for (int j = 0; j < 8; j++)
			{
				if ((crc & 1) != 0)
				{
					// bit-reversed form of the CRC-64 polynomial
					final long polynomial = 0xd800000000000000L;
					crc = (crc >>> 1) ^ polynomial;
				}
				else
				{
					crc = (crc>>>1);
				}
			}
			crcTable[i] = crc;
		}
	}
	
	public static long getCrc64(String name)
	{
		return getCrc64(0L, name);
	}
	public static long getCrc64(long crc, String name)
	{
		for(int i = 0; i < name.length(); ++i)
		{
			// Only the low 8 bits of each char reach the table, so a character above 255 adds just
			// its low byte.
			crc = (crc >>> 8) ^ crcTable[(int)((crc ^ (int)name.charAt(i)) & 0xFF)];
		}
		return crc;
	}
	public static long getCrc64(int value)
	{
		return getCrc64(0L, value);
	}
	public static long getCrc64(long crc, int value)
	{
		// every byte of value, low byte first
		for (int shift = 0; shift < 32; shift += 8)
		{
			crc = (crc >>> 8) ^ crcTable[(int)((crc ^ (value >>> shift)) & 0xFF)];
		}
		return crc;
	}
	public static long getCrc64(double value)
	{
		return getCrc64(0L, value);
	}
	public static long getCrc64(long crc, double value)
	{
		long longValue = Double.doubleToLongBits(value);
		crc = getCrc64(crc, longValue);
		return crc;
	}
	public static long getCrc64(long value)
	{
		return getCrc64(0L, value);
	}
	public static long getCrc64(long crc, long value)
	{
		int loValue = (int)value;
		int hiValue = (int)(value>>>32);
		crc = getCrc64(crc, loValue);
		// low half first, then high half
		crc = getCrc64(crc, hiValue);
		return crc;
	}
}
