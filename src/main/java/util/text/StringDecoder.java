/*
 * Turns stored string constants into readable text, sending the input through the two thin
 * wrappers for charset encoding and Android Base64.
 */
package util.text;

import android.util.Base64;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class StringDecoder {
    // URL-safe Base64 decode, then XOR every byte with 0x7A
    public static String decodeString(String encoded) {
        int XOR_KEY = 0x7A;
        // Base64.decode throws IllegalArgumentException on malformed input, and decodeString does
        // not catch it.
        byte[] inBytes = base64Decode(getBytes(encoded, StandardCharsets.UTF_8), Base64.URL_SAFE);
        for (int i = 0; i < inBytes.length; i++) {
            inBytes[i] = (byte) (inBytes[i] ^ XOR_KEY);
        }
        return new String(inBytes, StandardCharsets.UTF_8);
    }

    public static byte[] getBytes(String s, Charset charset) {
        return s.getBytes(charset);
    }

    public static byte[] base64Decode(byte[] data, int flags) {
        return Base64.decode(data, flags);
    }
}
