/*
 * Implements the account repository's upload and add-account calls. Each one wraps the request's
 * param string as a text/plain OkHttp RequestBody and forwards it, with the caller's coroutine
 * continuation, to the same API helper singletons that OpenAccountApiSource uses. The helper's
 * result is returned unchanged and may be the coroutine suspension marker rather than a finished
 * StateResult.
 */
package app.data;

import app.data.api.util.ApiAddOpenAccount;
import app.data.api.util.ApiUpload;

import app.repository.AccountRepository;

import com.belvatra.domain.model.StateResult;
import com.belvatra.domain.model.api.AddOpenAccountRequest;
import com.belvatra.domain.model.api.UploadRequest;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class UploadRepository implements AccountRepository {

    public UploadRepository() {
    }

    @Override
    public Object upload(UploadRequest uploadRequest, Continuation<? super StateResult> continuation) {
        Object result;
        ApiUpload apiUpload = ApiUpload.INSTANCE;
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), uploadRequest.getParam());
        Intrinsics.checkNotNullExpressionValue(requestBody, "RequestBody.create(Media…in\"),uploadRequest.param)");
        result = apiUpload.upload(requestBody, continuation);

        return result;
    }

    @Override
    public Object addOpenAccount(AddOpenAccountRequest addOpenAccountRequest, Continuation<? super StateResult> continuation) {
        Object result;
        ApiAddOpenAccount apiAddOpenAccount = ApiAddOpenAccount.INSTANCE;
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), addOpenAccountRequest.getParam());
        Intrinsics.checkNotNullExpressionValue(requestBody, "RequestBody.create(Media…OpenAccountRequest.param)");
        result = apiAddOpenAccount.addOpenAccount(requestBody, continuation);

        return result;
    }
}
