/*
 * Keeps process-wide static state for a native PKCS#11 bridge behind synchronized static methods.
 * initialize loads the JNI library and calls Token.initialize, and c_finalize reverses this
 * through Token.cfinalize. getInstance returns a lazily created singleton, but only after
 * initialize has succeeded. Instances create a Token for a slot and list the slot ids.
 */
package tw.com.norvato;

public class Module {
  private static boolean initialized = false;
  private static long handle = 0L;
  private static Module self = null;

  protected Module() {
  }

  /**
   * Returns true when nothing is initialized. A nonzero native result leaves the module marked
   * initialized and returns false.
   */
  public static synchronized boolean c_finalize() {
    if (initialized) {
      if (Token.cfinalize() == 0L) {
        initialized = false;
      } else {
        return false;
      }
    }
    return true;
  }

  public static synchronized Module getInstance() {
    if (initialized == false) {
      throw new RuntimeException("Initialize module first");
    }
    if (self == null) {
      return self = new Module();
    } else {
      return self;
    }
  }

  /**
   * A second call returns true without loading the library again. Windows picks the 32- or 64-bit
   * library from the JVM data model, and other systems load P11JNI. A missing library makes
   * loadLibrary throw UnsatisfiedLinkError.
   */
  public static synchronized boolean initialize(String module) {
    if (initialized) {
      return true;
    }

    String libName = "P11JNI";
    if (System.getProperty("os.name").startsWith("Windows")) {
      if (System.getProperty("sun.arch.data.model").equals("32")) {
        libName = "libP11JNIv32";
      } else {
        libName = "libP11JNIv64";
      }
    }
    System.loadLibrary(libName);
    // Zero from the native call means success, and only then is the flag set.
    if (Token.initialize(module) == 0L) {
      initialized = true;
    } else {
      return false;
    }
    return true;
  }

  public Token getToken(int slotId) {
    return new Token(slotId);
  }

  /**
   * Returns the slot ids that callers pass to getToken.
   */
  public int[] getTokens() {
    return Token.listTokens(handle);
  }
}
