/*
 * Delayed task that attaches the fragment's current emotion panel to the bottom bar.
 */
package com.rallano.kk.live.fragment.chat;

class ShowEmotionTask implements Runnable {

    final ChatFragment fragment;

    ShowEmotionTask(ChatFragment chatFragment) {
        this.fragment = chatFragment;
    }

    @Override
    public void run() {
        // Reads emotionView when it runs, not when it was posted.
        fragment.bottomLayout.addView(fragment.emotionView);
    }

}
