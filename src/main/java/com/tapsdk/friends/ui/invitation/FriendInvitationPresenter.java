/*
 * Connects the invitation dialog to TapFriends: it looks up a user by id and runs follow,
 * unfollow, block and unblock calls, each reporting back through one success and one fail method
 * of FriendsInvitationView. The looked-up TapUserRelationship is cached and handed to the view
 * through getUserRelationship. Each successful action rewrites that object's relationship and
 * mutualAttention fields in place before notifying the view, so the view re-renders from the same
 * object. attach starts the first lookup.
 */
package com.tapsdk.friends.ui.invitation;

import com.tapsdk.friends.Callback;
import com.tapsdk.friends.TapFriends;
import com.tapsdk.friends.entities.TapUserRelationship;
import com.tapsdk.friends.exceptions.TapFriendError;
import com.tapsdk.friends.utils.FriendRelationshipUtil;
import com.tds.common.models.BasePresenter;

public class FriendInvitationPresenter implements BasePresenter {
    private FriendsInvitationView friendsInvitationView;
    /**
     * Null until the first successful fetchFriendRelation; the action callbacks dereference it, so
     * any action needs a completed lookup first.
     */
    private TapUserRelationship userRelationship;
    private String friendId;

    public FriendInvitationPresenter(String friendId, FriendsInvitationView friendsInvitationView) {
        this.friendsInvitationView = friendsInvitationView;
        this.friendId = friendId;
    }

    public TapUserRelationship getUserRelationship() {
        return this.userRelationship;
    }

    @Override
    public void attach() {
        fetchFriendRelation();
    }

    @Override
    public void destroy() {
    }

    /**
     * Runs from attach and again from the dialog's retry area; each success replaces the cached
     * relationship with the newly returned object.
     */
    public void fetchFriendRelation() {
        TapFriends.searchUser(friendId, new Callback<TapUserRelationship>() {
            @Override
            public void onSuccess(TapUserRelationship t) {
                userRelationship = t;
                friendsInvitationView.onGetUserRelationSuccess(userRelationship);
            }

            @Override
            public void onFail(TapFriendError tapFriendError) {
                friendsInvitationView.onGetUserRelationFail(tapFriendError);
            }
        });
    }

    /**
     * The parameter shadows the field of the same name; the dialog passes the loaded
     * relationship's userId.
     */
    public void addFriend(String friendId) {
        TapFriends.addFriend(friendId, new Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean t) {
                // Carries the earlier isFollower result into a relationship rebuilt with the first
                // flag true and the block flag false; mutualAttention is recomputed from the same
                // two values.
                boolean originIsAttention = FriendRelationshipUtil.isFollower(userRelationship.relationship);
                userRelationship.relationship = FriendRelationshipUtil.changeRelationShip(true, originIsAttention, false);
                userRelationship.mutualAttention = FriendRelationshipUtil.isMutualAttention(true, originIsAttention);
                friendsInvitationView.onFollowSuccess();
            }

            @Override
            public void onFail(TapFriendError tapFriendError) {
                friendsInvitationView.onFollowFail(tapFriendError);
            }
        });
    }


    public void deleteFriend(String friendId) {
        TapFriends.deleteFriend(friendId, new Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean t) {
                boolean originIsAttention = FriendRelationshipUtil.isFollower(userRelationship.relationship);
                // Rebuilt with the first flag false, keeping the earlier isFollower result;
                // mutualAttention is set to false directly instead of being recomputed.
                userRelationship.relationship = FriendRelationshipUtil.changeRelationShip(false, originIsAttention, false);
                userRelationship.mutualAttention = false;
                friendsInvitationView.onUnfollowSuccess();
            }

            @Override
            public void onFail(TapFriendError tapFriendError) {
                friendsInvitationView.onUnfollowFail(tapFriendError);
            }
        });
    }

    public void blockFriend(String friendId) {
        TapFriends.blockUser(friendId, new Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean t) {
                boolean originIsAttention = FriendRelationshipUtil.isFollower(userRelationship.relationship);
                // Same rebuild as unfollow, except that the third flag is true.
                userRelationship.relationship = FriendRelationshipUtil.changeRelationShip(false, originIsAttention, true);
                userRelationship.mutualAttention = false;
                friendsInvitationView.onBlockSuccess();
            }

            @Override
            public void onFail(TapFriendError tapFriendError) {
                friendsInvitationView.onBlockFail(tapFriendError);
            }
        });
    }


    public void unBlockFriend(String friendId) {
        TapFriends.unblockUser(friendId, new Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean t) {
                boolean originIsAttention = FriendRelationshipUtil.isFollower(userRelationship.relationship);
                // Uses the same arguments as unfollow, so for an equal isFollower input an unblock
                // leaves the same relationship value as an unfollow.
                userRelationship.relationship = FriendRelationshipUtil.changeRelationShip(false, originIsAttention, false);
                userRelationship.mutualAttention = false;
                friendsInvitationView.onUnblockSuccess();
            }

            @Override
            public void onFail(TapFriendError tapFriendError) {
                friendsInvitationView.onUnblockFail(tapFriendError);
            }
        });
    }

    /**
     * Callbacks the presenter calls straight from TapFriends results, with no thread switch or
     * liveness check of its own, so implementations guard against a host that is gone.
     */
    public interface FriendsInvitationView {

        void onGetUserRelationSuccess(TapUserRelationship userRelationship);

        void onGetUserRelationFail(TapFriendError tapFriendError);

        void onFollowSuccess();

        void onFollowFail(TapFriendError tapFriendError);

        void onUnfollowSuccess();

        void onUnfollowFail(TapFriendError tapFriendError);

        void onBlockSuccess();

        void onBlockFail(TapFriendError tapFriendError);

        void onUnblockSuccess();

        void onUnblockFail(TapFriendError tapFriendError);
    }
}
