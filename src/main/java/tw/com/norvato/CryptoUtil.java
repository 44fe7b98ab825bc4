/*
 * Provides static RSA helpers: PKCS#1 v1.5 encryption, loading an X.509 certificate or its public
 * key from a stream, verifying MD5- or SHA-1-based RSA signatures, and wrapping a secret key under
 * a public key. Certificate-taking overloads take the certificate's public key and delegate to the
 * PublicKey versions. Raw-byte wrap overloads first turn the bytes into an AES SecretKeySpec, and
 * wrapping goes through KeyWrapper. The methods share no state.
 */
package tw.com.norvato;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
	protected CryptoUtil() {}

	/**
	 * PKCS#1 v1.5 limits one call to the modulus length minus 11 bytes, so a 2048-bit key (256
	 * bytes) takes at most 245 bytes of data; longer input makes doFinal throw
	 * IllegalBlockSizeException.
	 */
	public static byte[] encrypt(byte[] data, PublicKey keyEncrypt)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, keyEncrypt);
		return cipher.doFinal(data);
	}

	/**
	 * The stream is closed in the finally block whether parsing succeeds or throws. A failed close
	 * is only printed, so the parsed certificate is still returned, while a parse error still
	 * propagates as CertificateException.
	 */
	public static X509Certificate getCertFile(InputStream inpStream)
			throws CertificateException {
		CertificateFactory certFactory  = CertificateFactory.getInstance("X.509");
		X509Certificate certificate;
		try {
			certificate = (X509Certificate) certFactory.generateCertificate(inpStream);
		} finally {
			try {
				inpStream.close();
			} catch (IOException e) {
				System.out.println("close file error");
				e.printStackTrace();
			}
		}
		return certificate;
	}

	/**
	 * Unlike getCertFile, this leaves the stream open, so closing it stays with the caller.
	 */
	public static PublicKey getPublicKey(InputStream inpStream)
			throws CertificateException {
		CertificateFactory certFactory  = CertificateFactory.getInstance("X.509");
		X509Certificate certificate = (X509Certificate) certFactory.generateCertificate(inpStream);
		return certificate.getPublicKey();
	}

	/**
	 * A null or empty name falls back to SHA1withRSA; any other value is returned unchanged and is
	 * not checked here.
	 */
	public static String getSigAlgorithm(String algorithm) {
		if ((algorithm == null) || (algorithm.equals(""))) {
			return "SHA1withRSA";
		}
		return algorithm;
	}

	public static void main(String[] args) {
		CryptoUtil cryptoUtil = new CryptoUtil();
	}

	/**
	 * Every exception, such as an unknown algorithm, an unsuitable key or a malformed signature,
	 * is caught and turned into false. A caller therefore cannot tell a failed check from an
	 * error.
	 */
	public static boolean verifyMD5(PublicKey publicKey, byte[] data, byte[] signedData) {
		try {
			Signature signature = Signature.getInstance(getSigAlgorithm("MD5withRSA"));
			signature.initVerify(publicKey);
			signature.update(data);
			return signature.verify(signedData);
		}
		catch (Exception e) {
			return false;
		}
	}

	public static boolean verifyMD5(X509Certificate certificate, byte[] data, byte[] signedData ) {
		return verifyMD5(certificate.getPublicKey(), data, signedData);
	}

	public static boolean verifySHA1(PublicKey publicKey, byte[] data, byte[] signedData) {
		try {
			Signature signature = Signature.getInstance(getSigAlgorithm("SHA1withRSA"));
			signature.initVerify(publicKey);
			signature.update(data);
			return signature.verify(signedData);
		}
		catch (Exception e) {
			return false;
		}
	}

	public static boolean verifySHA1(X509Certificate cert, byte[] data, byte[] signedData) {
		return verifySHA1(cert.getPublicKey(), data, signedData);
	}

	/**
	 * A new KeyWrapper is built from the public key on each call, and its result is returned as
	 * is.
	 */
	public static byte[] wrap(PublicKey key, Key sKey) throws InvalidKeyException {
		KeyWrapper keyWrapper = new KeyWrapper(key);
		return keyWrapper.wrap(sKey);
	}

	public static byte[] wrap(PublicKey key, byte[] rawKey) throws InvalidKeyException {
		// The raw bytes are labelled AES with no length check at this point.
		Key sKey = new SecretKeySpec(rawKey, "AES");
		return wrap(key, sKey);
	}

	public static byte[] wrap(X509Certificate cer, Key sKey) throws InvalidKeyException {
		return wrap(cer.getPublicKey(), sKey);
	}

	public static byte[] wrap(X509Certificate cer, byte[] key) throws InvalidKeyException {
		return wrap(cer.getPublicKey(), key);
	}
}
