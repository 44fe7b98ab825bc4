/*
 * Converts a boolean or a BigInteger to its text with String.valueOf and toString.
 */
package app.util;

import java.math.BigInteger;

public class Strings {

    public static String booleanToString(boolean value) {
        return String.valueOf(value);
    }

    public static String bigIntegerToString(BigInteger value) {
        return value.toString();
    }
}
