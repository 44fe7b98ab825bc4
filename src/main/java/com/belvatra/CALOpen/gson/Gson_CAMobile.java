/*
 * Holds the CA service's answer as a nested record read only through getters; no field has an
 * initial value, so each getter gives null for anything never filled.
 */
package com.belvatra.CALOpen.gson;

/**
 * The answer of the CA service (caMobileUrl): {"RA":{"Code":..,"Status":..,"Msg":..,"Cert":..}}.
 */
public class Gson_CAMobile {
    /**
     * Named as the JSON key "RA", as the class comment shows, so getRa is the only way to it.
     */
    private RA RA;

    public RA getRa() {
        return RA;
    }

    public class RA {
        private String Code;
        private String Status;
        private String Msg;
        private String Cert;

        public String getCode() {
            return Code;
        }

        public String getStatus() {
            return Status;
        }

        public String getMsg() {
            return Msg;
        }

        public String getCert() {
            return Cert;
        }
    }
}
