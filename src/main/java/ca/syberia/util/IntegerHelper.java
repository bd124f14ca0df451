package ca.syberia.util;

public class IntegerHelper
{

	/**
	 * Constructs a IntegerHelper.
	 * All methods are static in this class, so this constructor is private to prevent construction.
	 */
	private IntegerHelper ()
	{
	}


	public static int nextClosestDivisible (int num, int divisor)
	{
		if (num % divisor == 0)
			return num;        // num divides evenly already
		else
		{
			int mod = Math.floorMod(num, divisor); // from the multiple below, also for a negative num
			return num + (divisor - mod);
		}
	}


	public static long signedToUnsignedInt (int signedInt)
	{
		long unsignedInt = signedInt;
		if (signedInt < 0)
			unsignedInt = (((long) 1 << 32) - 1) & unsignedInt;  //mask off any other binary  digits

		return unsignedInt;
	}


	public static int signedToUnsignedIntOneByte (int signedInt)
	{
		int unsignedInt = signedInt;
		if (signedInt < 0)
			unsignedInt = signedInt & 0xFF;

		return unsignedInt;
	}


	public static String signedToUnsignedHexString(int signedInt)
	{
		long unsignedInt = signedToUnsignedInt (signedInt);
		return Long.toHexString (unsignedInt);
	}


	public static char nibbletoHex (int nibble)
	{
		char hexDigitArray[] = ByteArrayHelper.gethexDigitArray();
		return hexDigitArray[nibble & 0xF];
	}

}
