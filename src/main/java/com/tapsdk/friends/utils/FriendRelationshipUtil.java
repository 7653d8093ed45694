/*
 * Encodes a user's relationship as a string of '0'/'1' flags and decodes single flags by their
 * distance from the end of the string. changeRelationShip builds the three-character string, and
 * the is* methods read it back.
 */
package com.tapsdk.friends.utils;

import android.text.TextUtils;

/**
 * Relationship is a string of flags read from the end: last char = followed,
 * second to last = follower, third to last = blocked.
 */
public class FriendRelationshipUtil {

    public static boolean isFollowed(String relationship) {
        if (TextUtils.isEmpty(relationship)) return false;
        if (relationship.length() < 1) return false;
        return relationship.charAt(relationship.length() - 1) == '1';
    }

    public static boolean isFollower(String relationship) {
        if (TextUtils.isEmpty(relationship)) return false;
        // A string shorter than two characters has no follower flag, so "1" gives false here.
        if (relationship.length() < 2) return false;
        return relationship.charAt(relationship.length() - 2) == '1';
    }

    public static boolean isBlocked(String relationship) {
        if (TextUtils.isEmpty(relationship)) return false;
        if (relationship.length() < 3) return false;
        return relationship.charAt(relationship.length() - 3) == '1';
    }

    /**
     * Flags are appended as followed, follower, blocked and then reversed, so blocked ends up
     * first and followed last. Example: (true, false, true) builds "101", reverses to "101", and
     * isFollowed and isBlocked both read '1'. (true, false, false) builds "100" and returns "001".
     */
    public static String changeRelationShip(boolean isFollowed, boolean isFollower, boolean isBlocked) {
        StringBuilder builder = new StringBuilder();
        if (isFollowed) builder.append("1");
        else builder.append("0");
        if (isFollower) builder.append("1");
        else builder.append("0");
        if (isBlocked) builder.append("1");
        else builder.append("0");

        builder.reverse();

        return builder.toString();
    }

    /**
     * Mutual attention needs both directions: true only when the user follows and is followed.
     */
    public static boolean isMutualAttention(boolean isFollowed, boolean isFollower) {
        return isFollowed && isFollower;
    }
}
