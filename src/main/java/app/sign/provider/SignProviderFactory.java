/*
 * Hands out one shared CgSignProvider, built when getInstance first loads the holder class.
 */
package app.sign.provider;

public class SignProviderFactory {
    public static SignProvider getInstance() {
        return SignProviderHolder.instance;
    }

    private static class SignProviderHolder {
        public static CgSignProvider instance = new CgSignProvider();
    }
}
