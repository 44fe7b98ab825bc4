package asn1;

import java.io.ByteArrayOutputStream;

/**
 * The buffer encodings are written into.
 */
public class ByteArrayOutput extends ByteArrayOutputStream {
}
