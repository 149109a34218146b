/*
 * A page that lists stock phrases read from an asset; tapping one stores it with setData and
 * closes the page. The constructor sets the title, adapter and item listener, then starts loading.
 * LoadPhrasesRunnable calls readPhrases, and refreshAdapter posts UpdatePhraseListRunnable, which
 * hands the shared phrases field to the adapter and notifies it. Show and hide play fixed
 * animations on the outgoing and incoming page views.
 */
package com.rallano.kk.pages.chat.phrase;

import android.content.res.AssetManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.pages.chat.SparseArrayHolder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

@LayoutId(value = R.layout.page_phrase)
public class PhrasePage extends AnimatedPage implements View.OnClickListener, AdapterView.OnItemClickListener {
    
    @BindView(id = android.R.id.list)
    private ListView mPhraseListview;

    @BindView(id = R.id.btn_comm_back, listener = View.OnClickListener.class)
    private TextView mBtnBack;
    @BindView(id = R.id.tv_comm_title)
    private TextView mViewTitle;
    @BindView(id = R.id.btn_comm_right)
    private TextView mBtnRight;

    @BindView(id = R.id.btn_add_daily_phrase, listener = View.OnClickListener.class)
    private View mPhraseAddBtn;

    PhraseAdapter adapter;

    List phrases;
    
    public PhrasePage(PageActivity activity) {
        // The @BindView fields are used right after super returns, so they must already hold their
        // views by then.
        super(activity);
        mViewTitle.setText(R.string.page_phrase_title);
        mBtnRight.setVisibility(View.GONE);
        
        adapter = new PhraseAdapter(this);
        mPhraseListview.setAdapter(adapter);
        mPhraseListview.setOnItemClickListener(this);
        
        // Loading starts only after the adapter is attached, so the later refresh always finds an
        // adapter to update.
        loadPhrases();
    }
    
    private void loadPhrases() {
        TaskRunner.execute(new LoadPhrasesRunnable(this));
    }
    
    final void refreshAdapter() {
        TaskRunner.post(new UpdatePhraseListRunnable(this));
    }
    /**
     * Reads phrase.txt at most once, since a non-null list means it is done. Lines are decoded as
     * GBK, trimmed, and blank ones skipped, so "  hello \n\n" gives the one phrase "hello".
     */
    public void readPhrases() {
        if(phrases != null) return;
        
        phrases = new ArrayList();
        AssetManager assetMgr = context.getAssets();
        
        InputStream stpn = null;
        Reader r = null;
        BufferedReader reader = null;
        try {
            stpn = assetMgr.open("phrase.txt");
            r = new InputStreamReader(stpn, "GBK");
            // 40 is the reader's buffer size in chars; readLine still returns lines of any length.
            reader = new BufferedReader(r, 40);
            while(true) {
                String phrase = reader.readLine();
                if (phrase == null) break;
                phrase = phrase.trim();
                if (phrase.length() != 0)
                    phrases.add(phrase);
            }
        } catch(IOException ioe) {
            // A read failure sets the list back to null, so the load runnable skips the refresh
            // and a later call reads the file again.
            phrases = null;
        } finally {
            // Readers are closed outermost first, and any exception while closing is ignored.
            try{
                if(reader != null) reader.close();
                if(r != null) r.close();
                if(stpn != null) stpn.close();
            }catch (Exception e) {
            
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        // The add button only shows a short toast; the back button closes the page with its
        // animation.
        if(v.equals(mPhraseAddBtn)){
            Toast.makeText(context, "功能即将开放", Toast.LENGTH_SHORT).show();
        } else if (v.equals(mBtnBack)) {
            hideAnimated(true);
        }
        
    }
    
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        String phrase = adapter.getPhrase(position);
        // The chosen phrase is wrapped under the fixed key 279555 and set as this page's data
        // before the page closes.
        SparseArrayHolder holder = new SparseArrayHolder(279555, phrase);
        setData(holder);
        hideAnimated(true);
    }
    
    @Override
    public int getAnimationDuration() {
        return 350;
    }
    
    @Override
    public boolean animateShow(AnimatedPage lastPage, AnimatedPage currentPage, boolean pageFinished) {
        // On show the previous page plays push_immobility while this page slides in with
        // push_bottom_in. Either page may be null and is then skipped.
        if (lastPage != null) {
            View lastView = lastPage.getView();
            Animation outAnim = AnimationUtils.loadAnimation(context, R.anim.push_immobility);
            lastView.startAnimation(outAnim);
        }
        if(currentPage != null) {
            View currentView = currentPage.getView();
            Animation outAnim = AnimationUtils.loadAnimation(context, R.anim.push_bottom_in);
            currentView.startAnimation(outAnim);
        }
        return true;
    }
    
    @Override
    public boolean animateHide(AnimatedPage lastPage, AnimatedPage currentPage, boolean pageFinished) {
        // On hide lastPage plays push_top_out and currentPage plays push_immobility; null pages
        // are skipped.
        if (lastPage != null) {
            View lastView = lastPage.getView();
            Animation outAnim = AnimationUtils.loadAnimation(context, R.anim.push_top_out);
            lastView.startAnimation(outAnim);
        }
        if(currentPage != null) {
            View currentView = currentPage.getView();
            Animation outAnim = AnimationUtils.loadAnimation(context, R.anim.push_immobility);
            currentView.startAnimation(outAnim);
        }
        return true;
    }
}
