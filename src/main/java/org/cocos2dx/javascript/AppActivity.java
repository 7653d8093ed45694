/*
 * Cocos2d-x game activity. On creation it sets up the googlePay helper, then TapFriends and its UI
 * service. It then offers static entry points that the game script calls, and helpers that run
 * JavaScript through the bridge.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;
import android.util.Log;

import com.tapsdk.friends.TapFriends;
import com.tapsdk.friends.ui.IscTapFriendsUIService;
import com.tds.common.entities.TapConfig;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import signin.SignInStandIn;

public class AppActivity extends Cocos2dxActivity {

    private static final String TAG = "AppActivity";

    /**
     * Set in onCreate so the static methods can reach the live activity; StartGooglePay needs
     * onCreate to have run first.
     */
    private static AppActivity app;
    private GooglePay googlePay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = this;
        googlePay = new GooglePay();
        googlePay.Init(this);
        // 设置: friends.client.id, friends.server.url; 登录: friends.user
        TapConfig config = new TapConfig(System.getProperty("friends.client.id"), System.getProperty("friends.server.url"));
        // One provider instance is shared by TapFriends and the UI service, so both see the same
        // signed-in user.
        SignInStandIn accountProvider = new SignInStandIn();
        TapFriends.init(getApplication(), config, accountProvider);
        IscTapFriendsUIService.init(accountProvider);
        Log.i(TAG, "started: GooglePay ready, friends and friends UI at " + config.serverUrl + " for client " + config.clientId);
    }

    /**
     * 游戏脚本调用: 开始购买
     */
    public static void StartGooglePay(String id) {
        app.googlePay.StartGooglePay(id);
    }

    public void CallToJS(String msg) {
        // Builds the call text CallToJS("msg") and hands it to the bridge, which evaluates it in
        // the script engine.
        Cocos2dxJavascriptJavaBridge.evalString("CallToJS(\"" + msg + "\")");
    }

    public static void callJs_googlePaySuccess(String token) {
        Cocos2dxJavascriptJavaBridge.evalString("callJs_googlePaySuccess(\"" + token + "\")");
    }
}
