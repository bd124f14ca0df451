/*
 * Reads one stored element from a stream for the range list constructors.
 */
package ca.syberia.range;

import java.io.DataInput;
import java.io.IOException;

public interface ObjectLoaderIF
{
   public Object readObject( DataInput stream ) throws IOException;
}
