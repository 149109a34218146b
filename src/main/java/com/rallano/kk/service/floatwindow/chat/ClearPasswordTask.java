/*
 * Clears the owner's input and, when a callback is set, restores the room-password prompt hint.
 */
package com.rallano.kk.service.floatwindow.chat;

class ClearPasswordTask implements Runnable {
    ChatInputHelper owner;

    @Override // java.lang.Runnable
    public void run() {
        this.owner.input.getText().clear();
        if (this.owner.callback != null) {
            this.owner.callback.setHint("请输入房间密码");
        }
    }
}
