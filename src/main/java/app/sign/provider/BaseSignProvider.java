/*
 * Gives each provider its own RsaSigner, plus a common computeSignature step that subclasses call
 * before they wrap the result.
 */
package app.sign.provider;

import app.signing.RsaSigner;

abstract class BaseSignProvider implements SignProvider {
    protected RsaSigner client;

    public BaseSignProvider() {
        client = new RsaSigner();
    }

    public byte[] computeSignature(String pfxFile, String password, byte[] data
    ) {
        return client.sign(pfxFile, password, data, 4);
    }
}
