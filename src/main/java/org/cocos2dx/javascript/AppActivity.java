package org.cocos2dx.javascript;

import android.os.Bundle;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AppActivity extends Cocos2dxActivity {

    private static final String TAG = "AppActivity";

    private static AppActivity app;
    private GooglePay googlePay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = this;
        googlePay = new GooglePay();
        googlePay.Init(this);
        Log.i(TAG, "started: GooglePay ready");
    }

    /**
     * 游戏脚本调用: 开始购买
     */
    public static void StartGooglePay(String id) {
        app.googlePay.StartGooglePay(id);
    }

    public void CallToJS(String msg) {
        Cocos2dxJavascriptJavaBridge.evalString("CallToJS(\"" + msg + "\")");
    }

    public static void callJs_googlePaySuccess(String token) {
        Cocos2dxJavascriptJavaBridge.evalString("callJs_googlePaySuccess(\"" + token + "\")");
    }
}
