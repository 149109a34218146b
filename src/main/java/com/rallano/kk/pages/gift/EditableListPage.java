/*
 * Base page for a list that can switch into a multi-select edit mode and delete the chosen
 * entries. Subclasses supply the data list, the adapter and the per-entry delete, while this class
 * keeps the selection in the ListView's own checked-position array, offset by the header count. A
 * long press enters edit mode (choice mode MULTIPLE), shows the title and bottom bars and posts
 * ENTER_EDIT_MODE. The back button or a finished delete leaves edit mode, clears the checks and
 * posts EXIT_EDIT_MODE.
 */
package com.rallano.kk.pages.gift;

import android.util.SparseBooleanArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.common.ui.OverScrollListViewContainer;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.SimplePage;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.lib.ui.OverScrollListView;
import com.rallano.kk.lib.ui.LoadMoreListener;
import com.rallano.kk.lib.ui.DataCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@LayoutId(R.layout.page_editable_list)
public abstract class EditableListPage extends SimplePage implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, LoadMoreListener, DataCallback {

	@BindView(id = R.id.tv_comm_title)
	private TextView mTextView;

	/**
	 * Hidden when the page is created and shown only while edit mode is on.
	 */
	@BindView(id = android.R.id.title)
	private View mTitleLayout;


	/**
	 * The right-hand title button, reused as the select-all / deselect-all toggle.
	 */
	private TextView mSelectAllButton;

	private View mBottomLayout;

	@BindView(id = R.id.list_view_container)
	protected OverScrollListViewContainer mListViewContainer;

	protected OverScrollListView mListView;

	protected Button btnDelete;

	private Animation mShowBottomAnim;
	private Animation mHideBottomAnim;
	private Animation mShowTitleAnim;
	private Animation mHideTitleAnim;

	public EditableListPage(PageActivity activity) {
		super(activity);
		initViews();
		initAnimations();
	}

	private void initViews(){
		mTitleLayout.setVisibility(View.GONE);
		findViewById(R.id.btn_comm_back).setOnClickListener(this);
		mTextView.setText("编辑");

		mSelectAllButton = (TextView)findViewById(R.id.btn_comm_right);
		mSelectAllButton.setOnClickListener(this);

		mBottomLayout = findViewById(R.id.layout_bottom);
		btnDelete = (Button)findViewById(R.id.btn_delete);
		btnDelete.setOnClickListener(this);

		initListView();
	}

	/**
	 * Throws if the container holds no list view, so a layout without one fails at construction.
	 * The header and footer are both shown at once, right after the listeners are set.
	 */
	private void initListView() {
		mListView = mListViewContainer.getOverScrollListView();
		if (mListView == null){
			throw new RuntimeException("Your content must have a ListView whose id attribute is 'android.R.id.list'");
		}
		mListViewContainer.setOnLoadMoreListener(this);
		mListViewContainer.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
		refresh();
		loadMore();
	}

	/**
	 * Each slide lasts 300 ms. The bottom bar moves by its own full height from below, and the
	 * title animations move by their own full height from above.
	 */
	private void initAnimations(){
		mShowBottomAnim = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0
				, TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0);
		mShowBottomAnim.setDuration(300);

		mHideBottomAnim = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0
				, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
		mHideBottomAnim.setDuration(300);

		mShowTitleAnim = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0
				, TranslateAnimation.RELATIVE_TO_SELF, -1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0);
		mShowTitleAnim.setDuration(300);

		mHideTitleAnim = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0
				, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
		mHideTitleAnim.setDuration(300);
	}

	public void refresh(){
		mListViewContainer.showPullToRefreshHeader();
	}

	public void loadMore(){
		mListViewContainer.showPullToLoadMoreFooter();
	}

	@Override
	public void onFinished() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_comm_back:
				exitEditMode();
				break;

			// If every entry is checked, unchecks all and disables delete; otherwise checks all.
			// With 3 of 3 checked it deselects, and with 2 of 3 it checks the third too.
			// invalidateViews then redraws the rows so their check state shows.
			case R.id.btn_comm_right:
				if (getCheckedCount() == getItems().size()){
					selectAll(false);
					mSelectAllButton.setText("全选");
					disableDeleteButton();
				}else {
					selectAll(true);
					mSelectAllButton.setText("取消全选");
					enableDeleteButton();
				}
				mListView.invalidateViews();
				break;

			case R.id.btn_delete:
				deleteSelected();
				break;
		}
	}

	/**
	 * In MULTIPLE mode the ListView toggles the tapped row itself, so only the labels need
	 * updating here. Outside edit mode a tap does nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		if (mListView.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE) {
			updateSelectionState();
		}
	}

	public boolean hasItems(){
		List datas = getItems();
		if (datas != null && datas.size() > 0){
			return true;
		}else {
			return false;
		}
	}

	/**
	 * The first long press switches to MULTIPLE and then flips the pressed row in the same
	 * gesture. A null checked array counts as unchecked, so the row becomes checked. Returning
	 * true consumes the press even when the list is empty.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
		if (hasItems()){
			if (mListView.getChoiceMode() == ListView.CHOICE_MODE_NONE){
				enterEditMode();
			}

			if (mListView.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE) {
				boolean checked = mListView.getCheckedItemPositions() != null ? !mListView.getCheckedItemPositions().get(position) : true;
				mListView.setItemChecked(position, checked);
				updateSelectionState();
			}
		}
		return true;
	}

	public void updateSelectionState(){
		int count = getCheckedCount();
		if(count == getItems().size() ){
			mSelectAllButton.setText("取消全选");
		}else{
			mSelectAllButton.setText("全选");
		}

		if(count > 0){
			enableDeleteButton();
		}else{
			disableDeleteButton();
		}
	}

	/**
	 * updateSelectionState runs while the mode is still NONE, where the ListView reports no
	 * checked array. The count is therefore 0, so the delete button starts disabled.
	 */
	public void enterEditMode(){
		getAdapter().notifyDataSetChanged();
		showEditBar();
		updateSelectionState();
		mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		if (!hasItems()){
			disableDeleteButton();
		}
		EventBus.getInstance().post(EventType.ENTER_EDIT_MODE, null);
	}

	/**
	 * Unchecks the rows before the mode becomes NONE, because in NONE getCheckedItemPositions
	 * returns null and selectAll could no longer reach them.
	 */
	public void exitEditMode(){
		selectAll(false);
		mListView.setChoiceMode(ListView.CHOICE_MODE_NONE);
		getAdapter().notifyDataSetChanged();
		hideEditBar();
		updateSelectionState();
		EventBus.getInstance().post(EventType.EXIT_EDIT_MODE, null);
	}

	private void showEditBar(){
		mTitleLayout.setVisibility(View.VISIBLE);
		mBottomLayout.setVisibility(View.VISIBLE);
		mBottomLayout.startAnimation(mShowBottomAnim);
	}

	private void hideEditBar(){
		mTitleLayout.setVisibility(View.GONE);
		mBottomLayout.setVisibility(View.GONE);
		mBottomLayout.startAnimation(mHideBottomAnim);
	}

	protected void disableDeleteButton(){
		btnDelete.setText("删除礼包");
		btnDelete.setEnabled(false);
	}

	/**
	 * The label carries the live count, e.g. 2 checked rows give "删除礼包(2)".
	 */
	protected void enableDeleteButton(){
		btnDelete.setText(String.format("删除礼包(%1$d)", getCheckedCount()));
		btnDelete.setEnabled(true);
	}


	/**
	 * Sets each data row to the given state, skipping rows already in it. Data rows sit after the
	 * headers: with 1 header and 3 entries, positions 1 to 3 are visited. Does nothing outside a
	 * choice mode.
	 */
	private void selectAll(boolean select){
		SparseBooleanArray array = mListView.getCheckedItemPositions();
		if (array != null){
			int length = getItems().size();
			SparseBooleanArray checkedItemPositions = mListView.getCheckedItemPositions();
			if (checkedItemPositions != null) {
				for (int i = getHeaderCount(); i < getHeaderCount() + length; i++) {
					if (checkedItemPositions.get(i) != select)
						mListView.setItemChecked(i, select);
				}
			}
		}
	}

	protected abstract List getItems();

	protected abstract void deleteItem(JSONObject object);

	/**
	 * Walks the data from last to first, collecting checked entries and unchecking their rows. The
	 * entries are deleted only afterwards, so indexes stay stable while they are read. After a
	 * delete it resets the button, hides the bar if the list is now empty, refreshes and leaves
	 * edit mode.
	 */
	protected void deleteSelected(){
		if (getCheckedCount() > 0){
			SparseBooleanArray checkedItemPositions = mListView.getCheckedItemPositions();
			List<JSONObject> selectedBooks = new ArrayList<JSONObject>();
			List<JSONObject> data = getItems();
			for (int i = data.size() - 1 ; i >= 0; i--) {
				if(checkedItemPositions.get(getHeaderCount() + i)) {
					selectedBooks.add(data.get(i));
					mListView.setItemChecked(getHeaderCount() + i, false);

				}
			}

			for (JSONObject object : selectedBooks){
				deleteItem(object);
			}

			if (selectedBooks.size() > 0) {
				disableDeleteButton();
				if (getItems().size() == 0){
					// 全删完了
					mSelectAllButton.setText("全选");
					mBottomLayout.startAnimation(mHideBottomAnim);
				}
				getAdapter().notifyDataSetChanged();
				mListViewContainer.startRefresh(null);
				exitEditMode();
			} else {
				Toast.makeText(mActivity, "删除失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Counts only the data-row range, so header rows never count. Returns 0 outside a choice mode
	 * or when getItems returns null.
	 */
	protected int getCheckedCount(){
		int count = 0;
		SparseBooleanArray array = mListView.getCheckedItemPositions();
		if (array != null){
			if (getItems() != null){
				int length = getItems().size();
				for(int i = getHeaderCount(); i < getHeaderCount() + length; i++){
					if(array.get(i)){
						count++;
					}
				}
			}

		}
		return count;
	}

	protected abstract BaseAdapter getAdapter();

	public int getHeaderCount(){
		return mListView.getHeaderViewsCount();
	}
}
