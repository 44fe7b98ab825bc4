package app.data;

import app.data.api.util.ApiAddOpenAccount;
import app.data.api.util.ApiUpload;

import app.core.domain.repository.AccountRepository;

import com.belvatra.domain.model.StateResult;
import com.belvatra.domain.model.api.AddOpenAccountRequest;
import com.belvatra.domain.model.api.UploadRequest;

import j.w.d_2;
import j.z.d.g_2;

import m.b0;
import m.h0;

public final class UploadRepository implements AccountRepository {

    public UploadRepository() {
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
}
