/*
 * Parses a sequence of an object identifier followed by an optional value under CONTEXT_TAG, kept
 * as an unparsed UnknownAsn1Value. Writing emits the identifier and, if a tagged value was read,
 * writes it back explicitly under the same tag.
 */
package e.c.c.pbeparams;

import asn1.AsnInput;
import asn1.Asn1Object;
import asn1.Asn1Sequence;
import asn1.Asn1Tag;
import asn1.DerEncoder;
import asn1.ObjectIdentifierValue;
import asn1.UnknownAsn1Value;

import java.io.IOException;

public class TaggedSequence extends Asn1Sequence
{
  private static final Asn1Tag CONTEXT_TAG = new Asn1Tag( 128, true, 0 );

  private ObjectIdentifierValue sequence;
  private Asn1Object tagged;

  public TaggedSequence( Asn1Tag tag, AsnInput in )
  {
    super( tag, in, Asn1Sequence.TAG );
  }

  @Override
  protected void readContent( AsnInput in )
  {
    sequence = new ObjectIdentifierValue( in );

    // An identifier alone is complete; tagged then stays null and writeContent skips it.
    if( atEnd( in ) ) {
      return;
    }

    tagged = new UnknownAsn1Value( CONTEXT_TAG, in );
  }

  @Override
  public void writeContent( DerEncoder enc ) throws IOException
  {
    sequence.writeTo( enc );

    if( tagged != null ) {
      tagged.writeExplicit( enc, CONTEXT_TAG );
    }
  }
}
