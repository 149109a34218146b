/*
 * Rebuilds host.memberUsers from a voice-room member list and then refreshes the voice-room UI.
 * The current user is left out, entries with count 2 are moved to the front, and the loop stops
 * once an ordinary append brings the list to four. A null result or an error shows a toast.
 */
package com.rallano.kk.service.floatwindow.chat2;

import android.widget.Toast;

import com.rallano.kk.lib.callback.ErrorDataCallback;
import com.rallano.kk.pages.chat.dispatch.ServerEndpoint;

import java.util.List;

/**
 * Handles the voice room member list response.
 */
class MemberListCallback implements ErrorDataCallback {
    final FloatChatWindow host;

    MemberListCallback(FloatChatWindow host) {
        this.host = host;
    }

    @Override
    public void onResult(Object o) {
        showMembers((List) o);
    }

    public void showMembers(List endpoints) {
        if (endpoints != null) {
            // The list is cleared only when a result arrived, so a null result keeps the previous
            // members.
            host.memberUsers.clear();
            // The online count uses the full response size, including the current user and any
            // entries dropped later.
            host.showOnlineCount(endpoints.size());
            for (ServerEndpoint ep : (List<ServerEndpoint>) endpoints) {
                if (ep.id == host.selfUser.userId) {
                    continue;
                }
                // Front insertions skip the size check. For [self, A, B(count 2), C, D, E], the
                // list becomes [B, A, C, D], the loop stops after D, and E is dropped.
                if (2 == ep.count) {
                    host.memberUsers.add(0, ep);
                    continue;
                }
                host.memberUsers.add(ep);
                if (4 == host.memberUsers.size()) {
                    break;
                }
            }
            host.refreshVoiceRoomUI();
            return;
        }
        Toast.makeText(host.context, "加载失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(int code, String message) {
        // A null error message falls back to the default failure text.
        Toast.makeText(host.context, message == null ? "加载失败" : message, Toast.LENGTH_SHORT).show();
    }
}
