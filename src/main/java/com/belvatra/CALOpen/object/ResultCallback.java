/*
 * Callback that receives a result string together with a key string.
 */
package com.belvatra.CALOpen.object;

public interface ResultCallback {
    public void onResult(String result, String key);
}
