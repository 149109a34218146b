/*
 * A RelativeLayout that stacks an over-scroll list under two centred overlays: a no-network error
 * view and an empty-data message view, both hidden at first. init builds them in that order, and
 * createListView lets subclasses choose the list type. showState, showStateWithText and
 * showStateWithSpannable only store a pending LoadState; it becomes visible when applyState runs.
 * showStateWithMessage stores it and applies it at once. Pull-to-refresh goes through a
 * PullRefreshListener and error-view taps go through a NoNetRetryListener, each bound to this
 * container.
 */
package com.rallano.kk.common.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.lib.ui.DataCallback;
import com.rallano.kk.lib.ui.LoadMoreListener;
import com.rallano.kk.lib.ui.OverScrollListView;
import com.rallano.kk.lib.ui.PullToLoadMoreFooterView;
import com.rallano.kk.lib.ui.PullToRefreshHeaderView;
import com.rallano.kk.utils.CommonUtils;

/*
 * OverScrollListView 容器，附带无网络错误视图和消息视图
 */
public class OverScrollListViewContainer extends RelativeLayout {

    /**
     * Created once in init and never replaced. Every list-related method here delegates to it.
     */
    OverScrollListView listView;
    /**
     * Only stored by this class. It is package-private, so other classes in this package can read
     * it.
     */
    DataCallback refreshListener;
    /**
     * The pending overlay state. Null or NONE means nothing is waiting; applyState consumes it and
     * resets it to NONE.
     */
    private LoadState state;
    private TextView errorView;
    private TextView msgView;
    private PullToLoadMoreFooterView pullToLoadMoreFooterView;

    public OverScrollListViewContainer(Context context) {
        super(context);
        init(null);
    }

    public OverScrollListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public OverScrollListViewContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * Null until showPullToRefreshHeader runs. The setPTR* methods do nothing while it is null.
     */
    private PullToRefreshHeaderView pullToRefreshHeaderView;

    /**
     * Children are added as list, error view, then message view, so the overlays draw above the
     * list.
     */
    private void init(AttributeSet attrs) {
        listView = createListView(attrs);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(listView, params);
        listView.setOnRefreshListener(new PullRefreshListener(this));
        // The container's XML attributes are also given to each overlay TextView. The values set
        // explicitly below override them.
        errorView = new TextView(getContext(), attrs);
        RelativeLayout.LayoutParams errorParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        errorParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        errorView.setBackgroundColor(Color.TRANSPARENT);
        Drawable errorDrawable = getResources().getDrawable(R.drawable.ic_nonet);
        // setCompoundDrawables uses the drawable's bounds as they are, so they are set to the
        // intrinsic size first. Without this, the icon would have empty bounds.
        errorDrawable.setBounds(0, 0, errorDrawable.getIntrinsicWidth(), errorDrawable.getIntrinsicHeight());
        errorView.setCompoundDrawablePadding(CommonUtils.dpToPx(getContext(), 10.0F));
        errorView.setCompoundDrawables(null, errorDrawable, null, null);
        errorView.setText(getResources().getString(R.string.err_nonet));
        errorView.setGravity(Gravity.CENTER);
        // getDimensionPixelSize already returns pixels, hence PX units and no second conversion.
        errorView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_14dp));
        errorView.setTextColor(getResources().getColor(R.color.color_aa));
        errorView.setVisibility(GONE);

        addView(errorView, errorParams);
        errorView.setOnClickListener(new NoNetRetryListener(this));
        msgView = new TextView(getContext(), attrs);
        RelativeLayout.LayoutParams msgParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        msgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_no_data);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        msgView.setCompoundDrawablePadding(CommonUtils.dpToPx(getContext(), 10.0F));
        msgView.setCompoundDrawables(null, drawable, null, null);
        // The message centres horizontally only, while the error view centres both ways.
        msgView.setGravity(Gravity.CENTER_HORIZONTAL);
        msgView.setBackgroundColor(Color.TRANSPARENT);
        msgView.setTextColor(getResources().getColor(R.color.color_aa));
        msgView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_14dp));
        msgView.setVisibility(GONE);
        addView(msgView, msgParams);
    }
    
    /**
     * Called from the constructors before any subclass fields are initialised, so an override must
     * not depend on its own fields.
     */
    protected OverScrollListView createListView(AttributeSet attrs) {
        return new OverScrollListView(getContext(), attrs);
    }

    public OverScrollListView getOverScrollListView() {
        return listView;
    }

    public TextView getErrorView() {
        return errorView;
    }

    public TextView getMessageView() {
        return msgView;
    }

    /**
     * Inflated lazily and only once; later calls do nothing. The same holds for the footer below.
     */
    public void showPullToRefreshHeader() {
         if (pullToRefreshHeaderView == null) {
             pullToRefreshHeaderView = (PullToRefreshHeaderView) LayoutInflater.from(getContext()).inflate(R.layout.pull_to_refresh_header, null);
             listView.setPullToRefreshHeaderView(pullToRefreshHeaderView);
         }

    }

    public void showPullToLoadMoreFooter() {
         if (pullToLoadMoreFooterView == null) {
             pullToLoadMoreFooterView = (PullToLoadMoreFooterView)LayoutInflater.from(getContext()).inflate(R.layout.pull_to_load_more_footer, null);
             listView.setPullToLoadMoreFooterView(pullToLoadMoreFooterView);
         }
    }

    /**
     * Sets up the pull-to-refresh header and the pull-to-load-more footer.
     */
    public void init() {
        showPullToRefreshHeader();
        showPullToLoadMoreFooter();
    }

    public void setMsgViewOnClickListener(OnClickListener l) {
        msgView.setOnClickListener(l);
    }

    public void setOnRefreshListener(DataCallback listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(LoadMoreListener listener) {
        listView.setOnLoadMoreListener(listener);
    }

    public void showState(LoadState state) {
        showStateWithText(state, null);
    }

    /**
     * Nothing becomes visible here: the state waits for applyState. A null text keeps the current
     * message, and any running refresh is stopped.
     */
    public void showStateWithText(LoadState state, String text) {
        this.state = state;
        if(text != null) msgView.setText(text);
        listView.stopRefresh();
    }
    
    /**
     * Also installs LinkMovementMethod so links in the spannable can be tapped. It stays on the
     * message view for any later text.
     */
    public void showStateWithSpannable(LoadState state, Spannable text) {
        this.state = state;
        if(text != null) msgView.setText(text);
        msgView.setMovementMethod(LinkMovementMethod.getInstance());
        msgView.setGravity(Gravity.CENTER_HORIZONTAL);
        listView.stopRefresh();
    }

    public void refreshComplete() {
        listView.refreshComplete();
    }

    public void setRefreshable(boolean refresh) {
        listView.setRefreshable(refresh);
    }

    public boolean isLoadingMore() {
        return listView.isLoadingMore();
    }

    public void setLoadMoreEnabled(boolean enabled) {
        listView.setLoadMoreEnabled(enabled);
    }

    public boolean isLoadMoreEnabled() {
        return listView.isLoadMoreEnabled();
    }

    public void startRefresh(Object data) {
        listView.startRefresh(data);
    }

    public void onLoadComplete() {
        listView.onLoadComplete();
    }

    /**
     * Makes the view for the pending state visible, then clears the state, so each stored state is
     * shown at most once. It never hides a view. For example, ERROR_VIEW shows the error view and
     * leaves the message view as it was.
     */
    final void applyState() {
        if (state != null) {
            switch (state) {
            case ERROR_VIEW:
                errorView.setVisibility(VISIBLE);
                break;
            case MESSAGE_VIEW:
                msgView.setVisibility(VISIBLE);
                break;
            default:
                break;
            }
            state = LoadState.NONE;
        }
    }

    /**
     * The only state setter that shows the view immediately: it stores the state, sets the message
     * when it is non-null, and applies.
     */
    public void showStateWithMessage(LoadState state, String message) {
        this.state = state;
        if (message != null) {
            msgView.setText(message);
        }
        applyState();
    }

    /**
     * Leaves the pending state untouched. Because applyState never hides the other overlay, both
     * overlays stay visible across state changes unless this runs in between.
     */
    public void hideStateViews() {
        if (errorView.getVisibility() == View.VISIBLE) {
            errorView.setVisibility(View.GONE);
        }
        
        if (msgView.getVisibility() == View.VISIBLE) {
            msgView.setVisibility(View.GONE);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        listView.setOnItemLongClickListener(listener);
    }
    
    /**
     * These text setters reach only the header and footer made by showPullToRefreshHeader and
     * showPullToLoadMoreFooter. Before those calls they do nothing.
     */
    public void setPTRPullText(String text) {
    	if (pullToRefreshHeaderView != null) {
    		pullToRefreshHeaderView.setPullText(text);
    	}
    }
    
    public void setPTRReleaseText(String text) {
    	if (pullToRefreshHeaderView != null) {
    		pullToRefreshHeaderView.setReleaseText(text);
    	}
    }
    
    public void setPTRRefreshText(String text) {
    	if (pullToRefreshHeaderView != null) {
    		pullToRefreshHeaderView.setRefreshText(text);
    	}
    }
    
    public void setPTLMPullText(String text) {
    	if (pullToLoadMoreFooterView != null) {
    		pullToLoadMoreFooterView.setPullText(text);
    	}
    }
    
    public void setPTLMClickText(String text) {
    	if (pullToLoadMoreFooterView != null) {
    		pullToLoadMoreFooterView.setClickText(text);
    	}
    }
    
    public void setPTLMReleaseText(String text) {
    	if (pullToLoadMoreFooterView != null) {
    		pullToLoadMoreFooterView.setReleaseText(text);
    	}
    }
    
    public void setPTLMLoadingText(String text) {
    	if (pullToLoadMoreFooterView != null) {
    		pullToLoadMoreFooterView.setLoadingText(text);
    	}
    }

}
