package com.rallano.kk.pages.friendfinder.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;

import com.rallano.kk.Attrs;
import com.rallano.kk.lib.log.Logger;

import java.util.Random;

/**
 * A view that displays child views in a sequence. Just like a radar sweeping in coming child views 
 * one at a time. The RadarAdapterView use the Adapter passed to it to create the child views at 
 * runtime, several types of child view are supported as determined by the Adapter that is passed to it.
 */
public class RadarAdapterView extends ViewGroup {

	Animation itemAnimationOut;
	private Animation itemAnimationIn;
	
	private RadarDrawable drawable;
	
	/**
	 * Children are kept at least this many pixels from the centre; see the radius pick in
	 * onLayout.
	 */
	private int minItemRadius = 90;    // do not show item inside this radius  
	private long showUpIntervalMillisecond = 1000;  
	
	private boolean useAnimationShowUp = false;
	private boolean autoShowUp = true;
	
	private ViewRecycler recycler = new ViewRecycler();
	
	BaseAdapter adapter;
	boolean layoutPending = false;
	boolean hasAdapterData = false;
	
	OnItemClickListener onItemClickListener;
	OnItemShowUpListener onItemShowUpListener;
	
	int showUpIndex = -1;
	
	/** The data set observer that makes RadarAdapterView update itself when the data set of the Adapter changes.  */
	private AdapterDataObserver dataObserver;
	/** The handler that update the UI that executed quickly or resulted from periodic tasks that runs repeatedly. */
	Handler handler = new RadarHandler(this);
	/** The click listener for each child view of RadarAdapterView that specify a separate listener. */ 
	private OnClickListener itemClickHandler = new ItemClickListener(this);
	
	public RadarAdapterView(Context context) {
		super(context);
		initFromAttributes(context, null);
	}

	public RadarAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFromAttributes(context, attrs);
	}

	public RadarAdapterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFromAttributes(context, attrs);
	}

	/**
	 * Read the customized attributes and set up the radar background.
	 * @param context 
	 * @param attrs The customized attributes.
	 */
	private void initFromAttributes(Context context, AttributeSet attrs) {
		// With XML attributes, every value is read from them and unset ones become 0 or false, so
		// autoShowUp is then off by default.
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, Attrs.RadarAdapterView);

			useAnimationShowUp = a.getBoolean(0, false);
			autoShowUp = a.getBoolean(1, false);
			minItemRadius = a.getDimensionPixelOffset(2, 0);
			showUpIntervalMillisecond = a.getInt(3, 0);
			
			// check anim resource is set
			int animID = a.getResourceId(4, -1);
			// getResourceId returns the -1 default when unset, so only real ids load an animation.
			if (animID > 0) {
				setItemAnimationIn(AnimationUtils.loadAnimation(context, animID));
			}
		
			animID = a.getResourceId(5, -1);
			if (animID > 0) {
				setItemAnimationOut(AnimationUtils.loadAnimation(context, animID));
			}

			drawable = new RadarDrawable(a);
			a.recycle();
		} else {
			drawable = new RadarDrawable();
		}
		setBackgroundDrawable(drawable);
		
		// The sweep animates as soon as the view is built; stopRadar fades it out.
		drawable.start();

		dataObserver = new AdapterDataObserver(this);
	}
	
	/**
	 * Children come only from the adapter through addViewInLayout. The public add and remove calls
	 * all throw, which keeps child indexes equal to adapter positions for the click and show-up
	 * callbacks.
	 */
	@Override
	public void addView(View child) {
		throw new UnsupportedOperationException("addView(View) is not supported in RadarAdapterView");
	}

	@Override
	public void addView(View child, int index) {
		throw new UnsupportedOperationException("addView(View, int) is not supported in RadarAdapterView");
	}

	@Override
	public void addView(View child, LayoutParams params) {
		throw new UnsupportedOperationException("addView(View, LayoutParams) is not supported in RadarAdapterView");
	}

	/**
	 * Create the default layout parameters for each child view whose layout will be arranged randomly.
	 */
	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return createLayoutParams();
	}

	@Override
	public void addView(View child, int index, LayoutParams params) {
		throw new UnsupportedOperationException("addView(View, int, LayoutParams) is not supported in RadarAdapterView");
	}

	@Override
	public void removeView(View view) {
		throw new UnsupportedOperationException("removeView(View) is not supported in RadarAdapterView");
	}

	@Override
	public void removeViewAt(int index) {
		throw new UnsupportedOperationException("removeViewAt(int) is not supported in RadarAdapterView");
	}

	@Override
	public void removeAllViews() {
		throw new UnsupportedOperationException("removeAllViews() is not supported in RadarAdapterView");
	}
	
	/**
	 * Get the adapter associate to this RadarAdapterView.
	 * @return The adapter associate to this RadarAdapterView.
	 */
	public BaseAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Set the data source and adapter which is used to create the child views of this RadarAdapterView.
	 * @param adapter The data source and adapter.
	 */
	public void setAdapter(BaseAdapter adapter) {
		// Setting the same adapter again does nothing: no re-registering and no new layout.
		if (this.adapter == adapter) {
			return;
		}
		
		// The old children are dropped without caching, since the recycler is cleared below for
		// the new adapter's view types.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
			
			this.layoutPending = true;
			this.hasAdapterData = false;
			this.adapter = null;
			
			removeAllViewsInLayout();  // remove children but not cache it
		}
		
		if (adapter != null) {
			
			// setViewTypeCount throws IllegalStateException if the adapter reports fewer than one
			// view type.
			recycler.clear();
			recycler.setViewTypeCount(adapter.getViewTypeCount());
			
			adapter.registerDataSetObserver(dataObserver);
			this.adapter = adapter;
			this.hasAdapterData = true;
			
			// Message 3 runs hideItems, which ends in resetShowUp; that sets layoutPending and
			// requests layout, so none is requested here.
			if (autoShowUp) {
				this.layoutPending = false;  // we will call the layout() if necessary
				handler.sendEmptyMessage(3); // hide items
			} else {
				this.layoutPending = true;
				requestLayout();              // Ask layout() to be invoked
			}
		}
	}
	
	/**
	 * Get view by index. First it is retrieved from the recycle cache. If not, it creates 
	 * a new view through the adapter.
	 * @param index
	 * @param viewType
	 * @return The retrieved or created view.
	 */
	private View getItemView(int index, int viewType) {
		// Reuses a scrap view of the same type. If the adapter builds a new view instead, the
		// unused scrap goes back to the cache.
		View cachedView = recycler.getScrapView(viewType);
		
		View view = adapter.getView(index, cachedView, this);
		if (cachedView != null && view != cachedView) {
			recycler.addScrapView(cachedView);
		}
		return view;
	}
	
	/**
	 * Create/reload layout and/or do the actual child views layout
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		
		// Children are rebuilt from the adapter only when layoutPending is set. Other passes just
		// reposition existing children by their stored angle and radius.
		if (layoutPending) {
			
			// recycle all child
			int childCount = getChildCount();
			// Every current child goes to the scrap cache before removal, so getItemView below can
			// reuse it.
			for (int i = 0; i < childCount; i++) {
				View view = getChildAt(i);
				recycler.addScrapView(view);
			}
			removeAllViewsInLayout();
			
			// Data invalidated: leave the view empty.
			if (!hasAdapterData) {
				layoutPending = false;
				return;
			}
			
			//prepare for layout
			if (adapter != null) {
				int count = adapter.getCount();
				if (count <= 0) {
					// nothing to layout 
				} else {
					// Seeded from uptime, so each rebuild scatters the children differently.
					Random rand = new Random(SystemClock.uptimeMillis());
					
					int startAngle = rand.nextInt(360);
					// Each child gets its own sector of the circle, starting at a random angle,
					// and lands in the last two thirds of it. Example: 4 items give 90° sectors
					// and an offset of 30, so item i sits 30 to 89° past start + i*90.
					int angleStep = 360 / count;
					int angleOffset = angleStep / 3;
					int halfWidth = (r - getPaddingRight() + l + getPaddingLeft()) / 2;
					
					Logger.verbose(">>> measure begin");
					
					//layout each child
					for (int i=0; i < count; i++) {
						int viewType = adapter.getItemViewType(i);
						View childView = getItemView(i, viewType);
						setupChild(childView, i, viewType);
						
						// setup layout parameters for each child view
						RadarLayoutParams lp = (RadarLayoutParams) childView.getLayoutParams();
						lp.angle = (angleOffset + rand.nextInt(angleStep- angleOffset) + (i*angleStep+startAngle)) % 360;
						
						int maxSize = Math.max(childView.getMeasuredWidth(), childView.getMeasuredHeight());
						// The radius is minItemRadius plus a random extra below dist. Example:
						// dist 180 with minItemRadius 90 gives 90 to 269. A dist of zero or less
						// pins the child at minItemRadius.
						int dist = halfWidth - minItemRadius - maxSize / 2;
						lp.radius = minItemRadius + (dist > 0 ? rand.nextInt(dist) : 0);
						
						// With animated show-up, children start hidden and showCurrentItem reveals
						// them one by one.
						if (useAnimationShowUp) {
							childView.setVisibility(INVISIBLE);
						}
						
						Logger.verbose("measure: pos=" + i + ", angle=" + lp.angle + ", radius=" + lp.radius);
					}
					Logger.verbose("<<< measure end");
				}
			}
			layoutPending = false;
		} 
		
		layoutChildren(l, t, r, b);
	}
	
	/**
	 * Update the location of each child view
	 * @param l
	 * @param t
	 * @param r
	 * @param b
	 */
	private void layoutChildren(int l, int t, int r, int b) {
		
		// Centre of the padded area in view coordinates; a width of 480 with no padding gives 240.
		int halfHeight = (b - getPaddingBottom() - t - getPaddingTop()) / 2 + getPaddingTop();
		int halfWidth = (r - getPaddingRight()- l - getPaddingLeft()) / 2 + getPaddingLeft();
		int count = getChildCount();
		
		Logger.verbose(">>> layout begin");
		for (int i = 0; i<count; i++) {
			View childView = getChildAt(i);
			RadarLayoutParams lp = (RadarLayoutParams) childView.getLayoutParams();
			int cw = childView.getMeasuredWidth(); 
			int ch = childView.getMeasuredHeight();
			
			int x = lp.computeX(halfWidth);
			int y = lp.computeY(halfHeight);
			
			Logger.verbose("layout: pos=" + i + ", x=" + x + ", y=" + y);
			// The child is centred on its computed point.
			childView.layout(x-cw/2, y-ch/2, x+cw/2, y+ch/2);
		}
		Logger.verbose("<<< layout end");
	}
	
	/**
	 * Configure each child view and add it.
	 * @param child
	 * @param index
	 * @param viewType
	 */
	private void setupChild(View child, int index, int viewType) {
		// set layout parameters
		RadarLayoutParams lp = (RadarLayoutParams) child.getLayoutParams();
		// Adapter views must carry RadarLayoutParams or none; any other type fails the cast above.
		if (lp == null) {
			lp = createLayoutParams();
		}
		lp.viewType = viewType;
		
		//Add child
		addViewInLayout(child, index, lp, true);
		
		//Measure
		int width  = lp.width > 0 ? lp.width: 0;
		// WRAP_CONTENT and FILL_PARENT are negative and become 0. With UNSPECIFIED, the child
		// measures to its own wanted size.
		int height = lp.height > 0 ? lp.height: 0;
		child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.UNSPECIFIED), 
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED));
		
		// This replaces any click listener the adapter set, so clicks reach onItemClickListener
		// instead.
		child.setOnClickListener(itemClickHandler);
	}
	
	/**
	 * Create the layout parameters for each child view.
	 * @return The default layout parameters of RadarAdapterView.
	 */
	protected RadarLayoutParams createLayoutParams() {
		return new RadarLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
	}

	/**
	 * Specify whether use the animation for child view when showing them up.
	 * @param flag The flag indicate whethe to use the animation.
	 */
	public void setUseAnimationShowUp(boolean flag) {
		useAnimationShowUp = flag;
	}
	
	/**
	 * Set the animation for child view when showing up
	 * @param animIn Animation for showing up
	 */
	public void setItemAnimationIn(Animation animIn) {
		itemAnimationIn = animIn;
	}
	
	/**
	 * Set the animation for child view when hiding them
	 * @param animOut Animation for hiding them
	 */
	public void setItemAnimationOut(Animation animOut) {
		itemAnimationOut = animOut;
	}
	
	/**
	 * Set whether to show up child item automatically.
	 * @param flag Automatical show up flag.
	 */
	public void setAutoShowUp(boolean flag) {
		autoShowUp = flag;
	}
	
	/**
	 * Set the listener that will be invoked when user click on a child view.
	 * @param listener The call back listener listen to the click action of user.
	 */
	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}
	
	/**
	 * Set the listener that will be invoked when the child view in RadarAdapterView is show up.
	 * @param listener The call back listener listen to the show up of the child view. 
	 */
	public void setOnItemShowUpListener(OnItemShowUpListener listener) {
		onItemShowUpListener = listener;
	}
	
	/**
	 * Set the minimum radius that items are allowed to show.
	 * @param radius The minimum radius.
	 */
	public void setMinItemRadius(int radius) {
		minItemRadius = radius;
	}
	
	/**
	 * Set the time the child view will wait before showing up.
	 * @param interval The waiting time before child show up.
	 */
	public void setShowUpIntervalMillisecond(long interval) {
		showUpIntervalMillisecond = interval;
	}
	
	/**
	 * Start the radar drawable.
	 */
	public void startRadar() {
		drawable.restart();
	}
	
	/**
	 * Stop the radar drawable.
	 */
	public void stopRadar() {
		// stop only starts the fade-out. The drawable clears running once its alpha reaches 0.
		drawable.stop();
		drawable.invalidateSelf();
	}
	
	/**
	 * Starts a show-up run only when none is in progress (index below 0), with the first child one
	 * interval later. Any pending message 1 is removed so that only one chain advances the index.
	 */
	final void scheduleShowUp() {
		if (useAnimationShowUp) {
			if (showUpIndex<0) {
				showUpIndex = 0;
				// restart the show up process.
				handler.removeMessages(1);
				handler.sendEmptyMessageDelayed(1, showUpIntervalMillisecond);
			} else {
				Logger.warn("Showing up is ongoing!");
			}
		}
	}

	/**
	 * Hide child items from the RadarAdapterView
	 */
	final void hideItems() {
		int count = getChildCount();
		
		// Fades out only when animated show-up is on and children exist; otherwise the reset
		// happens at once.
		if (useAnimationShowUp && itemAnimationOut != null && count > 0) {
			
			// start the hide animation on the visible children
			for (int i = 0; i < count; i++) {
				View view = getChildAt(i);
				if (view.getVisibility() == VISIBLE) {
					view.startAnimation(itemAnimationOut);
				}
			}

			// Drops pending show, start and hide messages so nothing changes children during the
			// fade. The reset (message 2) follows after the out animation's duration.
			handler.removeMessages(1);
			handler.removeMessages(4);
			handler.removeMessages(3);
			if (itemAnimationOut != null) {
				handler.sendEmptyMessageDelayed(2, itemAnimationOut.getDuration());
			} else {
				handler.sendEmptyMessage(2);
			}
			
		} else {
			resetShowUp();
		}
		
	}
	
	/**
	 *  reset layout and the index of child just showing up.
	 */
	final void resetShowUp() {
		
		// Forces a rebuild with fresh random positions on the next layout and marks no show-up as
		// in progress.
		layoutPending = true;
		requestLayout();
		showUpIndex = -1;
		
		// Only automatic mode restarts show-up; otherwise showNext must drive it.
		if (autoShowUp) {
			handler.removeMessages(4);
			handler.sendEmptyMessage(4);
		}
	}
	
	/**
	 * Manual show the remaining child views.
	 * @return Whether to show up next child item 
	 */
	public boolean showNext() {
		// Works only with animated show-up; otherwise it returns false. The result is computed
		// before showing: with 3 children, calls at index 0 and 1 return true, and the call at
		// index 2 shows the last child and returns false.
		boolean hasNext = false;
		
		if (useAnimationShowUp) {
			hasNext = showUpIndex != (getChildCount()-1) ? true: false;
			if (showUpIndex < 0) {
				scheduleShowUp();
			} else if (showUpIndex < getChildCount()) {
				showCurrentItem();
			} else {
				// nothing left to show up
				return false;
			}
		}
		
		return hasNext;
	}

	/**
	 * Show an item which has not showed up.
	 */
	final void showCurrentItem() {
		
		// An index out of range means the run finished or was reset, so only a warning is logged.
		if (showUpIndex >=0 && showUpIndex < getChildCount()) {
			
			// get current show up view
			View view = getChildAt(showUpIndex);
			if (view != null) {
				
				//show the view with animation
				showChild(view);
				
				showUpIndex++;
				// In automatic mode the next child follows one interval later; in manual mode
				// showNext calls drive it.
				if (autoShowUp && showUpIndex <= (getChildCount()-1)) {
					handler.sendEmptyMessageDelayed(1, showUpIntervalMillisecond);
				}
			} else {
				Logger.warn("The chile view of the specify item has gone, data may change during show up");
			}
	
		} else {
			Logger.warn("No specify item to show up, something go wrong?");
		}
	}

	/**
	 * Show the first child that just not showing up.
	 * @param view View of the first child that just not showing up.
	 */
	private void showChild(View view) {
		
		view.setVisibility(VISIBLE);
		
		//start animation
		if (itemAnimationIn != null) {
			view.startAnimation(itemAnimationIn); 
		}
		// Completion is reported only when a show-up listener is set, and RadarHandler relies on
		// this for message 5.
		if (onItemShowUpListener != null) {
			int index = indexOfChild(view);
			if (index >= 0) {
				onItemShowUpListener.onItemShownUp(this, view, index, adapter.getItemId(index));
			}
			
			if (allChildrenVisible()) {

				// notify complete of show up
				handler.removeMessages(5);
				if (itemAnimationIn != null) {
					handler.sendEmptyMessageDelayed(5, itemAnimationIn.getDuration() + 300);
				} else {
					handler.sendEmptyMessage(5);
				}
			}
		}
	}
	
	/**
	 * Check if there are any child views that had not showed up.
	 * @return Whether all child views had showed up
	 */
	private boolean allChildrenVisible() {
		// True when there are no children.
		boolean visible = true;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			if (view.getVisibility() != VISIBLE) {
				visible = false;
				break;
			}
		}
		return visible;
	}
	
		
}
