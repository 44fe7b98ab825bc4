/*
 * Computes an HMAC-style MAC. The constructor makes two digests of the named algorithm and primes
 * them with 64-byte key blocks XORed with 0x36 and 0x5c. update feeds the inner digest. doFinal
 * finishes the inner digest, hashes its result with the outer one, and then re-primes both from
 * the stored key copy, so the same object can MAC the next message.
 */
package app.crypto.pem;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * HMAC computation over the named MessageDigest algorithm,
 * using a 64 byte block. Keys longer than the block are truncated.
 */
public class Hmac {

    protected MessageDigest innerDigest;
    protected MessageDigest outerDigest;
    private final byte[] macKey;

    public Hmac(String algorithm, byte[] key) throws NoSuchAlgorithmException {
        innerDigest = MessageDigest.getInstance(algorithm);
        outerDigest = MessageDigest.getInstance(algorithm);

        innerDigest.getDigestLength();

        // The copy keeps later re-priming independent of changes to the caller's array.
        macKey = key.clone();
        initPads(key);
    }

    protected void initPads(byte[] key) {

        final byte BLOCK_LENGTH = 64;

        byte[] blockAligned = new byte[BLOCK_LENGTH];
        {
            int len = key.length;
            // Longer keys are truncated, not hashed; a 20-byte key leaves bytes 20 to 63 at zero.
            if (len > 64)
                len = 64;
            System.arraycopy(key, 0, blockAligned, 0, len);
        }

        byte pad[] = new byte[BLOCK_LENGTH];
        for (int i = 0; i < BLOCK_LENGTH; i++)
            pad[i] = (byte) (blockAligned[i] ^ 0x36);
        innerDigest.update(pad);

        for (int i = 0; i < BLOCK_LENGTH; i++)
            pad[i] = (byte) (blockAligned[i] ^ 0x5c);
        outerDigest.update(pad);
    }

    public byte[] doFinal() {

        // digest() resets the inner digest, and initPads below then restores both pads.
        byte[] sum = innerDigest.digest();
        outerDigest.update(sum);
        sum = outerDigest.digest();
        initPads(macKey);
        return sum;
    }

    public void update(byte[] data)
    {
      innerDigest.update(data);
    }

    public byte[] computeMac(byte[] data) {
      update(data);
      return doFinal();
    }
}
