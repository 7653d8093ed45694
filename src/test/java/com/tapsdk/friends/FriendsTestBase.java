/*
 * Shared base for the Robolectric tests of the friends SDK. Before each test it starts a
 * FriendServer seeded with users and one client, installs a fresh TapFriendsImpl by reflection and
 * signs in 1001 through a system property. Tests call init themselves and make SDK calls with a
 * Probe. Then ok, failCode or await pumps the main looper until the probe records its answer.
 * After each test the server stops and the sign-in property is cleared.
 */
package com.tapsdk.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tapsdk.friends.exceptions.TapFriendError;
import com.tds.common.entities.TapConfig;

import friendserver.FriendServer;
import signin.SignInStandIn;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * A server replacement with users 1001 Ann, 1002 Bob, 1003 Cid and client "cid"; a fresh TapFriends
 * delegate; 1001 signed in.
 */
public abstract class FriendsTestBase {

    protected static final String FOLLOW_URL = "https://friends.game.example/invite";

    protected FriendServer server;
    protected TapConfig config;

    @Before
    public void startServer() throws Exception {
        server = FriendServer.start("{\"clients\":{\"cid\":\"" + FOLLOW_URL + "\"},\"users\":["
                + "{\"user_id\":\"1001\",\"name\":\"Ann\"},{\"user_id\":\"1002\",\"name\":\"Bob\"},"
                + "{\"user_id\":\"1003\",\"name\":\"Cid\"}]}", 0);
        config = new TapConfig("cid", server.url());
        // tapFriendsImpl is a static field, so replacing it here discards whatever an earlier
        // test's init or calls left behind.
        Field impl = TapFriends.class.getDeclaredField("tapFriendsImpl");
        impl.setAccessible(true);
        impl.set(null, new TapFriendsImpl());
        signIn("1001");
    }

    @After
    public void stopServer() {
        server.stop();
        // Clearing the property leaves no user signed in, so the next test starts only from
        // setUp's signIn.
        System.clearProperty(SignInStandIn.USER_SETTING);
    }

    protected void init() {
        TapFriends.init(RuntimeEnvironment.getApplication(), config, new SignInStandIn());
    }

    /**
     * Tests switch the acting user by changing this property between calls, without calling init
     * again.
     */
    protected static void signIn(String userId) {
        System.setProperty(SignInStandIn.USER_SETTING, userId);
    }

    /** Records one answer and whether it came on the main thread. */
    public static class Probe<T> implements Callback<T>, Callback0 {
        public T value;
        public TapFriendError error;
        public boolean done;
        public boolean onMain;

        @Override
        public void onSuccess(T t) {
            value = t;
            finish();
        }

        @Override
        public void onFail(TapFriendError e) {
            error = e;
            finish();
        }

        /**
         * handlerResult goes through onFail, so a null error here still completes the probe, and
         * ok then passes.
         */
        @Override
        public void handlerResult(TapFriendError e) {
            onFail(e);
        }

        private void finish() {
            // Recorded at completion so that await can require every answer to arrive on the main
            // thread.
            onMain = Looper.myLooper() == Looper.getMainLooper();
            done = true;
        }
    }

    /**
     * Adapts a Probe to ListCallback for the list APIs, passing both outcomes through unchanged.
     */
    protected static <R> ListCallback<R> list(final Probe<List<R>> probe) {
        return new ListCallback<R>() {
            @Override
            public void onSuccess(List<R> list) {
                probe.onSuccess(list);
            }

            @Override
            public void onFail(TapFriendError error) {
                probe.onFail(error);
            }
        };
    }

    protected static void dispatch(int event, java.util.Map<String, String> data) {
        TapFriends.dispatchMessage(event, data);
    }

    protected static <T> T ok(Probe<T> probe) {
        await(probe);
        // The assert message is the error's JSON, so a failure prints what the SDK returned.
        assertNull(probe.error == null ? null : probe.error.toJSON(), probe.error);
        return probe.value;
    }

    protected static int failCode(Probe<?> probe) {
        await(probe);
        assertNotNull(probe.error);
        return probe.error.code;
    }

    protected static void await(Probe<?> probe) {
        // Ten-second deadline. Each loop runs the queued main-looper tasks and then sleeps 5 ms so
        // background work can post its answer.
        long end = System.currentTimeMillis() + 10000;
        while (!probe.done) {
            assertTrue("no answer", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(probe.onMain);
    }

    protected static void follow(String userId) {
        Probe<Boolean> p = new Probe<>();
        TapFriends.addFriend(userId, p);
        assertEquals(true, ok(p));
    }

    protected static String ids(List<com.tapsdk.friends.entities.TapUserRelationship> list) {
        StringBuilder b = new StringBuilder();
        // Joins ids with single spaces and trims the result, so a list of 1002 and 1003 gives
        // "1002 1003".
        for (com.tapsdk.friends.entities.TapUserRelationship r : list) b.append(r.userId).append(' ');
        return b.toString().trim();
    }
}
