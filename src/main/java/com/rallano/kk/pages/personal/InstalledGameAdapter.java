/*
 * Adapter for InstalledGameListPage that shows one row per GameItem with its name, icon and a
 * start button. It is the single click listener for every start button. On a click it checks the
 * MIUI permission guide and the float-window permission. It then records the game's package as the
 * pending URL, shows the floating window for it and launches the app.
 */
package com.rallano.kk.pages.personal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.group.GameItem;
import com.rallano.kk.pages.miuihelp.MiuiPermissionGuide;
import com.rallano.kk.service.floatwindow.FloatWindowManager;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.CommonUtils;

import java.util.List;

class InstalledGameAdapter extends BaseAdapter implements View.OnClickListener {

    final InstalledGameListPage outer;
    private PageActivity activity;
    protected List items;
    
    public InstalledGameAdapter(InstalledGameListPage page, PageActivity activity, List items) {
        super();
        outer = page;
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the Integer 0 when items is null, but getCount is 0 then, so the list does not
        // ask for rows.
        return items == null ? 0: items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
 
    @Override 
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        InstalledGameHolder holder;
        if (v == null) {
            v = LayoutInflater.from(activity).inflate(R.layout.page_my_installed_game_list_item, null);
            holder = new InstalledGameHolder(this);
            holder.nameView = (TextView)v.findViewById(R.id.tv_game_name);
            holder.iconView = (ImageView) v.findViewById(R.id.iv_default_icon);
            holder.startButton = (Button)v.findViewById(R.id.btn_game_start);
            v.setTag(holder);
        } else {
            holder = (InstalledGameHolder) v.getTag();
        }
        GameItem item = (GameItem) getItem(position);
        holder.nameView.setText(item.getName());
        holder.iconView.setImageDrawable(item.getIcon());
        // The tag is set again on every bind so that a recycled button always refers to the game
        // in its current row.
        holder.startButton.setTag(item);
        holder.startButton.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        // If the guide dialog is shown, the click stops here and the game is not launched.
        if(MiuiPermissionGuide.showGuideDialogIfNeeded(activity, outer, true)) {
            return;
        }
        // A true result from the float-window check also ends the click before anything is
        // launched.
        if(AppUtils.checkFloatWindowPermission(activity)) {
            return;
        }
        GameItem item = (GameItem)v.getTag();
        String packageName = item.getPackageName();
        // The pending URL is set before the floating window is shown and the app is launched.
        GongHuiApplication.getInstance().setPendingUrl(packageName);
        FloatWindowManager.showWindowFor(activity, packageName);
        CommonUtils.launchAppDirect(activity, packageName);
    }
}
