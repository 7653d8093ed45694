package org.cocos2dx.javascript;

import friendserver.FriendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app: the friends-server replacement with two users, the settings pointing at it (client "game",
 * user 1001 signed in), AppActivity under Robolectric, then one purchase from the script's entry (unpaid:
 * cancelled). Prints the logs. Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void run() throws Exception {
        // Sends Android log output to stdout so the run prints it.
        ShadowLog.stream = System.out;
        FriendServer server = FriendServer.start("{\"clients\":{\"game\":\"https://app.game.example/join\"},"
                + "\"users\":[{\"user_id\":\"1001\",\"name\":\"Ann\"},{\"user_id\":\"1002\",\"name\":\"Bob\"}]}", 0);
        // The settings are in place before AppActivity is built, which reads them.
        System.setProperty("friends.client.id", "game");
        System.setProperty("friends.server.url", server.url());
        System.setProperty("friends.user", "1001");
        try {
            Robolectric.buildActivity(AppActivity.class).setup();
            AppActivity.StartGooglePay("vip_month");
        } finally {
            // The server is stopped even when startup or the purchase throws.
            server.stop();
        }
    }
}
