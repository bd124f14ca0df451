package ca.syberia.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * A utility class to read a block of data from an {@link InputStream}.
 *
 *
 */
public class DataBuffer {
    /**
     * The default size of the buffer used in the case when
     * <code>contentLength</code> is not supplied
     */
    private static final int BUFFER_SIZE_IF_NO_CONTENT_LENGTH = 1024;

    private byte[] m_buffer;

    private int m_validLength;

    /**
     * Create a DataBuffer from supplied buffer and data length of the buffer
     * 
     * @param bytes
     *            a buffer of data to encapsulate
     * @param length
     *            length of the data in the buffer
     */
    public DataBuffer(byte[] bytes, int length) {
        setBuffer(bytes);
        setValidLength(length);
    }

    /**
     * Create a DataBuffer from reading a data block from an {@link InputStream}.
     * <p>
     * This method constructs and fills a buffer from the InputStream supplied. If the data
     * block length is known, this length may be supplied to minimize overhead and copying.
     * The input stream <strong>will be closed</strong> once all data has been read.
     * <p>
     * If the length is not known, the buffer grows in steps of
     * {@link #BUFFER_SIZE_IF_NO_CONTENT_LENGTH} bytes to accommodate more data.
     * 
     *
     * @param in
     *            the InputStream to read from. It will be closed once all of the data
     *            has been read.
     * @param contentLength
     *            the length of the data block being read. If this length is unknown pass
     *            zero for this parameter.
     * @throws IOException
     *             if the underlying InputStream has problems reading the data block.
     */
    public DataBuffer(InputStream in, int contentLength) throws IOException {
        if (Log.isDebug())
            Log.debug("DataBuffer", 1,
                    "Reading data block " + contentLength + " bytes...");
        long start = System.currentTimeMillis();

        try {
            if (contentLength > 0) {
                readWithContentLength(in, contentLength);
            } else {
                readWithNoContentLength(in);
            }
        } finally {
            in.close();
        }
        long end = System.currentTimeMillis();
        int total = (int) (end - start);

        if (Log.isDebug())
            Log.debug("DataBuffer", 2, "Read data block: " + getLength()
                    + " bytes in " + total + "ms "
                    + (total > 0 ? "(" + getLength() / (end - start) + "kB/s)" : ""));
    }

    private void readWithNoContentLength(InputStream in) throws IOException {
        /*
         * If contentLength was zero then we don't know how much data is coming in, so
         * start off with an initially small buffer.
         */
        m_buffer = new byte[BUFFER_SIZE_IF_NO_CONTENT_LENGTH];
        int totalRead = 0; // how much we've read in the buffer so far
        int bytesRead = 0; // how much we read in this latest time
        // read as much data as we can
        while ((bytesRead = in.read(m_buffer, totalRead, m_buffer.length
                - totalRead)) != -1) {
            totalRead += bytesRead;

            /* grow the buffer if is full */
            if (totalRead == m_buffer.length) {
                byte newbuffer[] = new byte[m_buffer.length
                        + BUFFER_SIZE_IF_NO_CONTENT_LENGTH];
                System.arraycopy(m_buffer, 0, newbuffer, 0, m_buffer.length);
                m_buffer = newbuffer;
            }
        }
        setValidLength(totalRead);
    }

    private void readWithContentLength(InputStream in, int contentLength)
    throws IOException {
        /*
         * If contentLength is non-zero, we know exactly how much data to expect so don't have
         * to grow the buffer.  We just read until we've received what we expect.
         */
        setBuffer(new byte[contentLength]);
        int bytesRead = 0;
        while (bytesRead < contentLength) {
            int rc = in.read(m_buffer, bytesRead, contentLength - bytesRead);

            // if we reached the end of the stream, signal that
            // the data block was incomplete
            if (rc < 0) {
                throw new IOException("End of stream reached:  Read " + bytesRead
                        + " of " + contentLength + " bytes");
            }

            bytesRead = bytesRead + rc;
        }
        setValidLength(contentLength);
    }

    /**
     * Get the buffer in which the data is contained. Note that the length of the buffer
     * may be greater than the length of the data it contains because the buffer may be
     * larger than it needs to be to contain all of the data. Use {@link #getLength()} to
     * get the length of the data in this buffer.
     * 
     * @return the buffer containing the data
     */
    public byte[] getBuffer() {
        return m_buffer;
    }

    /**
     * Get a ByteArray mapped onto the buffer, providing easier access functionalities to
     * specific byte elements; uses the shared buffer
     * 
     * @return a ByteArray wrapper around the shared buffer
     */
    public ByteArray getByteArray() {
        return new ByteArray(m_buffer, 0, getLength());
    }

    /**
     * Get the length of the data in this buffer.
     * 
     * @return the length of the valid data
     */
    public int getLength() {
        return m_validLength;
    }

    /**
     * Setter for the buffer
     * 
     * @param buffer
     *            to set the buffer to
     */
    private void setBuffer(byte[] buffer) {
        m_buffer = buffer;
    }

    /**
     * Setter for valid length
     * 
     * @param valid_length
     *            the valid length to set
     */
    private void setValidLength(int valid_length) {
        m_validLength = valid_length;
    }
}
