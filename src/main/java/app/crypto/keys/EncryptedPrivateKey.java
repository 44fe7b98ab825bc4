/*
 * Reads and writes a DER sequence holding an algorithm identifier followed by an octet string of
 * encrypted key data, and decrypts that data with a password into a PrivateKeyInfo. decrypt maps
 * the algorithm OID to a name through AlgorithmOids, gives that name and the encoded algorithm
 * parameters to a PbeCipher, and parses the plaintext as DER. readContent must have filled both
 * fields before writeContent or decrypt run.
 */
package app.crypto.keys;

import asn1.Asn1Object;
import asn1.Asn1ParseException;
import asn1.Asn1Sequence;
import asn1.Asn1Tag;
import asn1.AsnInput;
import asn1.DerEncoder;
import asn1.OctetStringValue;
import crypto.cipher.PbeCipher;
import crypto.cipher.PbeException;
import oid.Oid;
import app.crypto.pem.AlgorithmOids;
import app.stream.sections.AlgorithmIdentifier;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public class EncryptedPrivateKey extends Asn1Sequence {

    private AlgorithmIdentifier algorithm;

    private OctetStringValue encryptedData;

    public EncryptedPrivateKey(Asn1Tag tag, AsnInput provider) {
        super(tag, provider, EncryptedPrivateKey.TAG);
    }

    @Override
    protected void readContent(AsnInput source) {
        algorithm = new AlgorithmIdentifier(source);
        encryptedData = new OctetStringValue(source);
    }

    @Override
    public void writeContent(DerEncoder encoder) throws IOException {
        algorithm.writeTo(encoder);
        encryptedData.writeTo(encoder);
    }

    public PrivateKeyInfo decrypt(char[] password) throws KeyDecryptionException, BadPasswordException, NoSuchAlgorithmException {
        // Verify algorithm
        Oid aoid = algorithm.getAlgorithmOid();
        // Only OIDs registered in AlgorithmOids get past this check; for example,
        // 1.2.840.113549.1.5.13 yields "PBES2".
        String name = AlgorithmOids.getName(aoid);
        if (name == null)
            throw new NoSuchAlgorithmException(aoid.getDotted());

        Asn1Object params = algorithm.getParameters();
        byte[] paramSpec;
        // Absent parameters reach initPassword as null rather than as an empty encoding.
        if (params != null)
            paramSpec = params.getEncoded();
        else
            paramSpec = null;

        try {
            PbeCipher cipher = PbeCipher.create(name);
            cipher.initPassword(password, paramSpec);
            byte[] data = cipher.createCipher(false).doFinal(encryptedData.encode());
            return new PrivateKeyInfo(data);
        } catch (PbeException e) {
            throw new KeyDecryptionException(e);
        } catch (IllegalBlockSizeException e) {
            throw new KeyDecryptionException(e);
        } catch (BadPaddingException e) {
            throw new BadPasswordException(e);
        } catch (IOException e) {
            throw new KeyDecryptionException(e);
        } catch (Asn1ParseException e) {
            throw new KeyDecryptionException(e);
        }
    }

}
