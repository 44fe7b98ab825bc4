package signformat;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the signing SDK's container for large data such as videos (no served package has
 * it): the data stays as it is, and the XML signature block of {@link XmlSignBuilder} (without the
 * content) follows it.
 */
public class AltXmlSignBuilder extends XmlSignBuilder {

    @Override
    public byte[] toBytes() {
        return concat(data == null ? new byte[0] : data, xml(false).getBytes(StandardCharsets.UTF_8));
    }
}
