/*
 * Generates RSA key pairs and turns a key pair plus an X.500 subject into a signed PKCS#10
 * certificate request, returned either PEM-armored or as bare Base64. Each public entry point
 * funnels into the three-argument encodeSignedCSR. It parses the public key, signs the request
 * info with the private key and picks the matching algorithm identifier. It then re-checks the
 * signature with the public key before handing back DER bytes. The static initializer runs
 * PRNGFixes.apply() once when the class loads, before any key generation or signing. main is a
 * console demo that chains CSR creation, reading an issued certificate and PFX export.
 */
package tw.com.norvato.PKCS10;

import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Scanner;

import org.spongycastle.asn1.ASN1InputStream;
import org.spongycastle.asn1.ASN1Integer;
import org.spongycastle.asn1.ASN1ObjectIdentifier;
import org.spongycastle.asn1.ASN1Sequence;
import org.spongycastle.asn1.DERBitString;
import org.spongycastle.asn1.DERNull;
import org.spongycastle.asn1.DERSet;
import org.spongycastle.asn1.nist.NISTObjectIdentifiers;
import org.spongycastle.asn1.pkcs.CertificationRequest;
import org.spongycastle.asn1.pkcs.CertificationRequestInfo;
import org.spongycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.spongycastle.asn1.pkcs.RSASSAPSSparams;
import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.asn1.x509.AlgorithmIdentifier;
import org.spongycastle.asn1.x509.SubjectPublicKeyInfo;
import org.spongycastle.asn1.x9.X9ObjectIdentifiers;
import org.spongycastle.operator.ContentVerifierProvider;
import org.spongycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.spongycastle.pkcs.PKCS10CertificationRequest;

import tw.com.norvato.Base64;
import tw.com.norvato.CertUtil;
import tw.com.norvato.CryptoUtil;
import tw.com.norvato.P12PrivateKey;
import tw.com.norvato.TokenException;

public class P10Utility {
	static {
		// Runs once when the class is first initialized, so it comes before the first SHA1PRNG
		// instance or Signature object is created by any method here.
		PRNGFixes.apply();
	}
	/**
	 * Passing null leaves the signature algorithm choice entirely to CryptoUtil.getSigAlgorithm.
	 */
	private static byte[] encodeSignedCSR(KeyPair keyPair, X500Name name) {
		return encodeSignedCSR(keyPair, name, null);
	}	
	// Builds, signs and self-verifies a PKCS#10 request; returns its DER encoding
	private static byte[] encodeSignedCSR(KeyPair keyPair, X500Name name, String algorithm) {
		// The returned name must exactly match (ignoring case) one of the twelve names tested
		// below. Otherwise signing still happens, and the request is then rejected with
		// CSR_FORM_CERT_REQUEST_INFO_FAIL.
		String sigAlgorithm = CryptoUtil.getSigAlgorithm(algorithm);	
		// The JCA encoding of a public key is its X.509 SubjectPublicKeyInfo DER, which is parsed
		// back into an ASN.1 sequence so it can be embedded unchanged in the request info.
		byte[] pubEnc = keyPair.getPublic().getEncoded();
		ByteArrayInputStream bIn = new ByteArrayInputStream(pubEnc);
		ASN1InputStream aIn = new ASN1InputStream(bIn);
		ASN1Sequence seq = null;
		// An empty attribute set means the request carries no attributes, for example no extension
		// request.
		DERSet attr = new DERSet(); 
		CertificationRequestInfo info = null;
		try{
			// The cast assumes the top-level object is a SEQUENCE; only IOException is mapped to
			// CSR_NEW_CERT_REQUEST_INFO_FAIL here.
			seq = (ASN1Sequence)aIn.readObject();
			info = new CertificationRequestInfo(name, new SubjectPublicKeyInfo(seq), attr);
		}catch(IOException e){
			throw new TokenException(TokenException.HiSecureError.CSR_NEW_CERT_REQUEST_INFO_FAIL);
		}	

		DERBitString bits = null;
		try {
			// The signature covers the DER encoding of the request info. An unknown algorithm
			// name, a key of the wrong type or a signing error is reported as
			// CSR_SIGN_CERT_REQUEST_INFO_FAIL.
			Signature sig = Signature.getInstance(sigAlgorithm);
			sig.initSign(keyPair.getPrivate());
			sig.update(info.getEncoded());
			bits = new DERBitString(sig.sign());
		} catch (Exception e) {
			throw new TokenException(TokenException.HiSecureError.CSR_SIGN_CERT_REQUEST_INFO_FAIL);
		}
		CertificationRequest csr = null;
		PKCS10CertificationRequest csrEnc = null;
		AlgorithmIdentifier id = null;
		try{
			// The identifier must name the same scheme the Signature above used, because the
			// verification step chooses its verifier from this identifier. For example,
			// SHA256withECDSA maps to ecdsa-with-SHA256.
			if("SHA1withRSA".equalsIgnoreCase(sigAlgorithm))
				id = new AlgorithmIdentifier(PKCSObjectIdentifiers.sha1WithRSAEncryption);
			else if("SHA256withRSA".equalsIgnoreCase(sigAlgorithm))
				id = new AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption);
			else if("SHA384withRSA".equalsIgnoreCase(sigAlgorithm))
				id = new AlgorithmIdentifier(PKCSObjectIdentifiers.sha384WithRSAEncryption);
			else if("SHA512withRSA".equalsIgnoreCase(sigAlgorithm))
				id = new AlgorithmIdentifier(PKCSObjectIdentifiers.sha512WithRSAEncryption);
			else if("SHA1withECDSA".equalsIgnoreCase(sigAlgorithm))
				id = new AlgorithmIdentifier(X9ObjectIdentifiers.ecdsa_with_SHA1);
			else if("SHA256withECDSA".equalsIgnoreCase(sigAlgorithm))
				id = new AlgorithmIdentifier(X9ObjectIdentifiers.ecdsa_with_SHA256);
			else if("SHA384withECDSA".equalsIgnoreCase(sigAlgorithm))
				id = new AlgorithmIdentifier(X9ObjectIdentifiers.ecdsa_with_SHA384);
			else if("SHA512withECDSA".equalsIgnoreCase(sigAlgorithm))
				id = new AlgorithmIdentifier(X9ObjectIdentifiers.ecdsa_with_SHA512);
			else if("SHA1withRSAandMGF1".equalsIgnoreCase(sigAlgorithm))
				id = new AlgorithmIdentifier(PKCSObjectIdentifiers.id_RSASSA_PSS);
			else if("SHA256withRSAandMGF1".equalsIgnoreCase(sigAlgorithm))
				id = pssIdentifier(NISTObjectIdentifiers.id_sha256, 32);
			else if("SHA384withRSAandMGF1".equalsIgnoreCase(sigAlgorithm))
				id = pssIdentifier(NISTObjectIdentifiers.id_sha384, 48);
			else if("SHA512withRSAandMGF1".equalsIgnoreCase(sigAlgorithm))
				id = pssIdentifier(NISTObjectIdentifiers.id_sha512, 64);
			else
				throw new RuntimeException("Unsupported algorithm " + sigAlgorithm);
			// The request joins three parts: the signed info, the algorithm identifier and the
			// signature bits.
			csr = new CertificationRequest(info, id, bits);
			// The request is re-parsed from its own encoding to get the PKCS10CertificationRequest
			// verification API. This also proves the encoding can be read back.
			csrEnc = new PKCS10CertificationRequest(csr.getEncoded());
		}catch(Exception e){
			throw new TokenException(TokenException.HiSecureError.CSR_FORM_CERT_REQUEST_INFO_FAIL);
		}

		try{
			// The verifier is built from the public key of the same pair, so a mismatch between
			// identifier and signature scheme shows up here. The explicit throw inside the try is
			// caught by the catch below, so every failure surfaces as CSR_SIGN_VERIFY_FAIL.
			ContentVerifierProvider pvd = new JcaContentVerifierProviderBuilder().build(keyPair.getPublic());
			if(!csrEnc.isSignatureValid(pvd))
				throw new TokenException(TokenException.HiSecureError.CSR_SIGN_VERIFY_FAIL);
		}catch(Exception e){
			throw new TokenException(TokenException.HiSecureError.CSR_SIGN_VERIFY_FAIL);
		}
		
		try{
			// The encoding of the already verified CertificationRequest is what callers receive.
			return csr.getEncoded();
		}catch(IOException e){
			throw new TokenException(TokenException.HiSecureError.CSR_MARSHAL_CSR_FAIL);
		}
		
	}

	/**
	 * Builds RSASSA-PSS parameters: the hash with NULL parameters, MGF1 over that same hash, a
	 * salt length in bytes, and trailer field 1. Callers pass the digest length as the salt, so
	 * SHA-256 gets 32, SHA-384 48 and SHA-512 64.
	 */
	private static AlgorithmIdentifier pssIdentifier(ASN1ObjectIdentifier hashOid, int saltLength) {
		AlgorithmIdentifier hashAlg = new AlgorithmIdentifier(hashOid, DERNull.INSTANCE);
		AlgorithmIdentifier mgfAlg = new AlgorithmIdentifier(PKCSObjectIdentifiers.id_mgf1, hashAlg);
		return new AlgorithmIdentifier(PKCSObjectIdentifiers.id_RSASSA_PSS,
				new RSASSAPSSparams(hashAlg, mgfAlg, new ASN1Integer(saltLength), new ASN1Integer(1)));
	}

	/**
	 * Passes a null algorithm on to the three-argument form.
	 */
	public static String generateCSR(KeyPair keyPair, X500Name name) {
		return generateCSR(keyPair, name,null);
	}	

	/**
	 * Wraps the Base64 of the DER request between BEGIN/END CERTIFICATE REQUEST lines. The newline
	 * added before the END line lets the footer start on its own line whatever Base64.encodeLines
	 * ends with.
	 */
	public static String generateCSR(KeyPair keyPair, X500Name name, String algorithm) {
		StringBuffer buf = new StringBuffer();
        buf.append("-----BEGIN CERTIFICATE REQUEST-----" + "\n");
        buf.append(Base64.encodeLines(encodeSignedCSR(keyPair, name, algorithm)));
        buf.append("\n" + "-----END CERTIFICATE REQUEST-----" + "\n");
		return buf.toString();    
	}

	/**
	 * Always produces RSA whatever the caller later signs with. size is the modulus length in
	 * bits, for example 2048. An unsupported size makes initialize throw, and that exception is
	 * not mapped to a TokenException.
	 */
	public static KeyPair generateKeyPair(int size){
		KeyPairGenerator rsaGen = null;
		SecureRandom rand = null;
		try{
		 // A missing RSA or SHA1PRNG implementation is reported with its own error code, so the
		 // two failures stay distinct.
		 rsaGen = KeyPairGenerator.getInstance("RSA");
		}catch(NoSuchAlgorithmException e){
			throw new TokenException(TokenException.HiSecureError.CSR_NEW_KEY_GENERATOR_FAIL);
		}
		try{
		rand = SecureRandom.getInstance("SHA1PRNG");
		}catch(NoSuchAlgorithmException e){
			throw new TokenException(TokenException.HiSecureError.CSR_NEW_SECURE_RANDOM_FAIL);
		}
		rsaGen.initialize(size,rand);
		return rsaGen.generateKeyPair();				
	}  

	public static String generateRawCSR(KeyPair keyPair, X500Name name) {
		return generateRawCSR(keyPair, name, null);
	}	

	/**
	 * Same DER as generateCSR, but only the Base64 body, with no header or footer lines.
	 */
	public static String generateRawCSR(KeyPair keyPair, X500Name name, String algorithm) {
		StringBuffer buf = new StringBuffer();
        buf.append(Base64.encodeLines(encodeSignedCSR(keyPair, name, algorithm)));
		return buf.toString();    
	}

	/**
	 * Demo flow. It writes a PEM CSR to external storage, prints a marker, reads one Base64
	 * certificate from standard input, then bundles it with two embedded certificates and the key
	 * into a PFX. The PFX is printed and also written to disk.
	 */
	public static void main(String[] args) throws CertificateException {
		try {
			// The tmp folder under external storage has to exist already; otherwise the
			// FileNotFoundException catch below ends the demo.
			PrintWriter out = new PrintWriter(Environment.getExternalStorageDirectory().getPath() + "/tmp/demo.csr");

			KeyPair keyPair;
			try {
				// A 1024-bit RSA key, signed with whatever algorithm CryptoUtil.getSigAlgorithm
				// picks for null.
				keyPair = generateKeyPair(1024);
				out.print(P10Utility.generateCSR(keyPair,new X500Name("C=Test,O=ExampleOrg,CN=sampleuser")));
			} finally {
				out.close();
			}
			
			System.out.println("finish PKCS#10 operation");
		
			Scanner sc = new Scanner(System.in);
			System.out.println("Enter certificate: ");

			// Scanner.next reads a single whitespace-free token, so the certificate must be pasted
			// as one unbroken Base64 line.
			String userCert = sc.next();
			// The entered certificate comes first in the chain array, followed by the two built-in
			// certificates in the order written.
			X509Certificate [] cert = {CertUtil.generateCert(Base64.decode(userCert)), 
									   CertUtil.generateCert(Base64.decode("MIIFQDCCAyigAwIBAgIQG8k8Hlrr21h/O0yDJmBmazANBgkqhkiG9w0BAQUFADBLMQswCQYDVQQGEwJUVzE8MDoGA1UECgwzKOa4rOippueUqCkgR292ZXJubWVudCBSb290IENlcnRpZmljYXRpb24gQXV0aG9yaXR5MB4XDTEyMDEwMTE2MDAwMFoXDTI3MDEwMTE2MDAwMFowVjELMAkGA1UEBhMCVFcxEjAQBgNVBAoMCeihjOaUv+mZojEzMDEGA1UECwwqKOa4rOippueUqCkg5pS/5bqc5ris6Kmm5oaR6K2J566h55CG5Lit5b+DMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvdcd3HARjQUCvigrfY6fWlevYuOiJTqju2hL3ElVgswj5lGCAK5YxbUF8GsA/Rfy6cpjle1mwoLpMvsgCQZJ0zOrVNMu4XB1aId1luweIXTGWfBmj6a8k19C5sJHuWVXjx+If87DXP19htnUAK5LGGE/S1HKmtmwdd0l9uNXEQmIUTJ4Ej0cWfTS1AT3FveMAk/Ux9D6nbtRPqM6lMLPtsrVz4hFpkQ6PGtOrr+HAFHt3iAJaNxq3ytEUGtV7KLTiQ9rFU/qK5aS0b16zrU+Ndro4L6VpLG+gtxrDSvtPSFkbO/1x0iuT0CegniqhdI5HxsnU24lLzOI4ZYMha5ckQIDAQABo4IBEzCCAQ8wHwYDVR0jBBgwFoAUghzFjM4F7inE8mGU9+QYdLBzLdgwHQYDVR0OBBYEFI5babTaHFBcY8gEE2hBBssR41daMA4GA1UdDwEB/wQEAwIBBjAUBgNVHSAEDTALMAkGB2CGdmUAAwAwEgYDVR0TAQH/BAgwBgEB/wIBADA8BgNVHR8ENTAzMDGgL6AthitodHRwOi8vMjEwLjI0MS42OS4xODEvcmVwb3NpdG9yeS9DUkwvQ0EuY3JsMFUGCCsGAQUFBwEBBEkwRzBFBggrBgEFBQcwAoY5aHR0cDovLzIxMC4yNDEuNjkuMTgxL3JlcG9zaXRvcnkvQ2VydHMvSXNzdWVkVG9UaGlzQ0EucDdiMA0GCSqGSIb3DQEBBQUAA4ICAQBRTwbiryl7uBIW5JUQ0pF35ZMooBPt6BL3C6Wcb5stqxhO/j2yzf7Mj5YZAcBYsOIUKiTu63LsZw07JLiVS4i8xyX9sIxw3/pPa3JJG5VtUal9ZJiY/vpXhRLJQub/2+rQdQC4O9Xfv5TPcVCSAm/bA7ye8wORrR4CuCR6xd7rkqyNHyNk1ppy8D4Y31ArX1PyVlcTkHjUshnk9wy6AX98DhGABvP0OHwGAUBopHUYMNU/ImN5z+aN7xmM9QsDdiMqobvrPODpW4e+4zhz1JmxK14xPhJQlDij5+Uek2qaQpXuakJo2+0X9Z5ldo0lpzvyXJbH/ZJIyNutnWvWJEDS/atboKLOjfwPxzFI8lFHDV5FN9CpbvbI4gaQ+VkBYGW+qTJsNM4s8bUr0VEdPyML28/ta0vDEC7kyh+OI3+BsOncTXplYOB3NMXrcKkLfmqkvjwGlJj5EXXoE3XICGXlcE7CsUxNwNqNzoiNuA8nVPUYd2PzEB8s0w86lge3aI96XNk92lnfYUlLgNcgJ8Av5saaL4+XMxBK9BPnpEhS6b/m6GHzeZ9Rjm/N0VSqYuwzrLWh2Gzt/w7y4sL1i1m8h8h0Cr2q4yE5mKLzUuJggxQ4+89/wpPzYDFIhJj/66R8e0UMPcYQE8RdwA/sC7XWEX8n/mjRPvxl2EfYDAzHxw==")),
									   CertUtil.generateCert(Base64.decode("MIIFizCCA3OgAwIBAgIRAPzu8O/ZgPNUQFZNPRIGOH0wDQYJKoZIhvcNAQEFBQAwSzELMAkGA1UEBhMCVFcxPDA6BgNVBAoMMyjmuKzoqabnlKgpIEdvdmVybm1lbnQgUm9vdCBDZXJ0aWZpY2F0aW9uIEF1dGhvcml0eTAeFw0xMTEyMzExNjAwMDBaFw0zNjEyMzExNjAwMDBaMEsxCzAJBgNVBAYTAlRXMTwwOgYDVQQKDDMo5ris6Kmm55SoKSBHb3Zlcm5tZW50IFJvb3QgQ2VydGlmaWNhdGlvbiBBdXRob3JpdHkwggIiMA0GCSqGSIb3DQEBAQUAA4ICDwAwggIKAoICAQC/sr43FrZDNfef/u7XBPfJQ4Dyg4mdEMpJnfnOAlCGJDUKY2Hfb8/ZHmW2gPjHVG4/hYc6MnX5j+o7YwOd5nmohCO5oCArPyIcDRYFvJl/v5NefENrjaT5vfbAtLczxAHefnUzqJW0NfH0+R7tFgqi9WbPkleTUfQsQobbPQjwkxgs2/zIpiaOSKm0ieCrQm00J/SYKguSMZYAVkO+UG4SF33SNcDJCHaHvDPE6sQZxKve9Ec/UkIOPcc0ztduzfPhsEGnOFHZOonV53lhlp9o17Mwh8mOSOLMRgWdLbXg1jtKJYIKGqGjH9FZmmn9Xro8EraV+x8qmSgLzGKbfqnNg3HUpqbhDRhSLB9YgF/72rBeJOgvWJH1rC4NkA3vhJ60eZQqAaat4CnH/S/vzX45l/qbpqzEU89UsbAHvhgazjI2knOBIXEGt04zYl5bDb8uEaZ6roT31o7nKNua3DYsNQ80onfXOUmKqqGPD1wcX9pZjmuY72I5pIwqKbz+beh5FjHORY3ZEt/IjS2Dq//u1qH7PhHINKogiH3AqFOQJ+JKVgITLOUgNRcrFAaRGwf914zdc91ugHTTmWy0jrVBDTYdyM2KbXC5mKibpcrc12iK+uFWrNyBKZXninHYzRUD+jQiwEegMpZT/jhSjWJz/066kEyHeZ4GqEWWM1fYcwIDAQABo2owaDAdBgNVHQ4EFgQUghzFjM4F7inE8mGU9+QYdLBzLdgwDAYDVR0TBAUwAwEB/zA5BgRnKgcABDEwLzAtAgEAMAkGBSsOAwIaBQAwBwYFZyoDAAAEFLDtxToWWT8CUF9nTCq5gBoNYf0YMA0GCSqGSIb3DQEBBQUAA4ICAQBvg8KlqZRqI6ef8xkDBKPqFIrsrixTmQD91fZpifpSpXuon0RndxGGHrNpMicd45AKqwDm9pnVtX6NMRbgCLQzOzRj/oc+BbOHWhQejzHUGZhFl4ZtBn95sT2DtVn/RR8o3acKsAJCqkgFIu1lpZ7TcArzrh9+PEPa9mzWwtNBh2Z4cGKcn/K445frf+wiI23EDWmd4t6PFfT7uMjzwwMaCFLS9gbgedjt7sAUqvs6nKVZooAlVk9NJ5vZKaBexZReDK8+pras8U7Fw2dmdka0vxg3HceqiD+3Zc47eCTsmyqULI84XujHES+lcfEolWHbFcCIFTG+fDxgSafwyuAGOSiTHCICk0iDaV2r/lU1fDKnFwsuP9H3QgDBT5Ge7UKeZwuCwmHK3QHTC6pvWgfKwm0U9G0Vcnm8IJqcEl1vP3+QvJRZfTODMp3IWSOWL3sM3IhrAwDnUvpZAF0AU5m7qpVYifEfYJHV68N1R7Rp4jOa2yelRPDSIrFc6uwzVYfEULDDblGWxkUzbnRcj+pgLETuuXSh6fhvwqVx6xNiojuTt06YYdlkiALLbWpvbxG5XoALEvQKpOToNWIDV6hUNeQa/LZu3+/JloAgqdfUguW7pKforpt06p5uFQUrW9gIpWRPdW8kmcDGuBT+J5t/YyBNPH5WWFLlagIbLIgefQ==")) };
			System.out.println("PFX: ");
			// generatePFX returns Base64 text, as the decode before writing the file below shows.
			// It is protected with a fixed password.
			System.out.println(P12PrivateKey.generatePFX(cert, keyPair, "12345678"));
			
			// Writes the binary PFX to a drive-letter path, so this line only succeeds on a file
			// system that accepts such a path.
			FileOutputStream o = new FileOutputStream("D:/GTestCA.pfx");
			try {
				o.write(Base64.decode(P12PrivateKey.generatePFX(cert, keyPair, "12345678")));
			} finally {
				o.close();
			}

		} catch (FileNotFoundException e) {
			System.out.println("FileNotFoundException : " + e);
		} catch (IOException e) {
			System.out.println("IOException : " + e);
		} catch (TokenException e) {
			// TokenException reports its error code in hex alongside the message.
			System.out.println("(errorCode, message) = (" + e.getCodeInHexString() + ", " + e.getMessage() + ")");
		}
	}
}
