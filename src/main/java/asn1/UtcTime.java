package asn1;

import java.nio.charset.StandardCharsets;
import java.util.Date;

public class UtcTime extends AbstractTime {
	public static final Asn1Tag TAG = new Asn1Tag(0, false, 23);
	private Date date;

	public UtcTime(AsnInput in) {
		super(in, TAG);
	}

	private UtcTime(byte[] content) {
		super(TAG, content);
	}

	public static UtcTime of(byte[] bytes) {
		return new UtcTime(bytes);
	}

	@Override
	public Asn1Tag getTag() {
		return TAG;
	}

	/**
	 * YYMMDDHHMM, optional SS, then 'Z' or a sign and HHMM; years below 50 are 20YY, the others
	 * 19YY (RFC 5280). Read as the GeneralizedTime with the full year.
	 */
	@Override
	public Date getDate() {
		if (date == null) {
			String text = new String(getContent(), StandardCharsets.US_ASCII);
			String century = Integer.parseInt(text.substring(0, 2)) < 50 ? "20" : "19";
			date = GeneralizedTime.of((century + text).getBytes(StandardCharsets.US_ASCII)).getDate();
		}
		return date;
	}
}
