/*
 * Starts AppActivity against a local FriendServer and checks that the friends SDK is initialised
 * from the friends.* system properties and can build an invitation link. The server knows one
 * client, whose join URL the link must start with, and one user, whose id is set as the current
 * user. The invitation answers through a callback, so the test idles the main looper until a
 * result arrives or ten seconds pass. The finally block always stops the server and undoes the
 * properties and cached config.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tapsdk.friends.Callback;
import com.tapsdk.friends.TapFriends;
import com.tapsdk.friends.exceptions.TapFriendError;
import com.tapsdk.friends.ui.IscTapFriendsUIService;
import com.tapsdk.friends.utils.TapFriendsConfigUtil;

import friendserver.FriendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void startInitialisesFriendsFromTheSettings() throws Exception {
        FriendServer server = FriendServer.start("{\"clients\":{\"game\":\"https://app.game.example/join\"},"
                + "\"users\":[{\"user_id\":\"1001\",\"name\":\"Ann\"}]}", 0);
        System.setProperty("friends.client.id", "game");
        System.setProperty("friends.server.url", server.url());
        System.setProperty("friends.user", "1001");
        try {
            Robolectric.buildActivity(AppActivity.class).setup();
            assertTrue(IscTapFriendsUIService.isInitialized());
            // A one-element array lets the anonymous callback hand back its result; null means no
            // answer yet.
            final String[] link = new String[1];
            TapFriends.generateFriendInvitation(new Callback<String>() {
                @Override
                public void onSuccess(String url) {
                    link[0] = url;
                }

                @Override
                public void onFail(TapFriendError error) {
                    link[0] = "failed " + error.code;
                }
            });
            // Idles the main looper every 5 ms until link[0] is set or 10000 ms have passed. On
            // timeout link[0] stays null, and the assert below throws a NullPointerException from
            // startsWith.
            for (long end = System.currentTimeMillis() + 10000; link[0] == null && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
            // The assert message is the link itself, so a failure shows "failed <code>" from
            // onFail.
            assertTrue(link[0], link[0].startsWith("https://app.game.example/join?ext="));
        } finally {
            server.stop();
            TapFriendsConfigUtil.getInstance().clear(); // the follow URL is cached in memory
            System.clearProperty("friends.client.id");
            System.clearProperty("friends.server.url");
            System.clearProperty("friends.user");
        }
    }
}
