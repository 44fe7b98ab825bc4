/*
 * Reads PBES2 parameters as two algorithm identifiers, one for key derivation and one for
 * encryption, and unpacks their parameters. The first becomes a Pbes2KdfParams and the second an
 * octet string holding the IV. Pbes2Scheme reads the encryption OID, the salt and count, and the
 * IV from here.
 */
package crypto.cipher;

import asn1.Asn1Sequence;
import asn1.AsnInput;
import asn1.BerInputStream;
import asn1.DerEncoder;
import asn1.OctetStringValue;
import asn1.UnknownAsn1Value;

import app.stream.sections.AlgorithmIdentifier;

import java.io.IOException;

public class Pbes2Params extends Asn1Sequence implements PbeInput
{
  private OctetStringValue ivHolder;
  private AlgorithmIdentifier keyDerivationSeq;
  private AlgorithmIdentifier encryptionSeq;
  private Pbes2KdfParams kdfParams;

  public Pbes2Params( AsnInput in )
  {
    super( in, Asn1Sequence.TAG );
  }

  public Pbes2Params( byte[] encoded )
  {
    this( new BerInputStream( encoded ) );
  }

  @Override
  protected void readContent( AsnInput in )
  {
    keyDerivationSeq = new AlgorithmIdentifier( in );
    encryptionSeq = new AlgorithmIdentifier( in );

    // The parameters are re-parsed from their encoding; if absent, kdfParams stays null and
    // getKdfParams returns null.
    UnknownAsn1Value kdfObj = ( UnknownAsn1Value ) keyDerivationSeq.getParameters();

    if ( kdfObj != null ) {
    	kdfParams = new Pbes2KdfParams( kdfObj.getEncoded() );
    }

    UnknownAsn1Value encObj = ( UnknownAsn1Value ) encryptionSeq.getParameters();

    if ( encObj != null ) {
      // Absent encryption parameters leave ivHolder null, so getIv needs those parameters to be
      // present.
      ivHolder = encObj.asOctetString();
    }
  }

  @Override
	public void writeContent( DerEncoder enc ) throws IOException
  {
    // Only the two identifiers are written; kdfParams and ivHolder are read from their parameters
    // and are not written separately.
    keyDerivationSeq.writeTo( enc );
    encryptionSeq.writeTo( enc );
  }

  public AlgorithmIdentifier getEncryption()
  {
    return encryptionSeq;
  }

  public Pbes2KdfParams getKdfParams()
  {
    return kdfParams;
  }

  public byte[] getIv()
  {
    return ivHolder.encode();
  }
}
