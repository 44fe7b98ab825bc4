/*
 * Signs data using a key identifier string and a password, and returns the signed output bytes.
 */
package app.sign.provider;

public interface SignProvider {
    public byte[] sign(byte[] data, String pfxFile, String password) throws Exception;
}
