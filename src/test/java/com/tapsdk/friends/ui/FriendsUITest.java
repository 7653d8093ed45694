/*
 * Checks the invitation dialog of the friends UI. A 130001 message or a router link opens
 * FriendInvitationDialogFragment over the host activity after a delay and loads the user from the
 * server. The dialog's button and popup then follow, unfollow, block and unblock, each confirmed
 * by a toast. Each test installs a fresh UI center, builds a plain activity and inits TapFriends
 * and the UI service. Helpers poll the main looper one task at a time until a view state, toast or
 * dialog appears. Further tests cover load failure with retry, unknown users, which inputs close
 * the dialog, held invitations while signed out, empty and own ids, and repeated init.
 */
package com.tapsdk.friends.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tapsdk.friends.FriendsTestBase;
import com.tapsdk.friends.TapFriends;
import com.tapsdk.friends.TapFriendsRouterPageActivity;
import com.tapsdk.friends.entities.TapUserRelationship;
import com.tapsdk.friends.ui.invitation.FriendInvitationDialogFragment;
import com.tapsdk.friends.utils.FriendRelationshipUtil;
import com.tds.common.entities.AccessToken;
import com.tds.common.entities.TapAccountProvider;
import com.tds.common.reactor.Observable;

import java.util.Collections;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import signin.SignInStandIn;

/** Users 1001 Ann (signed in), 1002 Bob, 1003 Cid on the friends-server replacement. */
@RunWith(RobolectricTestRunner.class)
public class FriendsUITest extends FriendsTestBase {

    private Activity activity;

    @Before
    public void setUp() {
        // Replacing the holder's instance gives each test a new center, so no held invitation or
        // dialog state carries over from an earlier test.
        TapFriendsUICenter.Holder.INSTANCE = new TapFriendsUICenter();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        init();
        IscTapFriendsUIService.init(new SignInStandIn());
    }

    private interface Condition {
        boolean holds();
    }

    /**
     * Unlike await, this runs one main-looper task per pass so a condition can be seen between
     * posted steps. When the looper is idle it sleeps 10 ms so background answers can arrive, and
     * it fails once millis have passed.
     */
    private static void waitFor(Condition condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.holds()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            } else {
                sleep(10);
            }
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Sleeps in real time first, then runs whatever the main looper has queued.
     */
    private static void idle(long millis) {
        sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private FriendInvitationDialogFragment dialog() {
        return (FriendInvitationDialogFragment) activity.getFragmentManager().findFragmentByTag(FriendInvitationDialogFragment.TAG);
    }

    private void invite(String userId) {
        // Sends the same message code a router link produces straight to the UI service, with the
        // user id under the center's extra key.
        IscTapFriendsUIService.sendMessageInternal(130001, Collections.singletonMap(TapFriendsUICenter.TDS_USER_ID_EXTRA_PARAM, userId));
    }

    /** Lets the center's delay and the hops after it pass. */
    private void assertNoDialogAfterDelay() {
        idle(1500);
        idle(100);
        assertNull(dialog());
    }

    private View view(int id) {
        return dialog().getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void waitForText(final int id, final String text) {
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return text.equals(text(id));
            }
        }, 10000);
    }

    private void waitForToast(final String text) {
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        }, 10000);
    }

    private void openDialogFor(String userId) {
        invite(userId);
        waitForDialog();
    }

    private void waitForRetryArea() {
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // dialog() is tested first because view() dereferences it.
                return dialog() != null && view(R.id.refreshAreaLinearLayout).getVisibility() == View.VISIBLE;
            }
        }, 10000);
    }

    private void waitForDialog() {
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return dialog() != null;
            }
        }, 10000);
    }

    /**
     * Reads the relationship the server reports to the signed-in user, independent of what the
     * dialog shows.
     */
    private static String relationshipOnServer(String userId) {
        Probe<TapUserRelationship> p = new Probe<>();
        TapFriends.searchUser(userId, p);
        await(p);
        return p.value.relationship;
    }

    private void assertButton(String label, String prompt) {
        assertEquals(label, text(R.id.followUserTextView));
        assertEquals(prompt, text(R.id.userPromptTextView));
    }

    @Test
    public void invitationLinkOpensDialogOverTopActivityAfterDelay() {
        assertTrue(IscTapFriendsUIService.isInitialized());
        // The link is generated as 1002 so it invites to 1002; 1001 then signs back in to receive
        // it.
        signIn("1002");
        Probe<String> link = new Probe<>();
        TapFriends.generateFriendInvitation(link);
        Uri uri = Uri.parse(ok(link));
        signIn("1001");
        long start = System.currentTimeMillis();
        // Opening the router activity is the only trigger here; no message is sent directly.
        Robolectric.buildActivity(TapFriendsRouterPageActivity.class, new Intent(Intent.ACTION_VIEW, uri)).create();
        waitForDialog();
        // Measured on the real clock, the dialog appears no sooner than 800 ms after the link was
        // opened.
        assertTrue(System.currentTimeMillis() - start >= 800);
        // Right after appearing, the dialog is still loading; the pre-loading view hides once
        // Bob's name is filled in.
        assertEquals(View.VISIBLE, view(R.id.preLoadingLinearLayout).getVisibility());
        waitForText(R.id.userNameTextView, "Bob");
        assertEquals(View.GONE, view(R.id.preLoadingLinearLayout).getVisibility());
        assertButton("Follow", "Follow this player to become friends.");
        // The seeded users carry no avatar, so the default avatar resource is expected.
        assertEquals(R.drawable.tds_common_ic_avatar_default,
                shadowOf(((android.widget.ImageView) view(R.id.avatarRoundImageView)).getDrawable()).getCreatedFromResId());
        assertTrue(dialog().getDialog().isShowing());
    }

    @Test
    public void followUnfollowBlockUnblockChangeServerButtonAndPrompt() {
        openDialogFor("1002");
        waitForText(R.id.userNameTextView, "Bob");

        // This one button follows, unfollows or unblocks depending on state. Each click is checked
        // through its toast, the new label and prompt, and the relationship on the server.
        view(R.id.followUserTextView).performClick();
        waitForToast("You now follow Bob.");
        assertButton("Following", "You follow this player.");
        assertTrue(FriendRelationshipUtil.isFollowed(relationshipOnServer("1002")));

        view(R.id.followUserTextView).performClick();
        waitForToast("You no longer follow Bob.");
        assertButton("Follow", "Follow this player to become friends.");
        assertFalse(FriendRelationshipUtil.isFollowed(relationshipOnServer("1002")));
        // Followed again so that the block below starts from a followed user.
        view(R.id.followUserTextView).performClick();
        waitForToast("You now follow Bob.");

        view(R.id.moreButton).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView block = popup.getContentView().findViewById(R.id.blockTextView);
        assertEquals("Block", block.getText().toString());
        // Choosing Block in the more popup closes the popup as well.
        block.performClick();
        assertFalse(popup.isShowing());
        waitForToast("You blocked Bob.");
        assertButton("Unblock", "You have blocked this player.");
        // While blocked, the more menu is hidden, and blocking has also removed the follow on the
        // server.
        assertEquals(View.GONE, view(R.id.moreFrameLayout).getVisibility());
        assertTrue(FriendRelationshipUtil.isBlocked(relationshipOnServer("1002")));
        assertFalse(FriendRelationshipUtil.isFollowed(relationshipOnServer("1002")));

        view(R.id.followUserTextView).performClick();
        waitForToast("You unblocked Bob.");
        assertButton("Follow", "Follow this player to become friends.");
        // Unblocking brings back the more menu and the Follow state, not the earlier follow.
        assertEquals(View.VISIBLE, view(R.id.moreFrameLayout).getVisibility());
        assertFalse(FriendRelationshipUtil.isBlocked(relationshipOnServer("1002")));
    }

    @Test
    public void failedLoadShowsRetryAreaTapRetriesFailedActionToasts() {
        // Signed out, the dialog's load fails.
        System.clearProperty(SignInStandIn.USER_SETTING);
        // Shown directly rather than through invite, so the center's hold for signed-out users
        // does not apply.
        FriendInvitationDialogFragment.newInstance("1002").show(activity.getFragmentManager(), FriendInvitationDialogFragment.TAG);
        waitForRetryArea();
        assertEquals("Network error. Tap to retry.", text(R.id.refreshMessageTextView));
        assertEquals(View.GONE, view(R.id.avatarRoundImageView).getVisibility());
        assertTrue(dialog().getDialog().isShowing());

        signIn("1001");
        // Tapping the retry area after signing back in reloads; the area hides once Bob has
        // loaded.
        view(R.id.refreshAreaLinearLayout).performClick();
        waitForText(R.id.userNameTextView, "Bob");
        assertEquals(View.GONE, view(R.id.refreshAreaLinearLayout).getVisibility());

        // Signing out again makes the follow click fail with a generic toast, and the button stays
        // on Follow.
        System.clearProperty(SignInStandIn.USER_SETTING);
        view(R.id.followUserTextView).performClick();
        waitForToast("That did not work. Please try again.");
        assertButton("Follow", "Follow this player to become friends.");
    }

    @Test
    public void unknownUserShowsNoSuchUserToastAndCloses() {
        invite("9999");
        waitForToast("This player does not exist.");
        // After the toast the dialog is dismissed; idle runs the removal.
        idle(0);
        assertNull(dialog());
    }

    @Test
    public void onlyCloseButtonCloses() {
        // Closed before its user loads: the late answer leaves the closed dialog alone.
        FriendInvitationDialogFragment early = FriendInvitationDialogFragment.newInstance("1002");
        early.show(activity.getFragmentManager(), FriendInvitationDialogFragment.TAG);
        activity.getFragmentManager().executePendingTransactions();
        View userInfo = early.getView().findViewById(R.id.userInfoRelativeLayout);
        early.dismiss();
        activity.getFragmentManager().executePendingTransactions();
        // A full round trip on the same server plus an idle gives the dismissed dialog's own
        // request time to answer.
        relationshipOnServer("1002");
        idle(200);
        assertEquals(View.GONE, userInfo.getVisibility());

        openDialogFor("1002");
        Dialog shown = dialog().getDialog();
        // Back and a touch outside the window at -50, -50 must not close the dialog.
        shown.onBackPressed();
        shown.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, -50, -50, 0));
        idle(0);
        assertTrue(shown.isShowing());
        view(R.id.closeButton).performClick();
        idle(0);
        assertFalse(shown.isShowing());
        assertNull(dialog());

        // With the server stopped the dialog ends in the retry area, and closing it must still
        // work.
        server.stop();
        openDialogFor("1002");
        waitForRetryArea();
        idle(0);
        shown = dialog().getDialog();
        View close = view(R.id.closeButton);
        int[] at = new int[2];
        close.getLocationInWindow(at);
        // The tap point is the button's centre in window coordinates: its left edge plus half its
        // width, its top plus half its height.
        float x = at[0] + close.getWidth() / 2f, y = at[1] + close.getHeight() / 2f;
        // Sent through the decor view so hit testing, not performClick, picks the receiver; this
        // checks a real tap at that point reaches close in the retry state.
        shown.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        shown.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        idle(0);
        assertFalse(shown.isShowing());
    }

    @Test
    public void notSignedInKeepsInvitationUntilHandleInvitation() {
        System.clearProperty(SignInStandIn.USER_SETTING);
        invite("1002");
        // Signed out, the invitation is held and no dialog appears.
        assertNoDialogAfterDelay();
        signIn("1001");
        // After sign-in, handleInvitation shows the held invitation.
        IscTapFriendsUIService.handleInvitation();
        waitForDialog();
    }

    @Test
    public void emptyIdIsDroppedOwnIdNotShownAndOnlyFirstInitCounts() {
        // This second init with a provider for 1002 is ignored. setUp's provider for 1001 still
        // counts, which is why 1001 gets no dialog and 1002's dialog opens at the end.
        IscTapFriendsUIService.init(new TapAccountProvider() {
            @Override
            public AccessToken getAccessToken() {
                return new AccessToken("1002");
            }

            @Override
            public Observable<Map<String, String>> getUserInfo() {
                return Observable.just(Collections.singletonMap("user_id", "1002"));
            }
        });
        // An empty id is dropped rather than held, so the handleInvitation below shows nothing.
        invite("");
        assertNoDialogAfterDelay();
        IscTapFriendsUIService.handleInvitation();
        assertNoDialogAfterDelay();
        // The signed-in user's own id gets no dialog.
        invite("1001");
        assertNoDialogAfterDelay();
        openDialogFor("1002");
    }
}
