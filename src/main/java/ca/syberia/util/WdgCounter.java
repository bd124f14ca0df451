package ca.syberia.util;

// Watchdog counter: test() decrements and reports whether the count has not yet run out.
public class WdgCounter
{
	private int				counter			= 0;


	public WdgCounter()
	{
	}

	public synchronized void set( int val )
	{
		counter = val;
	}

	public synchronized boolean test()
	{
		counter--;
		return ( counter >= 0 );
	}
}
