/*
 * Handles a deep link whose ext query parameter holds URL-safe Base64 JSON. When its func field is
 * invitation, the identity value is forwarded to TapFriends as a user_id message with code 130001.
 * Any other func, or a decode or parse failure, is only logged. Afterwards the app's launch
 * activity is started if TapFriends is not initialized, and this activity finishes.
 */
package com.tapsdk.friends;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import com.tapsdk.friends.utils.TapFriendsLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TapFriendsRouterPageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {

                String ext = uri.getQueryParameter("ext");

                try {
                    // URL_SAFE expects '-' and '_' where standard Base64 has '+' and '/'. A
                    // missing ext makes this call throw, which lands in the catch below.
                    String extResult = new String(Base64.decode(ext, Base64.URL_SAFE | Base64.NO_WRAP));
                    JSONObject objParam = new JSONObject(extResult);

                    if (objParam.optString("func").equals("invitation")) {
                        String tdsId = objParam.optString("identity");
                        Map<String, String> map = new HashMap<>();
                        map.put("user_id", tdsId);
                        TapFriendsLogger.d(" tdsId = " + tdsId);
                        TapFriends.dispatchMessage(130001, map);
                    } else {
                        TapFriendsLogger.e("func not supported");
                    }

                } catch (Exception e) {
                    TapFriendsLogger.e("" + e.getMessage());
                }
            }
        }

        // Runs whether or not the link parsed, so an uninitialized SDK always brings up the host
        // app's launch activity.
        if (!TapFriends.isInitialized()) {
            launchApp();
        }

        finish();

    }

    private void launchApp() {
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());

        startActivity(launchIntent);
    }
}
