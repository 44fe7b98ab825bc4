package app.data;

import app.data.api.util.ApiAddOpenAccount;
import app.data.api.util.ApiOpenAccountCheck;
import app.data.api.util.ApiQueryOpenAccount;
import app.data.api.util.ApiQueryUpload;
import app.data.api.util.ApiUpload;

import app.core.domain.repository.OpenAccountRepository;

import com.belvatra.domain.model.StateResult;
import com.belvatra.domain.model.api.AddOpenAccountRequest;
import com.belvatra.domain.model.api.OpenAccountCheckRequest;
import com.belvatra.domain.model.api.QueryOpenAccountRequest;
import com.belvatra.domain.model.api.QueryUploadRequest;
import com.belvatra.domain.model.api.UploadRequest;

import j.w.d_2;
import j.z.d.g_2;

import m.b0;
import m.h0;

/**
 * Each method wraps the request's param string in a text/plain body and hands it to the matching
 * Api singleton. Results are returned as they are, with no mapping or error handling here.
 */
public final class OpenAccountApiSource implements OpenAccountRepository {

    public OpenAccountApiSource() {
    }

    @Override
    public Object openAccountCheck(OpenAccountCheckRequest openAccCheckRequest, d_2<? super StateResult> continuation) {
        Object result;
        ApiOpenAccountCheck apiOpenAccountCheck = ApiOpenAccountCheck.INSTANCE;
        h0 requestBody = h0.d(b0.d("text/plain"), openAccCheckRequest.getParam());
        g_2.d(requestBody, "RequestBody.create(Media…penAccCheckRequest.param)");
        result = apiOpenAccountCheck.openAccountCheck(requestBody, continuation);

        return result;
    }

    @Override
    public Object upload(UploadRequest uploadRequest, d_2<? super StateResult> continuation) {
        Object result;
        ApiUpload apiUpload = ApiUpload.INSTANCE;
        h0 requestBody = h0.d(b0.d("text/plain"), uploadRequest.getParam());
        g_2.d(requestBody, "RequestBody.create(Media…in\"),uploadRequest.param)");
        result = apiUpload.upload(requestBody, continuation);

        return result;
    }

    @Override
    public Object addOpenAccount(AddOpenAccountRequest addOpenAccountRequest, d_2<? super StateResult> continuation) {
        Object result;
        ApiAddOpenAccount apiAddOpenAccount = ApiAddOpenAccount.INSTANCE;
        h0 requestBody = h0.d(b0.d("text/plain"), addOpenAccountRequest.getParam());
        g_2.d(requestBody, "RequestBody.create(Media…OpenAccountRequest.param)");
        result = apiAddOpenAccount.addOpenAccount(requestBody, continuation);

        return result;
    }

    @Override
    public Object queryOpenAccount(QueryOpenAccountRequest queryOpenAccountRequest, d_2<? super StateResult> continuation) {
        Object result;
        ApiQueryOpenAccount apiQueryOpenAccount = ApiQueryOpenAccount.INSTANCE;
        h0 requestBody = h0.d(b0.d("text/plain"), queryOpenAccountRequest.getParam());
        g_2.d(requestBody, "RequestBody.create(Media…ueryOpenAccRequest.param)");
        result = apiQueryOpenAccount.queryOpenAccount(requestBody, continuation);

        return result;
    }

    @Override
    public Object queryUpload(QueryUploadRequest queryUploadRequest, d_2<? super StateResult> continuation) {
        Object result;
        ApiQueryUpload apiQueryUpload = ApiQueryUpload.INSTANCE;
        h0 requestBody = h0.d(b0.d("text/plain"), queryUploadRequest.getParam());
        g_2.d(requestBody, "RequestBody.create(Media…queryUploadRequest.param)");
        result = apiQueryUpload.queryUpload(requestBody, continuation);

        return result;
    }
}
