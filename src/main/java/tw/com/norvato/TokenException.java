/*
 * Defines the library's runtime error: each exception carries one HiSecureError constant, whose
 * numeric code and text it exposes, and builds its message once at construction by placing
 * optional caller text around that constant's message. Two shared instances cover the module-state
 * errors, and the enum lists the codes the library reports, grouped by part.
 */
package tw.com.norvato;

/**
 * Error of the key library: an {@link HiSecureError} code with its message, plus optional text
 * before and after the message.
 */
public class TokenException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /** Thrown while the module is in an invalid state. */
    public static final TokenException INVALID_STATE = new TokenException(HiSecureError.COMMON_INVALID_STATE);
    /** Thrown while the module is locked. */
    public static final TokenException LOCKED = new TokenException(HiSecureError.COMMON_MODULE_LOCKED);

    /**
     * Non-null after construction: the two-argument constructor calls error.getMessage() before
     * storing it, so a null error fails there with a NullPointerException.
     */
    private final HiSecureError error;

    public TokenException(HiSecureError error) {
        // Empty prefix and suffix leave the message equal to the constant's text, e.g.
        // COMMON_MODULE_LOCKED gives "module locked".
        this(error, "", "");
    }

    public TokenException(HiSecureError error, String prefix, String suffix) {
        // Worked example: PrivateKeyRetrievable passes "" and ": " + e, so
        // P11_DECRYPT_DECRYPT_FAIL yields "decrypt fail: " followed by the cause's text.
        super(prefix + error.getMessage() + suffix);
        this.error = error;
    }

    /**
     * Returns the plain int, e.g. 0x0308 is 776.
     */
    public int getCode() {
        return error.getCode();
    }

    /**
     * Hex digits are upper-cased but not zero-padded: code 0x030A gives toHexString "30a",
     * returned as "0x30A", and 0x0101 gives "0x101".
     */
    public String getCodeInHexString() {
        return "0x" + Integer.toHexString(error.getCode()).toUpperCase();
    }

    public HiSecureError getError() {
        return error;
    }

    /** Error codes: the high byte tells the part (common, PKCS#12, PKCS#11, CSR, Chtcalib). */
    public enum HiSecureError {
        /**
         * Within each part the codes run from 0x..01 upward without gaps and are all distinct, so
         * a new constant takes the next free code of its part.
         */
        COMMON_INVALID_STATE(0x0101, "module state invalid"),
        COMMON_MODULE_LOCKED(0x0102, "module locked"),
        COMMON_USER_NOT_LOGIN(0x0103, "user not logged in"),
        COMMON_CARD_IS_LOCKED(0x0104, "card is locked"),
        COMMON_WRONG_BC_JCE_VERSION(0x0105, "wrong BC JCE version"),

        P12_KEYSTORE_NAME_NOT_EXIST(0x0201, "PKCS12 key store type not found"),
        P12_KEYSTORE_WRONG_FORMAT(0x0202, "PKCS12 key store wrong format"),
        P12_KEYSTORE_WRONG_PASSWORD(0x0203, "PKCS12 key store wrong password"),
        P12_KEYSTORE_KEY_NOT_FOUND(0x0204, "PKCS12 key store has no private key"),
        P12_KEYSTORE_FILE_NOT_FOUND(0x0205, "PKCS12 file not found"),
        P12_KEYSTORE_GETCERT_FAIL(0x0206, "PKCS12 get certificate fail"),
        P12_KEYSTORE_GENPFX_CERTS_KEY_NOT_MATCH(0x0207, "certificates do not match the key"),
        P12_KEYSTORE_GENPFX_INIT_KEYSTORE_FAIL(0x0208, "PKCS12 init key store fail"),
        P12_KEYSTORE_GENPFX_IMPORT_KEY_CERTS_PWD_FAIL(0x0209, "PKCS12 import key and certificates fail"),
        P12_KEYSTORE_GENPFX_STORE_KEYSTORE_FAIL(0x020A, "PKCS12 store key store fail"),

        /**
         * The 0x03xx group covers PKCS#11 token work: certificates, decryption, public keys,
         * signing, unlocking and certificate updates.
         */
        P11_ADD_CERT_ALREADY_EXIST(0x0301, "certificate already exists"),
        P11_ADD_CERT_FAIL(0x0302, "add certificate fail"),
        P11_ADD_CERT_TRANS_FAIL(0x0303, "add certificate transform fail"),
        P11_CERT_FORAMT_TRANS_FAIL(0x0304, "certificate format transform fail"),
        P11_CERT_NOT_FOUND(0x0305, "certificate not found"),
        P11_CERT_READ_FAIL(0x0306, "certificate read fail"),
        P11_DECRYPT_ALGORITHM_NOT_SUPPORT(0x0307, "decrypt algorithm not supported"),
        P11_DECRYPT_DECRYPT_FAIL(0x0308, "decrypt fail"),
        P11_DECRYPT_PRIVATEKEY_NOT_FOUND(0x0309, "decrypt private key not found"),
        P11_DECRYPT_TRANS_FAIL(0x030A, "decrypt transform fail"),
        P11_PUBLICKEY_PUBLICKEY_NOT_FOUND(0x030B, "public key not found"),
        P11_PUBLICKEY_TRANS_FAIL(0x030C, "public key transform fail"),
        P11_SIGN_MD5_FAIL(0x030D, "MD5 sign fail"),
        P11_SIGN_PRIVATEKEY_NOT_FOUND(0x030E, "sign private key not found"),
        P11_SIGN_SHA1_FAIL(0x030F, "SHA1 sign fail"),
        P11_SIGN_SIGN_FAIL(0x0310, "sign fail"),
        P11_SIGN_SIGN_VERIFY_FAIL(0x0311, "sign verify fail"),
        P11_UNLOCK_FAIL(0x0312, "unlock fail"),
        P11_UPDATE_CERT_DELETE_FAIL(0x0313, "update certificate delete fail"),
        P11_UPDATE_WRONG_CERT_AMOUNT(0x0314, "update wrong certificate amount"),

        /**
         * The 0x04xx group covers building a certification request, from key and random generation
         * through signing, verifying and encoding it.
         */
        CSR_NEW_KEY_GENERATOR_FAIL(0x0401, "new key generator fail"),
        CSR_NEW_SECURE_RANDOM_FAIL(0x0402, "new secure random fail"),
        CSR_NEW_CERT_REQUEST_INFO_FAIL(0x0403, "new certification request info fail"),
        CSR_SIGN_CERT_REQUEST_INFO_FAIL(0x0404, "sign certification request info fail"),
        CSR_FORM_CERT_REQUEST_INFO_FAIL(0x0405, "form certification request fail"),
        CSR_SIGN_VERIFY_FAIL(0x0406, "CSR signature verify fail"),
        CSR_MARSHAL_CSR_FAIL(0x0407, "marshal CSR fail"),

        MITAKE_WRONG_MODE_SHOULD_SIGNATURE(0x0501, "wrong mode, should be signature mode"),
        MITAKE_WRONG_MODE_SHOULD_GEN_CSR_PFX(0x0502, "wrong mode, should be CSR/PFX mode"),
        MITAKE_STORE_PRIVATEKEY_FAIL(0x0503, "store private key fail"),
        MITAKE_GEN_PRIVATEKEY_BEFORE_GEN_PFX(0x0504, "generate the private key before the PFX"),
        MITAKE_WRONG_CERT_FORMAT(0x0505, "wrong certificate format"),
        MITAKE_PKCS1_SIG_FAIL(0x0506, "PKCS#1 sign fail"),
        MITAKE_PKCS7_SIG_FAIL(0x0507, "PKCS#7 sign fail"),
        MITAKE_MD5_DIGEST_FAIL(0x0508, "MD5 digest fail");

        /**
         * Both fields are final and set only by the constructor, so each constant's code and
         * message are fixed.
         */
        private final int code;
        private final String message;

        HiSecureError(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
