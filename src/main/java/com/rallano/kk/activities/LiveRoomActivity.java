/*
 * Hosts a LiveRoomFragment for one anchor inside the container view. The anchor id comes from
 * saved state after recreation, otherwise from the launch intent, and is saved again in
 * onSaveInstanceState. A new intent with a different anchor loads a fresh fragment. Back presses
 * go to the fragment first, and pause and resume notify the application of background and
 * foreground changes.
 */
package com.rallano.kk.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.live.fragment.room.LiveRoomFragment;

public class LiveRoomActivity extends android.support.v4.app.FragmentActivity {

    private int anchorId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room);
        if (savedInstanceState != null) {
            anchorId = savedInstanceState.getInt("anchor_id");
        } else {
            // Reads the id from the launch intent's extras, which must be present here.
            anchorId = getIntent().getExtras().getInt("anchor_id");
        }
        loadRoomFragment();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        int newAnchorId = intent.getExtras().getInt("anchor_id");
        // The same anchor keeps the current fragment.
        if (anchorId != newAnchorId) {
            anchorId = newAnchorId;
            loadRoomFragment();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("anchor_id", anchorId);
    }

    @Override
    public void onBackPressed() {
        LiveRoomFragment frag = (LiveRoomFragment)this.getSupportFragmentManager().findFragmentById(R.id.container);
        // The fragment gets first chance; only when it does not consume the press is the room
        // exited and default back handling run.
        if (!frag.handleBackPressed()) {
            exitRoom();
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public void exitRoom() {
        finish();
    }

    private void loadRoomFragment() {
        android.support.v4.app.FragmentTransaction fragOpt = this.getSupportFragmentManager().beginTransaction();
        LiveRoomFragment frag = new LiveRoomFragment();

        Bundle args = new Bundle();
        // Passes the anchor id to the fragment under the same anchor_id key.
        args.putInt("anchor_id", anchorId);
        frag.setArguments(args);

        fragOpt.add(R.id.container, frag);
        fragOpt.commit();
    }

    @Override
    protected void onPause() {
        // Notifies the application before the superclass pause, as onResume does before its
        // superclass call.
        GongHuiApplication.onEnterBackground();
        super.onPause();
    }

    @Override
    protected void onResume() {
        GongHuiApplication.onEnterForeground();
        super.onResume();
    }
}
