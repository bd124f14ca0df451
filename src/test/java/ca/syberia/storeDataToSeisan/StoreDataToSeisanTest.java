/*
 * Runs StoreDataToSeisan end to end on input built here: a 512-byte header followed by miniSEED
 * records, converted into a temporary SEISAN tree. Each test writes such a file, converts it, then
 * reads the resulting waveform files and S-files back to check which samples landed in which time
 * window. Set-up points user.dir at an empty temporary folder and captures log output, so the
 * tests can check that no scratch files remain and which header fault was logged. Tear-down
 * restores user.dir.
 */
package ca.syberia.storeDataToSeisan;

import static org.junit.Assert.*;

import ca.syberia.miniSeed.MiniSeed;
import ca.syberia.miniSeed.Steim2Record;
import ca.syberia.util.Log;
import ca.syberia.util.PrintLog;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StoreDataToSeisanTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The user.dir value from before the test, put back in tearDown.
     */
    private String m_userDir;
    private File m_cwd;
    private File m_seisanTop;
    /**
     * Gathers each message the installed PrintLog reports, so the header-fault test can search it.
     */
    private StringBuffer m_log = new StringBuffer();

    @Before
    public void setUp() throws Exception
    {
        // the temporary ring-buffer files go under user.dir
        m_userDir = System.getProperty("user.dir");
        m_cwd = folder.newFolder("cwd");
        // The tests later assert that m_cwd is empty, so the conversion must remove any scratch
        // files it puts here.
        System.setProperty("user.dir", m_cwd.getPath());
        m_seisanTop = folder.newFolder("seisan");
        Log.installLog(new PrintLog() {
            protected void report(String msg) {
                m_log.append(msg).append('\n');
            }
        });
    }

    @After
    public void tearDown()
    {
        System.setProperty("user.dir", m_userDir);
        Log.installLog(null);
    }

    /**
     * Builds a space-filled 512-byte header with start at offset 0, seisan at offset 10 and end
     * flush with the last byte; the tests vary these three texts to trigger each header fault.
     */
    static byte[] header(String start, String seisan, String end)
    {
        byte[] header = new byte[512];
        Arrays.fill(header, (byte) ' ');
        System.arraycopy(start.getBytes(), 0, header, 0, start.length());
        System.arraycopy(seisan.getBytes(), 0, header, 10, seisan.length());
        System.arraycopy(end.getBytes(), 0, header, 512 - end.length(), end.length());
        return header;
    }

    /**
     * Writes the header and then each record array, in order, to a new temporary file.
     */
    File storeDataFile(byte[] header, byte[][] records) throws Exception
    {
        File file = folder.newFile();
        FileOutputStream out = new FileOutputStream(file);
        out.write(header);
        for (int i = 0; i < records.length; i++)
            out.write(records[i]);
        out.close();
        return file;
    }

    void convert(File file, boolean headerNotChecked)
    {
        // Converts into m_seisanTop; with headerNotChecked true, a header that would otherwise be
        // refused is let through.
        new StoreDataToSeisan(file, m_seisanTop.getPath(), false, headerNotChecked).doConversion();
    }

    @Test
    public void convertsStationsAndChannelsIntoWaveformFilesAndSFiles() throws Exception
    {
        // 100 Hz from 22:39:50.050, so each station's data lands in two waveform files split at 22:40
        double start = 1700001590.05;
        // 2000 samples at 100 Hz span 20 s; starting 9.95 s before the window boundary, the first
        // 995 fall in the first window and the other 1005 in the second.
        int[] abcZ = samples(2000, 1);
        int[] abcN = samples(2000, 2);
        int[] defZ = samples(2000, 3);
        // Three Steim2 words of differences holding four, two and five values, 11 in all, that
        // continue DEF HHZ after its 2000th sample.
        int[][] steim2 = { { 5, 1, -2, 3 }, { 1000, -1000 }, { 1, -1, 2, -2, 31 } };
        int[] words = { Steim2Record.pack(0, 8, steim2[0]), Steim2Record.pack(2, 15, steim2[1]),
                        Steim2Record.pack(0, 6, steim2[2]) };
        // The extra record starts at start + 20, just after the 2000 samples, so its first sample
        // is the last one plus the first difference, 5.
        int first = defZ[1999] + 5;
        int[] defZAll = Arrays.copyOf(defZ, 2011);
        // Rebuilds the 2011 expected samples by adding each difference onto the running last
        // value; n starts at 2000 so the values append after the copy of defZ.
        for (int w = 0, n = 2000, last = defZ[1999]; w < steim2.length; w++)
            for (int d = 0; d < steim2[w].length; d++)
                defZAll[n++] = last += steim2[w][d];
        byte[] records = concat(new byte[][] { encode(abcZ, "ABC", "HHZ", start), encode(abcN, "ABC", "HHN", start),
            encode(defZ, "DEF", "HHZ", start),
            Steim2Record.build("XX", "DEF", "HHZ", start + 20, 100, 512, first, 11, words, new int[] { 1, 2, 3 }) });

        convert(storeDataFile(header("HEADER", "SEISAN", "END"), new byte[][] { records }), false);

        // Template for a month folder, where the first %s picks WAV or REA and the station is
        // followed by two underscores.
        String month = m_seisanTop + "/%s/%s__/2023/11/";
        // The trailing digit of each file name matches the station's channel count: 2 for ABC and
        // 1 for DEF.
        String[] abc = { String.format(month, "WAV", "ABC") + "2023-11-14-2239-50S.ABC_____2",
                         String.format(month, "WAV", "ABC") + "2023-11-14-2240-00S.ABC_____2" };
        assertChannels(abc[0], new String[] { "ABC  HHN", "ABC  HHZ" },
                       new int[][] { Arrays.copyOf(abcN, 995), Arrays.copyOf(abcZ, 995) });
        assertChannels(abc[1], new String[] { "ABC  HHN", "ABC  HHZ" },
                       new int[][] { Arrays.copyOfRange(abcN, 995, 2000), Arrays.copyOfRange(abcZ, 995, 2000) });
        assertChannels(String.format(month, "WAV", "DEF") + "2023-11-14-2239-50S.DEF_____1",
                       new String[] { "DEF  HHZ" }, new int[][] { Arrays.copyOf(defZ, 995) });
        assertChannels(String.format(month, "WAV", "DEF") + "2023-11-14-2240-00S.DEF_____1",
                       new String[] { "DEF  HHZ" }, new int[][] { Arrays.copyOfRange(defZAll, 995, 2011) });
        assertEquals(2, new File(String.format(month, "WAV", "ABC")).list().length);

        // S-file lines end in CRLF, so splitting on it yields the four lines checked below.
        String[] sfile = new String(Files.readAllBytes(new File(String.format(month, "REA", "ABC")
            + "14-2239-50L.S202311").toPath())).split("\r\n");
        assertEquals(4, sfile.length);
        // seconds with the tenths of the 50 ms start
        assertEquals(" 2023 1114 2239 50.0 L", sfile[0].substring(0, 22));
        assertTrue(sfile[1], sfile[1].startsWith(" ACTION:NEW ") && sfile[1].contains("ID:20231114223950"));
        assertEquals(" 2023-11-14-2239-50S.ABC_____2", sfile[2].substring(0, 30));
        assertEquals(" STAT SP IPHASW D HRMM SECON CODA AMPLIT PERI AZIMU VELO AIN AR TRES W  DIS CAZ7", sfile[3]);
        assertTrue(new File(String.format(month, "REA", "DEF") + "14-2240-00L.S202311").isFile());
        for (int i = 0; i < 3; i++) {
            assertEquals(80, sfile[i].length());
            assertEquals("1I6".charAt(i), sfile[i].charAt(79));
        }
        assertEquals(2, new File(String.format(month, "REA", "ABC")).list().length);
        // No scratch file remains in the redirected user.dir.
        assertEquals(0, m_cwd.list().length);
    }

    @Test
    public void channelsOfAStationEndingEitherSideOfAWindowBoundaryAreAllWritten() throws Exception
    {
        // HHN ends at 22:39:59.05, HHZ at 22:40:10.05
        double start = 1700001590.05;
        int[] abcZ = samples(2000, 1);
        int[] abcN = samples(900, 2);
        int[] defZ = samples(500, 3);
        byte[] records = concat(new byte[][] { encode(abcZ, "ABC", "HHZ", start), encode(abcN, "ABC", "HHN", start),
            encode(defZ, "DEF", "HHZ", start) });

        convert(storeDataFile(header("HEADER", "SEISAN", "END"), new byte[][] { records }), false);

        String month = m_seisanTop + "/WAV/%s__/2023/11/2023-11-14-%sS.%s";
        assertChannels(String.format(month, "ABC", "2239-50", "ABC_____2"), new String[] { "ABC  HHN", "ABC  HHZ" },
                       new int[][] { Arrays.copyOf(abcN, 995), Arrays.copyOf(abcZ, 995) });
        // HHN's 900 samples end before the boundary, so its part of the second window is 1005
        // zeros, as many samples as HHZ has there.
        assertChannels(String.format(month, "ABC", "2240-00", "ABC_____2"), new String[] { "ABC  HHN", "ABC  HHZ" },
                       new int[][] { new int[1005], Arrays.copyOfRange(abcZ, 995, 2000) });
        // DEF's 500 samples all fall before the boundary, so they go into a single waveform file.
        assertChannels(String.format(month, "DEF", "2239-50", "DEF_____1"), new String[] { "DEF  HHZ" },
                       new int[][] { defZ });
        assertEquals(0, m_cwd.list().length);
    }

    @Test
    public void headerWithAFaultIsRefusedUnlessNotChecked() throws Exception
    {
        byte[] record = encode(samples(100, 4), "ABC", "HHZ", 1700000000.0);
        // Each header breaks one check: the text at the start, the last byte of the end text, or
        // the text at offset 10.
        byte[][] bad = { header("HEADEX", "SEISAN", "END"), header("HEADER", "SEISAN", "EN "),
                         header("HEADER", "SEISAM", "END") };
        String[] faults = { "doesn't start with:HEADER", "doesn't end with: END", "Improper Seisan Header" };
        for (int i = 0; i < bad.length; i++) {
            convert(storeDataFile(bad[i], new byte[][] { record }), false);
            // A refused file writes nothing under the SEISAN top.
            assertEquals(0, m_seisanTop.list().length);
            assertTrue(m_log.toString(), m_log.indexOf(faults[i]) >= 0);
        }

        convert(storeDataFile(bad[1], new byte[][] { record }), true);
        // With the checks off, the file whose end text is wrong is converted.
        assertTrue(new File(m_seisanTop, "WAV/ABC__/2023/11/2023-11-14-2213-20S.ABC_____1").isFile());
    }

    @Test
    public void seisanTopDefaultsToSeismoAndEndsInASeparator()
    {
        // With SEISAN_TOP unset the root is /seismo/, and a set value gets a trailing separator
        // added.
        System.clearProperty("SEISAN_TOP");
        assertEquals("/seismo/", StoreDataToSeisan.getSeisanRootDirectory());
        System.setProperty("SEISAN_TOP", "/opt/seis");
        assertEquals("/opt/seis/", StoreDataToSeisan.getSeisanRootDirectory());
        // Clears the property again so other tests see the default.
        System.clearProperty("SEISAN_TOP");
    }

    static int[] samples(int count, long seed)
    {
        // The fixed seed makes the samples repeatable; values run from -1000 to 999, with every
        // 500th raised by 100000.
        Random random = new Random(seed);
        int[] samples = new int[count];
        for (int i = 0; i < count; i++)
            samples[i] = random.nextInt(2000) - 1000 + (i % 500 == 0 ? 100000 : 0);
        return samples;
    }

    static byte[] encode(int[] samples, String station, String channel, double start)
    {
        // Encodes the samples at 100 Hz into 512-byte miniSEED records under network XX.
        return MiniSeed.encode(samples, 100.0, samples.length, "XX", station, channel, start, 512).toByteArray();
    }

    static byte[] concat(byte[][] parts)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < parts.length; i++)
            out.write(parts[i], 0, parts[i].length);
        return out.toByteArray();
    }

    /**
     * Reads the waveform file's Fortran records: 12 of the event file header, then a header
     * and a data block for each channel.
     */
    static void assertChannels(String name, String[] channels, int[][] expected) throws Exception
    {
        DataInputStream in = new DataInputStream(new FileInputStream(name));
        // Each Fortran record is a length int, that many bytes, then the length again, so skipping
        // length + 4 after reading the first int passes a whole record.
        for (int i = 0; i < 12; i++)
            in.skipBytes(in.readInt() + 4);
        String[] found = new String[channels.length];
        for (int c = 0; c < channels.length; c++) {
            byte[] header = new byte[in.readInt()];
            in.readFully(header);
            in.readInt();
            String text = new String(header);
            // Channels may come in any order, so the first 8 header characters pick the expected
            // array, and found collects them to compare after sorting.
            int index = Arrays.asList(channels).indexOf(text.substring(0, 8));
            found[c] = text.substring(0, 8);
            // Characters 44 to 49 of the channel header hold the sample count.
            assertEquals(expected[index].length, Integer.parseInt(text.substring(44, 50).trim()));
            // The data block's length is in bytes, four for each int sample.
            int[] data = new int[in.readInt() / 4];
            for (int i = 0; i < data.length; i++)
                data[i] = in.readInt();
            in.readInt();
            assertArrayEquals(text.substring(0, 8), expected[index], data);
        }
        // Nothing may follow the last channel's data block.
        assertEquals(-1, in.read());
        in.close();
        Arrays.sort(found);
        assertArrayEquals(channels, found);
    }
}
