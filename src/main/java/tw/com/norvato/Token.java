package tw.com.norvato;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.spongycastle.util.Strings;

public class Token extends GeneralToken {

	public static int ID_ENCRYPT = 0x01;
	public static int ID_SIGN = 0x00;

	String readerName;
	String manufacturer;
	String serialNumber;
	String label;
	final public long ObjectClass_CKO_DATA = 0;
	final public long ObjectClass_CKO_CERTIFICATE = 1;
	final public long ObjectClass_CKO_PUBLIC_KEY = 2;
	final public long ObjectClass_CKO_PRIVATE_KEY = 3;
	long moduleHandle = -1;
	int slotId = -1;
	long sessionHandle = -1;

	/*
	 * (non-Javadoc)
	 * 
	 * @see tw.com.norvato.GeneralToken#isTokenPresent()
	 */
	@Override
	public boolean isTokenPresent() {
		return isTokenPresent(moduleHandle, slotId) == 0 ? true : false;
	}

	/**
	 * read carrier information Must be called after Token is constructed or
	 * obtained You can get information by calling
	 * getReaderName/getManufacturer/getSerialNumber/getLabel
	 * 
	 */
	public void getTokenInfo() {
		getTokenInfo(moduleHandle, slotId);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see tw.com.norvato.GeneralToken#login(java.lang.String)
	 */
	@Override
	public boolean login(String password) {
		if (sessionHandle != -1) {
			logout();
		}
		long ret = login(moduleHandle, slotId, password.getBytes(),
				UserType.User.getValue(),
				(SessionType.ReadOnly.getValue() | SessionType.ReadOnly
						.getValue()));
		sessionHandle = ret;
		if (ret == -2) {
			sessionHandle = -1;
			throw new TokenException(
					TokenException.HiSecureError.COMMON_CARD_IS_LOCKED);
		}
		return ret != -1;
	}

	/**
	 * login with PIN
	 * 
	 * @param password
	 *            PIN
	 * @return whether login success
	 */
	public boolean loginRW(String password) {
		if (sessionHandle != -1) {
			logout();
		}
		long ret = login(moduleHandle, slotId, password.getBytes(),
				UserType.User.getValue(),
				(SessionType.RW.getValue() | SessionType.ReadOnly.getValue()));
		sessionHandle = ret;
		if (ret == -2) {
			sessionHandle = -1;
			throw new TokenException(
					TokenException.HiSecureError.COMMON_CARD_IS_LOCKED);
		}
		return ret != -1;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see tw.com.norvato.GeneralToken#logout()
	 */
	@Override
	public boolean logout() {
		if (sessionHandle == -1) {
			return true;
		}
		int ret = logout(moduleHandle, sessionHandle);
		sessionHandle = -1;
		return (ret == 0);
	}

	/**
	 * signature with algorithm MD5
	 * 
	 * @param id
	 *            private key id
	 * @param data
	 *            data to be signed
	 * @return signature blob
	 */
	@Override
	public byte[] signMD5(String id, byte[] data) {
		return signMD5(id.getBytes(), data);
	}

	/**
	 * signature with algorithm MD5
	 * 
	 * @param id
	 *            private key id
	 * @param data
	 *            data to be signed
	 * @return signature blob
	 */
	public byte[] signMD5(byte[] id, byte[] data) {
		if (sessionHandle == -1) {
			throw new TokenException(
					TokenException.HiSecureError.COMMON_USER_NOT_LOGIN);
		}
		byte[] toSign = null;
		byte[] digest;
		try {
			digest = digest2("MD5", data);
		} catch (NoSuchAlgorithmException e) {
			throw new TokenException(TokenException.HiSecureError.P11_SIGN_MD5_FAIL);
		}
		toSign = new byte[34];
		System.arraycopy(digest, 0, toSign, toSign.length - digest.length,
				digest.length);

		System.arraycopy(MD5_PREFIX, 0, toSign, 0, MD5_PREFIX.length);

		int[] keyIndexes = findObject(sessionHandle, slotId,
				ObjectClassType.PRIVATE_KEY.getValue(), id);
		if (keyIndexes == null || keyIndexes.length == 0) {
			System.err.println("Cannot find Public Key object by keyId: "
					+ new String(id));
			throw new TokenException(
					TokenException.HiSecureError.P11_SIGN_PRIVATEKEY_NOT_FOUND);
		}
		byte[] signedData = sign(moduleHandle, sessionHandle, toSign,
				keyIndexes[0]);
		if (signedData == null) {
			throw new TokenException(
					TokenException.HiSecureError.P11_SIGN_SIGN_FAIL);
		}
		if (!CryptoUtil.verifyMD5(getCert(id), data, signedData)) {
			System.err.println("verify MD-5 error");
			throw new TokenException(
					TokenException.HiSecureError.P11_SIGN_SIGN_VERIFY_FAIL);
		} else {
			System.out.println("verify OK");
		}

		return signedData;

	}

	/**
	 * signature with algorithm MD5
	 * 
	 * @param keyIdx
	 *            index of key to sign
	 * @param data
	 *            data to be signed
	 * @return signature blob, or null if no key exists at that index
	 */
	public byte[] signMD5(int keyIdx, byte[] data) {

		if (sessionHandle == -1) {
			throw new TokenException(
					TokenException.HiSecureError.COMMON_USER_NOT_LOGIN);
		}

		byte[] toSign = null;
		byte[] digest;
		try {
			digest = digest2("MD5", data);
		} catch (NoSuchAlgorithmException e) {
			throw new TokenException(TokenException.HiSecureError.P11_SIGN_MD5_FAIL);
		}
		toSign = new byte[34];
		System.arraycopy(digest, 0, toSign, toSign.length - digest.length,
				digest.length);

		System.arraycopy(MD5_PREFIX, 0, toSign, 0, MD5_PREFIX.length);

		int[] keyIndexes = findObject(sessionHandle, slotId,
				ObjectClassType.PRIVATE_KEY.getValue(), "".getBytes());
		if (keyIndexes == null || keyIdx >= keyIndexes.length) {
			System.err
					.println("Cannot find Public Key object by keyIndex: "
							+ keyIdx);
			return null;
		}
		byte[] signedData = sign(moduleHandle, sessionHandle, toSign,
				keyIndexes[keyIdx]);
		if (signedData == null) {
			throw new TokenException(
					TokenException.HiSecureError.P11_SIGN_SIGN_FAIL);
		}
		if (!CryptoUtil.verifyMD5(getCert(keyIdx), data, signedData)) {
			System.err.println("verify MD-5 error");
			throw new TokenException(
					TokenException.HiSecureError.P11_SIGN_SIGN_VERIFY_FAIL);
		} else {
			System.out.println("verify OK");
		}

		return signedData;

	}

	/**
	 * signature with algorithm RAW
	 * 
	 * @param id
	 *            private key id
	 * @param data
	 *            data to be signed
	 * @return signature blob
	 */
	@Override
	public byte[] signRAW(String id, byte[] data) {
		return signRAW(id.getBytes(), data);
	}

	/**
	 * signature with algorithm RAW
	 * 
	 * @param id
	 *            private key id
	 * @param data
	 *            data to be signed
	 * @return signature blob
	 */
	public byte[] signRAW(byte[] id, byte[] data) {
		if (sessionHandle == -1) {
			throw new TokenException(
					TokenException.HiSecureError.COMMON_USER_NOT_LOGIN);
		}
		int[] keyIndexes = findObject(sessionHandle, slotId,
				ObjectClassType.PRIVATE_KEY.getValue(), id);
		if (keyIndexes == null || keyIndexes.length == 0) {
			System.err.println("Cannot find Public Key object by keyId: "
					+ new String(id));
			throw new TokenException(
					TokenException.HiSecureError.P11_SIGN_PRIVATEKEY_NOT_FOUND);
		}
		byte[] signedData = sign(moduleHandle, sessionHandle, data,
				keyIndexes[0]);
		if (signedData == null) {
			throw new TokenException(
					TokenException.HiSecureError.P11_SIGN_SIGN_FAIL);
		}

		return signedData;

	}

	/**
	 * signature with algorithm RAW
	 * 
	 * @param keyIdx
	 *            index of key to sign
	 * @param data
	 *            data to be signed
	 * @return signature blob
	 */
	public byte[] signRAW(int keyIdx, byte[] data) {
		if (sessionHandle == -1) {
			throw new TokenException(
					TokenException.HiSecureError.COMMON_USER_NOT_LOGIN);
		}
		int[] keyIndexes = findObject(sessionHandle, slotId,
				ObjectClassType.PRIVATE_KEY.getValue(), "".getBytes());
		if (keyIndexes == null || keyIdx >= keyIndexes.length) {
			System.err
					.println("Cannot find Public Key object by keyIndex: "
							+ keyIdx);
			throw new TokenException(
					TokenException.HiSecureError.P11_SIGN_PRIVATEKEY_NOT_FOUND);
		}
		byte[] signedData = sign(moduleHandle, sessionHandle, data,
				keyIndexes[keyIdx]);
		if (signedData == null) {
			throw new TokenException(
					TokenException.HiSecureError.P11_SIGN_SIGN_FAIL);
		}

		return signedData;

	}

	/**
	 * signature with algorithm SHA-1
	 * 
	 * @param id
	 *            private key id
	 * @param data
	 *            data to be signed
	 * @return signature blob
	 */
	@Override
	public byte[] signSHA1(String id, byte[] data) {
		return signSHA1(id.getBytes(), data);
	} 

	/**
	 * signature with algorithm SHA-1
	 * 
	 * @param id
	 *            private key id
	 * @param data
	 *            data to be signed
	 * @return signature blob
	 */
	public byte[] signSHA1(byte[] id, byte[] data) {
		if (sessionHandle == -1) {
			throw new TokenException(
					TokenException.HiSecureError.COMMON_USER_NOT_LOGIN);
		}

		byte[] toSign = null;
		byte[] digest;
		try {
			digest = digest2("SHA1", data);
		} catch (NoSuchAlgorithmException e) {
			throw new TokenException(TokenException.HiSecureError.P11_SIGN_SHA1_FAIL);
		}
		toSign = new byte[35];
		System.arraycopy(digest, 0, toSign, toSign.length - digest.length,
				digest.length);

		System.arraycopy(SHA1_PREFIX, 0, toSign, 0, SHA1_PREFIX.length);

		int[] keyIndexes = findObject(sessionHandle, slotId,
				ObjectClassType.PRIVATE_KEY.getValue(), id);
		if (keyIndexes == null || keyIndexes.length == 0) {
			System.err.println("Cannot find Public Key object by keyId: "
					+ new String(id));
			throw new TokenException(
					TokenException.HiSecureError.P11_SIGN_PRIVATEKEY_NOT_FOUND);
		}
		byte[] signedData = sign(moduleHandle, sessionHandle, toSign,
				keyIndexes[0]);
		if (signedData == null) {
			System.err.println("P11 sign fail@Token.java signSHA1");
			throw new TokenException(
					TokenException.HiSecureError.P11_SIGN_SIGN_FAIL);
		}

		return signedData;
	}

	/**
	 * signature with algorithm SHA-1 and verify with public key found in
	 * certificate
	 * 
	 * @param id
	 *            private key id
	 * @param data
	 *            data to be signed
	 * @param cert
	 *            certificate used to verify the signature
	 * @return signature blob
	 */
	@Override
	public byte[] signSHA1(String id, byte[] data, X509Certificate cert) {
		return signSHA1(id.getBytes(), data, cert);
	}

	/**
	 * signature with algorithm SHA-1 and verify with public key found in
	 * certificate
	 * 
	 * @param id
	 *            private key id
	 * @param data
	 *            data to be signed
	 * @param cert
	 *            certificate used to verify the signature
	 * @return signature blob
	 */
	public byte[] signSHA1(byte[] id, byte[] data, X509Certificate cert) {
		if (sessionHandle == -1) {
			throw new TokenException(
					TokenException.HiSecureError.COMMON_USER_NOT_LOGIN);
		}
		byte[] toSign = null;
		byte[] digest;
		try {
			digest = digest2("SHA1", data);
		} catch (NoSuchAlgorithmException e) {
			throw new TokenException(TokenException.HiSecureError.P11_SIGN_SHA1_FAIL);
		}
		toSign = new byte[35];
		System.arraycopy(digest, 0, toSign, toSign.length - digest.length,
				digest.length);

		System.arraycopy(SHA1_PREFIX, 0, toSign, 0, SHA1_PREFIX.length);

		int[] keyIndexes = findObject(sessionHandle, slotId,
				ObjectClassType.PRIVATE_KEY.getValue(), id);
		if (keyIndexes == null || keyIndexes.length == 0) {
			System.err.println("Cannot find Public Key object by keyId: "
					+ new String(id));
			throw new TokenException(
					TokenException.HiSecureError.P11_SIGN_PRIVATEKEY_NOT_FOUND);
		}
		byte[] signedData = sign(moduleHandle, sessionHandle, toSign,
				keyIndexes[0]);
		if (signedData == null) {
			throw new TokenException(
					TokenException.HiSecureError.P11_SIGN_SIGN_FAIL);
		}
		if (!CryptoUtil.verifySHA1(cert, data, signedData)) {
			System.err.println("verify SHA1 error");
			throw new TokenException(
					TokenException.HiSecureError.P11_SIGN_SIGN_VERIFY_FAIL);
		} else {
			System.out.println("verify OK");
		}

		return signedData;

	}	

	/**
	 * signature with algorithm SHA-1
	 * 
	 * @param keyIdx
	 *            index of key to sign
	 * @param data
	 *            data to be signed
	 * @return signature blob
	 */
	public byte[] signSHA1(int keyIdx, byte[] data) {

		if (sessionHandle == -1) {
			throw new TokenException(
					TokenException.HiSecureError.COMMON_USER_NOT_LOGIN);
		}

		byte[] toSign = null;
		byte[] digest;
		try {
			digest = digest2("SHA1", data);
		} catch (NoSuchAlgorithmException e) {
			throw new TokenException(TokenException.HiSecureError.P11_SIGN_SHA1_FAIL);
		}
		toSign = new byte[35];
		System.arraycopy(digest, 0, toSign, toSign.length - digest.length,
				digest.length);

		System.arraycopy(SHA1_PREFIX, 0, toSign, 0, SHA1_PREFIX.length);

		int[] keyIndexes = findObject(sessionHandle, slotId,
				ObjectClassType.PRIVATE_KEY.getValue(), "".getBytes());
		if (keyIndexes == null || keyIdx >= keyIndexes.length) {
			System.err
					.println("Cannot find Public Key object by keyIndex: "
							+ keyIdx);
			throw new TokenException(
					TokenException.HiSecureError.P11_SIGN_PRIVATEKEY_NOT_FOUND);
		}
		byte[] signedData = sign(moduleHandle, sessionHandle, toSign,
				keyIndexes[keyIdx]);
		if (signedData == null) {
			System.out.println("P11 sign fail@Token.java signSHA1");
			throw new TokenException(
					TokenException.HiSecureError.P11_SIGN_SIGN_FAIL);
		}

		return signedData;

	}

	/**
	 * signature with algorithm SHA-1 and verify with public key found in
	 * certificate
	 * 
	 * @param keyIdx
	 *            index of key to sign
	 * @param data
	 *            data to be signed
	 * @param cert
	 *            certificate used to verify the signature
	 * @return signature blob
	 */
	public byte[] signSHA1(int keyIdx, byte[] data, X509Certificate cert) {

		if (sessionHandle == -1) {
			throw new TokenException(
					TokenException.HiSecureError.COMMON_USER_NOT_LOGIN);
		}
		byte[] toSign = null;
		byte[] digest;
		try {
			digest = digest2("SHA1", data);
		} catch (NoSuchAlgorithmException e) {
			throw new TokenException(TokenException.HiSecureError.P11_SIGN_SHA1_FAIL);
		}
		toSign = new byte[35];
		System.arraycopy(digest, 0, toSign, toSign.length - digest.length,
				digest.length);

		System.arraycopy(SHA1_PREFIX, 0, toSign, 0, SHA1_PREFIX.length);

		int[] keyIndexes = findObject(sessionHandle, slotId,
				ObjectClassType.PRIVATE_KEY.getValue(), "".getBytes());
		if (keyIndexes == null || keyIdx >= keyIndexes.length) {
			System.err
					.println("Cannot find Public Key object by keyIndex: "
							+ keyIdx);
			throw new TokenException(
					TokenException.HiSecureError.P11_SIGN_PRIVATEKEY_NOT_FOUND);
		}
		byte[] signedData = sign(moduleHandle, sessionHandle, toSign,
				keyIndexes[keyIdx]);
		if (signedData == null) {
			throw new TokenException(
					TokenException.HiSecureError.P11_SIGN_SIGN_FAIL);
		}
		if (!CryptoUtil.verifySHA1(cert, data, signedData)) {
			System.err.println("verify SHA1 error");
			throw new TokenException(
					TokenException.HiSecureError.P11_SIGN_SIGN_VERIFY_FAIL);
		} else {
			System.out.println("verify OK");
		}

		return signedData;

	}

	/**
	 * add certificate object to token
	 * 
	 * @param certData
	 *            certificate blob
	 * @param id
	 *            certificate id
	 * @param label
	 * @param subject
	 * @param issuer
	 * @return error code
	 */
	private native long addCert(long moduleHandle, long sessionHandle,
			byte[] certData, byte[] id, byte[] label, byte[] subject,
			byte[] issuer);

	/**
	 * add certficate object to token
	 * 
	 * @param certData
	 *            certificate blob
	 * @param id
	 *            certificate id
	 * @param label
	 * @param subject
	 * @param issuer
	 */
	public void addCertObject(X509Certificate certData, String id,
			String label, String subject, String issuer) {
		addCertObject(certData, id.getBytes(), label, subject, issuer);
	}

	/**
	 * add certficate object to token
	 * 
	 * @param certData
	 *            certificate blob
	 * @param id
	 *            certificate id
	 * @param label
	 * @param subject
	 * @param issuer
	 */
	public void addCertObject(X509Certificate certData, byte[] id,
			String label, String subject, String issuer) {
		if (sessionHandle == -1) {
			throw new TokenException(
					TokenException.HiSecureError.COMMON_USER_NOT_LOGIN);
		}
		int[] matched = findObject(sessionHandle, slotId,
				ObjectClassType.CERTIFICATE.getValue(), id);
		if (matched != null && matched.length != 0) {
			System.err.println("Certificate object already exists, certId: "
					+ new String(id));
			throw new TokenException(
					TokenException.HiSecureError.P11_ADD_CERT_ALREADY_EXIST);
		}
		long ret = 0;
		try {
			ret = addCert(moduleHandle, sessionHandle, certData.getEncoded(),
					id, label.getBytes(), subject.getBytes(), issuer.getBytes());
		} catch (CertificateEncodingException e) {
			throw new TokenException(
					TokenException.HiSecureError.P11_ADD_CERT_TRANS_FAIL);
		}

		if (0 != ret) {
			System.err.println("Add certificate fail, error code: "
					+ Long.toHexString(ret));
			throw new TokenException(
					TokenException.HiSecureError.P11_ADD_CERT_FAIL);
		}
	}

	/**
	 * delete all Certificate object from token
	 * 
	 */
	public void deleteAllCertObject() {
		if (sessionHandle == -1) {
			throw new TokenException(
					TokenException.HiSecureError.COMMON_USER_NOT_LOGIN);
		}
		int[] matched = findObject(sessionHandle, slotId,
				ObjectClassType.CERTIFICATE.getValue(), "".getBytes());
		if (null == matched) {
			return;
		}
		long ret = 0;

		for (int i = 0; i < matched.length; i++) {
			ret = deleteCert(moduleHandle, sessionHandle, matched[i]);
			if (0 != ret) {
				break;
			}
		}

		if (0 != ret) {
			System.err.println("deleteCert fail, ErrorCode = 0x "
					+ Long.toHexString(ret));
			throw new TokenException(
					TokenException.HiSecureError.P11_UPDATE_CERT_DELETE_FAIL);
		}
	}

	/**
	 * delete certificate object from token
	 * 
	 * @param moduleHandle
	 * @param sessionHandle
	 * @param keyHandle
	 *            certificate index
	 * @return error code
	 */
	private native long deleteCert(long moduleHandle, long sessionHandle,
			int keyHandle);

	/**
	 * read the certificate associated with a key
	 * 
	 * @param certIdx
	 *            certificate index
	 * @return certificate
	 */
	public X509Certificate getCert(int certIdx) {
		int[] indexes = findObject(sessionHandle, slotId,
				ObjectClassType.CERTIFICATE.getValue(), "".getBytes());
		PublicKey keysCompared = getPublicKey(certIdx);
		if (indexes == null || certIdx >= indexes.length) {
			System.err.println("Cannot find certificate object by certIndex: "
					+ certIdx);
			throw new TokenException(
					TokenException.HiSecureError.P11_CERT_NOT_FOUND);
		}
		for (int i = 0; i < indexes.length; i++) {
			byte[] certData = getCert(sessionHandle, slotId, indexes[i]);
			if (certData == null) {
				throw new TokenException(
						TokenException.HiSecureError.P11_CERT_READ_FAIL);
			}
			try {
				X509Certificate cert = (X509Certificate) CertificateFactory
						.getInstance("X509").generateCertificate(
								new ByteArrayInputStream(certData));
				if (cert.getPublicKey().equals(keysCompared)) {
					return cert;
				}

			} catch (CertificateException e) {
				throw new TokenException(
						TokenException.HiSecureError.P11_CERT_FORAMT_TRANS_FAIL);
			}
		}
		throw new TokenException(
				TokenException.HiSecureError.P11_CERT_NOT_FOUND);
	}

	/**
	 * read certificate from token
	 * 
	 * @param id
	 *            certificate id
	 * @return certificate
	 */
	@Override
	public X509Certificate getCert(String id) {
		return getCert(id.getBytes());
	}

	/**
	 * read certificate from token
	 * 
	 * @param id
	 *            certificate id
	 * @return certificate
	 */
	public X509Certificate getCert(byte[] id) {
		int[] indexes = findObject(sessionHandle, slotId,
				ObjectClassType.CERTIFICATE.getValue(), id);
		if (indexes == null || (indexes.length == 0)) {
			System.err.println("Cannot find certificate object by certId: "
					+ new String(id));
			throw new TokenException(
					TokenException.HiSecureError.P11_CERT_NOT_FOUND);
		}
		byte[] certData = getCert(sessionHandle, slotId, indexes[0]);
		if (certData == null) {
			throw new TokenException(
					TokenException.HiSecureError.P11_CERT_READ_FAIL);
		}
		try {
			X509Certificate cert = (X509Certificate) CertificateFactory
					.getInstance("X509").generateCertificate(
							new ByteArrayInputStream(certData));
			return cert;
		} catch (CertificateException e) {
			throw new TokenException(
					TokenException.HiSecureError.P11_CERT_FORAMT_TRANS_FAIL);
		}
	}

	/**
	 * read the certificate associated with a key
	 * 
	 * @param certIdx
	 *            certificate index
	 * @return certificate
	 */
	public byte[] getCert2(int certIdx) {
		int[] indexes = findObject(sessionHandle, slotId,
				ObjectClassType.CERTIFICATE.getValue(), "".getBytes());
		if (indexes == null || certIdx >= indexes.length) {
			System.err.println("Cannot find certificate object by certIndex: "
					+ certIdx);
			throw new TokenException(
					TokenException.HiSecureError.P11_CERT_NOT_FOUND);
		}
		byte[] certData = getCert(sessionHandle, slotId, indexes[certIdx]);
		if (certData == null) {
			throw new TokenException(
					TokenException.HiSecureError.P11_CERT_READ_FAIL);
		}
		return certData;
	}

	/**
	 * read certificate from token
	 * 
	 * @param id
	 *            certificate id
	 * @return certificate
	 */
	public byte[] getCert2(String id) {
		int[] indexes = findObject(sessionHandle, slotId,
				ObjectClassType.CERTIFICATE.getValue(), id.getBytes());
		if (indexes == null || (indexes.length == 0)) {
			System.err.println("Cannot find certificate object by certId: "
					+ id);
			throw new TokenException(
					TokenException.HiSecureError.P11_CERT_NOT_FOUND);
		}
		byte[] certData = getCert(sessionHandle, slotId, indexes[0]);
		if (certData == null) {
			throw new TokenException(
					TokenException.HiSecureError.P11_CERT_READ_FAIL);
		}
		return certData;
	}

	/**
	 * read certificate from token
	 * 
	 * @param sessionHandle
	 * @param slotId
	 * @param keyHandle
	 *            certificate index
	 * @return certificate blob
	 */
	private native byte[] getCert(long sessionHandle, int slotId,
			int keyHandle);

	/**
	 * get RSA public key modulus
	 * 
	 * @param keyIdx
	 *            key index
	 * @return modulus
	 */
	public BigInteger getModulus(int keyIdx) {
		int[] indexes = findObject(sessionHandle, slotId,
				ObjectClassType.PUBLIC_KEY.getValue(), "".getBytes());
		if (indexes == null || keyIdx >= indexes.length) {
			System.err.println("Cannot find Public Key object by keyIndex: "
					+ keyIdx);
			throw new TokenException(
					TokenException.HiSecureError.P11_PUBLICKEY_PUBLICKEY_NOT_FOUND);
		}
		return readModulus(indexes[keyIdx]);
	}

	/**
	 * get RSA public key modulus
	 * 
	 * @param id
	 *            key id
	 * @return modulus
	 */
	public BigInteger getModulus(String id) {
		return getModulus(id.getBytes());
	}

	/**
	 * get RSA public key modulus
	 * 
	 * @param id
	 *            key id
	 * @return modulus
	 */
	public BigInteger getModulus(byte[] id) {
		int[] indexes = findObject(sessionHandle, slotId,
				ObjectClassType.PUBLIC_KEY.getValue(), id);
		if (indexes == null || (indexes.length == 0)) {
			System.err.println("Cannot find Public Key object by keyId: "
					+ new String(id));
			throw new TokenException(
					TokenException.HiSecureError.P11_PUBLICKEY_PUBLICKEY_NOT_FOUND);
		}
		return readModulus(indexes[0]);
	}

	/**
	 * get public key
	 * 
	 * @param id
	 *            key index in token
	 * @return public key
	 */
	public PublicKey getPublicKey(int id) {
		KeyFactory kf;
		try {
			kf = KeyFactory.getInstance("RSA");
		} catch (NoSuchAlgorithmException e) {
			throw new TokenException(
					TokenException.HiSecureError.P11_PUBLICKEY_TRANS_FAIL);
		}
		int[] indexes = findObject(sessionHandle, slotId,
				ObjectClassType.PUBLIC_KEY.getValue(), "".getBytes());
		if (indexes == null || id >= indexes.length) {
			System.err.println("Cannot find Public Key object by keyIndex: "
					+ id);
			throw new TokenException(
					TokenException.HiSecureError.P11_PUBLICKEY_PUBLICKEY_NOT_FOUND);
		}
		BigInteger modulus = readModulus(indexes[id]);
		BigInteger exponent = readExponent(indexes[id]);
		RSAPublicKeySpec ks = new RSAPublicKeySpec(modulus, exponent);
		try {
			PublicKey pk = kf.generatePublic(ks);
			return pk;
		} catch (InvalidKeySpecException e) {
			throw new TokenException(
					TokenException.HiSecureError.P11_PUBLICKEY_TRANS_FAIL);
		}

	}

	/**
	 * get public key
	 * 
	 * @param id
	 *            key id in token
	 * @return public key
	 */
	public PublicKey getPublicKey(String id) {
		return getPublicKey(id.getBytes());
	}

	/**
	 * get public key
	 * 
	 * @param id
	 *            key id in token
	 * @return public key
	 */
	public PublicKey getPublicKey(byte[] id) {
		KeyFactory kf;
		try {
			kf = KeyFactory.getInstance("RSA");
		} catch (NoSuchAlgorithmException e) {
			throw new TokenException(
					TokenException.HiSecureError.P11_PUBLICKEY_TRANS_FAIL);
		}
		int[] indexes = findObject(sessionHandle, slotId,
				ObjectClassType.PUBLIC_KEY.getValue(), id);
		if (indexes == null || (indexes.length == 0)) {
			System.err.println("Cannot find Public Key object by keyId: "
					+ new String(id));
			throw new TokenException(
					TokenException.HiSecureError.P11_PUBLICKEY_PUBLICKEY_NOT_FOUND);
		}
		BigInteger modulus = readModulus(indexes[0]);
		BigInteger exponent = readExponent(indexes[0]);
		RSAPublicKeySpec ks = new RSAPublicKeySpec(modulus, exponent);
		try {
			PublicKey pk = kf.generatePublic(ks);
			return pk;
		} catch (InvalidKeySpecException e) {
			throw new TokenException(
					TokenException.HiSecureError.P11_PUBLICKEY_TRANS_FAIL);
		}

	}

	/**
	 * get carrier reader name only useful when having at least one card reader
	 * 
	 * @return information
	 */
	public String getReaderName() {
		return readerName;
	}

	/**
	 * get carrier manufacturer
	 * 
	 * @return information
	 */
	public String getManufacturer() {
		return manufacturer;
	}

	/**
	 * get carrier label
	 * 
	 * @return information
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * get carrier serial number may return null, this is a hardware
	 * characteristics
	 * 
	 * @return information
	 */
	public String getSerialNumber() {
		return this.serialNumber;
	}

	private native int[] findObject(long sessionHandle, int slotId,
			int objectType, byte[] id);

	private native byte[] getPublicKeyModulus(long sessionHandle, int slotId,
			int keyHandle);

	private native byte[] getPublicKeyExponet(long sessionHandle, int slotId,
			int keyHandle);

	private native long unlock(long moduleHandle, long sessionHandle,
			byte[] password);

	private native byte[] sign(long moduleHandle, long sessionHandle,
			byte[] data, int keyHandle);

	private native int isTokenPresent(long moduleHandle, int slotId);

	private native long login(long moduleHandle, int slotId, byte[] password,
			int userType, int sessionType);

	private native int logout(long moduleHandle, long sessionHandle);

	private native byte[] getTokenInfo(long moduleHandle, int slotId);

	static native long cfinalize();

	static native long initialize(String moduleFile);

	static native long revoke(int slotId);

	static native int[] getTokens(long moduleHandle);

	private native byte[] decrypt(long moduleHandle, long sessionHandle,
			byte[] data, int keyHandle, long type);

	/* the token list is queried a second time when the first query is empty */
	static int[] listTokens(long module) {
		int[] tokens;
		tokens = getTokens(module);
		if (tokens.length == 0) {
			tokens = getTokens(module);
		}
		return tokens;
	}

	private static byte[] digest2(String algorithm, byte[] data)
			throws NoSuchAlgorithmException {
		return MessageDigest.getInstance(algorithm).digest(data);
	}

	public enum CK_MECHANISM {
		CKM_RSA_PKCS_KEY_PAIR_GEN(0x00000000), CKM_RSA_PKCS(0x00000001), CKM_RSA_9796(
				0x00000002), CKM_RSA_X_509(0x00000003), CKM_MD2_RSA_PKCS(
				0x00000004), CKM_MD5_RSA_PKCS(0x00000005), CKM_SHA1_RSA_PKCS(
				0x00000006), CKM_RIPEMD128_RSA_PKCS(0x00000007), CKM_RIPEMD160_RSA_PKCS(
				0x00000008), CKM_RSA_PKCS_OAEP(0x00000009);
		private final int value;

		CK_MECHANISM(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	protected byte[] decryptByKeyIndex(int keyIdx, byte[] data, String transform) {
		byte[] ret = null;

		if (sessionHandle == -1) {
			throw new TokenException(
					TokenException.HiSecureError.COMMON_USER_NOT_LOGIN);
		}
		int[] keyIndexes = findObject(sessionHandle, slotId,
				ObjectClassType.PRIVATE_KEY.getValue(), "".getBytes());
		if (keyIndexes == null || keyIdx >= keyIndexes.length) {
			System.err
					.println("Cannot find Public Key object by keyIndex: "
							+ keyIdx);
			throw new TokenException(
					TokenException.HiSecureError.P11_DECRYPT_PRIVATEKEY_NOT_FOUND);
		}
		transform = Strings.toUpperCase(transform);
		long type = 0;
		if (transform.contains("PKCS1PADDING")) {
			type = CK_MECHANISM.CKM_RSA_PKCS.getValue();
			ret = decrypt(moduleHandle, sessionHandle, data, keyIndexes[keyIdx],
					type);
		} else if (transform.contains("NOPADDING")) {
			type = CK_MECHANISM.CKM_RSA_X_509.getValue();
			ret = decrypt(moduleHandle, sessionHandle, data, keyIndexes[keyIdx],
					type);
		} else if (transform.contains("OAEPPADDING")) {
			type = CK_MECHANISM.CKM_RSA_PKCS_OAEP.getValue();
			ret = decrypt(moduleHandle, sessionHandle, data, keyIndexes[keyIdx],
					type);
		} else {
			throw new TokenException(
					TokenException.HiSecureError.P11_DECRYPT_ALGORITHM_NOT_SUPPORT);
		}

		if (ret == null) {
			throw new TokenException(
					TokenException.HiSecureError.P11_DECRYPT_DECRYPT_FAIL);
		}

		return ret;

	}

	protected byte[] decryptByKeyId(byte[] id, byte[] data, String transform) {
		byte[] ret = null;

		if (sessionHandle == -1) {
			throw new TokenException(
					TokenException.HiSecureError.COMMON_USER_NOT_LOGIN);
		}
		int[] keyIndexes = findObject(sessionHandle, slotId,
				ObjectClassType.PRIVATE_KEY.getValue(), id);
		if (keyIndexes == null || 0 == keyIndexes.length) {
			System.err.println("Cannot find Public Key object by keyId: "
					+ new String(id));
			throw new TokenException(
					TokenException.HiSecureError.P11_DECRYPT_PRIVATEKEY_NOT_FOUND);
		}

		transform = Strings.toUpperCase(transform);
		long type = 0;
		if (transform.contains("PKCS1PADDING")) {
			type = CK_MECHANISM.CKM_RSA_PKCS.getValue();
			ret = decrypt(moduleHandle, sessionHandle, data, keyIndexes[0],
					type);
		} else if (transform.contains("NOPADDING")) {
			type = CK_MECHANISM.CKM_RSA_X_509.getValue();
			ret = decrypt(moduleHandle, sessionHandle, data, keyIndexes[0],
					type);
		} else if (transform.contains("OAEPPADDING")) {
			type = CK_MECHANISM.CKM_RSA_PKCS_OAEP.getValue();
			ret = decrypt(moduleHandle, sessionHandle, data, keyIndexes[0],
					type);
		} else {
			throw new TokenException(
					TokenException.HiSecureError.P11_DECRYPT_ALGORITHM_NOT_SUPPORT);
		}
		if (ret == null) {
			throw new TokenException(
					TokenException.HiSecureError.P11_DECRYPT_DECRYPT_FAIL);
		}
		return ret;
	}

	private BigInteger readExponent(int keyIndex) {

		BigInteger exponent = null;
		byte[] tmp = getPublicKeyExponet(sessionHandle, slotId, keyIndex);
		if (tmp == null) {
			throw new TokenException(
					TokenException.HiSecureError.P11_PUBLICKEY_TRANS_FAIL);
		}
		byte[] r = new byte[tmp.length + 1];
		System.arraycopy(tmp, 0, r, 1, tmp.length);
		exponent = new BigInteger(r);
		return exponent;
	}

	private BigInteger readModulus(int keyIndex) {

		BigInteger modulus = null;
		byte[] tmp = getPublicKeyModulus(sessionHandle, slotId, keyIndex);
		if (tmp == null) {
			throw new TokenException(
					TokenException.HiSecureError.P11_PUBLICKEY_TRANS_FAIL);
		}
		byte[] r = new byte[tmp.length + 1];
		System.arraycopy(tmp, 0, r, 1, tmp.length);
		modulus = new BigInteger(r);
		return modulus;
	}

	public enum ObjectClassType {
		DATA(0x00), CERTIFICATE(0x01), PUBLIC_KEY(0x02), PRIVATE_KEY(0x03);
		private final int value;

		ObjectClassType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	public enum SessionType {
		RW(0x02), ReadOnly(0x04);
		private final int value;

		SessionType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	Token(int id) {
		moduleHandle = -1;
		slotId = id;
		sessionHandle = -1;
	}

	Token() {
		moduleHandle = -1;
		slotId = -1;
		sessionHandle = -1;
	}

	public static void main(String[] args) {
		System.out.println(System.getProperty("java.library.path"));
		System.out.println(System.getProperty("user.dir"));
		String path = System.getProperty("sun.arch.data.model").equals("32") ? ".\\nativelib\\HiCOSPKCS11v32.dll"
				: ".\\nativelib\\HiCOSPKCS11v64.dll";
		/* initialize token dll */
		Module.initialize(path);

		Module module = Module.getInstance();

		int[] tokens = module.getTokens();
		if (0 == tokens.length) {
			System.err.println("there is no token present");
			return;
		}
		try {
			Token token = module.getToken(tokens[0]);
			if (token.login("12345678")) {
				System.out.println("login success");

				String id = "SIGN";
				String dataToSign = "This is Test";

				// SHA-1
				byte[] sig = token.signSHA1(id, dataToSign.getBytes());
				System.out.println("Verify SHA-1 Signature: "
						+ CryptoUtil.verifySHA1(token.getPublicKey(id),
								dataToSign.getBytes(), sig));
			} else {
				System.out.println("login fail");
			}

		} catch (TokenException e) {
			System.out.println(e.getMessage());
		}

	}

	/**
	 * personalize the token
	 * 
	 * @param slotId
	 *            slot ID
	 * @param data
	 *            data to be injected
	 * @return error code
	 */
	static native int perso(int slotId, byte[] data);
	/**
	 * personalize the token
	 * 
	 * @param m
	 *            instance of Module
	 * @param id
	 *            slot ID
	 * @param data
	 *            data to be injected
	 * @return error code
	 */
	public static int perso(Module m, int id, byte[] data) {

		/* perso carrier */
		return perso(id, data);

	}

	public static void unlock() {
		System.out.println(System.getProperty("java.library.path"));
		System.out.println(System.getProperty("user.dir"));
		String path = System.getProperty("sun.arch.data.model").equals("32") ? ".\\nativelib\\HiCOSPKCS11v32.dll"
				: ".\\nativelib\\HiCOSPKCS11v64.dll";
		/* initialize token dll */
		Module.initialize(path);

		Module module = Module.getInstance();

		int[] tokens = module.getTokens();

		for (int i = 0; i < tokens.length; i++) {
			if (module.getToken(tokens[i]).isTokenPresent()) {
				System.out.println("[" + i + "]th token present");
			} else {
				System.out.println("[" + i + "]th token NOT present");
			}
		}
		Token t = module.getToken(tokens[0]);
		if (t.soLogin("SO_PIN_PLACEHOLDER")) {
			System.out.println("SO login success");
			try {
				t.unlock("12345678");
				System.out.println("unlock successful");
			} catch (TokenException e) {
				System.err.println("unlock fail");
			}
		} else {
			System.err.println("SO login fail");
		}
	}

	/**
	 * unblock user password
	 * 
	 * @param password
	 *            the new password
	 */
	public void unlock(byte[] password) {
		if (sessionHandle == -1) {
			throw new TokenException(
					TokenException.HiSecureError.COMMON_USER_NOT_LOGIN);
		}
		long ret = unlock(moduleHandle, sessionHandle, password);
		if (0 != ret) {
			System.err.println("unlock fail, ErrorCode = 0x "
					+ Long.toHexString(ret));
			throw new TokenException(
					TokenException.HiSecureError.P11_UNLOCK_FAIL);
		}
	}

	/**
	 * unblock user password
	 * 
	 * @param password
	 */
	public void unlock(String password) {
		unlock(password.getBytes());

	}

	public boolean slotRevoke() {
		return 0 == revoke(slotId);
	}

	public boolean soLogin(String password) {
		if (sessionHandle != -1) {
			logout();
		}
		long ret = login(moduleHandle, slotId, password.getBytes(),
				UserType.SO.getValue(), (SessionType.RW.getValue() | SessionType.ReadOnly
						.getValue()));
		sessionHandle = ret;
		if (ret == -2) {
			sessionHandle = -1;
			throw new TokenException(
					TokenException.HiSecureError.COMMON_CARD_IS_LOCKED);
		}

		return ret != -1;
	}

	public enum UserType {
		SO(0x00), User(0x01);
		private final int value;

		UserType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	@Override
	public byte[] unwrap(String keyId, byte[] data) {
		return decryptWithTransform(keyId, data);
	}

	@Override
	public Key unwrap(String keyId, byte[] data, String algorithm) {
		return unwrap(keyId.getBytes(), data, algorithm);
	}

	/**
	 * decrypt user's data
	 * 
	 * @param keyId
	 *            rsa private key id
	 * @param data
	 *            data
	 * @param algorithm
	 *            JCE standard name
	 * @return JCA Key instance
	 */
	public Key unwrap(byte[] keyId, byte[] data, String algorithm) {
		Key key = null;


		byte[] keyData = decryptByKeyId(keyId, data, "RSA/ECB/PKCS1Padding");
		if (algorithm.indexOf("DES") != -1) {
			try {
				SecretKeyFactory sf = SecretKeyFactory.getInstance(algorithm);
				if ((algorithm.compareToIgnoreCase("DES")) == 0) {
					DESKeySpec keysp = new DESKeySpec(keyData);
					key = sf.generateSecret(keysp);
				} else {
					DESedeKeySpec keysp = new DESedeKeySpec(keyData);
					key = sf.generateSecret(keysp);
				}
			} catch (NoSuchAlgorithmException e) {
				throw new TokenException(
						TokenException.HiSecureError.P11_DECRYPT_TRANS_FAIL);
			} catch (InvalidKeySpecException e) {
				throw new TokenException(
						TokenException.HiSecureError.P11_DECRYPT_TRANS_FAIL);
			} catch (InvalidKeyException e) {
				throw new TokenException(
						TokenException.HiSecureError.P11_DECRYPT_TRANS_FAIL);
			}
		} else {
			key = new SecretKeySpec(keyData, algorithm);
		}
		return key;
	}

	/**
	 * decrypt user's data
	 * 
	 * @param keyIdx
	 *            key index
	 * @param data
	 *            data to be decrypted
	 * @param algorithm
	 *            JCE standard name
	 * @return JCA Key instance
	 */
	public Key unwrap(int keyIdx, byte[] data, String algorithm) {
		Key key = null;

		byte[] keyData = decryptByKeyIndex(keyIdx, data, "PKCS1Padding");
		if (null == keyData) {
			return null;
		}
		if (algorithm.indexOf("DES") != -1) {
			try {
				SecretKeyFactory sf = SecretKeyFactory.getInstance(algorithm);
				if ((algorithm.compareToIgnoreCase("DES")) == 0) {
					DESKeySpec keysp = new DESKeySpec(keyData);
					key = sf.generateSecret(keysp);
				} else {
					DESedeKeySpec keysp = new DESedeKeySpec(keyData);
					key = sf.generateSecret(keysp);
				}
			} catch (NoSuchAlgorithmException e) {
				throw new TokenException(
						TokenException.HiSecureError.P11_DECRYPT_TRANS_FAIL);
			} catch (InvalidKeySpecException e) {
				throw new TokenException(
						TokenException.HiSecureError.P11_DECRYPT_TRANS_FAIL);
			} catch (InvalidKeyException e) {
				throw new TokenException(
						TokenException.HiSecureError.P11_DECRYPT_TRANS_FAIL);
			}
		} else {
			key = new SecretKeySpec(keyData, algorithm);
		}
		return key;
	}

	private byte[] decryptWithTransform(String keyId, byte[] data) {
		return decryptByKeyId(keyId.getBytes(), data, "RSA/ECB/PKCS1Padding");
	}

	/**
	 * decrypt user's data
	 * 
	 * @param keyId
	 *            rsa private key id
	 * @param data
	 *            data
	 * @return data
	 */
	public byte[] unwrap(byte[] keyId, byte[] data) {

		return decryptByKeyId(keyId, data, "RSA/ECB/PKCS1Padding");
	}

	/**
	 * decrypt data
	 * 
	 * @param keyIdx
	 *            rsa private key index
	 * @param data
	 *            data
	 * @return data
	 */
	public byte[] unwrap(int keyIdx, byte[] data) {
		return decryptByKeyIndex(keyIdx, data, "PKCS1Padding");
	}

	/**
	 * update certificate object to token
	 * 
	 * @param certData
	 *            certificate blob
	 * @param id
	 *            certificate id
	 * @param label
	 * @param subject
	 * @param issuer
	 */
	public void updateCertObject(X509Certificate certData, String id,
			String label, String subject, String issuer) {
		updateCertObject(certData, id.getBytes(), label, subject, issuer);
	}

	/**
	 * update certificate object to token
	 * 
	 * @param certData
	 *            certificate blob
	 * @param id
	 *            certificate id
	 * @param label
	 * @param subject
	 * @param issuer
	 */
	public void updateCertObject(X509Certificate certData, byte[] id,
			String label, String subject, String issuer) {
		if (sessionHandle == -1) {
			throw new TokenException(
					TokenException.HiSecureError.COMMON_USER_NOT_LOGIN);
		}
		int[] matched = findObject(sessionHandle, slotId,
				ObjectClassType.CERTIFICATE.getValue(), id);
		if (null == matched) {
			System.err
					.println("Certificate object amount should be 1 , but now is 0");
			throw new TokenException(
					TokenException.HiSecureError.P11_UPDATE_WRONG_CERT_AMOUNT);
		}
		if (1 != matched.length) {
			System.err
					.println("Certificate object amount should be 1 , but now is "
							+ matched.length);
			throw new TokenException(
					TokenException.HiSecureError.P11_UPDATE_WRONG_CERT_AMOUNT);
		}

		long ret = deleteCert(moduleHandle, sessionHandle, matched[0]);
		if (0 != ret) {
			System.err.println("deleteCert fail, ErrorCode = 0x "
					+ Long.toHexString(ret));
			throw new TokenException(
					TokenException.HiSecureError.P11_UPDATE_CERT_DELETE_FAIL);
		}
		addCertObject(certData, id, label, subject, issuer);

	}
}
