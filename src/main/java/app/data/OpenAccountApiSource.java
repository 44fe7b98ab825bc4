/*
 * Implements the open-account repository by forwarding each request to a matching API helper
 * singleton. Each of the five methods takes the request's param string, wraps it as a text/plain
 * OkHttp RequestBody, and passes it with the caller's coroutine continuation to the helper. The
 * returned Object is whatever the helper returns. Under Kotlin's suspend-call convention that is
 * either the StateResult or the suspension marker, so callers must not treat it as a finished
 * result.
 */
package app.data;

import app.data.api.util.ApiAddOpenAccount;
import app.data.api.util.ApiOpenAccountCheck;
import app.data.api.util.ApiQueryOpenAccount;
import app.data.api.util.ApiQueryUpload;
import app.data.api.util.ApiUpload;

import app.repository.OpenAccountRepository;

import com.belvatra.domain.model.StateResult;
import com.belvatra.domain.model.api.AddOpenAccountRequest;
import com.belvatra.domain.model.api.OpenAccountCheckRequest;
import com.belvatra.domain.model.api.QueryOpenAccountRequest;
import com.belvatra.domain.model.api.QueryUploadRequest;
import com.belvatra.domain.model.api.UploadRequest;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class OpenAccountApiSource implements OpenAccountRepository {

    public OpenAccountApiSource() {
    }

    /**
     * The param string is sent unchanged as the body, with no parsing or validation here, so any
     * format rules are enforced by the caller or the server.
     */
    @Override
    public Object openAccountCheck(OpenAccountCheckRequest openAccCheckRequest, Continuation<? super StateResult> continuation) {
        Object result;
        ApiOpenAccountCheck apiOpenAccountCheck = ApiOpenAccountCheck.INSTANCE;
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), openAccCheckRequest.getParam());
        // Kotlin null check on the built body: a null body throws here instead of reaching the
        // helper.
        Intrinsics.checkNotNullExpressionValue(requestBody, "RequestBody.create(Media…penAccCheckRequest.param)");
        result = apiOpenAccountCheck.openAccountCheck(requestBody, continuation);

        return result;
    }

    /**
     * Builds its body the same way as openAccountCheck, but sends it through the upload helper.
     */
    @Override
    public Object upload(UploadRequest uploadRequest, Continuation<? super StateResult> continuation) {
        Object result;
        ApiUpload apiUpload = ApiUpload.INSTANCE;
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), uploadRequest.getParam());
        Intrinsics.checkNotNullExpressionValue(requestBody, "RequestBody.create(Media…in\"),uploadRequest.param)");
        result = apiUpload.upload(requestBody, continuation);

        return result;
    }

    /**
     * Uses the same add-account helper and body wrapping as UploadRepository.addOpenAccount, so
     * the two classes send identical requests.
     */
    @Override
    public Object addOpenAccount(AddOpenAccountRequest addOpenAccountRequest, Continuation<? super StateResult> continuation) {
        Object result;
        ApiAddOpenAccount apiAddOpenAccount = ApiAddOpenAccount.INSTANCE;
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), addOpenAccountRequest.getParam());
        Intrinsics.checkNotNullExpressionValue(requestBody, "RequestBody.create(Media…OpenAccountRequest.param)");
        result = apiAddOpenAccount.addOpenAccount(requestBody, continuation);

        return result;
    }

    /**
     * The query helper's suspend result is passed back untouched, as in the other four methods.
     */
    @Override
    public Object queryOpenAccount(QueryOpenAccountRequest queryOpenAccountRequest, Continuation<? super StateResult> continuation) {
        Object result;
        ApiQueryOpenAccount apiQueryOpenAccount = ApiQueryOpenAccount.INSTANCE;
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), queryOpenAccountRequest.getParam());
        Intrinsics.checkNotNullExpressionValue(requestBody, "RequestBody.create(Media…ueryOpenAccRequest.param)");
        result = apiQueryOpenAccount.queryOpenAccount(requestBody, continuation);

        return result;
    }

    /**
     * The upload query uses the same text/plain wrapping; the continuation is handed on, not
     * resumed here.
     */
    @Override
    public Object queryUpload(QueryUploadRequest queryUploadRequest, Continuation<? super StateResult> continuation) {
        Object result;
        ApiQueryUpload apiQueryUpload = ApiQueryUpload.INSTANCE;
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), queryUploadRequest.getParam());
        Intrinsics.checkNotNullExpressionValue(requestBody, "RequestBody.create(Media…queryUploadRequest.param)");
        result = apiQueryUpload.queryUpload(requestBody, continuation);

        return result;
    }
}
