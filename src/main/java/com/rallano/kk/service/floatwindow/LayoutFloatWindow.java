/*
 * A floating window built from a shared base layout, whose content area each subclass fills
 * through populateContent. It takes its size from dimension resources. Unlike its parent, it keeps
 * its top edge level with the anchor's after every move.
 */
package com.rallano.kk.service.floatwindow;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.rallano.kk.R;
import com.rallano.kk.lib.standout.StandOutWindowParams;
import com.rallano.kk.lib.standout.StandOutWindowManager;
import com.rallano.kk.lib.standout.ui.WindowView;

public abstract class LayoutFloatWindow extends AbstractFloatWindow {
	public LayoutFloatWindow(StandOutWindowManager windowManager, Integer id) {
		super(windowManager, id);
	}

	@Override
	public void onCreateView(FrameLayout frameLayout) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Because a root is passed, the layout is attached to frameLayout, and the lookups below
		// search inside it.
		View base = inflater.inflate(R.layout.view_floating_window_base, frameLayout);
		base.findViewById(R.id.btn_kk_inter).setOnClickListener(new ContentClickListener(this));
		FrameLayout container = (FrameLayout) base.findViewById(R.id.layout_window_content);
		// Subclasses receive only the content container, not the whole base layout.
		populateContent(container);
	}
	
	@Override
	public StandOutWindowParams createLayoutParams() {
		Resources resources = context.getResources();
		int width = resources.getDimensionPixelOffset(R.dimen.float_window_business_width);
		int height = resources.getDimensionPixelOffset(R.dimen.float_window_height_standard);
		return new StandOutWindowParams(context, width, height, 0, Integer.MIN_VALUE);
	}
	
	@Override
	public void onWindowMoved(WindowView view, WindowView anchor) {
		// Realigns on every move so the window stays beside its anchor.
		alignToAnchor(view);
	}
	
	// Places the view beside the anchor window with both tops aligned
	@Override
	public void alignToAnchor(WindowView view) {
		if(anchorView == null)
			return;

		StandOutWindowParams anchorWindowParams = anchorView.getLayoutParams();
		StandOutWindowParams params = view.getLayoutParams();
		if(anchorWindowParams.x == 0)
			params.x = anchorWindowParams.x + anchorWindowParams.width - attachPositionX;
		else
			params.x = anchorWindowParams.x - anchorWindowParams.width + attachPositionX - params.width;
		// Aligns the tops: the view takes the anchor's y whatever the two heights are.
		params.y = anchorWindowParams.y;
		view.setLayoutParams(params);
	}
	
	protected abstract void populateContent(FrameLayout frameLayout);
}
