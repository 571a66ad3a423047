package hec.metvue.util.util;

public class CStringUtil {

    /**
     * Converts a null-terminated byte array to a String. Uses the existing byte array
     * length as the maximum length.
     *
     * @param bytes null-terminated byte array
     * @return the string made from the bytes before the first null byte
     * @see #stringFromCString(byte[], int)
     */
    static public String stringFromCString(byte[] bytes) {
        return stringFromCString(bytes, bytes.length);
    }

    /**
     * Converts a null-terminated byte array to a String
     *
     * @param bytes null-terminated byte array
     * @param length maximum number of bytes to use from the array
     * @return the string made from the bytes before the first null byte, at most length bytes
     */
    static public String stringFromCString(byte[] bytes, int length) {
        // A length beyond the array is capped at its size. A negative length skips the loop and
        // makes the String constructor throw.
        int lenToUse = bytes.length < length ? bytes.length : length;
        for (int i = 0; i < lenToUse; ++i) {
            if (bytes[i] == 0) {
                lenToUse = i;
                break;
            }
        }
        // The bytes are decoded with the platform default charset.
        return new String(bytes, 0, lenToUse);
    }

    /**
     * Converts a String to a byte array of the given length, padded with null bytes.
     */
    static public byte[] cStringFromString(String str, int length) {
        // The string is encoded with the platform default charset. When it is length bytes or
        // longer, the output is cut at length with no terminating zero, so "abc" with length 3
        // gives {'a','b','c'}.
        byte b[] = str.getBytes();

        byte cStr[] = new byte[length];

        for (int i = 0; i < length && i < b.length; ++i) {
            cStr[i] = b[i];
        }

        //NULL terminate C strings
        for (int i = b.length; i < length; ++i) {
            cStr[i] = 0;
        }
        return cStr;
    }

}
