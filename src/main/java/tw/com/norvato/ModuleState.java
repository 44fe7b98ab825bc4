package tw.com.norvato;

/**
 * State of the key module. The library keeps no lock or invalid state of its own here: the module
 * is usable unless a PKCS#11 token reports otherwise (Token throws its own errors).
 */
public final class ModuleState {

    private ModuleState() {
    }

    public static boolean isLocked() {
        return false;
    }

    public static boolean isInvalid() {
        return false;
    }
}
