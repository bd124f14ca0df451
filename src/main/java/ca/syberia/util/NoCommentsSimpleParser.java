/*
 * Reads lines from the inherited input and returns each one trimmed, passing over lines that are
 * empty after trimming.
 */
package ca.syberia.util;

import java.io.FileNotFoundException;
import java.io.IOException;

 /**
  * A SimpleParser that trims each line and skips blank lines.
  */
 public class NoCommentsSimpleParser extends SimpleParser {

     // concise ctors
     public NoCommentsSimpleParser(String theFind) throws FileNotFoundException {
	super(theFind);
     }

     /**
      * Overrides method in SimpleParser.
      * @return String representing next non-blank, trimmed line in the file
      *         being parsed, or null at end of input
      * @exception java.io.IOException
      */
     protected String readLine() throws IOException {
	    nextLine = null;
	    String line;
	    do {
        	line = input.readLine();
	        if (line == null)
	            return line;
	        // Counts every physical line read, blank ones included, so lineCount keeps pace with
	        // the file.
	        lineCount++;
	        line = line.trim();
	    } while (line.length() <= 0);
	    return line;
     }
 }
