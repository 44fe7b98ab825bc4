/*
 * Represents an ASN.1 GeneralizedTime and parses its ASCII digits into a Date on the first getDate
 * call, caching the result. parse reads year, month, day, hour and minute, optional seconds, then
 * either Z or a signed HHMM offset, and normalises the result to UTC.
 */
package asn1;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class GeneralizedTime extends AbstractTime {
	public static final Asn1Tag tag = new Asn1Tag(0, false, 24);
	private Date date;

	public GeneralizedTime(AsnInput in) {
		super(in, tag);
	}

	private GeneralizedTime(byte[] content) {
		super(tag, content);
	}

	public static GeneralizedTime of(byte[] bytes) {
		GeneralizedTime instance = new GeneralizedTime(bytes);
		return instance;
	}

	private static Date parse(byte[] bytes) {
		int byte0 = bytes[0];
		int byte1 = bytes[1];
		int byte2 = bytes[2];
		int byte3 = bytes[3];
		int byte4 = bytes[4];
		int byte5 = bytes[5];
		int byte6 = bytes[6];
		int byte7 = bytes[7];
		int byte8 = bytes[8];
		int byte9 = bytes[9];
		int byte10 = bytes[10];
		int byte11 = bytes[11];

		int year = Character.digit((char) byte0, 10) * 1000 + Character.digit((char) byte1, 10) * 100
				+ Character.digit((char) byte2, 10) * 10 + Character.digit((char) byte3, 10);
		int month = Character.digit((char) byte4, 10) * 10 + Character.digit((char) byte5, 10);
		int day = Character.digit((char) byte6, 10) * 10 + Character.digit((char) byte7, 10);
		int hour = Character.digit((char) byte8, 10) * 10 + Character.digit((char) byte9, 10);
		int minute = Character.digit((char) byte10, 10) * 10 + Character.digit((char) byte11, 10);

		// Seconds are read only for lengths 15 (with Z) and 19 (with an offset); any other length
		// takes byte 12 as the zone designator.
		int second = 0;
		int nextByteIndex = 12;
		if (bytes.length == 15 || bytes.length == 19) {
			int byte12 = bytes[12];
			int byte13 = bytes[13];
			second = Character.digit((char) byte12, 10) * 10 + Character.digit((char) byte13, 10);
			nextByteIndex = 14;
		}
		if (month < 1 || month > 12 || day <= 0 || day > 31 || hour >= 24 || minute >= 60 || second >= 60)
			throw new InvalidTimeException(new String(bytes));
		int minusHours = 0;
		int minusMinutes = 0;
		// The offset is subtracted to reach UTC: '+' negates it, so 12:00 with +0130 becomes
		// 10:30, while '-' adds it.
		int nextByte = bytes[nextByteIndex];
		switch (nextByte) {
		case '-':
		case '+':
			int byte_1 = bytes[nextByteIndex + 1];
			int byte_2 = bytes[nextByteIndex + 2];
			int byte_3 = bytes[nextByteIndex + 3];
			int byte_4 = bytes[nextByteIndex + 4];
			minusHours = Character.digit((char) byte_1, 10) * 10 + Character.digit((char) byte_2, 10);
			minusMinutes = Character.digit((char) byte_3, 10) * 10 + Character.digit((char) byte_4, 10);
			// Offset hours must be below 24.
			if (minusHours >= 24 || minusMinutes >= 60)
				throw new InvalidTimeException(new String(bytes));
			if (bytes[nextByteIndex] == 0x2B) {
				minusHours = -minusHours;
				minusMinutes = -minusMinutes;
			}
			break;
		case 'Z':
			break;
		default:
			throw new InvalidTimeException(new String(bytes));
		}
		Calendar calendar = Calendar.getInstance(UTC);

		// Calendar months are zero-based, and milliseconds are cleared because
		// Calendar.getInstance starts from the current time.
		calendar.set(year, month - 1, day, hour, minute, second);
		calendar.set(Calendar.ERA, GregorianCalendar.AD);
		calendar.add(Calendar.HOUR, minusHours);
		calendar.add(Calendar.MINUTE, minusMinutes);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	@Override
	public Asn1Tag getTag() {
		return tag;
	}

	@Override
	public Date getDate() {
		if (date == null) {
			date = parse(getContent());
		}
		return date;
	}
}
