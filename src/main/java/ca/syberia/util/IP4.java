package ca.syberia.util;

/**
 * IP4 <br>
 * IP4 related functions for Ip address based on IPV4.
 */
 
public class IP4 {

	private IP4 ()
	{
	}
	

	/**
	 * Coverts an int to IP address in 0-255.0-255.0-255.0-255 format
	 * @param address IP as int
	 * @return IP as String
	 */
	public static String getHostAddress (int address)
	{
		StringBuffer sb = new StringBuffer();
		
		sb.append ((address >> 24) & 0xff); sb.append ('.');
		sb.append ((address >> 16) & 0xff); sb.append ('.');
		sb.append ((address >> 8) & 0xff); sb.append ('.');
		sb.append (address & 0xff);
		
		return sb.toString();
	}


	/**
	 * getHostAddressAsInt
	 * @param address (String)
	 * @return an int repsentation of the IP address
	 * @throws Exception if the address cannot be parsed.
	 */
	public static int getHostAddressAsInt (String address)
		throws Exception
	{
		String rest = address;
		
		String firstPart  = rest.substring (0, address.indexOf("."));
		Integer first     = new Integer (firstPart);        
		rest = rest.substring (rest.indexOf(".")+1);
		
		String secondPart = rest.substring (0, rest.indexOf("."));
		Integer second    = new Integer (secondPart);
		rest = rest.substring (rest.indexOf(".")+1);

		String thirdPart  = rest.substring (0, rest.indexOf("."));
		Integer third     = new Integer (thirdPart);
		rest = rest.substring (rest.indexOf(".")+1);
				
		String lastPart   = rest;
		Integer last      = new Integer (lastPart);

		return (first.intValue () << 24) | (second.intValue() << 16) | (third.intValue() << 8) | last.intValue();
	}
	
}
