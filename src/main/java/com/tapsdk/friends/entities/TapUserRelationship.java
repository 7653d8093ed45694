/*
 * Models another user as seen by the current one, parsed from a server JSON object with snake_case
 * keys and written back by toJSON with camelCase keys. The relationship string is kept raw;
 * followed, follower and blocked each pass it to FriendRelationshipUtil to interpret. Rich
 * presence is kept as a nested TapRichPresence map and flattened into a JSON object on output.
 */
package com.tapsdk.friends.entities;

import com.tapsdk.friends.utils.FriendRelationshipUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TapUserRelationship {
    public final String userId;
    public final String name;
    public final String avatar;
    public final long gender;
    public boolean mutualAttention;
    public String relationship;
    public TapRichPresence richPresence;
    public boolean online;
    public long time;

    public boolean followed() {
        return FriendRelationshipUtil.isFollowed(this.relationship);
    }

    public boolean follower() {
        return FriendRelationshipUtil.isFollower(this.relationship);
    }

    public boolean blocked() {
        return FriendRelationshipUtil.isBlocked(this.relationship);
    }

    /**
     * Missing keys never throw: optString gives an empty string, optLong 0 and optBoolean false,
     * so an empty JSON object yields a user with all defaults.
     */
    public TapUserRelationship(JSONObject json) {
        this.userId = json.optString("user_id");
        this.name = json.optString("name");
        this.avatar = json.optString("avatar");
        this.gender = json.optLong("gender");
        // The server key mutual_fans is stored as mutualAttention.
        this.mutualAttention = json.optBoolean("mutual_fans");
        this.relationship = json.optString("relationship");

        // optJSONObject returns null when rich_presence is absent or not an object, and that value
        // goes to TapRichPresence unchanged.
        final JSONObject richPresenceJson = json.optJSONObject("rich_presence");
        this.online = json.optBoolean("online");
        this.time = json.optLong("time");

        this.richPresence = new TapRichPresence(richPresenceJson);
    }


    public String toJSON() {
        JSONObject object = new JSONObject();
        try {
            object.put("userId", this.userId);
            object.put("name", this.name);
            object.put("avatar", this.avatar);
            object.put("gender", this.gender);
            object.put("mutualAttention", this.mutualAttention);
            object.put("relationship", this.relationship);
            object.put("online", this.online);
            object.put("time", this.time);

            // Entries are copied one by one into a nested JSON object written under richPresence.
            JSONObject presence = new JSONObject();
            for (Map.Entry<String, Object> e : richPresence.entrySet()) {
                presence.put(e.getKey(), e.getValue());
            }
            object.put("richPresence", presence);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();

    }

    @Override
    public String toString() {
        return "TapUserRelationship{" +
                "userId='" + userId + '\'' +
                ", name='" + name + '\'' +
                ", avatar='" + avatar + '\'' +
                ", gender=" + gender +
                ", mutualAttention=" + mutualAttention +
                ", relationship='" + relationship + '\'' +
                ", richPresence=" + richPresence +
                ", online=" + online +
                ", time=" + time +
                '}';
    }
}
