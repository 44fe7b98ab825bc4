/*
 * Uses the same two-step signing as CgSignProvider: it computes a raw signature over the data,
 * then packages the data, the fixed label bytes and the signature. The packaging here is done by
 * AltXmlSignBuilder.
 */
package app.sign.provider;

import signformat.AltXmlSignBuilder;
import signformat.SignErrorCodes;

class AltSignProvider extends BaseSignProvider {
    public AltSignProvider() {
        super();
    }

    @Override
    public byte[] sign(byte[] data, String pfxFile, String password) throws Exception {
        byte[] signBytes = computeSignature(pfxFile, password, data);

        // A null raw signature stops the call before any packaging is tried.
        if (signBytes == null) {
            throw new Exception("Sign Fail");
        }

        AltXmlSignBuilder builder = new AltXmlSignBuilder();

        int r = builder.appendSignature(data, "CGSign".getBytes(), signBytes);
        // Any builder code other than SUCCESS becomes an exception carrying its mapped message.
        if (r != SignErrorCodes.SUCCESS) {
            throw new Exception(SignErrorCodes.getErrorMessage(r));
        }
        return builder.toBytes();
    }
}
