/*
 * On click, sends the top widget's listener command 12, the same code TopExtraClickListener sends.
 */
package com.rallano.kk.live.fragment.vedio.widget;

import android.view.View;

class TopMoreClickListener implements View.OnClickListener {
    final PlayerTopWidget owner;

    TopMoreClickListener(PlayerTopWidget owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.listener.onCommand(12, null, -1);
    }
}
