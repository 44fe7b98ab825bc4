/*
 * Produces signed output by first computing a raw signature over the data through the base class.
 * It then uses XmlSignBuilder to package the data, the fixed label bytes and that signature.
 */
package app.sign.provider;

import signformat.XmlSignBuilder;
import signformat.SignErrorCodes;

class CgSignProvider extends BaseSignProvider {
    public CgSignProvider() {
        super();
    }

    @Override
    public byte[] sign(byte[] data, String pfxFile, String password) throws Exception {
        byte[] signBytes = computeSignature(pfxFile, password, data);

        if (signBytes == null) {
            throw new Exception("Sign Fail");
        }

        XmlSignBuilder builder = new XmlSignBuilder();

        int r = builder.appendSignature(data, "CGSign".getBytes(), signBytes);
        // Any builder code other than SUCCESS becomes an exception carrying the mapped error
        // message, and no bytes are returned.
        if (r != SignErrorCodes.SUCCESS) {
            throw new Exception(SignErrorCodes.getErrorMessage(r));
        }
        return builder.toBytes();
    }
}
