package ca.syberia.util;

/** Enables an arbitrary object to return long and double values appropriate to
  * itself, ie. an object may choose to round off the long value so that a seconds
  * count is displayed in the more aesthetically pleasing date format.
  */
public interface Numeric {
	/** Return the value as a long.
	  * @return long value
	  */
	public long longValue();

	/** Return the value as a double.
	  * @return double value
	  */
	public double doubleValue();
}
