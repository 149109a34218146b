/*
 * Shows a swipeable gallery of image URIs passed in a Bundle, starting at a given position.
 * Tapping an image reports to the page callback through onBackPressed. Long-pressing or the more
 * button opens an option menu, and the rotate button turns the current image. The menu's first
 * option saves the image on a background task. Any extra options come from a map of labels to
 * event types and post the chosen event with the image's URI.
 */
package com.rallano.kk.pages.common;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.View.OnClickListener;

import com.rallano.kk.R;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.lib.ui.PageScalableGalleryView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 图片Gallery
 */
@LayoutId (value = R.layout.page_gallery)
public class GalleryPage extends DialogPage implements OnClickListener {

	// Package-visible so GalleryRotateListener can rotate the current image.
	PageScalableGalleryView gallery;

    @BindView(id = R.id.btn_more, listener = OnClickListener.class)
    private View mBtnMore;

    private List imageUris;
    // Maps extra menu labels to the event values that SaveMenuListener posts. Null means only the
    // save option is offered.
    private HashMap expandMenuMap;

    private int currentPosition = 0;

    // Accessors for the listener classes in this package
    static void callShowSaveMenu(GalleryPage page, String uri) {
        page.showSaveMenu(uri);
    }

    static void callSaveImage(GalleryPage page, String uri) {
        page.saveImage(uri);
    }
	
	public GalleryPage(PageActivity context) {
		super(context);
		gallery = (PageScalableGalleryView) findView(R.id.view_gallery);
		gallery.setItemClickListener(new GalleryItemListener(this));
        findView(R.id.btn_rotate).setOnClickListener(new GalleryRotateListener(this));
	}

    @Override
    public void onShow(Object param) {
        // Without a Bundle, the previous URIs and position are shown again.
        if (param != null && param instanceof Bundle) {
            Bundle data = (Bundle) param;
            imageUris = data.getStringArrayList("extra_uri_list");
            currentPosition = data.getInt("extra_position", 0);
            expandMenuMap = (HashMap) data.getSerializable("extra_expand_menu_map");
        }
        gallery.updateData(imageUris);
        gallery.setCurrentPage(currentPosition);
    }

    public void updateGallery(ArrayList imageUris, int currentPosition) {
        gallery.updateData(imageUris);
        gallery.setCurrentPage(currentPosition);
    }

    @Override
    public boolean onBackPressed() {
        if (getCallback() != null) {
            getCallback().onResult(null);
        }
        return false;
    }

    private void showSaveMenu(final String uri) {
        OptionButtonPage page;
        page = new OptionButtonPage(context);
        page.addOption("保存图片");

        SparseArray menuMap = null;

        if (expandMenuMap != null) {
            Set keys = expandMenuMap.keySet();
            menuMap = new SparseArray(keys.size());

            // Option 0 is the save entry, so extra entries are keyed from 1 in the order the map's
            // key set iterates. With labels A and B, A gets index 1 and B gets index 2, matching
            // the index SaveMenuListener receives.
            int count = 1;
            for (String key : (Set<String>) keys) {
                page.addOption(key);
                menuMap.put(count, expandMenuMap.get(key));
                count++;
            }
        }

        page.setSelectListener(new SaveMenuListener(this, uri, menuMap));
        page.show();

    }

    private void saveImage(final String uri) {
        TaskRunner.execute(new SaveImageTask(this, uri));
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
   		case R.id.btn_more:
   			showSaveMenu(gallery.getCurrentItemValue());
   			break;
		}
	}
}
