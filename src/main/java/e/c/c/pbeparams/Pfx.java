/*
 * Models a SEQUENCE of version, ContentInfo and optional MacData, and unpacks it with a password.
 * getAuthenticatedSafe turns the ContentInfo into an AuthenticatedSafe. parse walks that safe's
 * entries and turns each usable one into a Pbes2Sequence of SafeBag entries, decrypting with the
 * password where the content type needs it. collectSafeBags then sorts the bags into the bags,
 * keys and certificates lists. Separately, verifyMac recomputes an HMAC over the ContentInfo
 * content with a key from deriveKey and compares it with the stored digest. The lists stay null
 * until parse runs.
 */
package e.c.c.pbeparams;

import app.error.CryptoException;
import asn1.Asn1ParseException;
import asn1.Asn1Sequence;
import asn1.AsnInput;
import asn1.BerInputStream;
import asn1.DerEncoder;
import asn1.IntegerValue;
import crypto.cipher.PbeCipher;
import crypto.cipher.PbeException;
import oid.AlgorithmRegistry;
import oid.Oid;
import app.crypto.pem.AlgorithmOids;
import app.crypto.pem.Hmac;
import crypto.pkcs7.content.ContentInfo;
import crypto.pkcs7.content.SignedData;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public class Pfx extends Asn1Sequence {
    private IntegerValue version;
    private ContentInfo contentInfo;
    private MacData macData;
    /**
     * Filled by collectSafeBags with key-bag entries and decrypted shrouded-key-bag entries.
     */
    protected List bags;
    /**
     * Holds the PublicKeyInfo values obtained from certificate bags.
     */
    protected List keys;
    /**
     * Holds the SubjectPublicKeyInfo values obtained from bag type 4.
     */
    protected List certificates;
    /**
     * Set only after a parse that finished without an exception, so a failed parse can be called
     * again and starts over with fresh lists.
     */
    protected boolean parsed = false;

    public Pfx(AsnInput input) {
        super(input, Asn1Sequence.TAG);
    }

    public Pfx(byte[] bytes) {
        this(new BerInputStream(bytes));
    }

    /**
     * Recursive: type-6 bags hold nested contents, which are walked with the same password and
     * lists, so this must run after parse has created the lists. Type 0 and any unlisted type are
     * skipped. Certificate bags and type-4 bags are added only when their getter returns non-null.
     * A type-5 secret is fetched but not kept.
     */
    private void collectSafeBags(Pbes2Sequence safeContents, char[] chars) throws CryptoException, NoSuchAlgorithmException {
        for (int i = 0; i < safeContents.size(); ++i) {
            SafeBag bag = safeContents.getEntry(i);
            Asn1Sequence sequence;
            List list;
            switch (bag.getBagType()) {
                case 0:
                default:
                    break;
                case 1:
                    sequence = bag.getKeyBag();
                    list = this.bags;
                    list.add(sequence);
                    break;
                case 2:
                    // The list receives the decrypted sequence, not the EncryptedPrivateKey
                    // itself.
                    sequence = bag.getShroudedKeyBag().decrypt(chars);
                    list = this.bags;
                    list.add(sequence);
                    break;
                case 3:
                    sequence = bag.getCertBag();
                    if (sequence == null) {
                        break;
                    }

                    // Certificate-bag results are PublicKeyInfo values and are collected in keys.
                    list = this.keys;
                    list.add(sequence);
                    break;
                case 4:
                    sequence = bag.getCrlBag();
                    if (sequence == null) {
                        break;
                    }

                    // Type-4 results, SubjectPublicKeyInfo values from the KeyBag that SafeBag
                    // stores as crlBag, go to certificates.
                    list = this.certificates;
                    list.add(sequence);
                    break;
                case 5:
                    bag.getSecretBag();
                    break;
                case 6:
                    this.collectSafeBags(bag.getSafeContents(), chars);
            }
        }
    }

    /**
     * Derives key material from a password and salt using 64-byte blocks;
     * id fills the diversifier block.
     */
    public static byte[] deriveKey(String algorithm, char[] sp, byte[] salt, int iterations, int expectedLen, int id) throws NoSuchAlgorithmException {
        int k = 0;
        int i;
        // v is the block size in bytes used for D, for padding the salt and password, and for the
        // per-block addition; u counts the key bytes produced so far.
        int v = 64;
        int u = 0;

        // password as big-endian UTF-16 followed by two zero bytes
        byte[] passwordBytes;
        // A password of n chars becomes 2n+2 bytes: each char as high byte then low byte, then two
        // zero bytes, so "ab" becomes 00 61 00 62 00 00. A null password yields no bytes at all,
        // while an empty one still gives the two zeros.
        if (sp != null) {
            passwordBytes = new byte[sp.length * 2 + 2];

            for (i = 0; i < sp.length; ++i) {
                k = i * 2;
                passwordBytes[k] = (byte) (sp[i] >> 8);
                passwordBytes[k + 1] = (byte) sp[i];
            }

            k = sp.length * 2;
            passwordBytes[k] = 0;
            passwordBytes[k + 1] = 0;
        } else {
            passwordBytes = null;
        }

        MessageDigest mDigest = MessageDigest.getInstance(algorithm);
        int digestLength = mDigest.getDigestLength();
        byte[] D = new byte[v];
        Arrays.fill(D, (byte) id);
        // Rounds the salt length up to a multiple of 64: an 8-byte salt gives k = (8 + 63) / 64 *
        // 64 = 64, and an empty salt gives 0, so no salt is copied.
        k = (salt.length + v - 1) / v * v;
        int p;
        if (passwordBytes != null && passwordBytes.length != 0) {
            // Uses the same rounding for the password: the 6 bytes of "ab" give p = 64, and a null
            // password gives 0.
            p = (passwordBytes.length + v - 1) / v * v;
        } else {
            p = 0;
        }

        int I_len = k + p;
        byte[] I = new byte[I_len];

        byte[] key;
        for (i = 0; i < k; ++i) {
            I[i] = salt[i % salt.length];
        }

        for (i = 0; i < p; ++i) {
            I[i + k] = passwordBytes[i % passwordBytes.length];
        }

        key = new byte[expectedLen];
        BigInteger b1 = new BigInteger("1");

        int i2;
        while (true) {
            // Each round hashes D and then I, then rehashes the result iterations - 1 more times;
            // an iterations value of 0 or 1 gives a single hash.
            mDigest = MessageDigest.getInstance(algorithm);
            mDigest.update(D);
            mDigest.update(I);
            byte[] Ai = mDigest.digest();

            for (i2 = 1; i2 < iterations; ++i2) {
                mDigest = MessageDigest.getInstance(algorithm);
                Ai = mDigest.digest(Ai);
            }

            // Each round adds at most one digest's worth of key. With a 20-byte digest and
            // expectedLen 24, the first round copies 20 bytes and sets u to 20; the second copies
            // 4 and ends the loop.
            i2 = expectedLen - u;
            if (i2 > Ai.length) {
                i2 = Ai.length;
            }

            System.arraycopy(Ai, 0, key, u, i2);
            u += i2;
            // With expectedLen 0, one digest is still computed, nothing is copied, and an empty
            // key is returned.
            if (u >= expectedLen) {
                break;
            }

            byte[] b = new byte[v];

            for (i2 = 0; i2 < b.length; ++i2) {
                b[i2] = Ai[i2 % digestLength];
            }

            BigInteger B1 = (new BigInteger(1, b)).add(b1);

            // add B + 1 to every 64-byte block of I
            for (int t = 0; t < I_len; t += b.length) {
                byte[] Ij_X = new byte[v];
                System.arraycopy(I, t, Ij_X, 0, Ij_X.length);
                BigInteger Ij = new BigInteger(1, Ij_X);
                byte[] Ij_Tmp = Ij.add(B1).toByteArray();
                // Keeps each block at exactly 64 bytes, i.e. the sum modulo 2^512. A 65-byte
                // result, from a carry or from BigInteger's sign byte, drops its first byte. A
                // shorter result is left-padded with zeros.
                if (Ij_Tmp.length == v) {
                    System.arraycopy(Ij_Tmp, 0, I, t, v);
                } else if (Ij_Tmp.length > v) {
                    System.arraycopy(Ij_Tmp, 1, I, t, v);
                } else {
                    int k1 = v - Ij_Tmp.length + t;
                    Arrays.fill(I, t, k1, (byte) 0);
                    System.arraycopy(Ij_Tmp, 0, I, k1, Ij_Tmp.length);
                }
            }
        }

        return key;
    }

    /**
     * Version and ContentInfo are required. MacData is read only when content remains; otherwise
     * macData stays null, which makes verifyMac return false.
     */
    protected void readContent(AsnInput input) {
        this.version = new IntegerValue(input);
        this.contentInfo = new ContentInfo(input);
        if (!this.atEnd(input)) {
            this.macData = new MacData(input);
        }
    }

    /**
     * Writes in the same order readContent reads, so a parsed instance re-encodes with the same
     * layout.
     */
    public void writeContent(DerEncoder encoder) throws IOException {
        this.version.writeTo(encoder);
        this.contentInfo.writeTo(encoder);
        if (this.macData != null) {
            this.macData.writeTo(encoder);
        }
    }

    /**
     * Maps the digest algorithm OID to a name through AlgorithmOids and derives a key of one
     * digest length with id 3 from the password, salt and iteration count. It then compares an
     * HMAC of the ContentInfo's content bytes with the stored digest value. It throws
     * NoSuchAlgorithmException carrying the dotted OID when no name is known.
     */
    public boolean verifyMac(char[] chars) throws NoSuchAlgorithmException {
        if (this.macData == null) {
            return false;
        } else {
            Oid oid = this.macData.getDigestInfo().getDigestAlgorithm().getAlgorithmOid();
            String algorithm = AlgorithmOids.getName(oid);
            if (algorithm == null) {
                throw new NoSuchAlgorithmException(oid.getDotted());
            } else {
                byte[] salt = this.macData.getSalt();
                int iterations = this.macData.getIterations();
                byte[] authSafeBytes = this.contentInfo.getContentBytes();
                byte[] key = deriveKey(algorithm, chars, salt, iterations,
                        MessageDigest.getInstance(algorithm).getDigestLength(), 3);
                Hmac hmac = new Hmac(algorithm, key);
                hmac.update(authSafeBytes);
                byte[] digest = hmac.doFinal();
                byte[] mdata = this.macData.getDigestInfo().getDigestValue();
                // Arrays.equals also returns false when the two lengths differ.
                return Arrays.equals(digest, mdata);
            }
        }
    }

    /**
     * Works at most once per instance: after one successful run, later calls return at once, even
     * when given a different password.
     */
    public void parse(char[] chars) throws CryptoException, NoSuchAlgorithmException {
        if (!this.parsed) {
            this.bags = new ArrayList();
            this.keys = new ArrayList();
            this.certificates = new ArrayList();
            AuthenticatedSafe authSafe = this.getAuthenticatedSafe();

            try {
                for (int i = 0; i < authSafe.size(); ++i) {
                    ContentInfo ci = authSafe.getContentInfo(i);
                    Pbes2Sequence safeContents = null;
                    // Type 1 content is parsed directly as a Pbes2Sequence. Type 6 is decrypted
                    // with the password, using the algorithm OID and encoded parameters from the
                    // signed data's ContentInfo, and the decrypted bytes are parsed. Types 2, 4
                    // and 5 raise CryptoException, type 3 raises an unchecked RuntimeException
                    // that is not wrapped, and type 0 or any other type is skipped.
                    switch (ci.getContentType()) {
                        case 0:
                        default:
                            break;
                        case 1:
                            safeContents = new Pbes2Sequence(ci.getContentBytes());
                            break;
                        case 2:
                            throw new CryptoException("AuthenticatedSafe content type incorrect: signed data");
                        case 3:
                            throw new RuntimeException("Encrypted SafeContents not support yet");
                        case 4:
                            throw new CryptoException("AuthenticatedSafe content type incorrect: signed enveloped data");
                        case 5:
                            throw new CryptoException("AuthenticatedSafe content type incorrect: digested data");
                        case 6:
                            SignedData signedData = ci.getEnvelopedContent().getSignedData();
                            signedData.getSignature();
                            byte[] content = PbeCipher.decryptWithPassword(signedData.getContentInfo().getAlgorithmOid(), signedData.getSignature(), chars, signedData.getContentInfo().getParameters().getEncoded());
                            safeContents = new Pbes2Sequence(content);
                            break;
                    }

                    if (safeContents != null) {
                        this.collectSafeBags(safeContents, chars);
                    }
                }

                // Reached only when every entry was handled; any caught exception leaves parsed
                // false and is rethrown as CryptoException, with the lists keeping whatever was
                // collected before the failure.
                this.parsed = true;
            } catch (IOException e) {
                throw new CryptoException(e);
            } catch (Asn1ParseException e) {
                throw new CryptoException(e);
            } catch (PbeException e) {
                throw new CryptoException(e);
            } catch (BadPaddingException e) {
                throw new CryptoException(e);
            } catch (IllegalBlockSizeException e) {
                throw new CryptoException(e);
            }
        }
    }

    /**
     * Type 1 parses the ContentInfo's own content bytes; type 2 parses the content bytes of the
     * signed data inside it; any other type is rejected. Parse errors become CryptoException.
     */
    public AuthenticatedSafe getAuthenticatedSafe() throws CryptoException {
        try {
            int type = this.contentInfo.getContentType();
            switch (type) {
                case 1:
                    return new AuthenticatedSafe(this.contentInfo.getContentBytes());
                case 2:
                    return new AuthenticatedSafe(this.contentInfo.getSignedContent().getSignedData().getContentBytes());
                default:
                    throw new CryptoException("Invalid contenType");
            }
        } catch (IOException e) {
            throw new CryptoException(e);
        } catch (Asn1ParseException e) {
            throw new CryptoException(e);
        }
    }

    /**
     * Returns the very list that collectSafeBags fills, or null before parse has run.
     */
    public List getBags() {
        return this.bags;
    }

    public List getKeys() {
        return this.keys;
    }

    static {
        AlgorithmRegistry.fromDotted("1.2.840.113549.1.9.20");
        AlgorithmRegistry.fromDotted("1.2.840.113549.1.9.21");
        new Random();
    }
}
