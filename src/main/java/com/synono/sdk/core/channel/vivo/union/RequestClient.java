/*
 * Carries device ids back through RequestCallback. The ids default to empty strings, so a getter
 * returns null only if a field has been set to null.
 */
package com.synono.sdk.core.channel.vivo.union;

/**
 * The device-id request: its result (the ids) and the callback that receives it.
 */
public class RequestClient {

    public static class RequestResult {
        public String vaid = "";
        public String oaid = "";
        public String aaid = "";

        public String getVaid() {
            return vaid;
        }

        public String getOaid() {
            return oaid;
        }

        public String getAaid() {
            return aaid;
        }
    }

    public interface RequestCallback {
        void onResult(RequestResult result);
    }
}
