/*
 * Parses a SEQUENCE OF, with an optional explicit tag, whose elements are each read as a SafeBag,
 * and gives indexed access to them.
 */
package e.c.c.pbeparams;

import asn1.AsnInput;
import asn1.Asn1ParseException;
import asn1.Asn1Object;
import asn1.Asn1SequenceOf;
import asn1.Asn1Tag;
import asn1.BerInputStream;

import java.io.IOException;

public class Pbes2Sequence extends Asn1SequenceOf
{
  public Pbes2Sequence( Asn1Tag tag, AsnInput in )
  {
    super( tag, in, Asn1SequenceOf.TAG );
  }

  public Pbes2Sequence( AsnInput in )
  {
    super( in, Asn1SequenceOf.TAG );
  }

  public Pbes2Sequence( byte[] enc ) throws IOException, Asn1ParseException
  {
    this( new BerInputStream( enc ) );
  }

  @Override
  protected Asn1Object createElement( AsnInput in )
  {
    return new SafeBag( in );
  }

  public SafeBag getEntry( int pos )
  {
    // pos indexes the parsed children in encoding order; the cast holds because createElement
    // builds only SafeBag objects.
    return ( SafeBag ) children.get( pos );
  }
}
