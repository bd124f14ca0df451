/*
 * Exercises FileHelper's wildcard and recursive deletion, its free-space reading and the
 * dotted-mask and IPv4 conversions in NetworkHelper and IP4. Each test builds its files in a JUnit
 * temporary folder, so nothing outside that folder is touched.
 */
package ca.syberia.util;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileAndNetworkHelperTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void deleteFilesRemovesWhatTheWildcardMatches() throws IOException
    {
        File dir = folder.getRoot();
        String[] names = { "a.tmp", "b.tmp", "keep.log", "log1", "log2" };
        for (int i = 0; i < names.length; i++)
            new File(dir, names[i]).createNewFile();
        // A non-empty directory whose name matches "*.tmp" is created so that the wildcard delete
        // must also remove a directory along with its contents.
        new File(dir, "sub.tmp/inner").mkdirs();
        new File(dir, "sub.tmp/inner/x").createNewFile();

        assertTrue(FileHelper.deleteFiles(dir, "*.tmp"));
        String[] left = dir.list();
        Arrays.sort(left);
        assertEquals("[keep.log, log1, log2]", Arrays.asList(left).toString());

        assertTrue(FileHelper.deleteFiles(dir, "log*"));
        assertEquals("[keep.log]", Arrays.asList(dir.list()).toString());
        // A star at the start ("*.tmp"), at the end ("log*") or alone ("*") is accepted, but a
        // star between letters must raise IOException.
        try {
            FileHelper.deleteFiles(dir, "k*g");
            fail("wildcard in the middle taken");
        } catch (IOException e) {
        }
        // A lone "*" matches every remaining entry, including keep.log, so the folder ends empty.
        assertTrue(FileHelper.deleteFiles(dir, "*"));
        assertEquals(0, dir.list().length);
    }

    @Test
    public void deletingADirectoryRemovesALinkInItButNotWhatItLinksTo() throws IOException
    {
        File outside = folder.newFolder("outside");
        new File(outside, "kept").createNewFile();
        File dir = folder.newFolder("dir");
        Files.createSymbolicLink(new File(dir, "link").toPath(), outside.toPath());

        // Deleting the directory removes the link inside it, while the file in the folder the link
        // points to must survive.
        assertTrue(FileHelper.deleteFile(dir));
        assertFalse(dir.exists());
        assertTrue(new File(outside, "kept").exists());
    }

    @Test
    public void freeSpaceIsReadFromTheSystem() throws Exception
    {
        File dir = folder.getRoot();
        long free = FileHelper.getFreeSpace(dir.getPath());
        long usable = dir.getUsableSpace();
        // Disk usage can change between the two reads, so the tolerance is 5% of the usable space
        // plus 100 MB; for 200 GB usable that allows about 10.1 GB.
        assertTrue(free + " " + usable, Math.abs(free - usable) < usable / 20 + 100000000L);
    }

    @Test
    public void dottedMasksAndAddressesConvert() throws Exception
    {
        // Each 255 gives 8 one-bits and 240 is 11110000, so 8 + 8 + 4 = 20; 3 is 00000011, with
        // ones after zeros, so that mask is refused.
        assertEquals(24, NetworkHelper.convertDottedNotationToNetMaskBits("255.255.255.0"));
        assertEquals(20, NetworkHelper.convertDottedNotationToNetMaskBits("255.255.240.0"));
        assertEquals(0, NetworkHelper.convertDottedNotationToNetMaskBits("0.0.0.0"));
        try {
            NetworkHelper.convertDottedNotationToNetMaskBits("255.255.3.0");
            fail("a broken mask was taken");
        } catch (IllegalArgumentException e) {
        }

        // The first octet goes in the high byte: 192, 168, 1, 10 become C0, A8, 01, 0A.
        int address = IP4.getHostAddressAsInt("192.168.1.10");
        assertEquals(0xC0A8010A, address);
        assertEquals("192.168.1.10", IP4.getHostAddress(address));
    }
}
