package app.api.client;

import com.google.gson.JsonObject;

import j.w.d_2;

import m.h0;

import o.a0.i_2;
import o.a0.l_2;
import o.t;

/**
 * Each path is resolved against the base URL given to ApiClient. Every call takes a continuation
 * as its last argument and produces a response wrapping a JsonObject.
 */
public interface ApiService {

    @i_2("Content-Type: application/json")
    @l_2("QUERYUPLOAD")
    Object queryUpload(@o.a0.a h0 requestBody, d_2<? super t<JsonObject>> continuation);

    @i_2("Content-Type: application/json")
    @l_2("UPLOAD")
    Object upload(@o.a0.a h0 requestBody, d_2<? super t<JsonObject>> continuation);

    @i_2("Content-Type: application/json")
    @l_2("ADDOPENACCOUNT")
    Object addOpenAccount(@o.a0.a h0 requestBody, d_2<? super t<JsonObject>> continuation);

    @i_2("Content-Type: application/json")
    @l_2("OPENACCOUNTCHECK")
    Object checkOpenAccount(@o.a0.a h0 data, d_2<? super t<JsonObject>> continuation);

    @i_2("Content-Type: application/json")
    @l_2("QUERYOPENACCOUNT")
    Object queryOpenAccount(@o.a0.a h0 requestBody, d_2<? super t<JsonObject>> continuation);

    @i_2("Content-Type: application/json")
    @l_2("OTP")
    Object sendOtp(@o.a0.a h0 data, d_2<? super t<JsonObject>> continuation);
}
