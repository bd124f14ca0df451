/*
 * Reads a line-based settings file made of bracketed section headers and name=value lines, after
 * removing "//" comments and blank lines. readLine does that filtering. A one-line lookahead held
 * in nextLine lets peekLine and the isNextLine... tests look at the next line without using it up,
 * and getLine hands back that buffered line first. getHeader and the read... methods each take one
 * line, check its form and name, and convert the value. They raise IOExceptions built by IOX that
 * carry the line count and file name, and close ends the reading.
 */
package ca.syberia.util;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;

public class SimpleParser
{
	/**
	 * Opened by the constructor and left open until close.
	 */
	BufferedReader		input;
	/**
	 * Lookahead filled by peekLine; when non-null, the next logical line has been read but not yet
	 * handed out.
	 */
	String				nextLine = null;
	/**
	 * Counts every physical line read, including blank and comment-only lines, so it matches
	 * positions in the file.
	 */
	int					lineCount = 0;
	String				filename;


	public SimpleParser( String theFilename ) throws FileNotFoundException
	{
		filename = theFilename;
		input = new BufferedReader( new FileReader( filename ) );
	}

	public int getLineCount() { return lineCount; }

	protected String readLine() throws IOException
	{
		String line;
		int comment;

		nextLine = null;
		do
		{
			// At end of file null is returned at once and nextLine stays null.
			line = input.readLine();
			if( line == null ) return line;
			lineCount++;
			// Everything from the first "//" on is dropped, even inside a value, so "url = a//b"
			// becomes "url = a".
			comment = line.indexOf( "//" );
			if( comment >= 0 )
				line = line.substring( 0, comment );
			line = line.trim();
		} while( line.length() <= 0 );
		return line;
	}

	public String getLine() throws IOException
	{
		String line;

		// A peeked line is returned first, so a peek followed by a get yields the same line.
		if( nextLine != null )
		{
			line = nextLine;
			nextLine = null;
		}
		else
			line = readLine();
		return line;
	}

	public String peekLine()
	{
		if( nextLine == null )
			try { nextLine = readLine(); } catch( IOException ioe ) {}
		return nextLine;
	}

	private static boolean isHeader( String line )
	{
		return line.startsWith( "[" ) && line.endsWith( "]" );
	}

	/**
	 * Examples: "[ Setup ]" gives "Setup", "rate = 5" gives "rate", and a line with no "=" gives
	 * the whole trimmed line.
	 */
	private static String getLabelOf( String line )
	{
		int separator;

		if( isHeader( line ) )
		{
			line = line.substring( line.indexOf( '[' ) + 1, line.lastIndexOf( ']' ) );
			return line.trim();
		}

		separator = line.indexOf( "=" );
		if( separator >= 0 )
			line = line.substring( 0, separator );
		return line.trim();
	}

	public boolean isNextLineHeader()
	{
		peekLine();
		return ( nextLine != null ) && isHeader( nextLine );
	}

	public boolean isNextLineHeader( String label )
	{
		return isNextLineHeader() && getLabelOf( nextLine ).equals( label );
	}

	public boolean isNextLineParam()
	{
		peekLine();
		return ( nextLine != null ) && ! isHeader( nextLine );
	}

	public boolean isNextLineParam( String label )
	{
		return isNextLineParam() && getLabelOf( nextLine ).equals( label );
	}

	public String peekLabel()
	{
		peekLine();
		if( nextLine != null )
			return getLabelOf( nextLine );
		return null;
	}

	public String getHeader() throws IOException
	{
		String line = getLine();

		if( line == null )
			return line;

		if( isHeader( line ) )
			return getLabelOf( line );
		else throw IOX( "Expected section header, got " + line );
	}


	/**
	 * Unlike getHeader(), reaching end of file here is an error rather than a null result.
	 */
	public String getHeader( String name ) throws IOException
	{
		String header = getHeader();

		if( header == null )
			throw IOX( "EOF reading section " + name );

		if( ! header.equals( name ) )
			throw IOX( "Expected " + name + ", got " + header );

		return header;
	}


	public String readString( String prefix ) throws IOException
	{
		String line = getLine();
		String name, value;
		int separator;

		if( line == null )
			throw IOX( "EOF reading " + prefix );

		if( isHeader( line ) )
			throw IOX( "Expected " + prefix + ", got " + line );

		// With prefix "rate", the line "rate = 5" returns "5"; since readLine already trimmed the
		// line, a separator at index 0 means "=" with no name before it.
		separator = line.indexOf( "=" );
		if( separator < 0 )
			throw IOX( "Missing \"=\" sign" );
		if( separator < 1 )
			throw IOX( "Missing identifier" );
		name = line.substring( 0, separator );
		name = name.trim();
		if( ! name.equals( prefix ) )
			throw IOX( "Expected " + prefix + ", got " + line );
		value = line.substring( separator + 1, line.length() );
		value = value.trim();
		if( value.length() < 1 )
			throw IOX( "Missing value in " + line );
		return value;
	}

	public int readInt( String prefix ) throws IOException
	{
		String line = readString( prefix );

		try
		{
			return Integer.parseInt( line );
		}
		catch( Exception e )
		{
			throw IOX( "Integer format error" );
		}
	}

	public double readDouble( String prefix ) throws IOException
	{
		String line = readString( prefix );
		try
		{
			return Double.parseDouble( line );
		}
		catch( Exception e )
		{
			throw IOX( "Floating point format error" );
		}
	}

	public long readDateTime( String prefix ) throws IOException
	{
		String line = readString( prefix );
		try
		{
			return NmxDateFormat.parseDate( line ).getTime();
		}
		catch( Exception e )
		{
			throw IOX( "Date format error" );
		}
	}

	/**
	 * StringTokenizer skips empty fields, so "1,,2" yields {1, 2}; any element that fails to parse
	 * aborts the whole read.
	 */
	public int[] readIntArray( String prefix ) throws IOException
	{
		String line = readString( prefix );
		int[] values;

		try
		{
			StringTokenizer st = new StringTokenizer( line, "," );
			int numVals = st.countTokens();
			values = new int[ numVals ];
			for( int ix = 0; ix < numVals; ix++ )
				values[ ix ] = Integer.parseInt( st.nextToken().trim() );
			return values;
		}
		catch( Exception e )
		{
			throw IOX( "Integer format error" );
		}
	}


	/**
	 * Returns the exception instead of throwing it, so callers write throw IOX(...).
	 */
	public IOException IOX( String message )
	{
		return new IOException( message + " at line " + lineCount + " of " + filename );
	}

	public void close()
	{
		try { input.close(); } catch( Exception any ) {}
	}
}
