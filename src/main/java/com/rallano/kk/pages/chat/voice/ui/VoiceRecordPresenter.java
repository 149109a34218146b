/*
 * Base for the recording overlay: display() and dismiss() set a showing flag and forward the
 * stored parent to the subclass's show and hide, while the remaining abstract methods update hint,
 * duration and volume.
 */
package com.rallano.kk.pages.chat.voice.ui;

import android.view.ViewGroup;

public abstract class VoiceRecordPresenter {
    ViewGroup parent;
    boolean showing = false;

    public VoiceRecordPresenter(ViewGroup parent) {
        this.parent = parent;
    }

    public void setParent(ViewGroup parent) {
        this.parent = parent;
    }

    public void display() {
        showing = true;
        show(parent);
    }
    public void dismiss() {
        showing = true;
        hide(parent);
    }

    public boolean isShowing() {
        return showing;
    }

    public abstract void show(ViewGroup parent);
    public abstract void hide(ViewGroup parent);
    public abstract void setHint(CharSequence hint);
    public abstract void setDuration(String duration);
    public abstract void setVolume(int level);
}
