package ca.syberia.util;

import java.util.StringTokenizer;

/**
 * MultiTextFilter
 * 
 * This class simply takes an input listing and uses the same matching as the TextFilter class.
 * However, this class allows for multiple filter options to be passed as the pattern to match.
 * 
 * For example, "abc, xyz"
 * The different filter options are separated by commas and/or spaces.
 */
public class MultiTextFilter
extends TextFilter
{


	public MultiTextFilter (String filter, String name)
	{
		super (filter, name);

	}


	public MultiTextFilter (String filter)
	{
		this (filter, filter);
	}
	

	/**
	 * Checks whether the the given string passes the filter.
	 * The filters are separated by "," and " ".
	 * @param text Text to test against.
	 * @return True if this string matches the filter.
	 */
	public boolean accepts (String text)
	{
		StringTokenizer st = new StringTokenizer (getFilter(), ", ");
		while (st.hasMoreTokens())
		{
			String filter = st.nextToken();
			if (match (filter, text))
				return true;
			
		}
		
		return false;
		
	}
	
}
