package tw.com.norvato;

import java.security.Key;

import org.spongycastle.asn1.x509.AlgorithmIdentifier;
import org.spongycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;

/**
 * CMS key-transport recipient whose content-encryption key is decrypted by a
 * {@link ChtRsaPrivateKey} (PFX or token), so the private key never leaves it.
 */
public class TLRecipient extends JceKeyTransEnvelopedRecipient {

    private final ChtRsaPrivateKey key;

    public TLRecipient(ChtRsaPrivateKey key) {
        super(key);
        this.key = key;
    }

    @Override
    protected Key extractSecretKey(AlgorithmIdentifier keyEncryptionAlgorithm,
                                   AlgorithmIdentifier encryptedKeyAlgorithm, byte[] encryptedEncryptionKey) {
        return key.unwrapPKCS1(encryptedEncryptionKey, "RSA/ECB/PKCS1Padding",
                encryptedKeyAlgorithm.getAlgorithm().getId());
    }
}
