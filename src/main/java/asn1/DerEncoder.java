package asn1;

import java.io.IOException;
import java.io.OutputStream;

public interface DerEncoder {

  /**
   * Returns a DerEncoder writing to the given OutputStream.
   * @param out The stream to write to.
   */
  DerEncoder wrap(OutputStream out);

  /**
   * Writes a tag.
   * @param tag The tag to write.
   * @return The number of bytes written to the output stream.
   */
  int writeTag(Asn1Tag tag) throws IOException;

  /**
   * Writes a length value.
   * @param length The length value to write.
   * @return The number of bytes written to the output stream.
   */
  int writeLength(int length) throws IOException;

  /**
   * Writes a single byte of the contents of an ASN.1 object.
   * @param value A byte of data to write to the output stream.
   * @return The number of bytes written to the output stream.
   */
  int writeByte(int value) throws IOException;

  /**
   * Writes the bytes making up the contents of an ASN.1 object.
   * @param values The bytes to write to the output stream.
   * @return The number of bytes written to the output stream.
   */
  int writeBytes(byte[] values) throws IOException;

}
