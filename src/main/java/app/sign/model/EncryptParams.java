/*
 * Supplies the AES key and IV that SignEncryptor uses to encrypt signed output.
 */
package app.sign.model;

public abstract class EncryptParams {
    public abstract byte[] getIv();

    public abstract byte[] getKey();
}
