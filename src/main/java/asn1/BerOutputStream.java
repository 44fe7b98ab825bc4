/*
 * Writes BER tags, lengths and raw bytes to an OutputStream, each method returning how many bytes
 * it wrote. wrap creates a writer of the same kind over another stream, which writeExplicit uses
 * to buffer nested encodings.
 */
package asn1;

import java.io.IOException;
import java.io.OutputStream;

public class BerOutputStream implements DerEncoder {
    private OutputStream out;

    public BerOutputStream(OutputStream out) {
        this.out = out;
    }

    @Override
    public DerEncoder wrap(OutputStream out) {
        return new BerOutputStream(out);
    }

    @Override
    public int writeTag(Asn1Tag tag) throws IOException {
        int len = 1;
        int clazz = tag.getTagClass();
        int number = tag.getNumber();

        if (number < 31) {
            int b = tag.getFirstOctet();
            out.write(b);
        } else {
            // High tag numbers put the class bits and 0x1F in the first octet, then base-128
            // digits filled backwards from tmp[4], each with the continuation bit except the last.
            // For 133: tmp[4]=0x85, tmp[3]=0x81, then tmp[4] loses its high bit, so it writes 0x81
            // 0x05 and returns 3.
            int b1 = clazz | 0x1F;

            if (tag.isConstructed()) {
                b1 |= 0x20;
            }
            out.write(b1);
            byte[] tmp = new byte[5];
            int n = 4;
            while (number > 0) {
                tmp[n] = ((byte) (number & 0x7F | 0x80));
                number >>= 7;
                n--;
            }
            tmp[4] = ((byte) (tmp[4] & 0x7F));
            out.write(tmp, n + 1, 4 - n);

            len += 4 - n;
        }
        return len;
    }

    @Override
    public int writeLength(int l) throws IOException {
        // Long form writes big-endian bytes with leading zeros dropped, preceded by 0x80 plus
        // their count, e.g. 256 writes 0x82 0x01 0x00 and returns 3.
        if (l > 127) {
            byte[] tmp = new byte[5];
            int n = 4;
            while (l > 0) {
                tmp[n] = ((byte) (l & 0xFF));
                l >>= 8;
                n--;
            }
            n++;
            int len = 4 - n + 1;
            out.write(len | 0x80);
            out.write(tmp, n, len);
            return len + 1;
        }
        // A negative length writes 0x80, the indefinite-length marker that readLength turns back
        // into -1.
        if (l < 0) {
            out.write(128);
        } else {
            out.write(l);
        }
        return 1;
    }

    @Override
    public int writeByte(int b) throws IOException {
        out.write(b);
        return 1;
    }

    @Override
    public int writeBytes(byte[] s) throws IOException {
        out.write(s);
        return s.length;
    }
}
