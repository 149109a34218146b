/*
 * Called once the permission guide's last step has been taken.
 */
package com.rallano.kk.pages.miuihelp;

public interface GuideFinishListener {
    void onFinished();
}
