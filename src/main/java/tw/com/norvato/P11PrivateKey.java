/*
 * Presents a private key held on a PKCS#11 token as a ChtRsaPrivateKey. It holds one Token and a
 * signing and an encryption label. Each operation is forwarded to the token: a non-empty label
 * selects the object by label, and an empty one selects the fixed index Token.ID_SIGN or
 * Token.ID_ENCRYPT. A static block registers a JCA provider when the class loads. main and the
 * test routines exercise the key in one order: log in, sign or decrypt, then log out.
 */
package tw.com.norvato;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.Security;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.spongycastle.cms.CMSException;
import org.spongycastle.operator.OperatorCreationException;

import tw.com.norvato.provider.ChungHwaProvider;

public class P11PrivateKey implements ChtRsaPrivateKey {
	/**
	 * Set once by the constructor from the Module, and every key operation goes through it.
	 */
	private Token token = null;
	/**
	 * An empty string selects the object by Token.ID_SIGN instead of by label. A null label makes
	 * the length checks throw NullPointerException.
	 */
	private String signLabel;
	/**
	 * Follows the same empty-means-index rule with Token.ID_ENCRYPT.
	 */
	private String encLabel;

	static {
		// Runs once at class load, before any constructor, so the test routines can request
		// Signature and Cipher by the name "CHT".
		Security.addProvider(new ChungHwaProvider());
	}

	public P11PrivateKey(Module cht, int slotID) {
		// Empty labels make every lookup use the fixed indexes.
		this(cht, slotID, "", "");
	}

	public P11PrivateKey(Module cht, int slotID, final String sign, final String enc) {
		// When the state is locked, the shared TokenException.LOCKED is thrown before any field is
		// set.
		if (ModuleState.isLocked())
			throw TokenException.LOCKED;
		signLabel = sign;
		encLabel = enc;
		// cht must come from Module.getInstance, which throws until the module is initialized.
		token = cht.getToken(slotID);
	}

	public static void main(String[] args) throws IOException, InvalidKeyException,
			NoSuchAlgorithmException, NoSuchProviderException,
			SignatureException, CertificateEncodingException, CMSException,
			OperatorCreationException {

		// Picks the native module path by JVM bitness. The boolean result of initialize is
		// ignored, so a failure shows up as the RuntimeException from getInstance.
		String module = "";
		if (System.getProperty("sun.arch.data.model").equals("32")) {
			module = ".\\nativelib\\HiCOSPKCS11v32.dll";
		} else {
			module = ".\\nativelib\\HiCOSPKCS11v64.dll";
		}
		Module.initialize(module);
		Module mod = Module.getInstance();
		int [] slotlist = mod.getTokens();

		// With no slots there is no token to use, so main stops here.
		if (slotlist.length == 0) {
			System.err.println("there is no token present");
			return;
		}

		// Uses the first slot and selects the key objects by the labels "SIGN" and "KEYX".
		P11PrivateKey key = new P11PrivateKey(mod, slotlist[0], "SIGN", "KEYX");

		// Each test logs in and out on its own, so their order does not share a session.
		parseCert(key.getSignCertificate());

		testWrapKey(key, key.getEncCertificate());

		testPKCS1(key, key.getSignCertificate(), key.getEncCertificate());

		testPKCS7(key, key.getSignCertificate(), key.getEncCertificate());

	}

	/**
	 * Prints the validity period, subject and its CN, key usage, issuer, serial number, SHA-1
	 * thumbprint and person-id field, with the last three read through CertUtil.
	 */
	public static void parseCert(X509Certificate cert)
			throws NoSuchAlgorithmException, CertificateEncodingException {
		System.out.println("********* Parse Certificate { *********");
		System.out.println("[憑證剖析] 1.1 憑證效期開始時間:"+cert.getNotBefore());
		System.out.println("[憑證剖析] 1.2 憑證效期結束時間:"+cert.getNotAfter());
		System.out.println("[憑證剖析] 2. Subject Name:"+cert.getSubjectDN().toString());
		System.out.println("[憑證剖析] 2.1 Subject Name's CN:"+CertUtil.getSubjectCN(cert));
		System.out.println("[憑證剖析] 3. KeyUsage:"+ CertUtil.getKeyUsage(cert));
		System.out.println("[憑證剖析] 4. Issuer:"+ cert.getIssuerDN().toString());
		System.out.println("[憑證剖析] 5. 憑證序號:"+ cert.getSerialNumber().toString());
		System.out.println("[憑證剖析] 6. 憑證拇指紋:"+CertUtil.getSHA1(cert));
		System.out.println("[憑證剖析] 7.身份證後四碼: "+CertUtil.getPersonId(cert));
		System.out.println("********* Parse Certificate } *********");
	}

	/**
	 * Signs on the token through the "CHT" provider and checks the signature with the signing
	 * certificate. It then encrypts with the encryption certificate in software and decrypts on
	 * the token.
	 */
	public static void testPKCS1(ChtRsaPrivateKey key, X509Certificate signCert,
			X509Certificate encCert) throws InvalidKeyException,
					NoSuchAlgorithmException, NoSuchProviderException,
					SignatureException {

		System.out.println("********* PKCS#1 Signature & Cipher Test { *********");

		if (key.login("12345678")) {
			System.out.println((1) + ". login success");
		} else {
			System.err.println((1) + ". login fail");
			System.out.println("********* PKCS#1 Signature & Cipher Test } *********");
			return;
		}

		// This key returns null from getEncoded, so signing is requested from the "CHT" provider
		// rather than a default one.
		Signature sig = Signature.getInstance("SHA1withRSA", "CHT");
		sig.initSign(key);
		sig.update("Test Text (to be signed)".getBytes());
		byte [] sigBytes = sig.sign();

		// initVerify resets the same Signature object, so the data has to be fed in again before
		// verify.
		sig.initVerify(signCert);
		sig.update("Test Text (to be signed)".getBytes());
		if (sig.verify(sigBytes)) {
			System.out.println((2) + ". " + "PKCS#1 signature verify(through Certificate) ok");
		} else {
			System.err.println((2) + ". " + "PKCS#1 signature verify(through Certificate) fail");
		}

		byte[] encData = null;
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, encCert.getPublicKey());
			encData = cipher.doFinal("Test Text (to be decrypted)".getBytes());
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}

		// Decryption runs on the token with the encryption key.
		byte[] decdata = key.decryptPKCS1(encData, "RSA/ECB/PKCS1Padding");
		if (new String(decdata).equals("Test Text (to be decrypted)")) {
			System.out.println((3) + ". PKCS#1 decryption ok");
		} else {
			System.err.println((3) + ". PKCS#1 decryption fail");
		}

		key.logout();
		System.out.println("********* PKCS#1 Signature & Cipher Test } *********");

	}

	/**
	 * Does the same round trip in CMS form: signed data is built with P7Utility and verified, and
	 * data enveloped to encCert is decrypted with this key.
	 */
	public static void testPKCS7(ChtRsaPrivateKey key, X509Certificate signCert,
			X509Certificate encCert) throws IOException, CertificateEncodingException,
					CMSException, OperatorCreationException {

		System.out.println("********* PKCS#7 Test { *********");

		if (key.login("12345678")) {
			System.out.println((1) + ". login success");
		} else {
			System.err.println((1) + ". login fail");
			System.out.println("********* PKCS#7 Test } *********");
			return;
		}

		byte[] data1 = "Test Text (to be signed)".getBytes();
		byte[] p7Data = P7Utility.signedData(key, signCert, data1);
		if (P7Utility.verifyData(p7Data)) {
			System.out.println((2) + ". PKCS#7 signature verify ok");
		} else {
			System.err.println((2) + ". PKCS#7 signature verify fail");
		}

		byte[] encData = P7Utility.envelopedData(encCert, "Test Text (to be decrypted)");

		byte[] decdata = P7Utility.decryptData(key, encData);
		if (new String(decdata).equals("Test Text (to be decrypted)")) {
			System.out.println((3) + ". PKCS#7 decryption verify ok");
		} else {
			System.err.println((3) + ". PKCS#7 decryption verify fail");
		}

		key.logout();
		System.out.println("********* PKCS#7 Test } *********");

	}

	/**
	 * Generates a DES key in software and encrypts with it. The key is wrapped under the
	 * certificate's RSA public key, unwrapped through the "CHT" cipher with this key, and then
	 * used to decrypt the data.
	 */
	public static void testWrapKey(ChtRsaPrivateKey key, X509Certificate cert)
			throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException {

		System.out.println("********* PKCS#1 Wrap Test { *********");

		if (key.login("12345678")) {
			System.out.println((1) + ". login success");
		} else {
			System.err.println((1) + ". login fail");
			System.out.println("********* PKCS#1 Wrap Test } *********");
			return;
		}

		// generate DES key and encrypt
		Key secKey = KeyGenerator.getInstance("DES").generateKey();
		byte[] encData = null;
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, secKey);
			encData = cipher.doFinal("Test Text (to be decrypted)".getBytes());
		}
		catch (NoSuchPaddingException e) {
			e.printStackTrace();
		}
		catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		}
		catch (BadPaddingException e) {
			e.printStackTrace();
		}
		// wrap DES key using RSA
		byte[] wkey = null;
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.WRAP_MODE, cert.getPublicKey());
			wkey = cipher.wrap(secKey);
		}
		catch (NoSuchPaddingException e) {
			e.printStackTrace();
		}
		catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		}

		// unwrap the DES key using card's RSA, then decrypt the DES
		// the result will compare with the one before wrap
		Key dkey = null; // decrypted key
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "CHT");
			cipher.init(Cipher.UNWRAP_MODE, key);
			dkey = cipher.unwrap(wkey, "DES", Cipher.SECRET_KEY);
		}
		catch (NoSuchPaddingException e) {
			e.printStackTrace();
		}

		byte[] decdata = null;
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, dkey);
			decdata = cipher.doFinal(encData);
		}
		catch (NoSuchPaddingException e) {
			e.printStackTrace();
		}
		catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		}
		catch (BadPaddingException e) {
			e.printStackTrace();
		}
		// The null check is needed because any caught exception above leaves decdata null.
		if (decdata != null && new String(decdata).equals("Test Text (to be decrypted)")) {
			System.out.println((2) + ". PKCS#1 decryption ok");
		} else {
			System.err.println((2) + ". PKCS#1 decryption fail");
		}

		key.logout();
		System.out.println("********* PKCS#1 Wrap Test } *********");

	}

	@Override
	public byte[] decryptPKCS1(byte[] cipherText, String algorithm) {
		// With encLabel "KEYX", the bytes of "KEYX" in the platform charset go to decryptByKeyId;
		// with an empty label, Token.ID_ENCRYPT is used.
		return encLabel.length() == 0 ?
				token.decryptByKeyIndex(Token.ID_ENCRYPT, cipherText, algorithm) :
					token.decryptByKeyId(encLabel.getBytes(), cipherText, algorithm);
	}

	@Override
	public String getAlgorithm() {
		return null;
	}

	@Override
	public X509Certificate getEncCertificate() {
		return encLabel.length() == 0 ?
				token.getCert(Token.ID_ENCRYPT) : token.getCert(encLabel);
	}

	/**
	 * Key bytes are not exposed here, so the key can only be used through token operations.
	 */
	@Override
	public byte[] getEncoded() {
		return null;
	}

	@Override
	public String getFormat() {
		return null;
	}

	@Override
	public BigInteger getModulus() {
		// Reads the modulus of the signing key, chosen by label or index like signPKCS1.
		return signLabel.length() == 0 ?
				token.getModulus(Token.ID_SIGN) : token.getModulus(signLabel);
	}

	/**
	 * Forwards only the algorithm to the token, and neither label is consulted.
	 */
	public PublicKey getPublicKey(String algorithm) {
		return token.getPublicKey(algorithm);
	}

	@Override
	public X509Certificate getSignCertificate() {
		return signLabel.length() == 0 ?
				token.getCert(Token.ID_SIGN) : token.getCert(signLabel);
	}

	@Override
	public boolean login(String pin) {
		return token.login(pin);
	}

	@Override
	public void logout() {
		token.logout();
	}

	/**
	 * The data reaches signRAW unchanged, and no digest is computed here.
	 */
	public byte[] signPKCS1(byte[] data) {
		return signLabel.length() == 0 ?
				token.signRAW(Token.ID_SIGN, data) : token.signRAW(signLabel, data);
	}

	/**
	 * Decrypts on the token and labels the recovered bytes with keyType, so an unwrapped DES key
	 * comes back as 8 bytes tagged "DES". A null decryption result makes SecretKeySpec throw
	 * IllegalArgumentException.
	 */
	@Override
	public Key unwrapPKCS1(byte[] wrappedKey, String wrappingAlgorithm,
			String keyType) {
		byte[] ret;
		ret = decryptPKCS1(wrappedKey, wrappingAlgorithm);
		return new SecretKeySpec(ret, keyType);
	}

}
