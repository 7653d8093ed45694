/*
 * Calls TapFriendsServiceImpl the way an engine bridge would, from a Robolectric test backed by a
 * local friends server. print runs one call with a BridgeCallback that keeps the answer string. It
 * then drains the main looper and sleeps 5 ms in turn until an answer appears, since the answer
 * may be posted from another thread. The first addFriend runs before TapFriends.init and the rest
 * after it. The server is stopped in finally even when a call throws.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.tapsdk.friends.TapFriends;
import com.tapsdk.friends.wrapper.TapFriendsServiceImpl;
import com.tds.common.bridge.BridgeCallback;
import com.tds.common.entities.TapConfig;

import friendserver.FriendServer;
import signin.SignInStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The engine bridge's part: starts the friends-server replacement with three users, signs in 1001
 * (setting friends.user), points TapConfig at the server (setting friends.server.url), calls
 * TapFriendsServiceImpl the way the bridge does and prints each JSON answer.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsBridgeExample {

    /**
     * Lets each lambda receive the callback that print creates.
     */
    private interface Call {
        void run(BridgeCallback callback);
    }

    private static void print(String name, Call call) throws InterruptedException {
        // A one-element array, so the anonymous callback can hand the answer back to this frame.
        final String[] answer = new String[1];
        call.run(new BridgeCallback() {
            @Override
            public void onResult(String result) {
                answer[0] = result;
            }
        });
        // Every call must deliver a non-null result, or this loop keeps waiting.
        while (answer[0] == null) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        System.out.println(name + " -> " + answer[0]);
    }

    @Test
    public void run() throws Exception {
        // The JSON seeds one client, "demo", and three users, 1001 to 1003. server.url() supplies
        // the address used below.
        FriendServer server = FriendServer.start("{\"clients\":{\"demo\":\"https://friends.game.example/invite\"},"
                + "\"users\":[{\"user_id\":\"1001\",\"name\":\"Ann\"},{\"user_id\":\"1002\",\"name\":\"Bob\"},"
                + "{\"user_id\":\"1003\",\"name\":\"Cid\"}]}", 0);
        System.setProperty("friends.server.url", server.url());
        System.setProperty(SignInStandIn.USER_SETTING, "1001");
        final TapFriendsServiceImpl service = new TapFriendsServiceImpl();
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            // Runs before init, so the answer shows how the service reports a call made before
            // initialization.
            print("addFriend before init", c -> service.addFriend("1002", c));
            TapFriends.init(RuntimeEnvironment.getApplication(),
                    new TapConfig("demo", System.getProperty("friends.server.url")), new SignInStandIn());
            print("addFriend 1002", c -> service.addFriend("1002", c));
            print("addFriend 1003", c -> service.addFriend("1003", c));
            // 9999 is not among the seeded users.
            print("addFriend 9999", c -> service.addFriend("9999", c));
            print("getFollowingList 0 all 10", c -> service.getFollowingList(0, false, 10, c));
            print("getFollowingList 0 mutual 10", c -> service.getFollowingList(0, true, 10, c));
            print("deleteFriend 1003", c -> service.deleteFriend("1003", c));
            print("getFollowerList 0 10", c -> service.getFollowerList(0, 10, c));
            print("blockUser 1003", c -> service.blockUser("1003", c));
            print("getBlockList 0 10", c -> service.getBlockList(0, 10, c));
            print("unblockUser 1003", c -> service.unblockUser("1003", c));
            print("setRichPresence", c -> service.setRichPresence("status", "in lobby", c));
            print("searchUser 1002", c -> service.searchUser("1002", c));
            // Searches with an empty user id.
            print("searchUser ''", c -> service.searchUser("", c));
            print("clearRichPresence", c -> service.clearRichPresence("status", c));
            print("generateFriendInvitation", c -> service.generateFriendInvitation(c));
            print("sendFriendInvitation", c -> service.sendFriendInvitation(activity, c));
        } finally {
            server.stop();
        }
    }
}
