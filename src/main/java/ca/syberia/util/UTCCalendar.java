/*
 * GregorianCalendar with its time zone set to GMT, built either from a millisecond instant or from
 * a year, month and day with hour, minute and second set to zero.
 */
package ca.syberia.util;

import java.util.GregorianCalendar;
import java.util.TimeZone;

public class UTCCalendar extends GregorianCalendar
{
	public UTCCalendar( long millis )
	{
		super( TimeZone.getTimeZone( "GMT" ) );
		setTimeInMillis( millis );
	}

	public UTCCalendar( int year, int month, int day )
	{
		super( year, month, day, 0, 0, 0 );
		setTimeZone( TimeZone.getTimeZone( "GMT" ) );
	}

	public void setTimeInMillis( long millis )
	{
		super.setTimeInMillis( millis );
	}

	public long getTimeInMillis()
	{
		return super.getTimeInMillis();
	}
}
