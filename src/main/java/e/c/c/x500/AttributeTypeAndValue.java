/*
 * Parses one type-and-value pair of a distinguished name and formats it as text. readContent
 * accepts only values whose tag passes a fixed check against Asn1Tag.validTagMasks, and marks
 * BitString values as binary. format writes the type by name when it is registered in the static
 * block, or by OID otherwise, then either the escaped, possibly quoted string value or '#'
 * followed by the bytes in hex. equals compares type, value tag and value; hashCode caches its sum
 * in hashCache.
 */
package e.c.c.x500;

import asn1.Asn1Object;
import asn1.Asn1ParseException;
import asn1.Asn1Sequence;
import asn1.Asn1Tag;
import asn1.AsnInput;
import asn1.BitString;
import asn1.DerEncoder;
import asn1.ObjectIdentifierValue;
import asn1.StringObject;
import oid.AlgorithmRegistry;
import oid.Oid;

import java.io.IOException;
import java.util.HashMap;

public class AttributeTypeAndValue
        extends Asn1Sequence {

    /**
     * Maps both the dotted form and the name of each registered OID to that OID; format looks
     * entries up only by dotted form.
     */
    private static HashMap keywordMap = new HashMap();
    protected ObjectIdentifierValue type;
    protected Asn1Object value;
    /**
     * Set by readContent when the value is a BitString; it selects hex output in format and the
     * BitString path in getBinaryValue.
     */
    protected boolean binaryValue;

    static {
        // Every OID below is registered in keywordMap; attributes of any other type are shown by
        // OID in format.
        Oid domainComponent = AlgorithmRegistry.fromString("0.9.2342.19200300.100.1.25");
        Oid userId = AlgorithmRegistry.fromString("0.9.2342.19200300.100.1.1");
        Oid emailAddress = AlgorithmRegistry.fromString("1.2.840.113549.1.9.1");

        Oid commonName = AlgorithmRegistry.fromString("2.5.4.3");
        Oid surname = AlgorithmRegistry.fromString("2.5.4.4");
        Oid serialNumber = AlgorithmRegistry.fromString("2.5.4.5");
        Oid c = AlgorithmRegistry.fromString("2.5.4.6");
        Oid l = AlgorithmRegistry.fromString("2.5.4.7");
        Oid st = AlgorithmRegistry.fromString("2.5.4.8");
        Oid street = AlgorithmRegistry.fromString("2.5.4.9");
        Oid o = AlgorithmRegistry.fromString("2.5.4.10");
        Oid ou = AlgorithmRegistry.fromString("2.5.4.11");
        Oid title = AlgorithmRegistry.fromString("2.5.4.12");
        Oid givenname = AlgorithmRegistry.fromString("2.5.4.42");
        Oid initials = AlgorithmRegistry.fromString("2.5.4.43");
        Oid generatedQualifier = AlgorithmRegistry.fromString("2.5.4.44");
        Oid dnq = AlgorithmRegistry.fromString("2.5.4.46");
        Oid pseudonym = AlgorithmRegistry.fromString("2.5.4.65");
        addKeyword(keywordMap, c);
        addKeyword(keywordMap, o);
        addKeyword(keywordMap, ou);
        addKeyword(keywordMap, dnq);
        addKeyword(keywordMap, st);
        addKeyword(keywordMap, street);
        addKeyword(keywordMap, commonName);
        addKeyword(keywordMap, serialNumber);
        addKeyword(keywordMap, l);
        addKeyword(keywordMap, title);
        addKeyword(keywordMap, surname);
        addKeyword(keywordMap, givenname);
        addKeyword(keywordMap, initials);
        addKeyword(keywordMap, pseudonym);
        addKeyword(keywordMap, generatedQualifier);
        addKeyword(keywordMap, domainComponent);
        addKeyword(keywordMap, emailAddress);
        addKeyword(keywordMap, userId);
    }

    public AttributeTypeAndValue(AsnInput in) {
        super(in, TAG);
    }

    private static void addKeyword(HashMap keywordMap, Oid keyword) {
        keywordMap.put(keyword.getDotted(), keyword);
        keywordMap.put(keyword.getName(), keyword);
    }

    /**
     * Only space and newline count as whitespace here; tabs and other characters do not.
     */
    private boolean isWhitespace(char ch) {
        if (ch == ' ' || ch == '\n') {
            return true;
        }
        return false;
    }

    @Override
    public void readContent(AsnInput in) {
        try {
            type = new ObjectIdentifierValue(in);
            Asn1Tag tag = in.peekTag();
            int tagNumber = tag.getNumber();
            // the value must be a universal primitive type accepted by the mask
            if (tag.getTagClass() != 0 || tag.isConstructed() || tagNumber >= Asn1Tag.validTagMasks.length
                    || (Asn1Tag.validTagMasks[tagNumber] & 0x80000000182c0804L) == 0L) {
                throw new Asn1ParseException("Unexpected tag meet", in.getPosition());
            }
            // Any value other than a BitString is later read through StringObject casts in
            // getStringValue and getBinaryValue.
            value = in.readObject();
            if (value instanceof BitString) {
                binaryValue = true;
            }
        } catch (Throwable ex) {
            throw rethrowUnchecked(ex);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof AttributeTypeAndValue)) {
            return false;
        }
        AttributeTypeAndValue other = (AttributeTypeAndValue) obj;
        if (type.equals(other.type) == false) {
            return false;
        }
        // The tags are compared before the values, so values with the same content under different
        // tags, such as two string types, compare unequal.
        if (value.getDecodedTag().equals(other.value.getDecodedTag()) == false) {
            return false;
        }
        return value.equals(other.value);
    }

    @Override
    public int hashCode() {
        // A hashCache of 0 means not yet computed, so a hash that really is 0 is recomputed on
        // every call.
        if (hashCache != 0) {
            return hashCache;
        }
        int h = type.hashCode();
        if (value != null) {
            h += value.hashCode();
        }
        hashCache = h;
        return h;
    }

    @Override
    public void writeContent(DerEncoder encoder)
            throws IOException {
        type.writeTo(encoder);
        value.writeTo(encoder);
    }

    public String format(final int formatType) {
        HashMap kwMap;
        String specialChars;
        // Format 0 quotes on a set that includes '=', '#' and newline, and puts "OID." before
        // unregistered types. Formats 1 and 2 share a set that includes '"' and '\\' and write
        // unregistered OIDs without that prefix. Any other number throws IllegalArgumentException.
        switch (formatType) {
            case 0: {
                kwMap = keywordMap;
                specialChars = ",=\n+<>#;";
                break;
            }
            case 1:
            case 2: {
                kwMap = keywordMap;
                specialChars = ",+\"\\<>;";
                break;
            }
            default:
                throw new IllegalArgumentException("invalid format type, " + formatType);
        }

        String typeName = null;
        Oid oid = type.getOid();
        StringBuffer buf = new StringBuffer();
        // A type counts as registered only if its dotted form is a key in the map; then
        // oid.getName() is written, otherwise oid.toString().
        if (kwMap.get(oid.getDotted()) != null) {
            typeName = oid.getName();
        } else {
            if (formatType == 0) {
                buf.append("OID.");
            }
            typeName = oid.toString();
        }
        buf.append(typeName).append("=");

        StringBuffer valueString = new StringBuffer();

        boolean needQuote = false;
        if (this.isStringValue()) {
            String stringValue = getStringValue();

            if (stringValue.length() > 0) {
                char first = stringValue.charAt(0);
                char last = stringValue.charAt(stringValue.length() - 1);
                if (isWhitespace(first) || isWhitespace(last)) {
                    // leading or trailing whitespace forces quoting
                    needQuote = true;
                }
            }

            for (int i = 0; i < stringValue.length(); i++) {
                char ch = stringValue.charAt(i);
                // Double quotes and backslashes are always escaped with a backslash, whether or
                // not the value ends up quoted, and they never force quoting on their own.
                if (ch == '"' || ch == '\\') {
                    valueString.append('\\');
                } else if (!needQuote) {
                    if (specialChars.indexOf(ch) >= 0) {
                        needQuote = true;
                    } else if (isWhitespace(ch)) {
                        if (isWhitespace(stringValue.charAt(i + 1))) {
                            needQuote = true;
                        }
                    }
                }
                valueString.append(ch);
            }
        } else {
            byte[] binaryValue = getBinaryValue();
            valueString.append("#");
            // Each byte is masked to 0–255 and written as two lowercase hex digits; for example,
            // byte 0x0A gives 10, which is below 0x10, so "0" and then "a" produce "0a".
            for (int i = 0; i < binaryValue.length; i++) {
                int value = (int) (binaryValue[i]) & 0xFF;
                if (value < 0x10) {
                    valueString.append("0");
                }
                valueString.append(Integer.toString(value, 16));
            }
        }

        // Quotes wrap the text after escaping, so a value with a leading space comes out as its
        // escaped characters between two double quotes.
        if (needQuote) {
            valueString.insert(0, "\"");
            valueString.append("\"");
        }
        buf.append(valueString.toString());
        return buf.toString();
    }

    public String getStringValue() {
        // Binary values have no string form and return null; format checks isStringValue before
        // calling this.
        if (binaryValue) {
            return null;
        }
        return ((StringObject) value).getString();
    }

    public byte[] getBinaryValue() {
        if (binaryValue) {
            return ((BitString) value).getBytes();
        }
        // For string values the bytes come from the StringObject itself rather than from a bit
        // string.
        return ((StringObject) value).getBytes();
    }

    public boolean isStringValue() {
        return binaryValue == false;
    }

    @Override
    public String toString() {
        // Uses format 0, the variant that puts "OID." before unregistered types.
        return format(0);
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
