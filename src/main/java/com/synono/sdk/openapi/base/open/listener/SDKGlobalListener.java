package com.synono.sdk.openapi.base.open.listener;

/**
 * 创建描述: SDK全局回调(初始化、登录、登出、支付)
 */
public interface SDKGlobalListener {

    void onResult(int code, Object data, Error error);

    class Error {
        private final int errorCode;
        private final String errorMsg;

        private Error(Builder builder) {
            this.errorCode = builder.errorCode;
            this.errorMsg = builder.errorMsg;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        @Override
        public String toString() {
            return "Error{errorCode=" + errorCode + ", errorMsg='" + errorMsg + "'}";
        }

        public static class Builder {
            private int errorCode;
            private String errorMsg;

            public static Builder create() {
                return new Builder();
            }

            public Builder setErrorCode(int errorCode) {
                this.errorCode = errorCode;
                return this;
            }

            public Builder setErrorMsg(String errorMsg) {
                this.errorMsg = errorMsg;
                return this;
            }

            public Error build() {
                return new Error(this);
            }
        }
    }
}
