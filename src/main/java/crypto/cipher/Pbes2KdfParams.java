/*
 * Parses and writes a DER sequence of salt, iteration count, an optional integer and an optional
 * algorithm identifier, used as the key-derivation parameters inside PBES2 parameters. Fields left
 * null when absent are skipped on write, so a parsed value encodes back with the same elements.
 */
package crypto.cipher;

import asn1.Asn1Sequence;
import asn1.AsnInput;
import asn1.BerInputStream;
import asn1.DerEncoder;
import asn1.IntegerValue;
import asn1.OctetStringValue;

import app.stream.sections.AlgorithmIdentifier;

import java.io.IOException;

public class Pbes2KdfParams extends Asn1Sequence
{
  private OctetStringValue salt;
  private IntegerValue iterations;
  private IntegerValue prf;
  private AlgorithmIdentifier cipherParams;

  public Pbes2KdfParams( AsnInput in )
  {
    super( in, Asn1Sequence.TAG );
  }

  public Pbes2KdfParams( byte[] encoded )
  {
    this( new BerInputStream( encoded ) );
  }

  @Override
  protected void readContent( AsnInput in )
  {
    salt = new OctetStringValue( in );
    iterations = new IntegerValue( in );

    // Salt and count alone form a complete sequence, and parsing stops here in that case.
    if ( atEnd( in ) )
      return;
    // an optional integer may come before the trailing algorithm identifier
    if ( in.peekTag().equals( IntegerValue.tag5 ) ) {
      prf = new IntegerValue( in );

      if ( atEnd( in ) )
        return;
    }
    cipherParams = new AlgorithmIdentifier( in );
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

    if ( prf != null ) {
      prf.writeTo( enc );
    }
    if ( cipherParams != null ) {
      cipherParams.writeTo( enc );
    }
  }

  public int getIterationCount()
  {
    return iterations.getValue().intValue();
  }
}
