package com.tapsdk.friends.entities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of relationships, read from the "list" array of the answer's data.
 */
public class TapUserRelationshipList {
    public final List<TapUserRelationship> tapUserRelationshipList = new ArrayList<>();

    public TapUserRelationshipList(JSONObject json) {
        // A missing or non-array "list" gives an empty page. An entry that is not an object
        // reaches TapUserRelationship as null.
        JSONArray list = json.optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            tapUserRelationshipList.add(new TapUserRelationship(list.optJSONObject(i)));
        }
    }
}
