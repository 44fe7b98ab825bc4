/*
 * Wraps a failure cause as a CryptoException; only this package can construct it.
 */
package app.crypto.keys;

import app.error.CryptoException;

public class KeyDecryptionException extends CryptoException {
  KeyDecryptionException(Exception e) {
    super(e);
  }

}
