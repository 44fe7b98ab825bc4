/*
 * Turns Android handler messages into StateResult callbacks. A what of 0 delivers Success carrying
 * the address string from the message's data bundle. Any other what delivers Error with
 * LocationError.NoAddress.
 */
package app.location;

import android.os.Handler;
import android.os.Message;

import com.belvatra.domain.model.StateResult;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class CallbackHandler extends Handler {
    private final Function1<StateResult, Boolean> callback;

    public CallbackHandler(Function1<? super StateResult, Boolean> callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.callback = (Function1<StateResult, Boolean>) callback;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        super.handleMessage(msg);

        // Read for every message but used only on success. A missing key gives null, which is
        // passed into Success as is; the callback's Boolean return is ignored.
        String resultAddress = msg.getData().getString("com.ctbcsec.eopen.RESULT_DATA_KEY");

        switch (msg.what) {
            case 0:
                this.callback.invoke(new StateResult.Success(resultAddress));
                break;
            default:
                this.callback.invoke(new StateResult.Error(StateResult.LocationError.NoAddress, null));
                break;
        }
    }
}
