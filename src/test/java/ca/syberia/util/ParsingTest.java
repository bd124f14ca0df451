/*
 * Checks SimpleParser, which reads "[header]" and "name = value" lines, skipping blank lines and
 * // comments and counting lines for its error messages, along with NoCommentsSimpleParser,
 * StrictTokenizer and the wildcard filters. Parsers read from a file, so each test writes its text
 * to a temporary file first.
 */
package ca.syberia.util;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ParsingTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes the text to a new temporary file and returns its path, since the parsers take a file
     * name.
     */
    private String file(String text) throws IOException
    {
        File file = folder.newFile();
        Files.write(file.toPath(), text.getBytes());
        return file.getPath();
    }

    @Test
    public void simpleParserReadsSectionsAndValuesPastComments() throws IOException
    {
        // The text is nine lines: a comment line, a padded header, a value with a trailing
        // comment, a blank line, four values and a closing header.
        SimpleParser parser = new SimpleParser(file("// settings\n[ Station ]\nname = ABC   // code\n\n"
            + "rate=40\ngain = 1.5\nstart = 2023-11-14 22:13:20\nchannels = 1, 2,3\n[End]\n"));

        assertEquals("Station", parser.getHeader("Station"));
        // The next-line checks look ahead without consuming the line, so the read after them still
        // finds it.
        assertTrue(parser.isNextLineParam("name"));
        assertEquals("ABC", parser.readString("name"));
        assertEquals(40, parser.readInt("rate"));
        assertEquals(1.5, parser.readDouble("gain"), 0.0);
        assertEquals(1700000000000L, parser.readDateTime("start"));
        assertArrayEquals(new int[] { 1, 2, 3 }, parser.readIntArray("channels"));
        assertTrue(parser.isNextLineHeader("End"));
        assertEquals("End", parser.getHeader());
        // Past the last line, getHeader returns null, and the count has reached all nine lines.
        assertNull(parser.getHeader());
        assertEquals(9, parser.getLineCount());
        parser.close();
    }

    @Test
    public void simpleParserNamesTheLineOfAFault() throws IOException
    {
        String name = file("[Station]\nname = ABC\nrate = forty\ngain\n");
        SimpleParser parser = new SimpleParser(name);
        String[] faults = new String[4];
        try { parser.getHeader("Channel"); } catch (IOException e) { faults[0] = e.getMessage(); }
        try { parser.readInt("rate"); } catch (IOException e) { faults[1] = e.getMessage(); }
        try { parser.readInt("rate"); } catch (IOException e) { faults[2] = e.getMessage(); }
        try { parser.readString("gain"); } catch (IOException e) { faults[3] = e.getMessage(); }

        assertEquals("Expected Channel, got Station at line 1 of " + name, faults[0]);
        assertEquals("Expected rate, got name = ABC at line 2 of " + name, faults[1]);
        assertEquals("Integer format error at line 3 of " + name, faults[2]);
        assertEquals("Missing \"=\" sign at line 4 of " + name, faults[3]);
    }

    @Test
    public void noCommentsParserKeepsDoubleSlashes() throws IOException
    {
        // The leading blank line is still counted, surrounding spaces are trimmed from the value,
        // and the "//" inside it is kept.
        SimpleParser parser = new NoCommentsSimpleParser(file("\n  url = http://host/path  \n"));
        assertEquals("http://host/path", parser.readString("url"));
        assertEquals(2, parser.getLineCount());
    }

    @Test
    public void strictTokenizerReturnsEmptyTokens()
    {
        // With null delimiters, the text is split on commas, and a comma next to another comma or
        // at the end yields an empty token, so there are four tokens.
        StrictTokenizer tokens = new StrictTokenizer("a,,b,", null);
        assertEquals(4, tokens.countTokens());
        String joined = "";
        while (tokens.hasMoreTokens())
            joined += "[" + tokens.nextToken() + "]";
        assertEquals("[a][][b][]", joined);
    }

    @Test
    public void filtersMatchWildcards()
    {
        assertTrue(new TextFilter("*.log").accepts("app.log"));
        // A pattern must match the whole name, so a trailing character after "log" is refused.
        assertFalse(new TextFilter("*.log").accepts("app.log1"));
        assertTrue(TextFilter.match("a?c*", "abcdef"));
        // "?" stands for exactly one character, and an empty pattern matches no non-empty text.
        assertFalse(TextFilter.match("a?c", "ac"));
        assertFalse(TextFilter.match("", "a"));
        // The list is comma-separated, and a name is accepted when it matches any one of its
        // patterns.
        assertTrue(new MultiTextFilter("*.log, *.txt").accepts("notes.txt"));
        assertFalse(new MultiTextFilter("*.log, *.txt").accepts("notes.csv"));
    }
}
