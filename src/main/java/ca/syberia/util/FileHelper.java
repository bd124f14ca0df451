package ca.syberia.util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.StringTokenizer;

/**
 * Simplify the task of managing files.
 */
public class FileHelper
{
    /**
     * Delete all of the files in the indicated <code>dir</code> directory matching the
     * <code>wildcard</code> string
     *
     * @param dir      the directory to delete all files from
     * @param wildcard the wildcard to use to match against file-names.
     * @return this returns <code>true</code> if successful and <code>false</code> otherwise
     * @throws java.io.IOException if the <code>wildcard</code> string is invalid
     */
    public static boolean deleteFiles(File dir, final String wildcard) throws IOException
    {
        String[] children;

        if (dir.isDirectory())
        {
            if (wildcard.equals("*"))
            {
                children = dir.list();
            }
            else if (wildcard.endsWith("*"))
            {
                final String begin = wildcard.substring(0, wildcard.indexOf('*'));

                children = dir.list(new FilenameFilter()
                {
                    public boolean accept(File dirFile, String name)
                    {
                        if (name.startsWith(begin))
                            return true;

                        return false;
                    }
                });
            }
            else if (wildcard.startsWith("*"))
            {
                final String end = wildcard.substring(1, wildcard.length());

                children = dir.list(new FilenameFilter()
                {
                    public boolean accept(File dirFile, String name)
                    {
                        if (name.endsWith(end))
                            return true;

                        return false;
                    }
                });
            }
            else
            {
                throw new IOException("Invalid wildcard used: " + wildcard);
            }

            for (int i = 0; i < children.length; i++)
            {
                File file = new File(dir, children[i]);
                boolean success = deleteFile(file);

                if (!success)
                {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Delete file
     *
     * @param dir the file to delete
     * @return boolean indicating if the delete was successful or not.
     */
    public static boolean deleteFile(File dir)
    {
        boolean result = true;

        // a link to a directory is deleted itself, not what it links to
        if (dir.isDirectory() && !Files.isSymbolicLink(dir.toPath()))
        {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++)
            {
                File file = new File(dir, children[i]);
                boolean success = deleteFile(file);

                if (!success)
                {
                    result = false;
                }
            }
        }

        // Any directory contents are gone now, so delete the file or directory itself
        if (!dir.delete())
        {
            result = false;
        }

        return result;
    }

    public static boolean isWindows()
    {
        String operatingSystem = System.getProperty("os.name");
        if (operatingSystem.toLowerCase().startsWith("windows"))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public static boolean isLinux()
    {
        String operatingSystem = System.getProperty("os.name");
        if (operatingSystem.toLowerCase().startsWith("linux"))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public static long getFreeSpace(String path)
            throws Exception
    {
        if (isWindows())
        {
            return getFreeSpaceOnWindows(path);
        }
        else if (isLinux())
        {
            return getFreeSpaceOnLinux(path);
        }
        else
        {
            throw new UnsupportedOperationException("The method getFreeSpace(String path) has not been implemented for this operating system.");
        }
    }

    public static boolean isDeviceMounted(String deviceIdentifier)
    {
        if (!isLinux())
            throw new UnsupportedOperationException("Can only check for devices mounted in Linux!");

        try
        {
            String outputText = execCommandAndReadOutput("mount");

            // Look for the specified device in the output.
            BufferedReader reader = new BufferedReader(new StringReader(outputText));
            String line;
            while ((line = reader.readLine()) != null)
            {
                if ((" " + line + " ").indexOf(" " + deviceIdentifier + " ") > -1) // the whole name
                {
                    return true;
                }
            }

            return false;
        } catch (Exception e)
        {
            return false;
        }
    }

    public static boolean isExt3(String deviceIdentifier)
    {
        if (!isLinux())
            throw new UnsupportedOperationException("Can only check for device format in Linux!");

        try
        {
            String outputText = execCommandAndReadOutput("mount");

            // Look for the specified device in the output.
            BufferedReader reader = new BufferedReader(new StringReader(outputText));
            String line;
            while ((line = reader.readLine()) != null)
            {
                if ((" " + line + " ").indexOf(" " + deviceIdentifier + " ") > -1) // the whole name
                {
                    if (line.indexOf("ext3") > -1)
                    {
                        return true;
                    }
                    else
                    {
                        return false;
                    }
                }
            }

            return false;
        } catch (Exception e)
        {
            return false;
        }
    }

    private static long getFreeSpaceOnWindows(String path)
            throws Exception
    {
        long bytesFree = -1;

        // A quote would end the quoted path and let the rest run as batch commands.
        if (path != null && path.indexOf('"') >= 0)
        {
            return bytesFree;
        }

        // Write the 'dir' command to a batch file and execute it.
        File script = new File(System.getProperty("java.io.tmpdir"), "script.bat");
        PrintWriter writer = new PrintWriter(new FileWriter(script, false));
        writer.println("dir \"" + path + "\"");
        writer.close();

        // Execute the command and read back the output.
        String outputText = execCommandAndReadOutput(script.getAbsolutePath());

        // Reads one line at a time. Looks for the line that
        // ends with "bytes free". The number of free bytes is the
        // third part of this.
        StringTokenizer tokenizer = new StringTokenizer(outputText, "\n");
        while (tokenizer.hasMoreTokens())
        {
            String line = tokenizer.nextToken().trim();
            if (line.endsWith("bytes free"))
            {
                // Parts are separated by spaces; digit-group commas are removed.
                tokenizer = new StringTokenizer(line, " ");
                tokenizer.nextToken();
                tokenizer.nextToken();
                bytesFree = Long.parseLong(tokenizer.nextToken().replaceAll(",", ""));
                return bytesFree;
            }
        }

        return bytesFree;
    }

    static String execCommandAndReadOutput(String command)
            throws IOException
    {
        // stderr is discarded, so a child that writes much to it cannot stall
        Process p = new ProcessBuilder(command.trim().split("\\s+")).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        p.getOutputStream().close();
        InputStream reader = new BufferedInputStream(p.getInputStream());
        StringBuffer buffer = new StringBuffer();
        int c;

        while ((c = reader.read()) != -1)
        {
            buffer.append((char) c);
        }

        String outputText = buffer.toString();
        reader.close();
        return outputText;
    }

    private static long getFreeSpaceOnLinux(String path)
            throws Exception
    {
        long bytesFree = -1;

        try
        {
            // Execute the command and read back the output.
            String outputText = execCommandAndReadOutput("df " + path);

            StringTokenizer tokenizer = new StringTokenizer(outputText, "\n");

            // First token to ignore is the header.
            tokenizer.nextToken();

            // Second token should be the row that contains info about the device
            // that is attached to and mounted under the given path.
            String line2 = null;
            if (tokenizer.hasMoreTokens())
                line2 = tokenizer.nextToken();
            else
                return -1;

            StringTokenizer tokenizer2 = new StringTokenizer(line2, " ");
            if (tokenizer2.countTokens() < 4)
                return bytesFree;

            tokenizer2.nextToken();
            tokenizer2.nextToken();
            tokenizer2.nextToken();
            String data = tokenizer2.nextToken();

            // Found the free kilobytes.
            bytesFree = Long.parseLong(data);

            // Convert the free kilobytes into free bytes before returning.
            bytesFree *= 1024;
        } catch (Exception e)
        {
            return -1;
        }

        return bytesFree;
    }

}
