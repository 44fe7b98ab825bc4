/*
 * Wraps a PemReader over a PEM string and reads its first block in the constructor, so getKey,
 * isEncrypted and decrypt work at once. I/O errors are rethrown unchecked as
 * WrappedRuntimeException. If the string holds no block, getKey returns null. decrypt replaces the
 * data that getKey returns with the plaintext.
 */
package app.crypto.pem;

import app.error.CryptoException;
import app.error.WrappedRuntimeException;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class PemKey {

  protected PemReader decoder;

  public PemKey(String pem) throws CryptoException {
    decoder = new PemReader(pem);
    try {
      decoder.readBlock();
    } catch (IOException ioe) {
      throw new WrappedRuntimeException(ioe);
    }
  }

  public void decrypt(String passPhrase)
    throws NoSuchAlgorithmException,
      BadPaddingException,
      IllegalBlockSizeException,
      NoSuchPaddingException
  {
    decoder.decrypt(passPhrase);
  }

  public boolean isEncrypted() {
    return decoder.isEncrypted();
  }

  public byte[] getKey() {
    return decoder.getData();
  }
}
