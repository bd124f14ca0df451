/*
 * Finds the local Ethernet netmask by running a system command, picking the dotted mask out of its
 * output and turning it into a prefix length. getNetMask chooses the Windows or Linux path from
 * FileHelper's checks. Both paths share convertDottedNotationToNetMaskBits and report any failure
 * as -1.
 */
package ca.syberia.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.StringTokenizer;

public class NetworkHelper {

	/**
	 * Runs ifconfig for eth0 through sh and lets sed print only the dotted value that follows
	 * Mask:.
	 */
	private static final String COMMAND_NETMASK_LINUX = "sh -c \"/sbin/ifconfig eth0 | sed -n 's/.*Mask:\\([.0-9]*\\).*/\\1/p'\"";
	
	/**
	 * Returns the netmask of the current machine's Ethernet card, as a number of bits.
	 * 
	 * @return netmask - number of bits in the combined Class and Subnet netmask, or -1 on error 
	 */
	public static int getNetMask() {

		if (FileHelper.isWindows()) {
			return getNetMaskOnWindows();
		} else if (FileHelper.isLinux()) {
			return getNetMaskOnLinux();
		} else {
			// Other systems get an exception rather than the -1 used for errors.
			throw new UnsupportedOperationException("The method getNetMask(String path) has not been implemented for this operating system.");
		}

	}

	/**
	 * Accepts a dot notation netmask such as 255.255.0.0 and converts it to a number of bits
	 * that represent the combined Class and Subnet netmask.
	 * A return value of 16 indicates either Class B or 16 bit subnet mask.
	 * A return value of 24 indicates either Class C or 24 bit subnet mask.
	 * 
	 * @param dottedNotation e.g. 255.255.0.0
	 * @return netmask - number of bits in the combined Class and Subnet netmask 
	 * @throws IllegalArgumentException if the dotNotation is invalid
	 */
	public static int convertDottedNotationToNetMaskBits(String dottedNotation) 
			throws IllegalArgumentException {
		StringTokenizer tokenizer = new StringTokenizer(dottedNotation, ".");
		int netmaskBits = 0;
		while(tokenizer.hasMoreTokens()) {
			int base10 = Integer.parseInt(tokenizer.nextToken());
			int maskBits = getMaskBits(base10);
			if (maskBits < 0)
				throw new IllegalArgumentException("Netmask must be continuous 1 bits: " + dottedNotation);
			netmaskBits += maskBits;
		}
		return netmaskBits;
	}

	/**
	 * Maps an octet to its count of leading 1 bits; any value that is not a run of leading ones
	 * returns -1.
	 */
	private static int getMaskBits(int base10) {
		switch (base10) {
		case   0: return 0;
		case 128: return 1;
		case 192: return 2;
		case 224: return 3;
		case 240: return 4;
		case 248: return 5;
		case 252: return 6;
		case 254: return 7;
		case 255: return 8;
		default : return -1;
		}
	}
	
	private static int getNetMaskOnLinux() {
		try {
			String outputText = FileHelper.execCommandAndReadOutput(COMMAND_NETMASK_LINUX);
			return convertDottedNotationToNetMaskBits(outputText);
		} catch (Exception e) {
			// Catching every exception turns a failed command or an unparsable mask into -1.
			return -1;
		}
	}

	private static int getNetMaskOnWindows() {
		try {
			String outputText = FileHelper.execCommandAndReadOutput("ipconfig");
			String dottedNetMask = getDottedNetMaskFromWindows(outputText);
			return convertDottedNotationToNetMaskBits(dottedNetMask);
		} catch (Exception e) {
			return -1;
		}
	}

	private static String getDottedNetMaskFromWindows(String outputText) throws IOException {
		String line = null;
		// The loop below reads up to the first line containing Subnet Mask, so only the first
		// adapter listed counts; if no line has it, readLine returns null, the loop throws and the
		// caller returns -1.
		BufferedReader bufferedReader = new BufferedReader(new StringReader(outputText));
		while ((line = bufferedReader.readLine()).indexOf("Subnet Mask") < 0);
		// Keeps the trimmed text after the first colon on that line.
		return line.substring(line.indexOf(":") + 1).trim();
	}
}
