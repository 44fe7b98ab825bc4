package app.codec;

import java.util.Base64;

public class Base642 {

    /**
     * Decodes one Base64 text, such as a line of a PEM body.
     */
    public static byte[] decodeString(String text) {
        return Base64.getDecoder().decode(text);
    }
}
