/*
 * Drives each bridge method of TapFriendsServiceImpl with a callback, parses the one string it
 * answers as JSON and checks its keys. The friend calls put a status under the call's name, 0 on
 * success and 1 on failure, with the payload or error under "wrapper"; search answers under
 * "result" or "error", and rich presence reports 1 under "success" when it worked.
 */
package com.tapsdk.friends.wrapper;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.tapsdk.friends.FriendsTestBase;
import com.tds.common.bridge.BridgeCallback;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TapFriendsServiceImplTest extends FriendsTestBase {

    /**
     * Lets a lambda pass the test's callback on to one service method.
     */
    private interface Call {
        void run(BridgeCallback callback);
    }

    /**
     * The probe keeps the string given to onResult, and ok reads it back so it can be parsed.
     */
    private static JSONObject json(Call call) throws Exception {
        final Probe<String> p = new Probe<>();
        call.run(new BridgeCallback() {
            @Override
            public void onResult(String result) {
                p.onSuccess(result);
            }
        });
        return new JSONObject(ok(p));
    }

    @Test
    public void answersAreTheJsonOfEachCall() throws Exception {
        final TapFriendsServiceImpl service = new TapFriendsServiceImpl();
        // Before init() the call fails, with code 80001 inside the wrapper JSON.
        JSONObject r = json(c -> service.addFriend("1002", c));
        assertEquals("80001", new JSONObject(r.getString("wrapper")).getString("code"));
        assertEquals(1, r.getInt("addFriend"));
        init();

        r = json(c -> service.addFriend("1002", c));
        assertEquals("", r.getString("wrapper"));
        assertEquals(0, r.getInt("addFriend"));
        r = json(c -> service.addFriend("9999", c));
        assertEquals("{\"code\":5,\"error_description\":\"no such user\"}", r.getString("wrapper"));
        assertEquals(1, r.getInt("addFriend"));

        r = json(c -> service.getFollowingList(0, false, 10, c));
        JSONArray list = r.getJSONArray("wrapper");
        assertEquals("1002", list.getJSONObject(0).getString("userId"));
        // "001" means followed only, by the flag order FriendRelationshipUtil reads.
        assertEquals("001", list.getJSONObject(0).getString("relationship"));
        assertEquals(0, r.getInt("getFollowingList"));
        // With the second argument true, the same call gives an empty list here.
        assertEquals(0, json(c -> service.getFollowingList(0, true, 10, c)).getJSONArray("wrapper").length());

        assertEquals(0, json(c -> service.blockUser("1003", c)).getInt("blockFriend"));
        assertEquals(1, json(c -> service.getBlockList(0, 10, c)).getJSONArray("wrapper").length());
        assertEquals(0, json(c -> service.unblockUser("1003", c)).getInt("unblockFriend"));

        assertEquals("Bob", new JSONObject(json(c -> service.searchUser("1002", c)).getString("result")).getString("name"));
        assertEquals(5, new JSONObject(json(c -> service.searchUser("9999", c)).getString("error")).getInt("code"));

        r = json(c -> service.setRichPresence("status", "racing", c));
        assertEquals(1, r.getInt("success"));
        assertEquals(true, r.isNull("error"));
        // With an empty key the answer has 0 under "success".
        r = json(c -> service.clearRichPresence("", c));
        assertEquals(0, r.getInt("success"));

        assertEquals(true, json(c -> service.generateFriendInvitation(c)).getString("result").startsWith(FOLLOW_URL));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(1, json(c -> service.sendFriendInvitation(activity, c)).getInt("result"));

        // Registering and dispatching inside one call lets the same callback receive the message,
        // which arrives with its code under messageCallbackCode and its data as JSON under
        // "wrapper".
        r = json(c -> {
            service.registerMessageListener(c);
            dispatch(130001, Collections.singletonMap("user_id", "1002"));
        });
        assertEquals(130001, r.getInt("messageCallbackCode"));
        assertEquals("1002", new JSONObject(r.getString("wrapper")).getString("user_id"));
    }
}
