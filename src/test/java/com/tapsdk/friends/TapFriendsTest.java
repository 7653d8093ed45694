/*
 * Exercises the static TapFriends API end to end against the FriendServer, using signIn between
 * calls to act as different players. Helpers wrap the paged list calls and search in probes.
 * Assertions check list contents by id, relationship flags, server error codes, invitation links
 * and the order in which messages are delivered. They also check how resetPersistentConnection,
 * closePersistentConnection and onLogout change the config, token and stored follow URL the calls
 * use.
 */
package com.tapsdk.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import com.tapsdk.friends.entities.TapUserRelationship;
import com.tds.common.entities.AccessToken;
import com.tds.common.entities.TapConfig;
import com.tds.common.models.ComponentMessageCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TapFriendsTest extends FriendsTestBase {

    /**
     * from is a zero-based start index and limit is the page size: from 1 and limit 1 over 1002
     * and 1003 gives only 1003.
     */
    private static List<TapUserRelationship> following(int from, boolean mutual, int limit) {
        Probe<List<TapUserRelationship>> p = new Probe<>();
        TapFriends.getFollowingList(from, mutual, limit, list(p));
        return ok(p);
    }

    private static List<TapUserRelationship> followers(int from, int limit) {
        Probe<List<TapUserRelationship>> p = new Probe<>();
        TapFriends.getFollowerList(from, limit, list(p));
        return ok(p);
    }

    private static List<TapUserRelationship> blocked(int from, int limit) {
        Probe<List<TapUserRelationship>> p = new Probe<>();
        TapFriends.getBlockList(from, limit, list(p));
        return ok(p);
    }

    /**
     * Returns the probe unanswered, so a test can either pass it to ok or check failCode.
     */
    private static Probe<TapUserRelationship> search(String userId) {
        Probe<TapUserRelationship> p = new Probe<>();
        TapFriends.searchUser(userId, p);
        return p;
    }

    @Test
    public void callsBeforeInitFailWith80001LaterOnTheMainThread() {
        Probe<Boolean> p = new Probe<>();
        TapFriends.addFriend("1002", p);
        // Not answered synchronously: the failure arrives only once await pumps the main looper.
        assertFalse(p.done);
        assertEquals(80001, failCode(p));
        assertFalse(TapFriends.isInitialized());
        init();
        assertTrue(TapFriends.isInitialized());
    }

    @Test
    public void followAndUnfollowShowInBothUsersLists() {
        init();
        follow("1002");
        assertEquals("001", following(0, false, 10).get(0).relationship);
        // Without another init, the lists now reflect 1002's view, where 1001 appears as a
        // follower.
        signIn("1002");
        List<TapUserRelationship> fans = followers(0, 10);
        assertEquals("1001", ids(fans));
        assertTrue(fans.get(0).follower());
        signIn("1001");
        Probe<Boolean> p = new Probe<>();
        TapFriends.deleteFriend("1002", p);
        assertEquals(true, ok(p));
        assertEquals("", ids(following(0, false, 10)));
    }

    @Test
    public void listsArePagedAndLoadAllKeepsMutualOnly() {
        init();
        follow("1002");
        follow("1003");
        // Together with the follows above this builds 1001→1002, 1001→1003, 1002→1001 and
        // 1003→1002, so only 1002 follows 1001 back.
        signIn("1002");
        follow("1001");
        signIn("1003");
        follow("1002");
        signIn("1001");
        assertEquals("1002 1003", ids(following(0, false, 10)));
        // Starting at index 1 skips 1002, and limit 1 returns a single entry.
        assertEquals("1003", ids(following(1, false, 1)));
        // mutual=true keeps only 1002, since 1003 does not follow 1001.
        List<TapUserRelationship> mutual = following(0, true, 10);
        assertEquals("1002", ids(mutual));
        assertTrue(mutual.get(0).mutualAttention);
        signIn("1002");
        // 1002's followers come in the order 1001 then 1003, so index 1 starts at 1003.
        assertEquals("1003", ids(followers(1, 5)));
        assertEquals("1001", ids(followers(0, 1)));
    }

    @Test
    public void blockAndUnblockGoWithTheClientId() {
        init();
        Probe<Boolean> p = new Probe<>();
        TapFriends.blockUser("1003", p);
        assertEquals(true, ok(p));
        TapFriends.blockUser("1002", p = new Probe<>());
        ok(p);
        // The block list keeps the order of blocking, and index 1 starts at the second entry.
        assertEquals("1003 1002", ids(blocked(0, 10)));
        assertEquals("1002", ids(blocked(1, 10)));
        // search reports the blocked flag for a user on the block list.
        assertTrue(ok(search("1003")).blocked());
        TapFriends.unblockUser("1003", p = new Probe<>());
        ok(p);
        assertEquals("1002", ids(blocked(0, 10)));

        // A session with client id "other", which the server was not seeded with, gets code 3 back
        // on the block.
        TapFriends.resetPersistentConnection(new TapConfig("other", server.url()), new AccessToken("1001"));
        TapFriends.blockUser("1003", p = new Probe<>());
        assertEquals(3, failCode(p));
        // An empty client id gives 80001, the same code seen before init.
        TapFriends.resetPersistentConnection(new TapConfig("", server.url()), new AccessToken("1001"));
        TapFriends.blockUser("1003", p = new Probe<>());
        assertEquals(80001, failCode(p));
    }

    @Test
    public void searchGivesTheRelationshipAndServerCodes() {
        init();
        follow("1002");
        signIn("1002");
        Probe<Boolean> b = new Probe<>();
        // 1002 blocks 1001 and then still follows 1001. Together with 1001's follow this shows
        // followed, follower and blocked all at once from 1002's view.
        TapFriends.blockUser("1001", b);
        ok(b);
        follow("1001");
        TapUserRelationship ann = ok(search("1001"));
        assertEquals("Ann", ann.name);
        assertTrue(ann.followed() && ann.follower() && ann.blocked());
        TapUserRelationship cid = ok(search("1003"));
        assertFalse(cid.followed() || cid.follower() || cid.blocked());
        // An unknown id gives code 5 with the detail "no such user"; an empty id gives 1.
        Probe<TapUserRelationship> unknown = search("9999");
        assertEquals(5, failCode(unknown));
        assertEquals("no such user", unknown.error.detailMessage);
        assertEquals(1, failCode(search("")));
    }

    @Test
    public void richPresenceIsSeenInAnotherUsersLists() {
        init();
        follow("1002");
        signIn("1002");
        Probe<Void> p = new Probe<>();
        TapFriends.setRichPresence("status", "in lobby", p);
        ok(p);
        signIn("1001");
        // Copied into a HashMap so equality compares entries whatever map type richPresence is.
        assertEquals(Collections.singletonMap("status", "in lobby"), new java.util.HashMap<>(following(0, false, 10).get(0).richPresence));
        signIn("1002");
        TapFriends.clearRichPresence("status", p = new Probe<>());
        ok(p);
        // Clearing an empty key fails with 1, like the search with an empty id.
        TapFriends.clearRichPresence("", p = new Probe<>());
        assertEquals(1, failCode(p));
        signIn("1001");
        // After 1002 clears status, 1001 sees an empty richPresence map for 1002.
        assertTrue(following(0, false, 10).get(0).richPresence.isEmpty());
    }

    @Test
    public void invitationLinkCarriesTheSignedInUser() throws Exception {
        init();
        Probe<String> p = new Probe<>();
        TapFriends.generateFriendInvitation(p);
        Uri link = Uri.parse(ok(p));
        assertTrue(link.toString().startsWith(FOLLOW_URL + "?ext="));
        // ext is URL-safe, unwrapped base64 of a JSON object holding func and identity.
        String ext = new String(Base64.decode(link.getQueryParameter("ext"), Base64.URL_SAFE | Base64.NO_WRAP));
        assertEquals("{\"func\":\"invitation\",\"identity\":\"1001\"}", ext);
        signIn("1002");
        // With the server stopped, the link still comes back, built for 1002 from the follow URL
        // kept by the first call. In the session test, after logout the same step fails.
        server.stop();
        TapFriends.generateFriendInvitation(p = new Probe<>());
        // The query value escapes any '=' padding as %3D, so the expected suffix applies the same
        // replacement.
        assertTrue(ok(p).endsWith(Base64.encodeToString("{\"func\":\"invitation\",\"identity\":\"1002\"}".getBytes(), Base64.URL_SAFE | Base64.NO_WRAP).replace("=", "%3D")));
    }

    @Test
    public void sendInvitationOpensTheShareChooser() {
        init();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Probe<Boolean> p = new Probe<>();
        TapFriends.sendFriendInvitation(activity, p);
        assertEquals(true, ok(p));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a send intent whose text is the invitation link.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(FOLLOW_URL + "?ext="));
    }

    @Test
    public void messagesWaitForInitAndACallback() {
        final List<String> got = new ArrayList<>();
        ComponentMessageCallback first = new ComponentMessageCallback() {
            @Override
            public void onMessage(int code, Map<String, String> data) {
                got.add("first " + code + data);
            }
        };
        // Dispatched before init and before any callback is registered, so the message is held.
        TapFriends.dispatchMessage(130001, Collections.singletonMap("user_id", "1002"));
        TapFriends.registerMessageCallback(first);
        assertTrue(got.isEmpty());
        init();
        // init delivers the held message to the callback registered before it.
        assertEquals("[first 130001{user_id=1002}]", got.toString());
        TapFriends.registerMessageCallback(new ComponentMessageCallback() {
            @Override
            public void onMessage(int code, Map<String, String> data) {
                got.add("second " + code);
            }
        });
        // first sees the new message 7. handleUnResolvedEvent then hands 7 to second, which never
        // receives the older 130001.
        TapFriends.dispatchMessage(7, null);
        TapFriends.handleUnResolvedEvent();
        assertEquals("[first 130001{user_id=1002}, first 7null, second 7]", got.toString());
    }

    @Test
    public void sessionTakesItsConfigAndTokenUntilClosedAndLogoutClearsTheLink() {
        init();
        follow("1002");
        // With 1002's token the calls act as 1002 even though the property still says 1001, so
        // 1001 shows as its follower.
        TapFriends.resetPersistentConnection(config, new AccessToken("1002"));
        assertTrue(ok(search("1001")).follower());
        // After closing, the calls act as the signed-in 1001 again.
        TapFriends.closePersistentConnection();
        assertTrue(ok(search("1002")).followed());
        Probe<String> p = new Probe<>();
        TapFriends.generateFriendInvitation(p);
        ok(p);
        TapFriends.resetPersistentConnection(config, new AccessToken("1003"));
        // Logout after a reset to 1003 drops that session, so the search acts as 1001. It also
        // removes the stored follow URL.
        TapFriends.onLogout();
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("tap_friends_config_preference", 0).contains("follow_url"));
        assertTrue(ok(search("1002")).followed());
        server.stop();
        // With no stored URL and the server stopped, generating a link fails with 80001.
        TapFriends.generateFriendInvitation(p = new Probe<>());
        assertEquals(80001, failCode(p));
    }
}
