/*
 * Counts down a password retry lockout in one-second ticks. Once under a minute remains, it shows
 * the remaining whole seconds. When it finishes, it re-enables and clears the owner's input and
 * restores the password hint.
 */
package com.rallano.kk.service.floatwindow.chat;

import android.os.CountDownTimer;

class PasswordRetryTimer extends CountDownTimer {
    ChatInputHelper owner;

    @Override // android.os.CountDownTimer
    public void onTick(long millisUntilFinished) {
        if (millisUntilFinished < 60000) {
            // Integer division truncates before rounding, so 4700 ms gives 4. Multiplying back and
            // dividing by 1000 again still leaves 4.
            int j = Math.round((float) (millisUntilFinished / 1000)) * 1000;
            if (this.owner.callback != null) {
                this.owner.callback.showError(String.format("请于%d秒后重试", j / 1000));
            }
        }
    }

    @Override // android.os.CountDownTimer
    public void onFinish() {
        this.owner.input.setEnabled(true);
        this.owner.input.getText().clear();
        if (this.owner.callback != null) {
            this.owner.callback.setHint("请输入房间密码");
        }
    }

    /**
     * Counts the given retry delay down in one-second ticks; owner must be set before start.
     */
    protected PasswordRetryTimer(long millisInFuture) {
        super(millisInFuture, 1000);
    }
}
