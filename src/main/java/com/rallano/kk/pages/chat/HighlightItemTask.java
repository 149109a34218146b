/*
 * Flashes the background of one chat item to draw attention to it, and stops as soon as the user
 * scrolls. It builds a ValueAnimator whose values drive HighlightUpdateListener and resets the
 * color through HighlightAnimatorListener. It then installs HighlightScrollListener with the
 * current first visible row as its baseline.
 */
package com.rallano.kk.pages.chat;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import com.rallano.kk.R;
import com.rallano.kk.pages.chat.bubble.ChatItem;
import com.rallano.kk.pages.chat.bubble.TitleMessage;

class HighlightItemTask implements Runnable {
    final ChatPage page;
    final int position;

    HighlightItemTask(ChatPage page, int position) {
        this.page = page;
        this.position = position;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    @Override
    public void run() {
        int pos = position;
        // A title row gives way to the message after it, unless the title is the last item.
        if (page.messages.get(pos) instanceof TitleMessage && pos + 1 < page.messages.size()) {
            pos++;
        }
        final View view = ((ChatItem) page.messages.get(pos)).getView();
        final int defaultBgColor = page.activity.getResources().getColor(R.color.background);
        final ValueAnimator animator = ValueAnimator.ofInt(0, 255);
        animator.addUpdateListener(new HighlightUpdateListener(this, view, animator));
        animator.addListener(new HighlightAnimatorListener(this, view, defaultBgColor));
        animator.setDuration(1000);
        // Three reversed repeats give four 1000 ms legs (0 to 255, back, up and down again), about
        // 4 s in all, ending fully transparent.
        animator.setRepeatCount(3);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();
        int firstPosition = page.mLvChatHistory.getFirstVisiblePosition();
        page.mLvChatHistory.setOnScrollListener(new HighlightScrollListener(this, firstPosition, animator));
    }
}
