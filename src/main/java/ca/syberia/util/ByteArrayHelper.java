package ca.syberia.util;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.zip.CRC32;

public class ByteArrayHelper {
    private ByteArrayHelper() {
    }

    private static final int BYTE_NOT_IN_ARRAY = -1;

    private static final char [] hexDigit = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    /** Pad a bytearray with padding until length reaches specified length
     * @param length        length of padded arrays
     * @param srcByteArray  source byte array
     * @param padding       padding byte
     * @return              padded byte array
     */

    public static byte[] createPaddedArray(int length, byte[] srcByteArray, byte padding) {
        byte returnArray[] = new byte[length];
        int sourceArrayLength = srcByteArray.length;
        int paddingLength = length - sourceArrayLength;
        // Fill the space ahead of the data with the padding byte
        Arrays.fill(returnArray, 0, paddingLength, padding);
        // Copy the source data after the padding
        System.arraycopy(srcByteArray, 0, returnArray, paddingLength, sourceArrayLength);
        return returnArray;
    }

    public static long getCRC32(byte[] bytes) {
        CRC32 crc32 = new CRC32();
        crc32.update(bytes);
        return crc32.getValue();
    }

    public static String byteArrayToHexString(byte[] byteArray,
            boolean spaceBetween) {
        StringBuffer s = new StringBuffer();
        if (spaceBetween){
            for (int i = 0; i < byteArray.length; i++) {
                s = s.append(byteToHex(byteArray[i])).append(" ");
            }
        }
        else{
            for (int i = 0; i < byteArray.length; i++) {
                s = s.append(byteToHex(byteArray[i]));
            }
        }
        return s.toString();
    }

    public static byte[] subByteArrayFromStartEnd(byte[] byteArray,
            int offsetStart, int offsetEnd) {
        int length = offsetEnd - offsetStart;
        byte[] subArray = new byte[length];
        java.lang.System.arraycopy(byteArray, offsetStart, subArray, 0, length);
        return subArray;
    }

    public static byte[] subByteArray(byte[] byteArray, int offsetStart, int length){
        byte[] subArray = new byte[length];
        java.lang.System.arraycopy(byteArray, offsetStart, subArray, 0, length);
        return subArray;
    }

    public static char[] gethexDigitArray() {
        return hexDigit;
    }

    public static String byteToHex(byte b) {
        char[] array = { hexDigit[(b >> 4 & 0x0F)],
                hexDigit[(b & 0x0F)] };
        return new String(array);
    }

    public static byte[] hexToBytes(String hex) throws NumberFormatException{
        //This is used to convert a hex string into a byte array
        BigInteger bigInt = null;
        try {
            //giving 16 as argument makes it know that the string to be
            // converted to BigInteger is hex
            bigInt = new BigInteger(hex, 16);
        }
        catch (NumberFormatException e){
            throw new NumberFormatException("Input Not Hex!");
        }
        byte[] bigIntBytes = bigInt.toByteArray();
        // drop the sign byte BigInteger may prepend
        if (bigIntBytes[0] == 0){
            bigIntBytes = subByteArrayFromStartEnd(bigIntBytes, 1, bigIntBytes.length);
        }
        // put back the leading zero bytes of the hex string, which the number does not keep
        byte[] bytes = new byte[(hex.length() + 1) / 2];
        System.arraycopy(bigIntBytes, 0, bytes, bytes.length - bigIntBytes.length, bigIntBytes.length);
        return bytes;
    }

    public static int unPaddedLength(byte[] byteArray, byte padByte){
        int length = 0;
        int index = indexOf(byteArray, padByte);
        if (index == BYTE_NOT_IN_ARRAY){
            return byteArray.length;
        }
        else
            for (int i = 0; i < index; i++){
                length++;
            }
        return length;
    }

    public static int indexOf(byte[] byteArray, byte aByte){
        for (int i = 0; i < byteArray.length; i++){
            if (byteArray[i] == aByte)
                return i;
        }
        return BYTE_NOT_IN_ARRAY;
    }

}
