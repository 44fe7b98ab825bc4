/*
 * Hands out one shared AltSignProvider, built when getInstance first loads the holder class.
 */
package app.sign.provider;

public class AltSignProviderFactory {
    public static SignProvider getInstance() {
        return AltSignProviderHolder.instance;
    }

    private static class AltSignProviderHolder {
        public static AltSignProvider instance = new AltSignProvider();
    }
}
