/*
 * Full-screen image viewer that hosts a GalleryPage fed by the intent extras: a URL list, a start
 * position and an optional menu map. While open it turns system auto-rotate on, remembering the
 * previous value and writing it back in onDestroy. It also listens on the EventBus for chat
 * picture list changes and pushes the new list and position into the gallery. The static
 * startViewer overloads build the launch intent.
 */
package com.rallano.kk.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.rallano.kk.R;
import com.rallano.kk.common.event.Event;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventListener;
import com.rallano.kk.common.event.EventPayload;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.common.GalleryPage;

import java.util.ArrayList;
import java.util.HashMap;

public class ImageViewerActivity extends PageActivity implements EventListener {
    private GalleryPage imageListPage;
    /**
     * The auto-rotate setting read at creation, 0 when unset, restored on destroy.
     */
    private int originalRotation;


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectViews();
        EventBus.getInstance().register(EventType.CHAT_PIC_LIST_CHANGED, this);
    }

    private void injectViews() {
        Bundle args = getIntent().getExtras();
        // Remember the user's auto-rotate setting and enable rotation while viewing
        this.originalRotation = Settings.System.getInt(this.getContentResolver(), "accelerometer_rotation", 0);
        Settings.System.putInt(this.getContentResolver(), "accelerometer_rotation", 1);
        // The null check keeps the gallery from being created twice for one activity instance.
        if (this.imageListPage == null) {
            this.imageListPage = new GalleryPage(this);
            this.imageListPage.setCallback(new ImageViewerCloseCallback(this));
            this.imageListPage.showWithData(args, false);
        }

    }

    /**
     * Every finish plays the fade-out exit animation.
     */
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.fade_exit);
    }

    /**
     * Restores rotation and unregisters before the superclass teardown, pairing the register call
     * in onCreate.
     */
    public void onDestroy() {
        Settings.System.putInt(this.getContentResolver(), "accelerometer_rotation", this.originalRotation);
        EventBus.getInstance().unregister(EventType.CHAT_PIC_LIST_CHANGED, this);
        super.onDestroy();
    }

    /**
     * Starting an activity from a plain Context requires FLAG_ACTIVITY_NEW_TASK; this overload
     * applies no enter transition.
     */
    public static void startViewer(Context activity, String imgUrl) {
        ArrayList images = new ArrayList();
        images.add(imgUrl);
        Intent i = new Intent(activity, ImageViewerActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("extra_uri_list", images);
        i.putExtra("extra_position", 0);
        activity.startActivity(i);
    }

    /**
     * Opens a single image at position 0 with the fade-in transition.
     */
    public static void startViewer(PageActivity activity, String imgUrl) {
        ArrayList images = new ArrayList();
        images.add(imgUrl);
        startViewer(activity, images, 0);
    }

    public static void startViewer(PageActivity activity, ArrayList<String> images, int pos) {
        startViewer(activity, images, pos, (HashMap) null);
    }

    /**
     * A null menu map is stored as a null extra.
     */
    public static void startViewer(PageActivity activity, ArrayList<String> images, int pos, HashMap expandMenuMap) {
        Intent i = new Intent(activity, ImageViewerActivity.class);
        i.putExtra("extra_uri_list", images);
        i.putExtra("extra_position", pos);
        i.putExtra("extra_expand_menu_map", expandMenuMap);
        activity.startActivity(i);
        activity.overridePendingTransition(R.anim.fade_enter, 0);
    }

    @Override
    public void onEvent(Event e) {
        switch (e.type) {
            case CHAT_PIC_LIST_CHANGED:
                // Updates only while the gallery is the current page. payload.key is the new URL
                // list and payload.value the position.
                if (this.getPageManager().getCurrentPage() instanceof GalleryPage) {
                    EventPayload payload = (EventPayload)e.data;
                    this.imageListPage.updateGallery((ArrayList)payload.key, (Integer)payload.value);
                }
        }
    }
}
