package signformat;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

/**
 * Stand-in for the signing SDK's signature container (no served package has it): an XML document
 * holding the signed data and each signature appended to it, both in Base64:
 * {@code <SignedData><Content>..</Content><Signature tag="CGSign">..</Signature></SignedData>}.
 */
public class XmlSignBuilder {

    protected byte[] data;
    protected final List<String[]> signatures = new ArrayList<>();

    /** Adds a signature of the data under the tag; all signatures must be of the same data. */
    public int appendSignature(byte[] data, byte[] tag, byte[] signature) {
        if (data == null || data.length == 0) {
            return SignErrorCodes.NO_DATA;
        }
        if (tag == null || tag.length == 0) {
            return SignErrorCodes.NO_TAG;
        }
        if (signature == null || signature.length == 0) {
            return SignErrorCodes.NO_SIGNATURE;
        }
        if (this.data != null && !Arrays.equals(this.data, data)) {
            return SignErrorCodes.OTHER_DATA;
        }
        this.data = data;
        signatures.add(new String[]{new String(tag, StandardCharsets.UTF_8), Base64.getEncoder().encodeToString(signature)});
        return SignErrorCodes.SUCCESS;
    }

    public byte[] toBytes() {
        return xml(true).getBytes(StandardCharsets.UTF_8);
    }

    /** The document, with the data inside or (for a detached container) without it. */
    protected String xml(boolean withContent) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><SignedData>");
        if (withContent && data != null) {
            xml.append("<Content>").append(Base64.getEncoder().encodeToString(data)).append("</Content>");
        }
        for (String[] signature : signatures) {
            xml.append("<Signature tag=\"").append(escape(signature[0])).append("\">")
                    .append(signature[1]).append("</Signature>");
        }
        return xml.append("</SignedData>").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    static byte[] concat(byte[] head, byte[] tail) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(head.length + tail.length);
        out.write(head, 0, head.length);
        out.write(tail, 0, tail.length);
        return out.toByteArray();
    }
}
