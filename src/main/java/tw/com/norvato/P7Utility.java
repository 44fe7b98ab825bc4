package tw.com.norvato;

import android.os.Build;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.Security;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.spongycastle.cert.CertIOException;
import org.spongycastle.cert.X509CertificateHolder;
import org.spongycastle.cert.jcajce.JcaCertStore;
import org.spongycastle.cms.CMSAlgorithm;
import org.spongycastle.cms.CMSEnvelopedData;
import org.spongycastle.cms.CMSEnvelopedDataGenerator;
import org.spongycastle.cms.CMSEnvelopedDataParser;
import org.spongycastle.cms.CMSException;
import org.spongycastle.cms.CMSProcessableByteArray;
import org.spongycastle.cms.CMSSignedData;
import org.spongycastle.cms.CMSSignedDataGenerator;
import org.spongycastle.cms.CMSSignedDataParser;
import org.spongycastle.cms.CMSTypedStream;
import org.spongycastle.cms.RecipientInformation;
import org.spongycastle.cms.RecipientInformationStore;
import org.spongycastle.cms.SignerInfoGeneratorBuilder;
import org.spongycastle.cms.SignerInformation;
import org.spongycastle.cms.SignerInformationStore;
import org.spongycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.spongycastle.cms.jcajce.JceCMSContentEncryptorBuilder;
import org.spongycastle.cms.jcajce.JceKeyTransRecipientInfoGenerator;
import org.spongycastle.jce.provider.BouncyCastleProvider;
import org.spongycastle.operator.ContentSigner;
import org.spongycastle.operator.OperatorCreationException;
import org.spongycastle.operator.bc.BcDigestCalculatorProvider;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;
import org.spongycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.spongycastle.util.Store;

import tw.com.norvato.provider.ChungHwaProvider;

/**
 * P7Utility supply static methods for PKCS#7 (CMS) data
 * <br>P7Utility provide signedData(), envelopedData(), decryptData(), verifyData()
 * using the Spongy Castle (Bouncy Castle) provider.
 */
public class P7Utility {
	public static Provider bcProvider;

	static {
		if (Security.getProvider("SC") == null) {
			Security.addProvider(new BouncyCastleProvider());
		}
		bcProvider = new BouncyCastleProvider();
		Security.addProvider(new ChungHwaProvider());
	}

	/**
	 P7Decrypt byte[] data <br><br> decrypts enveloped data for the first recipient.
	 * @param tokenIns ChtRsaPrivateKey is a token instance.
	 * @param envelopedData byte array of the enveloped data.
	 * @return decrypted content, or null if there is no recipient. 
	 * @exception throw TokenException if the module state is invalid.<br>
	 * **/
	public static byte[] decryptData(ChtRsaPrivateKey tokenIns, byte[] envelopedData) throws IOException, CMSException {
		
		if (ModuleState.isInvalid()) {
			throw TokenException.INVALID_STATE;
		}
		
		byte[] result = null;
		CMSEnvelopedDataParser enveloped = new CMSEnvelopedDataParser(envelopedData);
		RecipientInformationStore recipients = enveloped.getRecipientInfos();
		for (Iterator<RecipientInformation> it = recipients.getRecipients()
				.iterator(); it.hasNext();) {
			RecipientInformation recipient = (RecipientInformation) it.next();
			result = recipient.getContent(new TLRecipient(tokenIns));
			break;
		}
		return result;
	}

	/**
	 * P7Encrypt method use the certificate and do P7 format on the content<br><br>
	 * The content is encrypted with DES-EDE3-CBC.
	 * @param cert X509Certificate given the certificate which is not null.
	 * @param content String is a string given.
	 * @return byte[] return byte[] array contain enveloped File
	 * @exception throw TokenException if the module state is invalid.<br>
	 * **/
	public static byte[] envelopedData(X509Certificate cert, String content) throws CertificateEncodingException,
	CMSException, IOException {

		if (ModuleState.isInvalid()) {
			throw TokenException.INVALID_STATE;
		}
		CMSEnvelopedData ed = null;
		CMSProcessableByteArray dataToEncrypt = new CMSProcessableByteArray(content.getBytes());
		CMSEnvelopedDataGenerator edGen = new CMSEnvelopedDataGenerator();
		JceKeyTransRecipientInfoGenerator ktr = new JceKeyTransRecipientInfoGenerator(cert);
		edGen.addRecipientInfoGenerator(ktr.setProvider(bcProvider));
		ed = edGen.generate(
				dataToEncrypt,
				new JceCMSContentEncryptorBuilder(CMSAlgorithm.DES_EDE3_CBC)
				.setProvider(bcProvider).build());
		byte[] encryptedData = ed.toASN1Structure().getEncoded("DER");
		return encryptedData;
	}

	public static void main(String[] args) throws IOException, CertificateEncodingException, CMSException, OperatorCreationException {
		String chtlibPath = null;
		if (System.getProperty("os.name").startsWith("Windows")) {
			if (System.getProperty("sun.arch.data.model").equals("32")) {
				chtlibPath = ".\\nativelib\\HiCOSPKCS11v32.dll";
			} else {
				chtlibPath = ".\\nativelib\\HiCOSPKCS11v64.dll";
			}			
			Module.initialize(chtlibPath);
		} else if (System.getProperty("os.name").startsWith("Linux")) {
			System.err.println("only run in Windows system");
			return;
		}
		Module module = Module.getInstance();
		int[] ss = module.getTokens();
		if (ss.length == 0) {
			System.err.println("there is no token present");
			return;
		}

		P11PrivateKey key = new P11PrivateKey(module, ss[0], "SIGN", "KEYX");
		P12PrivateKey key0 = new P12PrivateKey("D:\\temp\\sample.pfx", "12345678");
		testPKCS7(key, key.getSignCertificate(), key.getEncCertificate());
		testPKCS7(key0, key0.getCertificate(), key0.getCertificate());
	}

	/**
	 * P7Sign method use the certificate and do P7 format on the content<br><br>
	 * This method do not set certificates' origin chain. 
	 * @param tokenIns ChtRsaPrivateKey is a token instance.
	 * @param cert X509Certificate given the certificate inside the private key which is not null.
	 * @param content byte[] is a byte array given
	 * @return byte[] return byte[] array contain signed File
	 * @exception throw TokenException if the module state is invalid.<br>
	 * **/
	public static byte[] signedData(ChtRsaPrivateKey tokenIns, X509Certificate cert, byte[] content) throws CertificateEncodingException, IOException, CMSException, OperatorCreationException {

		if (ModuleState.isInvalid()) {
			throw TokenException.INVALID_STATE;
		}
		X509Certificate[] certificates = new X509Certificate[] { cert };
		return signedData(tokenIns, certificates, cert, content);
	}

	/**
	 * P7Sign method use the certificate and do P7 format on the content<br><br>
	 * @param tokenIns ChtRsaPrivateKey is a token instance.
	 * @param cert X509Certificate given the certificate inside the private key which is not null.
	 * @param content byte[] is a byte array given
	 * @param algorithm string given algorithm name, passed to CryptoUtil.getSigAlgorithm
	 * @return byte[] return byte[] array contain signed File
	 * @exception throw TokenException if the module state is invalid.<br>
	 * **/
	public static byte[] signedData(ChtRsaPrivateKey tokenIns, X509Certificate cert, byte[] content, String algorithm) throws CertificateEncodingException, IOException, CMSException, OperatorCreationException {

		if (ModuleState.isInvalid()) {
			throw TokenException.INVALID_STATE;
		}
		X509Certificate[] certificates = new X509Certificate[] { cert };
		return signedData(tokenIns, certificates, cert, content, algorithm);
	}
	
	/**
	 * P7Sign method use the certificate and do P7 format on the content<br><br>
	 * This method do not set certificates' origin chain.
	 * @param tokenIns ChtRsaPrivateKey is a token instance.
	 * @param cert X509Certificate given the certificate inside the private key which is not null.
	 * @param content byte[] is a byte array given
	 * @param needContent if true the content is contained in the signed file, if false it is separate from the signed file
	 * @return byte[] return byte[] array contain signed File
	 * @exception throw TokenException if the module state is invalid.<br>
	 * **/
	public static byte[] signedData(ChtRsaPrivateKey tokenIns, X509Certificate cert, byte[] content, boolean needContent) throws CertificateEncodingException, IOException, CMSException, OperatorCreationException {

		if (ModuleState.isInvalid()) {
			throw TokenException.INVALID_STATE;
		}
		X509Certificate[] certificates = new X509Certificate[] { cert };
		return signedData(tokenIns, certificates, cert, content, needContent);
	}
	
	/**
	 * P7Sign method use the certificate and do P7 format on the content<br><br>
	 * This method do not set certificates' origin chain.
	 * @param tokenIns ChtRsaPrivateKey is a token instance.
	 * @param cert X509Certificate given the certificate inside the private key which is not null.
	 * @param content byte[] is a byte array given
	 * @param needContent if true the content is contained in the signed file, if false it is separate from the signed file
	 * @param algorithm string given algorithm name, passed to CryptoUtil.getSigAlgorithm
	 * @return byte[] return byte[] array contain signed File
	 * @exception throw TokenException if the module state is invalid.<br>
	 * **/
	public static byte[] signedData(ChtRsaPrivateKey tokenIns, X509Certificate cert, byte[] content, boolean needContent, String algorithm) throws CertificateEncodingException, IOException, CMSException, OperatorCreationException {

		if (ModuleState.isInvalid()) {
			throw TokenException.INVALID_STATE;
		}
		X509Certificate[] certificates = new X509Certificate[] { cert };
		return signedData(tokenIns, certificates, cert, content, needContent, algorithm);
	}
	
	/**
	 * P7Sign method use the certificate and do P7 format on the content
	 * This method Let developers assign custom certificate chain of signer <br><br>
	 * custom certificate chain add other around CA signer put in certs.
	 * @param tokenIns ChtRsaPrivateKey is a token instance.
	 * @param certs X509Certificate[] given the certificates which is not null.<br>
	 * In some case, certificate in token may be not able to given  origin certificate chain. It is use to 
	 * solve this problem.
	 * @param cert X509Certificate given the certificate inside the private key which is not null.
	 * @param content byte[] is a byte array given
	 * @return byte[] return byte[] array contain signed File
	 * @exception throw TokenException if the module state is invalid.<br>
	 * **/
	public static byte[] signedData(ChtRsaPrivateKey tokenIns, X509Certificate certs[], X509Certificate cert, byte[] content) throws CertificateEncodingException, IOException, CMSException, OperatorCreationException {
		return signedData(tokenIns,certs,cert, content,true);
	}

	/**
	 * P7Sign method use the certificate and do P7 format on the content
	 * This method Let developers assign custom certificate chain of signer <br><br>
	 * custom certificate chain add other around CA signer put in certs.
	 * @param tokenIns ChtRsaPrivateKey is a token instance.
	 * @param certs X509Certificate[] given the certificates which is not null.<br>
	 * In some case, certificate in token may be not able to given  origin certificate chain. It is use to 
	 * solve this problem.
	 * @param cert X509Certificate given the certificate inside the private key which is not null.
	 * @param content byte[] is a byte array given
	 * @param algorithm string given algorithm name, passed to CryptoUtil.getSigAlgorithm
	 * @return byte[] return byte[] array contain signed File
	 * @exception throw TokenException if the module state is invalid.<br>
	 * **/
	public static byte[] signedData(ChtRsaPrivateKey tokenIns, X509Certificate certs[], X509Certificate cert, byte[] content, String algorithm) throws CertificateEncodingException, IOException, CMSException, OperatorCreationException {
		return signedData(tokenIns,certs,cert, content,true, algorithm);
	}
	
	/**
	 * P7Sign method use the certificate and do P7 format on the content
	 * This method Let developers assign custom certificate chain of signer <br><br>
	 * custom certificate chain add other around CA signer put in certs.
	 * @param tokenIns ChtRsaPrivateKey is a token instance.
	 * @param certs X509Certificate[] given the certificates which is not null.<br>
	 * In some case, certificate in token may be not able to given  origin certificate chain. It is use to 
	 * solve this problem.
	 * @param cert X509Certificate given the certificate inside the private key which is not null.
	 * @param content byte[] is a byte array given
	 * @param needContent if true the content is contained in the signed file, if false it is separate from the signed file
	 * @return byte[] return byte[] array contain signed File
	 * @exception throw TokenException if the module state is invalid.<br>
	 * **/
	public static byte[] signedData(ChtRsaPrivateKey tokenIns, X509Certificate certs[], X509Certificate cert, byte[] content, boolean needContent) throws CertificateEncodingException, IOException, CMSException, OperatorCreationException {
		return signedData(tokenIns,certs,cert, content,needContent, null);
	}

	/**
	 * P7Sign method use the certificate and do P7 format on the content
	 * This method Let developers assign custom certificate chain of signer <br><br>
	 * custom certificate chain add other around CA signer put in certs.
	 * @param tokenIns ChtRsaPrivateKey is a token instance.
	 * @param certs X509Certificate[] given the certificates which is not null.<br>
	 * In some case, certificate in token may be not able to given  origin certificate chain. It is use to 
	 * solve this problem.
	 * @param cert X509Certificate given the certificate inside the private key which is not null.
	 * @param content byte[] is a byte array given
	 * @param needContent if true the content is contained in the signed file, if false it is separate from the signed file
	 * @param algorithm string given algorithm name, passed to CryptoUtil.getSigAlgorithm
	 * @return byte[] return byte[] array contain signed File
	 * @exception throw TokenException if the module state is invalid.<br>
	 * **/
	public static byte[] signedData(ChtRsaPrivateKey tokenIns, X509Certificate certs[], X509Certificate cert, byte[] content, boolean needContent, String algorithm) throws CertificateEncodingException, IOException, CMSException, OperatorCreationException {

		if (ModuleState.isInvalid()) {
			throw TokenException.INVALID_STATE;
		}
		List<X509Certificate> certList = new ArrayList<X509Certificate>();
		CMSProcessableByteArray dataToSign = new CMSProcessableByteArray(
				content);
		for (int ii = 0; ii < certs.length; ii++) {
			certList.add(certs[ii]);
		}
		
		Store certStore = new JcaCertStore(certList);

		PrivateKey key = tokenIns;
		CMSSignedData signedData = null;		
		CMSSignedDataGenerator signGen = new CMSSignedDataGenerator();
		SignerInfoGeneratorBuilder siBuilder = new SignerInfoGeneratorBuilder(new BcDigestCalculatorProvider());
		ContentSigner contentSigner = null;
		X509CertificateHolder chs = null;
		
	       if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {	
				contentSigner = new JcaContentSignerBuilder(CryptoUtil.getSigAlgorithm(algorithm)).build(key);
				chs = new X509CertificateHolder(cert.getEncoded());
	       } else {
				contentSigner = new JcaContentSignerBuilder(CryptoUtil.getSigAlgorithm(algorithm)).setProvider("CHT").build(key);
				chs = new X509CertificateHolder(cert.getEncoded());
	       }

		signGen.addSignerInfoGenerator(siBuilder.build(contentSigner, chs));
		signGen.addCertificates(certStore);
		
		signedData = signGen.generate(dataToSign, needContent);
		
		byte[] signedData2 = signedData.toASN1Structure().getEncoded("DER");
		return signedData2;
		
	}
	
	public static void testPKCS7(ChtRsaPrivateKey key,X509Certificate signingCertificate, X509Certificate encCertificate) throws IOException, CertificateEncodingException, CMSException, OperatorCreationException {
		System.out.println("********* PKCS#7 Test { *********");
		if (key.login("12345678")) {
			System.out.println((1) + ". login success");

			String msg = "Test Text (to be signed)";
			byte[] signedMessage = P7Utility.signedData(key, signingCertificate, msg.getBytes());
			if(P7Utility.verifyData(signedMessage)){
				System.out.println((2) + ". PKCS#7 signature verify ok");
			}else{
				System.err.println((2) + ". PKCS#7 signature verify fail");
			}
			
			msg = "Test Text (to be decrypted)";
			byte[] envelopeData = P7Utility.envelopedData(encCertificate, msg);
			byte[] content = P7Utility.decryptData(key, envelopeData);
			if(new String(content).equals(msg)){
				System.out.println((3) + ". PKCS#7 decryption verify ok");
			}else{
				System.err.println((3) + ". PKCS#7 decryption verify fail");
			}
			key.logout();
		}else{
			System.err.println((1) + ". login fail");
		}

		System.out.println("********* PKCS#7 Test } *********");
	}

	/**
	 * P7Verify, verifies the signatures of PKCS#7 signed data
	 * @param tawnTSAP7 byte[] of the signed data.
	 * @return boolean,true or false to verify if correct data
	 * @exception throw TokenException if the module state is invalid.<br>
	 * **/
	public static boolean verifyData(byte[] tawnTSAP7) {
		CMSSignedDataParser signedParser;
		try {
			signedParser = new CMSSignedDataParser(
					new JcaDigestCalculatorProviderBuilder().setProvider(bcProvider).build(), tawnTSAP7);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return verifyData(signedParser);

	}
	
	/**
	 * P7Verify, verifies the signatures of detached PKCS#7 signed data
	 * @param content byte[] of the signed content.
	 * @param cmsSignBytes byte[] of the signed data.
	 * @return boolean,true or false to verify if correct data
	 * @exception throw TokenException if the module state is invalid.<br>
	 * **/
	public static boolean verifyData(byte[] content, byte[] cmsSignBytes) {
		CMSSignedDataParser signedParser;
		try {
			InputStream inputStream = new ByteArrayInputStream(content);
			signedParser = new CMSSignedDataParser(
					new JcaDigestCalculatorProviderBuilder().setProvider(bcProvider).build(), new CMSTypedStream(inputStream), cmsSignBytes);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return verifyData(signedParser);

	}
	
	/**
	 * P7Verify, verifies every signer of the parsed signed data
	 * @param signedParser parser of the signed data
	 * @return boolean,true if every signature verifies, else false
	 * @exception throw TokenException if the module state is invalid or the BC version is not 1.47.<br>
	 * **/
	public static boolean verifyData(CMSSignedDataParser signedParser) {

		if (ModuleState.isInvalid()) {
			throw TokenException.INVALID_STATE;
		}

		if (!new Double(1.47).equals(bcProvider.getVersion())) {
			throw new TokenException(TokenException.HiSecureError.COMMON_WRONG_BC_JCE_VERSION, "", " BC version = "
					+ bcProvider.getVersion());
		}

		Store certStore;
		SignerInformationStore signers;
		try {
			signedParser.getSignedContent().drain();
			certStore = signedParser.getCertificates();
			signers = signedParser.getSignerInfos();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		Collection<?> c = signers.getSigners();
		if (c.isEmpty())
			return false;
		for (Iterator<?> it = c.iterator(); it.hasNext();) {
			SignerInformation signer = (SignerInformation) it.next();
			Collection<?> certCollection = certStore.getMatches(signer.getSID());
			Iterator<?> certIt = certCollection.iterator();
			if (!certIt.hasNext())
				return false;
			org.spongycastle.cert.X509CertificateHolder certHolder = (org.spongycastle.cert.X509CertificateHolder) certIt
					.next();

			boolean verifyResult;
			try {
				verifyResult = signer.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider(bcProvider).build(certHolder));
				if (!verifyResult)
					return false;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

		return true;
	}
}
