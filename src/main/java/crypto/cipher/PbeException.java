/*
 * Checked failure thrown while parsing PBE parameters or deriving keys.
 */
package crypto.cipher;

import app.error.ChainedException;

@SuppressWarnings("serial")
public class PbeException extends ChainedException
{
  PbeException()
  {
  }

  PbeException(String message)
  {
    super(message);
  }
}
