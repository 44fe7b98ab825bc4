/*
 * Registers a JCA provider named CHT with six RSA signature algorithms and one PKCS#1 cipher, each
 * served by a fresh SPI object from ChtService.newInstance. Signing picks its path at init:
 * retrievable keys and any other ordinary key sign through a platform Signature, while token keys
 * collect the data, hash it here and hand the DER DigestInfo to the token. The cipher only
 * decrypts or unwraps, buffering input until doFinal and delegating the RSA step to the
 * ChtRsaPrivateKey.
 */
package tw.com.norvato.provider;

import java.io.ByteArrayOutputStream;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.SignatureSpi;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.NoSuchPaddingException;

import org.spongycastle.asn1.ASN1Encoding;
import org.spongycastle.asn1.x509.AlgorithmIdentifier;
import org.spongycastle.asn1.x509.DigestInfo;
import org.spongycastle.operator.DefaultDigestAlgorithmIdentifierFinder;
import org.spongycastle.operator.DefaultSignatureAlgorithmIdentifierFinder;

import tw.com.norvato.ChtRsaPrivateKey;
import tw.com.norvato.P11PrivateKey;
import tw.com.norvato.PrivateKeyRetrievable;

/**
 * The security provider "CHT": RSA signatures and PKCS#1 decryption with a
 * {@link ChtRsaPrivateKey}. A key from a PFX ({@link PrivateKeyRetrievable}) signs through its
 * software key; a token key ({@link P11PrivateKey}) signs the DigestInfo on the token.
 */
public final class ChungHwaProvider extends Provider {

    private static final long serialVersionUID = 1L;
    private static final String PKCS1 = "RSA/ECB/PKCS1Padding";

    @SuppressWarnings("deprecation")
    public ChungHwaProvider() {
        // The Provider constructor taking a double version is deprecated on newer platforms, hence
        // the suppression on the constructor.
        super("CHT", 1.0, "RSA signature and cipher with the key library's private keys");
        for (String digest : new String[]{"MD5", "SHA1", "SHA224", "SHA256", "SHA384", "SHA512"}) {
            // Each pass registers one name, e.g. SHA256withRSA, so six signature services in all.
            putService(new ChtService("Signature", digest + "withRSA"));
        }
        putService(new ChtService("Cipher", PKCS1));
    }

    private final class ChtService extends Service {
        ChtService(String type, String algorithm) {
            // The class name given here is never loaded because newInstance is overridden below;
            // no aliases or attributes are set.
            super(ChungHwaProvider.this, type, algorithm, ChtService.class.getName(), null, null);
        }

        @Override
        public Object newInstance(Object parameter) {
            // A new SPI per request, so signatures and ciphers from this provider share no buffers
            // or keys.
            return "Cipher".equals(getType()) ? new ChtCipher() : new ChtSignature(getAlgorithm());
        }
    }

    private static final class ChtSignature extends SignatureSpi {
        private final String algorithm;
        /**
         * At most one of software and tokenKey is set after initSign; only software after
         * initVerify.
         */
        private Signature software;
        private ChtRsaPrivateKey tokenKey;
        private final ByteArrayOutputStream data = new ByteArrayOutputStream();

        ChtSignature(String algorithm) {
            this.algorithm = algorithm;
        }

        @Override
        protected void engineInitSign(PrivateKey key) throws InvalidKeyException {
            // Clearing state first keeps a failed or repeated init from reusing data or a key from
            // an earlier one.
            data.reset();
            software = null;
            tokenKey = null;
            try {
                // Order matters: a retrievable key is tested first, so it signs in software even
                // if it were also a P11PrivateKey.
                if (key instanceof PrivateKeyRetrievable) {
                    software = Signature.getInstance(algorithm);
                    software.initSign(((PrivateKeyRetrievable) key).getPrivateKey());
                } else if (key instanceof P11PrivateKey) {
                    tokenKey = (ChtRsaPrivateKey) key;
                } else {
                    // Any other private key, such as a platform RSA key, signs through the
                    // platform Signature of the same name.
                    software = Signature.getInstance(algorithm);
                    software.initSign(key);
                }
            } catch (InvalidKeyException e) {
                throw e;
            } catch (Exception e) {
                throw new InvalidKeyException(e);
            }
        }

        @Override
        protected void engineInitVerify(PublicKey publicKey) throws InvalidKeyException {
            data.reset();
            // Verification never touches a token; clearing tokenKey leaves engineUpdate feeding
            // the platform Signature.
            tokenKey = null;
            try {
                software = Signature.getInstance(algorithm);
            } catch (Exception e) {
                throw new InvalidKeyException(e);
            }
            software.initVerify(publicKey);
        }

        @Override
        protected void engineUpdate(byte b) throws SignatureException {
            engineUpdate(new byte[]{b}, 0, 1);
        }

        @Override
        protected void engineUpdate(byte[] b, int off, int len) throws SignatureException {
            if (software != null) {
                software.update(b, off, len);
            } else {
                data.write(b, off, len);
            }
        }

        @Override
        protected byte[] engineSign() throws SignatureException {
            if (software != null) {
                return software.sign();
            }
            try {
                // Maps the signature name to its digest identifier, e.g. SHA256withRSA to SHA-256,
                // whose OID string then selects the MessageDigest.
                AlgorithmIdentifier digestId = new DefaultDigestAlgorithmIdentifierFinder()
                        .find(new DefaultSignatureAlgorithmIdentifierFinder().find(algorithm));
                byte[] digest = MessageDigest.getInstance(digestId.getAlgorithm().getId()).digest(data.toByteArray());
                // Reset before signing so the next signature starts empty even if the token call
                // throws.
                data.reset();
                // The token key receives the DER DigestInfo, the digest algorithm identifier
                // followed by the digest bytes, and returns the signature.
                return ((P11PrivateKey) tokenKey).signPKCS1(new DigestInfo(digestId, digest).getEncoded(ASN1Encoding.DER));
            } catch (Exception e) {
                throw new SignatureException(e);
            }
        }

        @Override
        protected boolean engineVerify(byte[] sigBytes) throws SignatureException {
            return software.verify(sigBytes);
        }

        @Override
        @Deprecated
        protected void engineSetParameter(String param, Object value) {
            throw new InvalidParameterException(param);
        }

        @Override
        protected void engineSetParameter(AlgorithmParameterSpec params) {
            throw new InvalidParameterException(String.valueOf(params));
        }

        @Override
        @Deprecated
        protected Object engineGetParameter(String param) {
            throw new InvalidParameterException(param);
        }
    }

    /** PKCS#1 decryption and unwrapping with a ChtRsaPrivateKey. */
    private static final class ChtCipher extends CipherSpi {
        private ChtRsaPrivateKey key;
        private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        @Override
        protected void engineSetMode(String mode) throws java.security.NoSuchAlgorithmException {
            // Only ECB mode and PKCS1Padding are accepted, case ignored, matching the one
            // registered transformation.
            if (!"ECB".equalsIgnoreCase(mode)) {
                throw new java.security.NoSuchAlgorithmException(mode);
            }
        }

        @Override
        protected void engineSetPadding(String padding) throws NoSuchPaddingException {
            if (!"PKCS1Padding".equalsIgnoreCase(padding)) {
                throw new NoSuchPaddingException(padding);
            }
        }

        @Override
        protected int engineGetBlockSize() {
            return 0;
        }

        @Override
        protected int engineGetOutputSize(int inputLen) {
            // After init the size is the modulus length in bytes, e.g. a 2048-bit modulus gives
            // 256; before init it echoes the input length.
            return key == null ? inputLen : key.getModulus().bitLength() / 8;
        }

        @Override
        protected byte[] engineGetIV() {
            return null;
        }

        @Override
        protected java.security.AlgorithmParameters engineGetParameters() {
            return null;
        }

        @Override
        protected void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException {
            // Encrypt and wrap modes are refused, as is any key that is not a ChtRsaPrivateKey,
            // since the RSA work is delegated to that key.
            if ((opmode != Cipher.DECRYPT_MODE && opmode != Cipher.UNWRAP_MODE) || !(key instanceof ChtRsaPrivateKey)) {
                throw new InvalidKeyException("CHT cipher decrypts or unwraps with a ChtRsaPrivateKey only");
            }
            this.key = (ChtRsaPrivateKey) key;
            buffer.reset();
        }

        @Override
        protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
                throws InvalidKeyException {
            engineInit(opmode, key, random);
        }

        @Override
        protected void engineInit(int opmode, Key key, java.security.AlgorithmParameters params, SecureRandom random)
                throws InvalidKeyException {
            engineInit(opmode, key, random);
        }

        @Override
        protected byte[] engineUpdate(byte[] input, int off, int len) {
            // Nothing can be decrypted before the whole ciphertext arrives, so updates only buffer
            // and return no output.
            buffer.write(input, off, len);
            return new byte[0];
        }

        @Override
        protected int engineUpdate(byte[] input, int off, int len, byte[] output, int outOff) {
            buffer.write(input, off, len);
            return 0;
        }

        @Override
        protected byte[] engineDoFinal(byte[] input, int off, int len) {
            // A null input lets doFinal decrypt only what updates buffered.
            if (input != null) {
                buffer.write(input, off, len);
            }
            // The whole buffer is decrypted in one call to the key; if the key throws, the reset
            // below is skipped and the buffer stays as it was.
            byte[] plain = key.decryptPKCS1(buffer.toByteArray(), PKCS1);
            buffer.reset();
            return plain;
        }

        @Override
        protected int engineDoFinal(byte[] input, int off, int len, byte[] output, int outOff)
                throws javax.crypto.ShortBufferException {
            // The buffered bytes are saved first because the call below clears the buffer.
            byte[] pending = buffer.toByteArray();
            byte[] plain = engineDoFinal(input, off, len);
            if (output.length - outOff < plain.length) {
                // Restoring them lets the caller repeat the call with a larger output array and
                // the same input, as Cipher.doFinal documents for ShortBufferException.
                buffer.write(pending, 0, pending.length);
                throw new javax.crypto.ShortBufferException();
            }
            System.arraycopy(plain, 0, output, outOff, plain.length);
            return plain.length;
        }

        @Override
        protected Key engineUnwrap(byte[] wrappedKey, String wrappedKeyAlgorithm, int wrappedKeyType) {
            // The wrapped key type is ignored; the algorithm name becomes the keyType argument
            // that names the algorithm of the returned key.
            return key.unwrapPKCS1(wrappedKey, PKCS1, wrappedKeyAlgorithm);
        }
    }
}
