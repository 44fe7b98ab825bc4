/*
 * Produces an enveloped XML digital signature over a whole UTF-8 XML document with the Apache XML
 * Security library. It parses the bytes, takes a certificate and private key out of a PKCS#12
 * blob, appends an RSA-SHA256 signature element to the root, and serializes the signed document
 * back to bytes. One shared instance, created on the first getInstance call, initializes the
 * library.
 */
package app.sign.xml;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.security.Key;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.xml.security.Init;
import org.apache.xml.security.algorithms.MessageDigestAlgorithm;
import org.apache.xml.security.c14n.Canonicalizer;
import org.apache.xml.security.signature.XMLSignature;
import org.apache.xml.security.transforms.Transforms;
import org.apache.xml.security.utils.XMLUtils;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class XmlSigner {

    public XmlSigner() {
        // Sets ignoreLineBreaks to true when it is unset or false, before Init.init runs; any
        // other value already set is left as it is.
        if (System.getProperty("org.apache.xml.security.ignoreLineBreaks") == null
                || System.getProperty("org.apache.xml.security.ignoreLineBreaks").equals("false")) {
            System.setProperty("org.apache.xml.security.ignoreLineBreaks", "true");
        }
        Init.init();
    }

    private static class XmlSignerHolder {
        static XmlSigner instance;

        static {
            instance = new XmlSigner();
        }
    }

    public static XmlSigner getInstance() {
        return XmlSignerHolder.instance;
    }


    public byte[] sign(
            byte[] xmlBytes,
            byte[] pfxBytes,
            String password
    ) throws Exception {
        Log.d("CG Sign Encrypt Module", "start sign xml");

        ByteArrayInputStream targetStream = new ByteArrayInputStream(xmlBytes);
        InputStreamReader reader = new InputStreamReader(targetStream, "UTF-8");
        InputSource insrc = new InputSource(reader);
        insrc.setEncoding("UTF-8");


        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // XML signature processing works on namespace-aware DOM trees.
        dbf.setNamespaceAware(true);
        Document doc = dbf.newDocumentBuilder().parse(insrc);

        // get certificate and key from pfx bytes
        KeyStore pfx = KeyStore.getInstance("PKCS12");
        // A wrong password or data that is not PKCS#12 fails here, and a null password throws on
        // toCharArray.
        pfx.load(new ByteArrayInputStream(pfxBytes), password.toCharArray());
        X509Certificate cert = null;
        Key key = null;
        Enumeration<String> e = pfx.aliases();
        while (e.hasMoreElements()) {
            String alias = e.nextElement();
            X509Certificate aliasCert = (X509Certificate) pfx.getCertificate(alias);
            Key aliasKey = pfx.getKey(alias, password.toCharArray());
            // The loop keeps the last alias that has a key. For aliases A without a key and B with
            // one, A is taken first and then replaced by B. For A with a key and B without, A
            // stays. If no alias has a key, key ends up null and the check below throws.
            if (aliasKey != null || key == null) {
                cert = aliasCert;
                key = aliasKey;
            }
        }
        if (cert == null) {
            throw new Exception("Parse PFX fail, can not get certificate");
        }
        if (key == null) {
            throw new Exception("Parse PFX fail, can not get key");
        }

        // do signature
        XMLSignature sig = new XMLSignature(doc, "", XMLSignature.ALGO_ID_SIGNATURE_RSA_SHA256, Canonicalizer.ALGO_ID_C14N_WITH_COMMENTS);
        // The signature element must be in the document before signing, because the reference with
        // URI "" covers the whole document and the enveloped transform then removes this element
        // from what is digested.
        doc.getDocumentElement().appendChild(sig.getElement());
        Transforms transforms = new Transforms(doc);
        transforms.addTransform(Transforms.TRANSFORM_ENVELOPED_SIGNATURE);
        transforms.addTransform(Transforms.TRANSFORM_C14N_WITH_COMMENTS);
        sig.addDocument("", transforms,
                MessageDigestAlgorithm.ALGO_ID_DIGEST_SHA256);
        sig.sign(key);
        // KeyInfo lies outside SignedInfo, so adding the certificate after sign does not change
        // the signature value.
        sig.addKeyInfo(cert);

        // return signed xml bytes
        ByteArrayOutputStream doutput = new ByteArrayOutputStream();
        XMLUtils.outputDOM(doc, doutput);
        Log.d("CG Sign Encrypt Module", "sign xml end");

        return doutput.toByteArray();
    }
}
