package ca.syberia.util;

import java.io.ByteArrayInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Wrap a byte array with other getter/setter methods.
 */
public class ByteArray {
    private byte[] m_array; 
    private int m_length; 
    private int m_offset; 

    /**
     * Construct class with array of bytes 
     */
    public ByteArray(byte[] array) {
        setArray(array);
    }

    /**
     * Construct class with array of bytes
     */
    public ByteArray(byte[] array, int offset, int length) {
        setArray(array, offset, length);
    }

    /**
     * Construct class with ByteArray
     */
    public ByteArray(ByteArray bigArray, int offset, int length) {
        setArray(bigArray, offset, length);
    }

    /**
     * Get byte array value
     */
    public byte[] getArray() {
        return m_array;
    }

    /**
     * Get offset
     */
    public int getOffset() {
        return m_offset;
    }

    /**
     * Get one byte value at index.  This respects which array
     * and offset we're using.
     */
    public byte get(int index) {
        int myOffset=m_offset+index;
        if (myOffset>=m_array.length || myOffset>=(m_offset+m_length))  {
            // couldn't find it.
            throw new ArrayIndexOutOfBoundsException(index);
        }
        return m_array[myOffset];
    }

    /**
     * Get bytes starting at index beginIndex and ending at endIndex.
     * This respects offset and length of the backing array.
     * The returned byte array will start at zero, and of length (endIndex-beginIndex)
     * @return byte array, which includes bytes from beginIndex up to endIndex
     */
    public byte[] get(int beginIndex, int endIndex) {
        int myBeginOffset = beginIndex+m_offset;
        if (myBeginOffset>(m_offset+m_length) || myBeginOffset>m_array.length) {
            // couldn't find beginIndex
            throw new ArrayIndexOutOfBoundsException(beginIndex);
        }
        int myEndOffset = endIndex+m_offset;
        if (myEndOffset>(m_offset+m_length) || myEndOffset>m_array.length) {
            // couldn't find endIndex
            throw new ArrayIndexOutOfBoundsException(endIndex);
        }
        byte[] buffer = new byte[endIndex-beginIndex];
        System.arraycopy(m_array, myBeginOffset, buffer, 0, buffer.length);
        return buffer;
    }

    /**
     * @param b byte to put at index spot
     * @param index index location to put byte b in array
     */
    public void set(byte b, int index) {
        if ((index+m_offset)>=(m_offset+m_length) || (index+m_offset)>=m_array.length) {
            throw new ArrayIndexOutOfBoundsException(index);
        }
        m_array[m_offset+index]=b;
    }

    /**
     * Put array in local array.  Respect the length of the backing array.
     */
    public void set(byte[] b, int index) {
        if (b==null) return;
        if ((index+b.length)>m_length) {
            throw new ArrayIndexOutOfBoundsException(index+b.length);
        }
        System.arraycopy(b,0,m_array,m_offset+index,b.length);
    }
    
    /**
     * Writes the wrapped bytes to the stream; nothing is written if the range is invalid.
     */
    public void write(DataOutput stream) throws IOException {
        if (m_array==null || m_array.length<1 || m_length<1 || (m_length+m_offset)>m_array.length) {
            return;
        }
        stream.write(m_array, m_offset, m_length);
    }

    /**
     * Writes the wrapped bytes to the stream; nothing is written if the range is invalid.
     */
    public void write(DataOutputStream stream) throws IOException {
        if (m_array==null || m_array.length<1 || m_length<1 || (m_length+m_offset)>m_array.length) {
            return;
        }
        stream.write(m_array, m_offset, m_length);
    }

    /**
     * Writes the wrapped bytes to the stream; nothing is written if the range is invalid.
     */
    public void write(OutputStream stream) throws IOException {
        if (m_array==null || m_array.length<1 || m_length<1 || (m_length+m_offset)>m_array.length) {
            return;
        }
        stream.write(m_array, m_offset, m_length);
    }

    /**
     * Set byte array value
     */
    public void setArray(byte[] array) {
        setArray(array,0,array.length);
    }

    /**
     * Set offset and length values, along with array
     */
    public void setArray(byte[] array, int offset, int length) {
        m_array = array;
        m_offset= offset;
        m_length= length;
    }

    /**
     * Proxy for another byte array.  All calls will reference
     * this new byte array
     */
    public void setArray(ByteArray array, int offset, int length) {
        m_array = array.getArray();
        m_offset=array.getOffset()+offset;
        m_length=length;
    }

    /**
     * Get input stream for array.
     */
    public ByteArrayInputStream getInputStream() {
        return new ByteArrayInputStream(m_array,m_offset,m_length);
    }
    
    /**
     * Get input stream for a range relative to this array's offset.
     */
    public ByteArrayInputStream getInputStream(int offset, int length) {
        return new ByteArrayInputStream(m_array, m_offset+offset,length);
    }

    /**
     * Get length of array.
     */
    public int getLength() {
        return m_length;
    }
    
    /**
     * Will do a deep copy clone.
     */
    public Object clone() {
        byte[] bytes = new byte[m_length];
        System.arraycopy(m_array, m_offset, bytes, 0, m_length);
        return new ByteArray(bytes);
    }

    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof ByteArray)) return false;
        ByteArray that = (ByteArray)obj;
        if (this.getArray()==null && that.getArray()==null) {
            return true;
        }
        if (this.getLength()!=that.getLength()) {
            return false;
        }
        byte[] thisArray = this.getArray();
        byte[] thatArray = that.getArray();

        for (int i=0; i<this.getLength(); i++) {
            if (thisArray[this.getOffset()+i] != thatArray[that.getOffset()+i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Hash of the bytes in range, so equal ByteArrays hash alike.
     */
    public int hashCode() {
        int hash = 1;
        for (int i=0; i<getLength(); i++) {
            hash = 31 * hash + m_array[m_offset+i];
        }
        return hash;
    }
    
}
