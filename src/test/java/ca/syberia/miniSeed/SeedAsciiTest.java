/*
 * Tests the ASCII fields of SEED streams: SEED time strings read to epoch seconds, fixed-width
 * integer, string, double, exponent and time fields written by SeedOutputStream and read back by
 * SeedInputStream under a locale whose decimal point is a comma, a time string that ends without
 * its ~, and fields too wide for their width.
 */
package ca.syberia.miniSeed;

import static org.junit.Assert.*;

import java.util.Locale;

import org.junit.Test;

public class SeedAsciiTest
{
    @Test
    public void seedTimeStringsReadToSeconds()
    {
        // Year, day of year and time; the fraction, the time or both may be left out, and an empty
        // string reads as 0.
        assertEquals(1700000000.1234, SeedInputStream.readTime("2023,318,22:13:20.1234"), 1e-6);
        assertEquals(1700000000.5, SeedInputStream.readTime("2023,318,22:13:20.5"), 1e-6);
        assertEquals(1700000000.0, SeedInputStream.readTime("2023,318,22:13:20"), 1e-6);
        assertEquals(1699920000.0, SeedInputStream.readTime("2023,318"), 1e-6);
        assertEquals(0.0, SeedInputStream.readTime(""), 0.0);
        try {
            // A dashed date is not in the year,day form, so SeedReaderException is expected.
            SeedInputStream.readTime("2023-11-14");
            fail("a date that is not SEED was read");
        } catch (SeedReaderException e) {
        }
    }

    @Test
    public void fieldsWrittenReadBackInAnyLocale()
    {
        Locale locale = Locale.getDefault();
        // The German locale uses a comma as decimal point, so the expected text holds only if
        // formatting ignores the default locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            SeedOutputStream out = new SeedOutputStream();
            out.writeInteger(42, 5);
            out.writeString("AB", 4);
            out.writeDouble(-3.14159, 8, 3);
            out.writeExponentDouble(1234.5, 12, 4, true);
            out.writeTime(1700000000.1234);
            // 42 padded with zeros to 5 columns, AB padded with spaces to 4, -3.14159 rounded to 3
            // places in 8 columns, the exponent form with its + sign, then the time ended by ~.
            assertEquals("00042AB  -003.142 +1.2345E+032023,318,22:13:20.1234~", out.toString());

            SeedInputStream in = new SeedInputStream(out.toByteArray());
            assertEquals(42, in.readInteger(5));
            assertEquals("AB  ", in.readString(4));
            assertEquals(-3.142, in.readDouble(8), 0.0);
            assertEquals(1234.5, in.readDouble(12), 0.0);
            assertEquals(1700000000.1234, in.readTime(), 1e-6);
        } finally {
            Locale.setDefault(locale);
        }
    }

    /**
     * The timeout fails the test if reading past the end loops instead of throwing.
     */
    @Test(timeout = 10000)
    public void aStringThatEndsWithoutItsTildeIsRefused()
    {
        SeedInputStream in = new SeedInputStream("2023,318,22:13:20".getBytes());
        try {
            in.readTime();
            fail("a string without ~ was read");
        } catch (SeedReaderException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("2023,318,22:13:20"));
        }
    }

    @Test
    public void fieldsTooLongForTheirWidthAreRefused()
    {
        SeedOutputStream out = new SeedOutputStream();
        try {
            out.writeInteger(123456, 5);
            fail("a wide integer was written");
        } catch (SeedWriterException e) {
        }
        try {
            out.writeString("ABCDE", 4);
            fail("a long string was written");
        } catch (SeedWriterException e) {
        }
        try {
            out.formatDouble(12345.678, 6, 2);
            fail("a wide double was formatted");
        } catch (SeedWriterException e) {
        }
        // -45.50 fills the 6 columns exactly, so it is accepted.
        assertEquals("-45.50", out.formatDouble(-45.5, 6, 2));
        // Refused fields write nothing, so the stream is still empty.
        assertEquals(0, out.size());
    }
}
