package app.crypto.pem;

import app.codec.Base642;
import app.error.CryptoException;
import app.error.WrappedRuntimeException;
import oid.AlgorithmRegistry;
import oid.Oid;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Handles PEM decoding
 */
public class PemReader {

  protected BufferedReader reader;
  protected String dekAlgorithm;
  protected byte[] iv;

  protected byte[] data;

  public PemReader(String pem) {
    StringReader sr = new StringReader(pem);
    reader = new BufferedReader(sr);
  }

  private byte[] hexToBytes(String s)
  {
    String hex = s.trim();
    int len = hex.length();
    if ( (len & 0x01) != 0 ) {
      hex = "0" + hex;
      len++;
    }
    byte[] result = new byte[len/2];
    for (int i = 0; i < result.length; i++) {
      result[i] = (byte) Integer.parseInt(hex.substring(i*2,(i+1)*2),16);
    }
    return result;
  }

  public void decrypt(String passPhrase)
    throws NoSuchAlgorithmException,
           BadPaddingException,
           IllegalBlockSizeException,
           NoSuchPaddingException
  {
    decryptBytes(passPhrase.getBytes());
  }


  /**
   * Derives key and IV bytes from a password.
   * <p>
   * Each round hashes the previous round's digest (if any), the
   * password and the first 8 bytes of the salt, then rehashes the
   * result <code>iterations-1</code> times. The digests fill the key
   * first, then the IV.
   * </p>
   * @param hashAlgorithm Algorithm for generating a message
   *    digest, ie. MD5 or SHA
   * @param password The password.
   * @param salt The salt. May be null.
   * @param iterations number of iterations
   * @param key Derived key to initialize, may be null.
   * @param iv  IV to initialize, may be null.
   */
  protected void deriveKey(
                String hashAlgorithm,
                byte[] password,
                byte[] salt,
                int iterations,
                byte[] key,
                byte[] iv)
    throws NoSuchAlgorithmException
  {
    int keyCount = (key == null) ? 0 : key.length;
    int ivCount  = (iv == null) ? 0 : iv.length;

    byte[] digest = null;

    int keyIndex = 0;
    int ivIndex = 0;

    do {

      MessageDigest sha = MessageDigest.getInstance(hashAlgorithm);

      // Each round continues from the previous digest
      if (digest != null)
        sha.update(digest);

      sha.update(password);
      if (salt != null)
        sha.update(salt, 0, 8);

      digest = sha.digest();

      for (int i = 1; i < iterations; i++) {
        sha = MessageDigest.getInstance(hashAlgorithm);
        sha.update(digest);
        digest = sha.digest();
      }

      int srcIndex = 0;
      while (keyCount > keyIndex && srcIndex < digest.length) {
        key[keyIndex++] = digest[srcIndex++];
      }

      while (ivCount > ivIndex && srcIndex < digest.length) {
        iv[ivIndex++] = digest[srcIndex++];
      }

    } while (keyCount != keyIndex || ivCount != ivIndex);
  }

  public void decryptBytes(byte[] passPhrase)
    throws NoSuchAlgorithmException,
           BadPaddingException,
           IllegalBlockSizeException,
           NoSuchPaddingException
  {
    Oid oid = AlgorithmRegistry.lookup(dekAlgorithm);
    if (oid == null)
      throw new NoSuchAlgorithmException(dekAlgorithm);
    String name = AlgorithmOids.getName(oid);
    if (name == null)
      throw new NoSuchAlgorithmException(dekAlgorithm);

    Cipher cipher = Cipher.getInstance(name);
    int off = name.indexOf("/");
    if (off > 0)
      name = name.substring(0,off);

    String transform;
    int keyLength;

    if (name.equalsIgnoreCase("DES")) {
      transform = name;
      keyLength = 8;

    } else if (name.equalsIgnoreCase("DESede")) {
      transform = name;
      keyLength = 24;

    } else {
      throw new NoSuchAlgorithmException(name);
    }

    byte[] keyBytes = new byte[keyLength];
    deriveKey("MD5", passPhrase, iv, 1, keyBytes, null);

    SecretKeySpec keySpec = new SecretKeySpec(keyBytes,transform);
    IvParameterSpec ivSpec = new IvParameterSpec(iv);

    try {
      cipher.init(cipher.DECRYPT_MODE, keySpec, ivSpec);
    } catch (InvalidKeyException ike) {
      throw new WrappedRuntimeException(ike);
    } catch (InvalidAlgorithmParameterException iape) {
      throw new WrappedRuntimeException(iape);
    }

    data = cipher.doFinal(data);
  }

  public boolean readBlock() throws CryptoException, IOException {
    dekAlgorithm = null;
    iv = null;
    data = null;

    // Read the first line
    String line = reader.readLine();
    if (line == null) return false;

    ByteArrayOutputStream bout = new ByteArrayOutputStream();
    while (true) {
      // Skip blank lines
      line = line.trim();
      if (!line.equals("")) {

        // Check if it's a PEM header
        if (line.startsWith("-----BEGIN ")) {
          int end = line.indexOf("-----", 11);
          if (end < 0)
            throw new CryptoException("Invalid PEM Format");

          String endLine = "-----END " + line.substring(11, end) + "-----";

          // Skip blank lines again
          while (true) {
            line = reader.readLine();
            if (line == null)
              throw new CryptoException("Invalid PEM format");
            line = line.trim();
            if (!line.equals(""))
              break;
          }

          // Search for encryption info
          if (line.startsWith("Proc-Type: ")) {

            // check whether encrypted or not
            // we bail out on anything else
            if (!line.equals("Proc-Type: 4,ENCRYPTED"))
              throw new CryptoException("Invalid PEM cipher header");

            // Read next line to get the Cipher/IV information
            line = reader.readLine();
            if (line == null)
              throw new CryptoException("Invalid PEM format");

            line = line.trim();
            if (!line.startsWith("DEK-Info: "))
              throw new CryptoException("Invalid PEM cipher header");

            // DES-CBC,AAFF45245....
            int ix = line.indexOf(',', 10);
            if (ix < 0)
              throw new CryptoException("Invalid PEM cipher header");

            dekAlgorithm = line.substring(10,ix);
            iv = hexToBytes(line.substring(ix+1));

            while (true) {
              line = reader.readLine();
              if (line == null)
                throw new CryptoException("Invalid PEM format");

              line = line.trim();
              if (!line.equals(""))
                break;
            }
          }

          // Read first data line
          bout.write(Base642.decodeString(line));

          while (true) {
            line = reader.readLine();
            if (line == null)
              throw new CryptoException("Invalid PEM format");

            line = line.trim();
            if (line.equals(endLine))
              break;

            bout.write(Base642.decodeString(line));
          }

          data = bout.toByteArray();
          return true;

        } else {
          // Treat it as a multi line entry
          bout.write(Base642.decodeString(line));

          while (true) {
            line = reader.readLine();
            if (line == null)
              break;
            line = line.trim();
            if (line.equals(""))
              break;

            bout.write(Base642.decodeString(line));
          }
          data = bout.toByteArray();
          return true;
        }
      }

      // Read the next line
      line = reader.readLine();
      if (line == null)
        return false;
    }
  }

  public boolean isEncrypted() {
    return (dekAlgorithm != null);
  }

  public byte[] getData() {
    return data;
  }

}
