/*
 * Shows a dialog with another user's avatar, name and one action button (follow, unfollow or
 * unblock), plus a popup that offers block, for the user id passed in its arguments. onViewCreated
 * reads the id, builds a FriendInvitationPresenter and calls attach, which starts the lookup; the
 * presenter then reports results back through the view methods here. The presenter owns the
 * fetched TapUserRelationship and changes it in place after each action, and every success
 * callback re-renders from presenter.getUserRelationship() through updateView. Each callback first
 * checks that the host activity is still alive and does nothing otherwise.
 */
package com.tapsdk.friends.ui.invitation;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tapsdk.friends.entities.TapUserRelationship;
import com.tapsdk.friends.exceptions.TapFriendError;
import com.tapsdk.friends.ui.R;
import com.tapsdk.friends.ui.utils.TapFriendsUILogger;
import com.tapsdk.friends.utils.FriendRelationshipUtil;
import com.tds.common.localize.LocalizeManager;
import com.tds.common.localize.LocalizeStore;
import com.tds.common.utils.ActivityUtils;
import com.tds.common.utils.UIUtils;
import com.tds.common.widgets.HoloThemeHelper;
import com.tds.common.widgets.dialog.SafeDialogFragment;
import com.tds.common.widgets.image.TdsImage;
import com.tds.common.widgets.image.TdsRoundImageView;
import com.tds.common.widgets.toast.TapToastManager;

public class FriendInvitationDialogFragment extends SafeDialogFragment implements FriendInvitationPresenter.FriendsInvitationView {
    /**
     * Also prefixes this dialog's log messages, e.g. "FriendInvitation:lack of friendId".
     */
    public static final String TAG = "FriendInvitation";
    /**
     * Argument key that newInstance writes the id under and onViewCreated reads it back from.
     */
    private static final String FRIEND_ID_ARGUMENT = "friend_id";

    private TdsRoundImageView avatarRoundImageView;
    private TextView userNameTextView;
    private TextView userPromptTextView;
    private TextView followUserTextView;
    private TextView refreshMessageTextView;
    private ImageView moreButton;
    private FrameLayout moreFrameLayout;
    private FrameLayout userPromptFrameLayout;
    private LinearLayout refreshAreaLinearLayout;
    private LinearLayout preLoadingLinearLayout;
    private RelativeLayout userInfoRelativeLayout;
    /**
     * Holds the block popup between taps; showPopupWindow checks it to decide whether to open a
     * new popup or close the one showing.
     */
    private PopupWindow mPopupWindow;
    /**
     * Created in onViewCreated only when a friend id is present; the click listeners and view
     * callbacks below all go through it.
     */
    private FriendInvitationPresenter presenter;

    /**
     * String table for the "FriendsSDK" namespace, loaded in onViewCreated before initView, its
     * first reader.
     */
    LocalizeStore localizeStore;

    /**
     * Passes the id through the fragment arguments, which onViewCreated reads back with
     * getArguments; a null or empty id makes the dialog dismiss itself there.
     */
    public static FriendInvitationDialogFragment newInstance(String friendId) {
        FriendInvitationDialogFragment fragment = new FriendInvitationDialogFragment();
        Bundle args = new Bundle();
        args.putString(FRIEND_ID_ARGUMENT, friendId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.friends_ui_view_invitation, container, false);
    }

    /**
     * Styles the window each time the fragment starts: a transparent background so only the
     * inflated layout draws, full screen width, and neither the back key nor outside taps close
     * it, leaving the close button as the way out. Does nothing if the activity is gone or the
     * dialog has no window.
     */
    @Override
    public void onStart() {
        super.onStart();
        final Activity activity = getActivity();
        final Dialog dialog = getDialog();
        if (ActivityUtils.isActivityNotAlive(activity) || dialog == null || dialog.getWindow() == null) {
            return;
        }
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        HoloThemeHelper.fixHoloDialogBlueLine(dialog);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts empty so a missing argument bundle falls into the same empty-id check below.
        String friendId = "";
        final Bundle bundle = getArguments();
        if (bundle != null) {
            friendId = bundle.getString(FRIEND_ID_ARGUMENT);
        }
        // Returns before the presenter is built or any view is bound, so no listener is wired up
        // on this path.
        if (TextUtils.isEmpty(friendId)) {
            TapFriendsUILogger.e(TAG + ":lack of friendId");
            dismiss();
            return;
        }

        localizeStore = LocalizeManager.getLocalizeStore("FriendsSDK");
        // The presenter keeps this fragment as its view; attach begins fetching the relationship.
        presenter = new FriendInvitationPresenter(friendId, this);
        presenter.attach();
        bindView(view);
        initView();
    }

    /**
     * Looks up the views and wires the handlers that never change: the more icon and its
     * surrounding frame both open the popup, close dismisses the dialog, and tapping the refresh
     * area repeats the lookup after a failure.
     */
    private void bindView(View view) {
        userInfoRelativeLayout = view.findViewById(R.id.userInfoRelativeLayout);

        userPromptFrameLayout = view.findViewById(R.id.userPromptFrameLayout);
        followUserTextView = view.findViewById(R.id.followUserTextView);
        refreshAreaLinearLayout = view.findViewById(R.id.refreshAreaLinearLayout);
        preLoadingLinearLayout = view.findViewById(R.id.preLoadingLinearLayout);
        avatarRoundImageView = view.findViewById(R.id.avatarRoundImageView);
        userNameTextView = view.findViewById(R.id.userNameTextView);
        refreshMessageTextView = view.findViewById(R.id.refreshMessageTextView);

        userPromptTextView = view.findViewById(R.id.userPromptTextView);
        moreButton = view.findViewById(R.id.moreButton);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow(v);
            }
        });
        moreFrameLayout = view.findViewById(R.id.moreFrameLayout);
        moreFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Anchors at the icon rather than the tapped frame, so the popup lands in the same
                // place whichever of the two was tapped.
                showPopupWindow(moreButton);
            }
        });
        View closeButton = view.findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        refreshAreaLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.fetchFriendRelation();
            }
        });
    }

    /**
     * Placeholder content shown until the first lookup result arrives.
     */
    private void initView() {
        this.refreshMessageTextView.setText(localizeStore.getStringValue("network_error_click_retry"));
        this.avatarRoundImageView.setImageResource(R.drawable.tds_common_ic_preloading_avatar);
    }

    /**
     * Swaps the loading and retry areas for the user info, loads the avatar (the default image
     * when the URL is empty), shows the name, then wires the action button and renders the
     * relationship state through updateView.
     */
    @Override
    public void onGetUserRelationSuccess(final TapUserRelationship tapUserRelationship) {
        if (ActivityUtils.isActivityNotAlive(getActivity())) {
            return;
        }
        refreshAreaLinearLayout.setVisibility(View.GONE);
        preLoadingLinearLayout.setVisibility(View.GONE);
        userInfoRelativeLayout.setVisibility(View.VISIBLE);

        avatarRoundImageView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(tapUserRelationship.avatar)) {
            TdsImage.get(getActivity()).load(tapUserRelationship.avatar)
                    .placeholder(R.drawable.tds_common_ic_avatar_default).setCircle(true).into(avatarRoundImageView);
        } else {
            avatarRoundImageView.setImageResource(R.drawable.tds_common_ic_avatar_default);
        }

        userNameTextView.setText(tapUserRelationship.name);

        userPromptFrameLayout.setVisibility(View.VISIBLE);
        followUserTextView.setVisibility(View.VISIBLE);
        followUserTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the relationship through the presenter, which updates it in place after
                // each action, so once a follow succeeds the next tap unfollows. Blocked is
                // checked first, so a relationship that is both blocked and followed gets unblock.
                boolean isFollowed = FriendRelationshipUtil.isFollowed(presenter.getUserRelationship().relationship);
                if (FriendRelationshipUtil.isBlocked(presenter.getUserRelationship().relationship)) {
                    presenter.unBlockFriend(tapUserRelationship.userId);
                } else if(isFollowed){
                    presenter.deleteFriend(tapUserRelationship.userId);
                } else {
                    presenter.addFriend(tapUserRelationship.userId);
                }
            }
        });

        updateView(tapUserRelationship);
    }

    /**
     * Renders the three parts that depend on relationship state; called on first load and after
     * every successful action.
     */
    private void updateView(final TapUserRelationship tapUserRelationship) {
        boolean isBlocked = FriendRelationshipUtil.isBlocked(tapUserRelationship.relationship);
        boolean isFollowed = FriendRelationshipUtil.isFollowed(tapUserRelationship.relationship);
        setUserPrompt(isBlocked, isFollowed);
        setFollowButton(isBlocked, isFollowed);
        setMoreButton(isBlocked);
    }

    /**
     * Hides the frame around the more button while the user is blocked.
     */
    private void setMoreButton(boolean isBlocked) {
        moreFrameLayout.setVisibility(isBlocked ? View.GONE : View.VISIBLE);
    }

    /**
     * Uses the same priority as the button: blocked wins over followed. The localized text is
     * parsed with Html.fromHtml, so any markup in it is rendered rather than shown literally.
     */
    private void setUserPrompt(boolean isBlocked, boolean isFollowed) {
        String tips = isBlocked ? localizeStore.getStringValue("block_user_prompt_desc")
                : isFollowed ? localizeStore.getStringValue("unfollow_user_prompt_desc") : localizeStore.getStringValue("follow_user_prompt_desc");
        userPromptTextView.setText(Html.fromHtml(tips));
    }

    /**
     * Blocked and followed share the gray negative background with opaque black text (0xff000000);
     * the follow state uses the positive background with opaque white text (0xffffffff).
     */
    private void setFollowButton(boolean isBlocked, boolean isFollowed) {
        if (isBlocked) {
            followUserTextView.setText(localizeStore.getStringValue("unblock"));
            followUserTextView.setBackgroundResource(com.tds.common.R.drawable.tds_common_alert_negative_gray_bg);
            followUserTextView.setTextColor(0xff000000);
        } else if (isFollowed) {
            followUserTextView.setText(localizeStore.getStringValue("followed"));
            followUserTextView.setBackgroundResource(com.tds.common.R.drawable.tds_common_alert_negative_gray_bg);
            followUserTextView.setTextColor(0xff000000);
        } else {
            followUserTextView.setText(localizeStore.getStringValue("follow"));
            followUserTextView.setBackgroundResource(com.tds.common.R.drawable.tds_common_alert_positive_bg);
            followUserTextView.setTextColor(0xffffffff);
        }
    }

    /**
     * Leaves only the retry area visible; tapping it calls fetchFriendRelation again, which ends
     * in this method or the success one.
     */
    @Override
    public void onGetUserRelationFail(TapFriendError e) {
        // Like the success path, this one checks that the host is alive, because it may call
        // dismiss() and show a toast.
        if (ActivityUtils.isActivityNotAlive(getActivity())) {
            return;
        }
        refreshAreaLinearLayout.setVisibility(View.VISIBLE);
        preLoadingLinearLayout.setVisibility(View.GONE);

        userInfoRelativeLayout.setVisibility(View.GONE);
        avatarRoundImageView.setVisibility(View.GONE);

        userPromptFrameLayout.setVisibility(View.GONE);
        followUserTextView.setVisibility(View.GONE);

        // error code 5: the user does not exist
        if(e.code == 5) {
            TapToastManager.INSTANCE.show(getActivity(), localizeStore.getStringValue("toast_no_user"), Toast.LENGTH_SHORT);
            dismiss();
        }
    }

    /**
     * Re-renders from the presenter's updated relationship, then toasts the localized template
     * formatted with the user's name, e.g. a template "Followed %s" and name "Sam" give "Followed
     * Sam".
     */
    @Override
    public void onFollowSuccess() {
        if (ActivityUtils.isActivityNotAlive(getActivity())) {
            return;
        }
        updateView(presenter.getUserRelationship());
        Activity mActivity = getActivity();
        // The toast needs a live activity as its context, so liveness is checked again right
        // before it.
        if(ActivityUtils.isActivityNotAlive(mActivity)) {
            return;
        }
        TapToastManager.INSTANCE.show(mActivity, String.format(localizeStore.getStringValue("toast_followed_user"), presenter.getUserRelationship().name), Toast.LENGTH_SHORT);
    }

    /**
     * Shows one generic failure toast and leaves the view as it was; a null error shows nothing,
     * and the error code is not inspected. The unfollow, block and unblock failure callbacks below
     * behave the same.
     */
    @Override
    public void onFollowFail(TapFriendError e) {
        if (ActivityUtils.isActivityNotAlive(getActivity()) || e == null) {
            return;
        }
        TapToastManager.INSTANCE.show(getActivity(), localizeStore.getStringValue("toast_operator_fail"), Toast.LENGTH_SHORT);
    }

    /**
     * Same steps as onFollowSuccess, with the unfollowed template.
     */
    @Override
    public void onUnfollowSuccess() {
        if (ActivityUtils.isActivityNotAlive(getActivity())) {
            return;
        }
        updateView(presenter.getUserRelationship());
        Activity mActivity = getActivity();
        if(ActivityUtils.isActivityNotAlive(mActivity)) {
            return;
        }
        TapToastManager.INSTANCE.show(mActivity, String.format(localizeStore.getStringValue("toast_unfollowed_user"), presenter.getUserRelationship().name), Toast.LENGTH_SHORT);
    }

    @Override
    public void onUnfollowFail(TapFriendError e) {
        if (ActivityUtils.isActivityNotAlive(getActivity()) || e == null) {
            return;
        }
        TapToastManager.INSTANCE.show(getActivity(), localizeStore.getStringValue("toast_operator_fail"), Toast.LENGTH_SHORT);
    }

    /**
     * Same steps as onFollowSuccess, rendering the relationship the presenter rebuilt with its
     * blocked argument set.
     */
    @Override
    public void onBlockSuccess() {
        if (ActivityUtils.isActivityNotAlive(getActivity())) {
            return;
        }
        updateView(presenter.getUserRelationship());
        Activity mActivity = getActivity();
        if(ActivityUtils.isActivityNotAlive(mActivity)) {
            return;
        }
        TapToastManager.INSTANCE.show(mActivity, String.format(localizeStore.getStringValue("toast_blocked_user"), presenter.getUserRelationship().name), Toast.LENGTH_SHORT);
    }

    @Override
    public void onBlockFail(TapFriendError e) {
        if (ActivityUtils.isActivityNotAlive(getActivity()) || e == null) {
            return;
        }
        TapToastManager.INSTANCE.show(getActivity(), localizeStore.getStringValue("toast_operator_fail"), Toast.LENGTH_SHORT);
    }

    /**
     * Same steps as onFollowSuccess, with the unblocked template.
     */
    @Override
    public void onUnblockSuccess() {
        if (ActivityUtils.isActivityNotAlive(getActivity())) {
            return;
        }
        updateView(presenter.getUserRelationship());
        Activity mActivity = getActivity();
        if(ActivityUtils.isActivityNotAlive(mActivity)) {
            return;
        }
        TapToastManager.INSTANCE.show(mActivity, String.format(localizeStore.getStringValue("toast_unblocked_user"), presenter.getUserRelationship().name), Toast.LENGTH_SHORT);
    }

    @Override
    public void onUnblockFail(TapFriendError e) {
        if (ActivityUtils.isActivityNotAlive(getActivity()) || e == null) {
            return;
        }
        TapToastManager.INSTANCE.show(getActivity(), localizeStore.getStringValue("toast_operator_fail"), Toast.LENGTH_SHORT);
    }

    /**
     * Toggles a small popup with a single block entry below the anchor, aligned to its right edge;
     * its size is fixed at 100 by 60 dp, converted to pixels for the activity's screen density.
     */
    private void showPopupWindow(View v) {
        Activity mActivity = getActivity();
        if(ActivityUtils.isActivityNotAlive(mActivity)) {
            return;
        }
        // a second tap while the popup is open closes it
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
            return;
        }
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.friends_ui_view_popup_window, null);
        mPopupWindow = new PopupWindow(contentView);
        mPopupWindow.setWidth(UIUtils.dp2px(mActivity, 100));
        mPopupWindow.setHeight(UIUtils.dp2px(mActivity, 60));
        mPopupWindow.setOutsideTouchable(true);
        // With a background set and outside touches enabled, a tap outside the popup closes it;
        // being focusable lets it receive the back key.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.setFocusable(true);

        TextView blockTextView = contentView.findViewById(R.id.blockTextView);
        blockTextView.setText(localizeStore.getStringValue("block"));
        blockTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks the user the presenter loaded and closes the popup at once; the result
                // arrives later through onBlockSuccess or onBlockFail.
                presenter.blockFriend(presenter.getUserRelationship().userId);
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow.showAsDropDown(v, 0, 0, Gravity.RIGHT);
    }
}
