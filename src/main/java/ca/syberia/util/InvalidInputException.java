package ca.syberia.util;

import java.io.IOException;

/**
 * InvalidInputException
 * 
 * A checked IOException signalling invalid input.
 * 
 */
public class InvalidInputException extends IOException
{
	
	/**
	 * Constructor
	 * @param msg explanation for the exception
	 */
	public InvalidInputException(String msg)
	{
		super(msg);

	}

}
