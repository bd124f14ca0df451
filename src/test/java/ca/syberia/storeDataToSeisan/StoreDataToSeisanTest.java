package ca.syberia.storeDataToSeisan;

import static org.junit.Assert.*;

import ca.syberia.miniSeed.MiniSeed;
import ca.syberia.util.Log;
import ca.syberia.util.PrintLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StoreDataToSeisanTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String m_userDir;
    private File m_seisanTop;
    private StringBuffer m_log = new StringBuffer();

    @Before
    public void setUp() throws Exception
    {
        // the temporary ring-buffer files go under user.dir
        m_userDir = System.getProperty("user.dir");
        System.setProperty("user.dir", folder.newFolder("cwd").getPath());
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

    static byte[] header(String start, String seisan, String end)
    {
        byte[] header = new byte[512];
        Arrays.fill(header, (byte) ' ');
        System.arraycopy(start.getBytes(), 0, header, 0, start.length());
        System.arraycopy(seisan.getBytes(), 0, header, 10, seisan.length());
        System.arraycopy(end.getBytes(), 0, header, 512 - end.length(), end.length());
        return header;
    }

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
        new StoreDataToSeisan(file, m_seisanTop.getPath(), false, headerNotChecked).doConversion();
    }

    @Test
    public void headerNotStartingWithHeaderIsRefused() throws Exception
    {
        int[] samples = new int[100];
        byte[] record = MiniSeed.encode(samples, 20.0, 100, "XX", "ABC", "HHZ", 1700000000.0, 4096)
            .toByteArray();
        File file = storeDataFile(header("HEADEX", "SEISAN", "END"),
                                  new byte[][] { Arrays.copyOf(record, 512) });

        convert(file, false);

        assertEquals(0, m_seisanTop.list().length);
        assertTrue(m_log.toString(), m_log.indexOf("doesn't start with:HEADER") >= 0);
    }
}
