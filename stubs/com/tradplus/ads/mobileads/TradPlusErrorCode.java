// Plain stand-in for the mediation core's error codes: each constant carries a code and a message,
// which the adapters' error mappings overwrite.
package com.tradplus.ads.mobileads;

public enum TradPlusErrorCode {
    UNSPECIFIED("1000", "Unspecified error."),
    NETWORK_TIMEOUT("1001", "Network timeout."),
    NETWORK_NO_FILL("1002", "No fill."),
    NO_CONNECTION("1003", "No internet connection."),
    CONNECTION_ERROR("1004", "Connection error."),
    CONFIGURATION_ERROR("1005", "Configuration error."),
    INVALID_PLACEMENTID("1006", "Invalid placement id."),
    INTERNAL_ERROR("1007", "Internal error."),
    ADAPTER_NOT_FOUND("1008", "Adapter not found."),
    ADAPTER_CONFIGURATION_ERROR("1009", "Adapter configuration error."),
    ADAPTER_ACTIVITY_ERROR("1010", "Context is not an activity."),
    SHOW_FAILED("1011", "Show failed.");

    private String code;
    private String errormessage;

    TradPlusErrorCode(String code, String errormessage) {
        this.code = code;
        this.errormessage = errormessage;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getErrormessage() {
        return errormessage;
    }

    public void setErrormessage(String errormessage) {
        this.errormessage = errormessage;
    }
}
