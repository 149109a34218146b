/*
 * Drives a search screen made of a text field, a history list shown while the field is empty, and
 * a paged result list filled from JSON responses. onShow reads the Bundle, configures the field
 * and sends reports by search type, then builds both lists. Typing switches which list is visible
 * and clears accumulated results. Results are fetched through SearchRequestBuilder when the result
 * list fires load-more, and onResult appends each page, advances the page counter and turns
 * load-more on or off against total_count. Choosing a keyword, by the button or by tapping a row,
 * opens SearchResultPage with the same Bundle and saves the keyword through SearchHistoryStore.
 */
package com.rallano.kk.pages.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.lib.ui.ClearEditText;
import com.rallano.kk.lib.ui.OverScrollListView;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.InputVolumeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索主页
 */
@LayoutId(value = R.layout.page_search_home)
public class SearchHomePage extends AnimatedPage
        implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener,
        SearchResultListener {

    @BindView(id = R.id.et_search_game, listeners = {TextWatcher.class, TextView.OnEditorActionListener.class})
    private ClearEditText mEtSearchGame;

    @BindView(id = R.id.btn_search_control, listeners = View.OnClickListener.class)
    private Button mBtnControl;

    @BindView(id = R.id.lv_search_game_history, listeners = AdapterView.OnItemClickListener.class)
    private ListView mLvSearchHistory;

    @BindView(id = R.id.lv_search_game_result, listeners = AdapterView.OnItemClickListener.class)
    private OverScrollListView mLvSearchResult;

    private String title;
    /**
     * 搜索类型
     */
    private int searchType;
    /**
     * Count of result pages loaded so far, starting at 0: requestSearch asks for page+1, onResult
     * increments it after a successful response, and resetResults sets it back to 0.
     */
    private int page = 0;
    /**
     * Sent with every request; load-more stops when the accumulated results reach total_count, not
     * when a page comes back short.
     */
    private final int pageSize = 50;
    /**
     * The Bundle received in onShow; requestSearch later reads guild_id from it, and openResult
     * adds search_keyword to it before handing it to SearchResultPage.
     */
    private Bundle arguments;
    /**
     * Created on the first request from the searchType in effect at that moment, then reused for
     * every later request.
     */
    private SearchRequestBuilder searchRequest;
    /**
     * Saved keywords, shared by reference with the history adapter and SearchHistoryStore;
     * setupLists replaces this list with the stored one, and the null checks elsewhere allow for
     * the store returning null.
     */
    private List history = new ArrayList();
    /**
     * Accumulates JSON objects across pages; this same list is given to resultAdapter and is
     * emptied only by resetResults.
     */
    private List results = new ArrayList();
    private AutoCompleteAdapter resultAdapter;
    private View historyFooter;
    private HistoryAdapter historyAdapter;


    public SearchHomePage(PageActivity activity) {
        super(activity);
    }


    @Override
    public void onShow(Object data) {
        super.onShow(data);
        arguments = (Bundle) data;
        // applyArguments must run first because it sets searchType, which reportSearchType and the
        // lazily built searchRequest depend on; setupLists must run before any response arrives,
        // since onResult writes to resultAdapter.
        applyArguments(arguments);
        setupLists();
    }




    private void applyArguments(Bundle arguments) {
        // Bundle.getInt returns 0 for a missing key, so a Bundle without search_type matches none
        // of the special cases below.
        searchType = arguments.getInt("search_type");
        title = arguments.getString("title");
        String hint = arguments.getString("hint");
        TextView tvTitle = (TextView) findView(R.id.tv_comm_title);
        tvTitle.setText(title);
        View btnComnRight = findView(R.id.btn_comm_right);
        btnComnRight.setVisibility(View.GONE);

        //后退按钮
        View btnBack = findView(R.id.btn_comm_back);
        btnBack.setOnClickListener(this);

        // Type 6 restricts the field to digits and always overrides any hint passed in, so the
        // null check below never applies to it.
        if (searchType == 6) {
            mEtSearchGame.setInputType(InputType.TYPE_CLASS_NUMBER);
            hint = "请输入战队ID";
        }

        if (hint == null) {
            hint = "请输入关键字";
        }
        // Type 3 sends one extra report on top of whatever reportSearchType sends.
        if (searchType == 3) {
            GongHuiApplication.getInstance().getDbHelper().reportQuietly("search_home_page_gift```");
        }
        reportSearchType();
        mEtSearchGame.setHint(hint);
        // Focus and keyboard are requested here and again in onResume, so the keyboard comes back
        // when the page resumes.
        mEtSearchGame.requestFocus();
        InputVolumeUtil.showKeyboard(activity);
    }

    /**
     * Sends one of three reports for types 4, 5 and 6; every other type sends nothing.
     */
    private void reportSearchType() {
        if (searchType == 4) {
            GongHuiApplication.getInstance().getDbHelper().reportQuietly("search`0``");
        } else if (searchType == 5) {
            GongHuiApplication.getInstance().getDbHelper().reportQuietly("search`1``");
        } else if (searchType == 6) {
            GongHuiApplication.getInstance().getDbHelper().reportQuietly("search`2``");
        }
    }

    private void setupLists() {
        historyFooter = LayoutInflater.from(activity).inflate(R.layout.search_history_list_footer,null);
        View btnClear = historyFooter.findViewById(R.id.btn_clear_search_history);
        btnClear.setOnClickListener(this);

        // The footer is added before setAdapter because older Android releases reject
        // addFooterView after an adapter is set; with a footer present, ListView wraps the adapter
        // in a HeaderViewListAdapter, which onItemClick unwraps.
        mLvSearchHistory.addFooterView(historyFooter);
        historyAdapter = new HistoryAdapter(activity, "keyword");
        mLvSearchHistory.setAdapter(historyAdapter);
        history = SearchHistoryStore.getInstance().loadSearchHistory(activity);
        historyAdapter.setItems(history);

        // With no stored history the history list starts hidden; the result list keeps whatever
        // visibility the layout gives it.
        if(history==null||history.size()==0){
            mLvSearchHistory.setVisibility(View.GONE);
        }

        View resultFooter = activity.getLayoutInflater().inflate(R.layout.pull_to_load_more_footer, null);
        mLvSearchResult.setPullToLoadMoreFooterView(resultFooter);
        // search() is called from this listener; typing only resets results and does not send a
        // request itself.
        mLvSearchResult.setOnLoadMoreListener(new SearchHomeLoadMoreListener(this));
        resultAdapter = new AutoCompleteAdapter(activity);
        mLvSearchResult.setAdapter(resultAdapter);
    }

    final void search() {
        String keyword = mEtSearchGame.getText().toString().trim();

        // An empty trimmed keyword still searches with "" while the result list is visible; when
        // the list is hidden, the pending load is closed and load-more switched off without
        // sending a request.
        if (keyword.length() == 0) {
            if (mLvSearchResult.getVisibility() == View.VISIBLE) {
                keyword = "";
            } else {
                mLvSearchResult.onLoadComplete();
                mLvSearchResult.setLoadMoreEnabled(false);
                return;
            }
        }
        requestSearch(keyword);
    }

    private void requestSearch(String keyword) {
        if(searchRequest == null){
            searchRequest = new SearchRequestBuilder(searchType);
        }
        SearchParams params = new SearchParams();
        params.put("keyword", keyword);

        // Page numbers sent to the server start at 1: with page at 0 the first request asks for
        // page 1, and after one successful response the next asks for page 2.
        params.putInt("page",page+1);
        params.putInt("page_size",pageSize);
        // getInt gives 0 if the Bundle has no guild_id.
        params.putInt("guild_id",arguments.getInt("guild_id"));
        JSONObject jo = searchRequest.buildAutoCompleteRequest(params);
        // This page is passed as the SearchResultListener, so the response arrives in onResult or
        // onFailure.
        searchRequest.startSearch(this, jo);
    }

    private void resetResults() {

        // setItems is skipped when results is already empty; the page counter and load state are
        // reset either way, so the next load-more asks for page 1 again.
        if(results.size()>0){
            results.clear();
            resultAdapter.setItems(results);
        }

        this.page = 0;
        this.mLvSearchResult.onLoadComplete();

    }


    private void openResult(String keyword) {
        // Every argument received in onShow is passed on to SearchResultPage, plus the chosen
        // keyword.
        arguments.putString("search_keyword", keyword);
        new SearchResultPage(activity).openPage(arguments, true, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        mEtSearchGame.requestFocus();
        InputVolumeUtil.showKeyboard(activity);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The keyboard is hidden with the field's window token both here and in onDestroy.
        InputVolumeUtil.hideKeyboard(activity, mEtSearchGame.getWindowToken());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        InputVolumeUtil.hideKeyboard(activity, mEtSearchGame.getWindowToken());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_comm_back:
                hideAnimated(true);
                break;
            case R.id.btn_search_control:
                // onTextChanged sets the label to 搜索 or 取消. When the label matches the cancel
                // string the page closes; otherwise the untrimmed field text is opened and saved.
                if (mBtnControl.getText().equals(activity.getString(R.string.cancel))) {
                    hideAnimated(true);
                } else {
                    String text = mEtSearchGame.getText().toString();
                    openResult(text);
                    saveKeyword(text);
                }
                break;

            case R.id.btn_clear_search_history:

                // Clearing does nothing when history is null or empty.
                if(history != null&&history.size()>0){

                    UserInfo currentUser = GongHuiApplication.getInstance().getCurrentUser();

                    // Deletes the current user's history file and empties the in-memory list, then
                    // hides the history list and shows the result list in its place.
                    File historyFile = AppUtils.getGameHistoryFile(activity, currentUser.userId);
                    historyFile.delete();
                    history.clear();
                    historyAdapter.setItems(history);
                    mLvSearchHistory.setVisibility(View.GONE);
                    mLvSearchResult.setVisibility(View.VISIBLE);

                }

                break;
        }
    }

    private void saveKeyword(String keyword) {
        // addKeyword runs first, so the adapter refresh and the save both see the list as the
        // store left it.
        SearchHistoryStore.getInstance().addKeyword(keyword, history);
        historyAdapter.setItems(history);
        SearchHistoryStore.getInstance().saveSearchHistory(activity, history);
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int pos, long id) {
        // The cast relies on the list's adapter being wrapped in a HeaderViewListAdapter, as
        // ListView does once a footer is added; the wrapped adapter supplies the row text.
        HeaderViewListAdapter HLA = (HeaderViewListAdapter) adapterView.getAdapter();
        SearchSuggestionAdapter suggestionAdapter = (SearchSuggestionAdapter) HLA.getWrappedAdapter();
        String text;
        String teamId;
        // Type 6 needs a numeric ID. If the row's ID text is "abc" and the field holds "1234",
        // then "1234" is used; if the field holds "12a", the ID becomes "" and the toast is shown.
        if (searchType == 6) {
            teamId = suggestionAdapter.getItemIdText(pos);
            if (!TextUtils.isDigitsOnly(teamId)) {//不是数字时改用输入框的内容
                String inputedtext = mEtSearchGame.getText().toString().trim();
                if (TextUtils.isDigitsOnly(inputedtext)) {
                    teamId = inputedtext;
                } else {
                    teamId = "";
                }
            }
            // isDigitsOnly returns true for "", so the isEmpty check is what rejects the empty
            // fallback.
            if (TextUtils.isDigitsOnly(teamId) && !TextUtils.isEmpty(teamId)) {//战队ID有效
                text = teamId;
            } else {
                Toast.makeText(activity, "请输入正确的战队ID", Toast.LENGTH_SHORT).show();
                return;
            }


        } else {
            text = suggestionAdapter.getItemText(pos);
        }
        // Empty row text is ignored: nothing is opened or saved.
        if (!TextUtils.isEmpty(text)) {
            openResult(text);
            saveKeyword(text);
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Only the Done action hides the keyboard; returning false leaves the event unconsumed, so
        // default handling still runs.
        if (i == EditorInfo.IME_ACTION_DONE) {
            InputVolumeUtil.hideKeyboard(activity, mEtSearchGame.getWindowToken());
        }

        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Any text switches the button to search, shows only the result list and drops earlier
        // results and paging.
        if (charSequence.length() > 0) {
            mBtnControl.setText("搜索");
            if(mLvSearchHistory.getVisibility()==View.VISIBLE){
                mLvSearchHistory.setVisibility(View.GONE);
            }
            if(mLvSearchResult.getVisibility() == View.GONE){
                mLvSearchResult.setVisibility(View.VISIBLE);
            }
            resetResults();
        } else {
            mBtnControl.setText("取消");
            // Cleared text shows the history when there is any; otherwise the result list stays
            // visible and is reset.
            if(history != null && history.size()>0){
                mLvSearchHistory.setVisibility(View.VISIBLE);
                mLvSearchResult.setVisibility(View.GONE);
            }else {
                mLvSearchResult.setVisibility(View.VISIBLE);
                resetResults();
            }


        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void onResult(Object object) {
        JSONObject res = (JSONObject) object;
        JSONObject resultHeader = res.optJSONObject("result");
        // err_code defaults to -1, so a header without it is treated as a server error.
        int errCode = resultHeader.optInt("err_code", -1);
        if (errCode == 0) {
            // Each page is appended to results rather than replacing them; a response without list
            // still counts as a loaded page.
            JSONArray jsonArray = res.optJSONArray("list");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    results.add(jsonArray.optJSONObject(i));
                }
                resultAdapter.setItems(results);
            }
            // Scrolls to the top only when the first page arrives.
            if (this.page == 0) {
                mLvSearchResult.setSelection(0);
            }
            page++;
            int totalCount = res.optInt("total_count");

            // Load-more stays on while fewer results are held than total_count. With total_count
            // 120 and 50 per page, it stays on after 50 and 100 results and turns off at 120.
            if (results.size() < totalCount) {
                if (!mLvSearchResult.isLoadMoreEnabled()) {
                    mLvSearchResult.setLoadMoreEnabled(true);
                }
            } else {
                if (results.size() >= totalCount) {
                    if (mLvSearchResult.isLoadMoreEnabled()) {
                        mLvSearchResult.setLoadMoreEnabled(false);
                    }
                }
            }
        } else {
            // Shows err_msg, or 未知 when it is absent; page is not advanced, so the next load-more
            // asks for the same page again.
            Toast.makeText(activity, "服务器错误:" + resultHeader.optString("err_msg", "未知"), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure() {
        // The pending load on the result list is marked complete; page and results stay unchanged.
        mLvSearchResult.onLoadComplete();
    }
}
