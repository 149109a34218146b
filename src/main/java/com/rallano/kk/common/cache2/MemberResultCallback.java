/*
 * Second stage of a member lookup: merges fields from the group-specific record into the user's
 * group-0 record and delivers the result to the original listener.
 */
package com.rallano.kk.common.cache2;

import com.rallano.kk.lib.callback.ResultCallback2;

import org.json.JSONObject;

class MemberResultCallback implements ResultCallback2 {

    final MemberCallback parent;
    final JSONObject info;

    MemberResultCallback(MemberCallback parent, JSONObject info) {
        this.parent = parent;
        this.info = info;
    }

    @Override
    public void onResult(Object result, int time, boolean cached) {
        mergeResult((JSONObject) result, time, cached);
    }

    public void mergeResult(JSONObject result, int time, boolean cached) {
        // With no group-0 record, the group-specific record is delivered as it is, and that record
        // may itself be null.
        if (result == null) {
            result = info;
        } else if (info != null) {
            try {
                // optString yields an empty string for a missing field, so an absent title or nick
                // name still overwrites the group-0 value with empty text.
                result.put("cur_group_title", info.optString("cur_group_title"));
                result.put("nick_name", info.optString("nick_name"));
            } catch (Exception e) {

            }

        }
        // The time delivered is the one from the group-0 lookup.
        parent.manager.cache.deliver(parent.listener, result, time);
    }

}
