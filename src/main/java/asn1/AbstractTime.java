/*
 * Base of the time types. It reads through Asn1Object against an expected tag or wraps raw
 * content, and each subclass turns the content into a Date.
 */
package asn1;

import java.util.Date;
import java.util.TimeZone;

/**
 * A time value (UTCTime or GeneralizedTime).
 */
public abstract class AbstractTime extends Asn1Object {
	public static final TimeZone UTC = TimeZone.getTimeZone("UTC");

	protected AbstractTime(AsnInput in, Asn1Tag expectTag) {
		super(in, expectTag);
	}

	protected AbstractTime(Asn1Tag tag, byte[] content) {
		super(tag, content);
	}

	public abstract Date getDate();
}
