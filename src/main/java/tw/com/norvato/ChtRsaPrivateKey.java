package tw.com.norvato;

import java.math.BigInteger;
import java.security.Key;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

/** An RSA private key of the library (PFX file or token) with its certificates. */
public interface ChtRsaPrivateKey extends PrivateKey {

    byte[] decryptPKCS1(byte[] cipherText, String algorithm);

    X509Certificate getEncCertificate();

    X509Certificate getSignCertificate();

    BigInteger getModulus();

    boolean login(String password);

    void logout();

    Key unwrapPKCS1(byte[] wrappedKey, String wrappingAlgorithm, String keyType);
}
