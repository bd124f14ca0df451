/*
 * Splits a string on any of a set of separator characters, returning every field including empty
 * ones, by moving an offset through the text one field at a time.
 */
package ca.syberia.util;

import java.util.NoSuchElementException;

// Unlike StringTokenizer, empty tokens between adjacent separators are returned.
public class StrictTokenizer
{
	private String			text;
	private String			separators;
	private int				offset;


	public StrictTokenizer( String textToParse, String delimiters )
	{
		text = textToParse;
		separators = delimiters;
		if( separators == null )
			separators = ",";
		offset = 0;
	}

	private boolean isSeparator( int achar )
	{
		return separators.indexOf( achar ) >= 0;
	}

	/**
	 * Remaining separators plus one: "a,,b" gives 3, and an empty string gives 1, its single empty
	 * token.
	 */
	public int countTokens()
	{
		int len = text.length();
		int count = 1;

		if( offset > len )
			return 0;

		for( int ix = offset;  ix < len; ix++ )
			if( isSeparator( text.charAt( ix ) ) )
				count++;
		return count;
	}

	public boolean hasMoreTokens()
	{
		return offset <= text.length();
	}

	private int nextSeparator()
	{
		int len = text.length();
		for( int ix = offset;  ix < len; ix++ )
			if( isSeparator( text.charAt( ix ) ) )
				return ix;
		return len;
	}

	public String nextToken()
	{
		int len = text.length();
		int next;
		String nextString;

		if( offset > len )
			throw new NoSuchElementException( "StrictTokenizer" );

		// Offset equal to the length means the text ended with a separator or is empty, so one
		// last empty token is returned and offset moves past the end to mark exhaustion.
		if( offset == len )
		{
			offset++;
			return "";
		}

		next = nextSeparator();
		nextString = text.substring( offset, next );
		offset = next + 1;
		return nextString;
	}
}
