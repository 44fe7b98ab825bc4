package tw.com.norvato;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Security;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.util.Enumeration;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.spongycastle.cms.CMSException;
import org.spongycastle.operator.OperatorCreationException;

import tw.com.norvato.provider.ChungHwaProvider;

/**
 * P12PrivateKey extends PrivateKeyRetrievable, used to generate certificate, private key object.
 * <br>If use the p12 file <br><br>
 * key as software, such as .pfx or .p12, P12PrivateKey constructors
 * maybe very suit to use.<br>
 */
public class P12PrivateKey extends PrivateKeyRetrievable {

	static {
		Security.addProvider(new ChungHwaProvider());
	}

	/** keystore which load from p12 file **/
	KeyStore keyStore;

	StringBuffer alias;

	private static final long serialVersionUID = 2520108701454761733L;

	/**
	 * P12PrivateKey constructors allow developers to assign now certificate, private key with pfx's InputStream
	 * <br>
	 * @param pfx4Is InputStream of p12 file.
	 * @param password pfx/p12's password.
	 * @exception throw TokenException for a wrong format or password of the p12, or if it has no private key.<br>
	 */
	public P12PrivateKey(InputStream pfx4Is, String password) {
		alias = new StringBuffer();
		keyStore = loadKeyStore(pfx4Is, password, alias);
	}

	/**
	 * P12PrivateKey constructors allow developers to assign now certificate, private key with pfx's file
	 * <br>
	 * @param pfx4File register as a file.
	 * @param password pfx/p12's password.
	 * @exception throw TokenException if the file is not found, for a wrong format or password, or if the pfx has no private key inside.<br>
	 */
	public P12PrivateKey(String pfx4File, String password) {

		alias = new StringBuffer();
		FileInputStream fis;
		try {
			fis = new FileInputStream(pfx4File);
		} catch (FileNotFoundException e) {
			throw new TokenException(TokenException.HiSecureError.P12_KEYSTORE_FILE_NOT_FOUND);
		}
		try {
			keyStore = loadKeyStore(fis, password, alias);
		} finally {
			try {
				fis.close();
			} catch (IOException e) {
				// ignore close failure
			}
		}
	}

	/**
	 * load private store.<br>
	 * @param isToken p12 inputStream
	 * @param password pfx/p12's password.
	 * @param aliasBuf buffer name of key name
	 * @exception throw TokenException include multiple pfx error values.<br>
	 * **/
	private KeyStore loadKeyStore(InputStream isToken, String password, StringBuffer aliasBuf) {
		KeyStore ks;
		try {
			ks = KeyStore.getInstance("PKCS12");
		} catch (KeyStoreException e) {
			/** p12 key store name not found. **/
			throw new TokenException(TokenException.HiSecureError.P12_KEYSTORE_NAME_NOT_EXIST);
		}
		char[] password2 = null;
		if (password != null && !password.trim().equals("")) {
			password2 = password.toCharArray();
		}
		try {
			ks.load(isToken, password2);
			isToken.close();
		} catch (NoSuchAlgorithmException e) {
			/** p12 key store wrong format. **/
			throw new TokenException(TokenException.HiSecureError.P12_KEYSTORE_WRONG_FORMAT);
		} catch (CertificateException e) {
			/** p12 key store wrong format. **/
			throw new TokenException(TokenException.HiSecureError.P12_KEYSTORE_WRONG_FORMAT);
		} catch (IOException e) {
			if (e.getMessage().contains("failed to decrypt safe contents entry")) {
				throw new TokenException(TokenException.HiSecureError.P12_KEYSTORE_WRONG_PASSWORD);
			} else if (e.getMessage().contains("PKCS12 key store mac invalid - wrong password or corrupted file.")) {
				throw new TokenException(TokenException.HiSecureError.P12_KEYSTORE_WRONG_PASSWORD);
			} else if (e.getCause() instanceof UnrecoverableKeyException) {
				throw new TokenException(TokenException.HiSecureError.P12_KEYSTORE_WRONG_PASSWORD);
			} else {
				throw new TokenException(TokenException.HiSecureError.P12_KEYSTORE_WRONG_FORMAT);
			}
		}

		Enumeration<String> enAls;
		try {
			enAls = ks.aliases();
		} catch (KeyStoreException e) {
			/** p12 key store wrong format. **/
			throw new TokenException(TokenException.HiSecureError.P12_KEYSTORE_WRONG_FORMAT);
		}
		boolean isFind = false;
		while (enAls.hasMoreElements()) {
			String al = enAls.nextElement();
			try {
				if (ks.isKeyEntry(al)) {
					isFind = true;
					aliasBuf.append(al);
					break;
				}
			} catch (KeyStoreException e) {
				/** p12 key store wrong format. **/
				throw new TokenException(TokenException.HiSecureError.P12_KEYSTORE_WRONG_FORMAT);
			}
		}
		if (!isFind) {
			/** p12 key store key not found. **/
			throw new TokenException(TokenException.HiSecureError.P12_KEYSTORE_KEY_NOT_FOUND);
		}
		return ks;
	}

	/**
	 * generate a Base64 encoded pfx with certificate, key pair and password
	 * @param x509Cert certificate.
	 * @param keys key pairs.
	 * @param password input new password of p12(pfx)
	 * @exception throw TokenException include multiple pfx error values.<br>
	 * **/
	public static String generatePFX(X509Certificate x509Cert, KeyPair keys, String password) {
		try {
			X509Certificate[] certArray;
			if (x509Cert == null) {
				certArray = null;
			} else {
				certArray = new X509Certificate[] { x509Cert };
			}
			return generatePFX(certArray, keys, password);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * generate a Base64 encoded pfx with certificates, key pair and password
	 * @param certs multiple certificates.
	 * @param keys key pairs.
	 * @param password input new password of p12(pfx)
	 * @exception throw TokenException include multiple pfx error values.<br>
	 * **/
	public static String generatePFX(X509Certificate[] certs, KeyPair keys, String password) {
		boolean foundTarget = false;
		for (int k = 0; k < certs.length; k++) {
			if (certs[k].getPublicKey().equals(keys.getPublic())) {
				foundTarget = true;
				break;
			}
		}
		if (!foundTarget) {
			/** certificates are not match to keys **/
			throw new TokenException(TokenException.HiSecureError.P12_KEYSTORE_GENPFX_CERTS_KEY_NOT_MATCH);
		}

		KeyStore privateKS = null;
		try {
			privateKS = KeyStore.getInstance("PKCS12");
			char[] pwd = null;
			if (password == null) {
				pwd = null;
			} else {
				pwd = password.toCharArray();
			}	
			privateKS.load(null, pwd);
		} catch (Exception e) {
			e.printStackTrace();
			throw new TokenException(TokenException.HiSecureError.P12_KEYSTORE_GENPFX_INIT_KEYSTORE_FAIL);
		}

		try {
			char[] pwd = null;
			if (password == null) {
				pwd = null;
			} else {
				pwd = password.toCharArray();
			}
			PrivateKey privateKey = null;
			if (keys == null) {
				privateKey = null;
			} else {
				privateKey = keys.getPrivate();
			}
			privateKS.setKeyEntry("chtKeyAlias", privateKey, pwd, certs);
		} catch (Exception e) {
			e.printStackTrace();
			throw new TokenException(TokenException.HiSecureError.P12_KEYSTORE_GENPFX_IMPORT_KEY_CERTS_PWD_FAIL);
		}

		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			char[] pwd = null;
			if (password != null) {
				pwd = password.toCharArray();
			}
			privateKS.store(baos, pwd);
			String toWrite = Base64.encodeLines(baos.toByteArray()).replace("\r\n", "").replace("\n", "");
			return toWrite;
		} catch (Exception e) {
			throw new TokenException(TokenException.HiSecureError.P12_KEYSTORE_GENPFX_STORE_KEYSTORE_FAIL);
		}
	}

	public static void main(String[] args) throws IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, SignatureException, CertificateEncodingException, CMSException, OperatorCreationException {
		P12PrivateKey p12PrivateKey = new P12PrivateKey("D:/GTestCA.pfx", "12345678");
		X509Certificate certificate = p12PrivateKey.getCertificate();
		testPKCS1(p12PrivateKey, certificate, certificate);
		testPKCS7(p12PrivateKey, certificate, certificate);
	}

	public static void testPKCS1(ChtRsaPrivateKey key, X509Certificate signingCertificate, X509Certificate encCertificate) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, SignatureException {
		System.out.println("********* PKCS#1 Test { *********");
		if (key.login("12345678")) {
			System.out.println((1) + ". login success");
			Signature signature = Signature.getInstance("SHA1withRSA", "CHT");
			signature.initSign(key);
			byte[] message = "Test Text (to be signed)".getBytes();
			signature.update(message);
			byte[] buf = signature.sign();
			signature.initVerify(signingCertificate);
			signature.update(message);
			if (signature.verify(buf)) {
				System.out.println((2) + ". PKCS#1 signature verify(through Certificate) ok");
			} else {
				System.err.println((2) + ". PKCS#1 signature verify(through Certificate) fail");
			}

			Cipher chipher = null;
			byte[] encryptedMessage = null;
			try {
				chipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
				chipher.init(Cipher.ENCRYPT_MODE, encCertificate.getPublicKey());
				encryptedMessage = chipher.doFinal("Test Text (to be decrypted)".getBytes());
			} catch (NoSuchPaddingException e) {
				e.printStackTrace();
			} catch (IllegalBlockSizeException e) {
				e.printStackTrace();
			} catch (BadPaddingException e) {
				e.printStackTrace();
			}

			byte[] result = key.decryptPKCS1(encryptedMessage, "RSA/ECB/PKCS1Padding");
			if (new String(result).equals("Test Text (to be decrypted)")) {
				System.out.println((3) + ". PKCS#1 decryption ok");
			} else {
				System.err.println((3) + ". PKCS#1 decryption fail");
			}
			key.logout();
		} else {
			System.err.println((1) + ". login fail");
		}
		System.out.println("********* PKCS#1 Test } *********");
	}

	public static void testPKCS7(ChtRsaPrivateKey key, X509Certificate signingCertificate, X509Certificate encCertificate) throws IOException, CertificateEncodingException, CMSException, OperatorCreationException {
		System.out.println("********* PKCS#7 Test { *********");
		if (key.login("12345678")) {
			System.out.println((1) + ". login success");

			String msg = "Test Text (to be signed)";
			byte[] signedMessage = P7Utility.signedData(key, signingCertificate, msg.getBytes());
			if (P7Utility.verifyData(signedMessage)) {
				System.out.println((2) + ". PKCS#7 signature verify ok");
			} else {
				System.err.println((2) + ". PKCS#7 signature verify fail");
			}

			msg = "Test Text (to be decrypted)";
			byte[] envelopeData = P7Utility.envelopedData(encCertificate, msg);
			byte[] content = P7Utility.decryptData(key, envelopeData);
			if (new String(content).equals(msg)) {
				System.out.println((3) + ". PKCS#7 decryption verify ok");
			} else {
				System.err.println((3) + ". PKCS#7 decryption verify fail");
			}
			key.logout();
		} else {
			System.err.println((1) + ". login fail");
		}
		System.out.println("********* PKCS#7 Test } *********");
	}

	@Override
	public String getAlgorithm() {
		return rsaPrivateKey.getAlgorithm();
	}

	public X509Certificate getCertificate() {
		try {
			return (X509Certificate) keyStore.getCertificate(alias.toString());
		} catch (KeyStoreException e) {
			/** get certificate fail **/
			throw new TokenException(TokenException.HiSecureError.P12_KEYSTORE_GETCERT_FAIL);
		}
	}

	public X509Certificate[] getCertificateChain() throws KeyStoreException {
		Certificate[] _certs = keyStore.getCertificateChain(alias.toString());
		X509Certificate[] x509Certs = new X509Certificate[_certs.length];
		for (int i = 0; i < _certs.length; i++) {
			x509Certs[i] = (X509Certificate) _certs[i];
		}
		return x509Certs;
	}

	@Override
	public X509Certificate getEncCertificate() {
		return getCertificate();
	}

	@Override
	public byte[] getEncoded() {
		return rsaPrivateKey.getEncoded();
	}

	@Override
	public String getFormat() {
		return rsaPrivateKey.getFormat();
	}

	public X509Certificate getIssuer() throws KeyStoreException {
		X509Certificate x509 = getCertificate();
		X509Certificate[] x509s = getCertificateChain();
		for (int i = 0; i < x509s.length; i++) {
			if (x509.getIssuerDN().equals(x509s[i].getSubjectDN())) {
				return x509s[i];
			}
		}
		return null;
	}

	@Override
	public BigInteger getModulus() {
		return rsaPrivateKey.getModulus();
	}

	@Override
	public BigInteger getPrivateExponent() {
		return rsaPrivateKey.getPrivateExponent();
	}

	@Override
	public PrivateKey getPrivateKey() {
		return rsaPrivateKey;
	}

	@Override
	public X509Certificate getSignCertificate() {
		return getCertificate();
	}

	/**
	 * P12PrivateKey login with password of p12/pfx
	 * <br>
	 * @param password p12 password.
	 * @return true if the private key could be read with the password, else false.<br>
	 */
	@Override
	public boolean login(String password) {
		char[] password2 = null;
		if (password != null && !password.trim().equals("")) {
			password2 = password.toCharArray();
		}
		try {
			rsaPrivateKey = (RSAPrivateKey) keyStore.getKey(alias.toString(), password2);
			return true;
		} catch (UnrecoverableKeyException e) {
			/** keystore key unrecoverable **/
			return false;
		} catch (KeyStoreException e) {
			e.printStackTrace();
			return false;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * P12PrivateKey logout, do nothing in p12.
	 * <br>
	 */
	@Override
	public void logout() {
		//do nothing.
	}

}
