/*
 * Opens TapFriendsRouterPageActivity with browsable VIEW intents on follow links and records what
 * TapFriends dispatches to a registered message callback. A link whose base64 ext holds func
 * invitation produces message 130001, with the identity as user_id. Another func, an undecodable
 * ext or no ext produces nothing. A link opened before init starts AppActivity, and its message is
 * held until init.
 */
package com.tapsdk.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import com.tds.common.models.ComponentMessageCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TapFriendsRouterPageActivityTest extends FriendsTestBase {

    /**
     * Each message is stored as "code data", so one toString comparison checks both content and
     * order.
     */
    private final List<String> got = new ArrayList<>();

    private void listen() {
        TapFriends.registerMessageCallback(new ComponentMessageCallback() {
            @Override
            public void onMessage(int code, Map<String, String> data) {
                got.add(code + " " + data);
            }
        });
    }

    private TapFriendsRouterPageActivity open(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // Checks that the manifest resolves this browsable link to the router activity, not only
        // that the activity can be built.
        assertEquals(TapFriendsRouterPageActivity.class.getName(), RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(view, 0).activityInfo.name);
        TapFriendsRouterPageActivity activity = Robolectric.buildActivity(TapFriendsRouterPageActivity.class, view).create().get();
        // In every case the activity has finished itself by the end of create.
        assertTrue(activity.isFinishing());
        return activity;
    }

    @Test
    public void invitationLinkDispatches130001WithTheInviter() {
        init();
        listen();
        Probe<String> p = new Probe<>();
        TapFriends.generateFriendInvitation(p);
        // After init, opening the link starts no other activity and only dispatches the message.
        assertNull(shadowOf(open(ok(p))).getNextStartedActivity());
        assertEquals("[130001 {user_id=1001}]", got.toString());
    }

    @Test
    public void otherFuncOrBadExtIsOnlyLogged() {
        init();
        listen();
        // This is valid base64 JSON but with func share, so only the func check rejects it.
        String other = Base64.encodeToString("{\"func\":\"share\",\"identity\":\"1001\"}".getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
        open(FOLLOW_URL + "?ext=" + other);
        // "%%%" is not valid URL-safe base64.
        open(FOLLOW_URL + "?ext=%%%");
        open(FOLLOW_URL);
        assertTrue(got.isEmpty());
    }

    @Test
    public void linkBeforeInitStartsTheAppAndIsDeliveredLater() {
        String ext = Base64.encodeToString("{\"func\":\"invitation\",\"identity\":\"1002\"}".getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
        Intent launch = shadowOf(open(FOLLOW_URL + "?ext=" + ext)).getNextStartedActivity();
        assertEquals("org.cocos2dx.javascript.AppActivity", launch.getComponent().getClassName());
        listen();
        // Registering a callback is not enough; delivery waits for init.
        assertTrue(got.isEmpty());
        init();
        assertEquals("[130001 {user_id=1002}]", got.toString());
    }
}
