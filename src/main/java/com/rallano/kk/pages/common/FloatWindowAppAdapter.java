/*
 * Lists package names as checkable rows for the float window manager page. A row shows the app's
 * icon and label when the package is installed, and the default icon and raw package name
 * otherwise. Each checkbox mirrors the shared hiddenApps set, where unchecked means hidden.
 * Toggling a box updates both that set and the page's disabledPackages list, and clicking a row
 * flips its box, which goes through the same path.
 */
package com.rallano.kk.pages.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallano.kk.R;

import java.util.List;
import java.util.Set;

class FloatWindowAppAdapter extends BaseAdapter implements OnClickListener, OnCheckedChangeListener {

	private Context context;
	final FloatWindowManagerPage page;
	private List apps;
	private Set hiddenApps;
	private LayoutInflater inflater;
	private PackageManager packageManager;

	FloatWindowAppAdapter(FloatWindowManagerPage page, Context context, List apps, Set hiddenApps) {
		super();
		this.page = page;
		this.apps = apps;
		this.hiddenApps = hiddenApps;
		this.inflater = LayoutInflater.from(context);
		this.packageManager = context.getPackageManager();
		this.context = context;
	}

	@Override
	public int getCount() {
		return apps == null ? 0 : apps.size();
	}

	@Override
	public Object getItem(int position) {
		return apps == null ? null : apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}


	@Override
	public View getView(int i, View view, ViewGroup parent) {
		// A row is inflated only when no recycled view is given. The holder stored as its tag is
		// reused afterwards.
		if (view == null) {
			view = inflater.inflate(R.layout.page_person_game_float_window_manager_list_item, null);

			AppItemHolder holder = new AppItemHolder(this);
			holder.icon = (ImageView) view.findViewById(R.id.iv_icon);
			holder.name = (TextView) view.findViewById(R.id.tv_name);
			holder.enableBox = (CheckBox) view.findViewById(R.id.cb_enable);
			view.setTag(holder);
			view.setOnClickListener(this);
		}

		AppItemHolder holder = (AppItemHolder) view.getTag();

		String packageName = (String) getItem(i);
		PackageInfo packageInfo = this.findPackageInfo(context, packageName);
		if (packageInfo != null) {
			Drawable icon = packageInfo.applicationInfo.loadIcon(packageManager);
			holder.icon.setImageDrawable(icon);

			String allName = packageManager.getApplicationLabel(packageInfo.applicationInfo).toString();
			holder.name.setText(allName);
		} else {
			holder.icon.setImageResource(android.R.drawable.sym_def_app_icon);
			holder.name.setText(packageName);
		}

		// The listener is detached before setChecked, so restoring a recycled row's state does not
		// fire onCheckedChanged and change hiddenApps for the wrong package.
		holder.enableBox.setOnCheckedChangeListener(null);

		// An empty set checks every row. Otherwise a row is checked only when its package is
		// absent from the set: with {"a"} hidden, row "a" is unchecked and row "b" is checked.
		if (hiddenApps.isEmpty()) {
			holder.enableBox.setChecked(true);
		} else {
			boolean isEmpty = !hiddenApps.contains(packageName);
			holder.enableBox.setChecked(isEmpty? true:false);
		}

		// The package name on the box's tag is how onCheckedChanged knows which app was toggled.
		holder.enableBox.setTag(packageName);
		holder.enableBox.setOnCheckedChangeListener(this);
		return view;
	}

	/**
	 * Returns null when the package is not installed, and getView treats that as the fallback
	 * case.
	 */
	public PackageInfo findPackageInfo(Context con, String pname) {
		PackageInfo result = null;
		try {
			result = con.getPackageManager().getPackageInfo(pname, 0);
		} catch (NameNotFoundException e) {

		}
		return result;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		String packageName = (String)button.getTag();
		if (checked) {
			hiddenApps.remove(packageName);
			if (page.disabledPackages.contains(packageName)) {
				page.disabledPackages.remove(packageName);
			}
		} else {
			hiddenApps.add(packageName);
			if (!page.disabledPackages.contains(packageName)) {
				page.disabledPackages.add(packageName);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Setting the box to its opposite fires onCheckedChanged, so row clicks and box taps
		// update state the same way.
		switch (v.getId()) {
			case R.id.layout_content:
				AppItemHolder holder = (AppItemHolder) v.getTag();
				holder.enableBox.setChecked(!holder.enableBox.isChecked());
				break;
		}
	}
}
