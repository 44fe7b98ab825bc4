/*
 * Holds a PFX file's bytes and password along with an RsaSigner that they are loaded into at
 * construction. Later callers read the subject from the signer, and the raw bytes and password for
 * XML signing.
 */
package app.sign.model;

import android.util.Base64;

import app.sign.util.FileUtils;
import app.signing.RsaSigner;

import java.io.File;

public class PfxSignObject {
    private byte[] pfxBytes;
    private String password;
    private RsaSigner signer;

    public PfxSignObject(File pfxFile, String password) throws Exception {
        this.signer = new RsaSigner();

        this.pfxBytes = FileUtils.readAll(pfxFile);
        this.password = password;

        // Loading happens here, and any nonzero result code from loadPfx aborts construction with
        // that code in the message, so every built object has a loaded signer.
        int r = signer.loadPfx(this.pfxBytes, this.password);
        if (r != 0) {
            throw new Exception("讀取PFX失敗，錯誤碼:" + r);
        }
    }

    public String getSubject() {
        return this.signer.getSubject();
    }

    public byte[] getPfxBytes() {
        return pfxBytes;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public String toString() {
        // the password is masked so it never ends up in logs
        return "SignObject{" +
                "PfxFile=" + Base64.encodeToString(pfxBytes, Base64.NO_WRAP) +
                ", PfxPassword='" + "****" + '\'' +
                '}';
    }
}
