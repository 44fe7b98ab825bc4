package tw.com.norvato.PKCS10;

/**
 * The fix for the weak SecureRandom seeding of Android 4.1 to 4.3 (API 16 to 18). The app's
 * minimum is API 21, whose PRNG is sound, so applying it changes nothing.
 */
public final class PRNGFixes {

    private PRNGFixes() {
    }

    public static void apply() {
    }
}
