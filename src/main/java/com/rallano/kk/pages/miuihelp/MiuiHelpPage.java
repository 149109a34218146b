/*
 * Page that shows the permission guide and hides itself when the guide reports it is finished.
 */
package com.rallano.kk.pages.miuihelp;

import android.view.View;

import com.rallano.kk.R;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.LayoutId;

@LayoutId(layout = R.layout.help_miui_user_layout)
public class MiuiHelpPage extends AnimatedPage implements View.OnClickListener {
    public MiuiHelpPage(PageActivity activity) {
        super(activity);
        // The guide binds its buttons to views in this page's root view.
        new MiuiPermissionGuide().initHelpView(getRootView(), new MiuiHelpPageCallback(this));
    }

    @Override
    public void onClick(View v) {
    }
}
