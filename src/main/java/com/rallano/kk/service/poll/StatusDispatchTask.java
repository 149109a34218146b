/*
 * Splits a status message list by whether the given user is the acting author, then stores both
 * parts and the like count through StatusPoller.
 */
package com.rallano.kk.service.poll;

import android.util.Pair;

import org.json.JSONArray;

class StatusDispatchTask
    implements Runnable
{

    StatusDispatchTask(StatusCallback statusCallback, JSONArray messages, int i, int j)
    {
        callback = statusCallback;
        statusList = messages;
        userId = i;
        likeCount = j;
    }

    @Override
    public void run()
    {
        Pair pair = callback.poller.splitByAuthor(statusList, userId);
        // pair.first holds the messages acted on by userId and goes to the my-post entries;
        // pair.second goes to the take-part entries.
        callback.poller.storeUnreadCounts(likeCount, (JSONArray)pair.first, (JSONArray)pair.second);
    }

    final StatusCallback callback;
    final JSONArray statusList;
    final int userId;
    final int likeCount;
}
