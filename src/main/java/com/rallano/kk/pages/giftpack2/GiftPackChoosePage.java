/*
 * Lets the user choose where the check package comes from: the guild share area or a game already
 * installed on the device. The page hides itself before opening either source. Its title bar shows
 * a fixed title, a back button and no right button.
 */
package com.rallano.kk.pages.giftpack2;

import android.view.View;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.pages.group.GameListPage;

/**
 * 礼包选择检验包
 */
@LayoutId(R.layout.page_gift_choose_check_package)
public class GiftPackChoosePage extends AnimatedPage implements View.OnClickListener {

    /** 公会-安装包 */
    @BindView(id = R.id.layout_share_area, listener = View.OnClickListener.class)
    private View mLayoutShareArea;
    /** 本地已安装-安装包 */
    @BindView(id = R.id.layout_local_installed, listener = View.OnClickListener.class)
    private View mLayoutLocalInstalled;

    
    @BindView(id = R.id.btn_comm_back, listener = View.OnClickListener.class)
    private TextView mCommBack;
    @BindView(id = R.id.tv_comm_title)
    private TextView mCommTitle;
    @BindView(id = R.id.btn_comm_right, listener = View.OnClickListener.class)
    private TextView mCommRight;

    public GiftPackChoosePage(PageActivity activity) {
        super(activity);
        // setupTitle uses the bound title views, so it has to run after the superclass constructor
        // has finished.
        setupTitle();
    }
    private void setupTitle(){
    	mCommTitle.setText("选择游戏安装包");
    	mCommRight.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
		case R.id.btn_comm_back:
            hideAnimated(true);
			break;
        case R.id.layout_share_area:
        	// Plain hide without animation, so that the share area page replaces this one straight
        	// away.
        	hide();
            activity.showPage(ShareAreaPage.class,true);
			break;

		case R.id.layout_local_installed:
			hide();
			// A new game list page is built on each tap and put into verify mode before it is
			// shown, so it opens for choosing a package to check.
			GameListPage gameListPage = new GameListPage(activity);
			gameListPage.setVerifyMode();
			gameListPage.show();
			break;
		}
    }
}
