/*
 * Reacts to voice-room events for the float chat window. Hints go to the room tip, a room change
 * resets speaking flags and reloads members, and a dismissal or removal shows a toast. onProgress
 * finds a member's index in host.memberUsers and reads the avatar view at the same index in
 * host.memberAvatarViews. It maps that view's id to one of four positions and shows or hides that
 * position's speaking flag, so the lookup relies on the two host lists sharing indices.
 */
package com.rallano.kk.service.floatwindow.chat2;

import com.rallano.kk.R;
import com.rallano.kk.livemedia.MediaChannel;
import com.rallano.kk.lib.ui.CircleImageView;
import com.rallano.kk.pages.chat.dispatch.RoomInfo;
import com.rallano.kk.pages.chat.dispatch.ServerEndpoint;
import com.rallano.kk.service.floatwindow.chat.ChatRoomView;

/**
 * Callback from ChatRoomView — handles room lifecycle events and member speaking state.
 */
class ChatRoomEventListener implements ChatRoomView {
    final FloatChatWindow host;

    ChatRoomEventListener(FloatChatWindow host) {
        this.host = host;
    }

    @Override
    public void setLoading(boolean loading) {
    }

    @Override
    public void showHint(String hint) {
        host.showRoomTip(hint, true);
    }

    @Override
    public void onRoomChanged(RoomInfo newRoom) {
        // Flags are cleared before members reload, so no speaking indicator carries over from the
        // previous room.
        host.hideAllSpeakFlags();
        host.loadVoiceMembers();
    }

    @Override
    public void onRoomDismissed(String roomName) {
        host.showToast(String.format("房间“%s”已解散，你已退出房间", roomName));
    }

    @Override
    public void onRoomQuit(String roomName) {
        host.showToast(String.format("你已被踢出房间“%s”", roomName));
    }

    @Override
    public void onProgress(MediaChannel mediaChannel, int memberId, int type) {
        // Linear search by member id. It ends with -1 when no member in memberUsers matches.
        int memberIndex = 0;
        while (true) {
            if (memberIndex >= host.memberUsers.size()) {
                memberIndex = -1;
                break;
            }
            if (((ServerEndpoint) host.memberUsers.get(memberIndex)).id == memberId) {
                break;
            }
            memberIndex++;
        }
        // Also skips members whose index has no avatar view.
        if (-1 != memberIndex && memberIndex < host.memberAvatarViews.size()) {
            int viewId = ((CircleImageView) host.memberAvatarViews.get(memberIndex)).getId();
            int position = -1;
            // Only the four avatar ids map to positions 1 to 4. Any other view id leaves -1, and
            // no flag changes.
            switch (viewId) {
                case R.id.member_left_one_avatar:
                    position = 1;
                    break;
                case R.id.member_two_avatar:
                    position = 2;
                    break;
                case R.id.member_three_avatar:
                    position = 3;
                    break;
                case R.id.member_four_avatar:
                    position = 4;
                    break;
            }
            if (-1 != position) {
                // Type 0 shows the flag and type 1 hides it. Other type values leave the flag as
                // it is.
                if (type == 0) {
                    host.showSpeakFlag(position);
                } else if (1 == type) {
                    host.hideSpeakFlag(position);
                }
            }
        }
    }
}
