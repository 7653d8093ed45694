package com.tapsdk.friends.exceptions;

import org.json.JSONException;
import org.json.JSONObject;

public class TapFriendError {
    /**
     * A detail message of this error.
     *
     * @cn 此错误的详细描述
     */
    public final String detailMessage;
    /**
     * An integer code of this error.
     *
     * @cn 此错误的代码
     */
    public final int code;
    /**
     * A debug message of this error.
     *
     * @cn 此错误的调试信息
     */
    public final String debugMessage;


    public TapFriendError(int code, String debugMessage, String detailMessage) {
        this.code = code;
        this.debugMessage = debugMessage;
        this.detailMessage = detailMessage;
    }

    /**
     * Only code and detailMessage are written; debugMessage never appears in the JSON.
     */
    public String toJSON() {
        JSONObject object = new JSONObject();
        try {
            object.put("code", this.code);
            // detailMessage is emitted under error_description.
            object.put("error_description", this.detailMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

}
