package com.belvatra.data.geo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;

/**
 *  Forwards the 'Result Data' sent by 'FetchAddressService'
 *  to the given handler as a message.
 */
public final class AddressResultReceiver extends ResultReceiver {

    private final Handler handler;

    /**
     * Create a new ResultReceiver to receive results.
     *
     * @param handler the handler which receives the results
     */
    public AddressResultReceiver(Handler handler) {
        // Passing the handler to super makes onReceiveResult run on that handler's thread.
        super(handler);

        this.handler = handler;
        String simpleName = AddressResultReceiver.class.getSimpleName();

    }

    /**
     * The resultCode becomes msg.what, and every entry of the bundle is copied into the message's
     * data before sending.
     */
    @Override
    protected void onReceiveResult(int resultCode, Bundle bundle) {
        Message msg = new Message();
        msg.what = resultCode;
        msg.getData().putAll(bundle);
        handler.sendMessage(msg);
    }
}
