package app.location;

import android.os.Handler;
import android.os.Message;

import com.belvatra.domain.model.StateResult;

import j.z.c.l_2;
import j.z.d.g_2;

public final class CallbackHandler extends Handler {
    private final l_2<StateResult, Boolean> callback;

    /**
     * Invoked on this handler's thread for every message. Its Boolean result is ignored.
     */
    public CallbackHandler(l_2<? super StateResult, Boolean> callback) {
        g_2.e(callback, "callback");
        this.callback = (l_2<StateResult, Boolean>) callback;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        g_2.e(msg, "msg");
        super.handleMessage(msg);

        // Bundle.getString yields null if the key is absent, so a success can carry a null
        // address.
        String resultAddress = msg.getData().getString("com.ctbcsec.eopen.RESULT_DATA_KEY");

        // Only what == 0 counts as success. Any other code reports NoAddress.
        switch (msg.what) {
            case 0:
                this.callback.g(new StateResult.Success(resultAddress));
                break;
            default:
                this.callback.g(new StateResult.Error(StateResult.LocationError.NoAddress, null, 2, null));
                break;
        }
    }
}
