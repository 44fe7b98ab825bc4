/*
 * Mirrors a reply whose top level holds ApiResultCode, StatusCode and ErrorMessage strings beside
 * a Result that pairs a Data string with a Version string. Unlike the other types here, the status
 * fields sit at the top level and the payload is one string rather than rows.
 */
package com.belvatra.CALOpen.gson;

public class Gson_Statement {

    private String ApiResultCode;
    private String ErrorMessage;
    private Gson_Statement.Result Result;
    private String StatusCode;

    public String getApiResultCode() {
        return ApiResultCode;
    }

    public void setApiResultCode(String value) {
        this.ApiResultCode = value;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String value) {
        this.ErrorMessage = value;
    }

    public Gson_Statement.Result getResult() {
        return Result;
    }

    public void setResult(Gson_Statement.Result value) {
        this.Result = value;
    }

    public String getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(String value) {
        this.StatusCode = value;
    }

    public class Result {

        /**
         * This is a String field, so when bound with Gson the JSON value here must be a string or
         * null. A nested object fails to bind, and any structure held inside the string needs
         * parsing of its own.
         */
        private String Data;
        private String Version;

        public String getData() {
            return Data;
        }

        public void setData(String value) {
            this.Data = value;
        }

        public String getVersion() {
            return Version;
        }

        public void setVersion(String value) {
            this.Version = value;
        }
    }
}
