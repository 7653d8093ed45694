// Plain stand-in for the Sigmob ad SDK's errors.
package com.sigmob.windad;

public enum WindAdError {
    ERROR_SIGMOB_NOT_INIT(600100, "sdk not started"),
    ERROR_INVALID_ADSLOT_ID(600101, "placement id is empty"),
    REQUEST_AD_SLOT_NOT_EXISTS(600102, "placement does not exist"),
    RTB_SIG_DSP_NO_ADS_ERROR(600103, "no ad"),
    ERROR_SIGMOB_AD_TIME_OUT(600104, "ad download timed out");

    private final int errorCode;
    private final String message;

    WindAdError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
