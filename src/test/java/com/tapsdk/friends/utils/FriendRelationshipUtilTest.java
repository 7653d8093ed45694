/*
 * Checks how a three-character relationship string maps to flags and back: read from the end, the
 * last character is the followed flag, the middle one the follower flag and the first the blocked
 * flag, each set when it is '1'.
 */
package com.tapsdk.friends.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FriendRelationshipUtilTest {

    @Test
    public void flagsAreReadFromTheEnd() {
        assertTrue(FriendRelationshipUtil.isFollowed("001"));
        assertFalse(FriendRelationshipUtil.isFollower("001"));
        assertTrue(FriendRelationshipUtil.isFollower("010"));
        assertTrue(FriendRelationshipUtil.isBlocked("100"));
        assertFalse(FriendRelationshipUtil.isBlocked("011"));
    }

    @Test
    public void shortOrEmptyStringsCarryNoFlag() {
        // A flag whose position lies before the start of the string reads as unset, so null and ""
        // carry no flag and "1" holds only the followed flag.
        assertFalse(FriendRelationshipUtil.isFollowed(null));
        assertFalse(FriendRelationshipUtil.isFollowed(""));
        assertTrue(FriendRelationshipUtil.isFollowed("1"));
        assertFalse(FriendRelationshipUtil.isFollower("1"));
        assertFalse(FriendRelationshipUtil.isBlocked("11"));
    }

    @Test
    public void changeRelationShipRoundTrips() {
        // Arguments come in the order followed, follower, blocked but are written blocked first,
        // so (true, false, true) gives "101".
        assertEquals("101", FriendRelationshipUtil.changeRelationShip(true, false, true));
        assertEquals("001", FriendRelationshipUtil.changeRelationShip(true, false, false));
        String relation = FriendRelationshipUtil.changeRelationShip(false, true, true);
        assertFalse(FriendRelationshipUtil.isFollowed(relation));
        assertTrue(FriendRelationshipUtil.isFollower(relation));
        assertTrue(FriendRelationshipUtil.isBlocked(relation));
        assertTrue(FriendRelationshipUtil.isMutualAttention(true, true));
        assertFalse(FriendRelationshipUtil.isMutualAttention(true, false));
    }
}
