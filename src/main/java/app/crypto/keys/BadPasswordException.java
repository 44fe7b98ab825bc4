/*
 * Wraps a failure cause as a CryptoException; only this package can construct it.
 */
package app.crypto.keys;

import app.error.CryptoException;

public class BadPasswordException extends CryptoException {
  BadPasswordException(Exception e) {
    super(e);
  }

}
