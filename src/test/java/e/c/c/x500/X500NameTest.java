package e.c.c.x500;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import asn1.BerInputStream;

/** A name whose attribute value is a BIT STRING (x500UniqueIdentifier) prints as hex. */
public class X500NameTest {

    @Test
    public void bitStringValuePrintsAsHex() {
        byte[] name = { 0x30, 0x0e, 0x31, 0x0c, 0x30, 0x0a, 0x06, 0x03, 0x55, 0x04, 0x2d, 0x03, 0x03, 0x00, 0x05, (byte) 0xab };
        assertEquals("2.5.4.45=#05ab", new X500Name(new BerInputStream(name)).toString());
    }
}
