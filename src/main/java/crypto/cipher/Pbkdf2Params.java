/*
 * Parses and writes a DER sequence of salt and iteration count, both required, as input for
 * PbeMdBase and PbeSha1Base. readContent reads them in that order and writeContent writes them in
 * the same order.
 */
package crypto.cipher;

import asn1.Asn1Sequence;
import asn1.AsnInput;
import asn1.BerInputStream;
import asn1.DerEncoder;
import asn1.IntegerValue;
import asn1.OctetStringValue;

import java.io.IOException;

public class Pbkdf2Params extends Asn1Sequence implements PbeInput
{
  private IntegerValue iterations;
  private OctetStringValue salt;

  public Pbkdf2Params( AsnInput in )
  {
    super( in, Asn1Sequence.TAG );
  }

  public Pbkdf2Params( byte[] encoded )
  {
    this( new BerInputStream( encoded ) );
  }

  @Override
  protected void readContent( AsnInput in )
  {
    // Salt comes first in the encoding even though the fields are declared in the reverse order.
    salt = new OctetStringValue( in );
    iterations = new IntegerValue( in );
  }

  public byte[] getSalt()
  {
    return salt.encode();
  }

  @Override
  public void writeContent( DerEncoder enc ) throws IOException
  {
    salt.writeTo( enc );
    iterations.writeTo( enc );
  }

  public int getIterationCount()
  {
    return iterations.getValue().intValue();
  }
}
