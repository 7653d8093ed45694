// Stand-in for the SDK's plain server answer: the message of a call's result.
package com.tds.common.entities;

import org.json.JSONObject;

public class TapStandardResult {

    public final String msg;

    public TapStandardResult(JSONObject json) {
        this.msg = json.optString("msg");
    }
}
