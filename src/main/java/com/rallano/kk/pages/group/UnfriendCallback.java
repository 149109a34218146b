/*
 * After a successful blacklist add, marks the member as no longer a friend and as blacklisted; on
 * error both flags stay as they were.
 */
package com.rallano.kk.pages.group;

class UnfriendCallback implements com.rallano.kk.lib.callback.ResultCallback2 {
    final ChatActionCallback parent;

    UnfriendCallback(ChatActionCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(Object arg, int code, boolean error) {
        onResult((Void) arg, code, error);
    }

    public void onResult(Void arg, int code, boolean error) {
        if (!error) {
            parent.page.isFriend = false;
            parent.page.inBlacklist = true;
        }
    }
}
