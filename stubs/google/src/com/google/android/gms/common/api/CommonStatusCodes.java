// Stand-in for Google Play services' CommonStatusCodes (play-services-basement, missing on this host).
package com.google.android.gms.common.api;

public class CommonStatusCodes {
    public static final int SUCCESS = 0;
    public static final int TIMEOUT = 15;
}
