package tw.com.norvato;

import java.nio.charset.StandardCharsets;

/** Base64 of the key library: line-wrapped encoding and a decoder that skips line breaks. */
public final class Base64 {

    private Base64() {
    }

    /** Encodes in lines of 76 characters separated by CR LF. */
    public static String encodeLines(byte[] data) {
        return java.util.Base64.getMimeEncoder().encodeToString(data);
    }

    /** Encodes on one line, as ASCII bytes. */
    public static byte[] encode(byte[] data) {
        return java.util.Base64.getEncoder().encode(data);
    }

    public static byte[] decode(String text) {
        return java.util.Base64.getMimeDecoder().decode(text.getBytes(StandardCharsets.US_ASCII));
    }

    public static byte[] decodeLines(String text) {
        return decode(text);
    }
}
