/*
 * Step-by-step permission guide built inside a host view. initHelpView picks a layout by Android
 * version. On newer systems it inflates a stub and numbers two or three steps, depending on
 * whether the usage-access step applies; on older ones it shows the original layout. onClick opens
 * the matching system screens, enables the next step's button and, after the last step, calls the
 * finish listener. showGuideDialogIfNeeded uses stored preference flags to decide on Xiaomi
 * devices whether to open MiuiHelpPage.
 */
package com.rallano.kk.pages.miuihelp;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.DeviceInfo;
import com.rallano.kk.utils.ForegroundAppUtil;
import com.rallano.kk.utils.ToastHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MiuiPermissionGuide implements View.OnClickListener {
    private GuideFinishListener callback;
    private View rootView;
    private View helpView;
    /**
     * Set in initHelpView. When true, the extra usage-access step was added and the first button
     * enables that step next.
     */
    private boolean hasFloatWindowPermission = false;

    public void initHelpView(View rootView, GuideFinishListener callback) {
        this.rootView = rootView;
        int androidApi = Build.VERSION.SDK_INT;
        String androidVer = Build.VERSION.RELEASE;
        Matcher matcher = Pattern.compile("[^0-9]").matcher(androidVer);
        // With a null callback nothing is bound and the guide stays inert.
        if (callback != null) {
            // the release string with everything but digits removed, e.g. "4.4.4" becomes 444
            if (Integer.valueOf(matcher.replaceAll("").trim()) >= 444 && androidApi >= Build.VERSION_CODES.KITKAT) {
                this.rootView.findViewById(R.id.ll_help_miui_layout).setVisibility(View.GONE);
                this.helpView = ((ViewStub) this.rootView.findViewById(R.id.viewstub_help_miui_high_ver_view)).inflate();
                this.helpView.setVisibility(View.VISIBLE);
                GongHuiApplication app = GongHuiApplication.getInstance();
                String[] floatSettingTIPS = app.getResources().getStringArray(R.array.float_setting_tips);
                String[] floatSettingSteps = app.getResources().getStringArray(R.array.float_setting_steps);
                String floatSettingDef = app.getResources().getString(R.string.float_setting_bt_default);
                ((TextView) this.helpView.findViewById(R.id.tv_float_tip1)).setText("1" + floatSettingTIPS[0]);
                ((Button) this.helpView.findViewById(R.id.btn_float_setting_miui_v6)).setText(floatSettingDef + floatSettingSteps[0]);
                int ordinalNumber;
                // The assignment also stores the flag that onClick reads. When it is true, the
                // step is reported, a preference is saved and the usage-access tip and button are
                // shown as step 2.
                if (this.hasFloatWindowPermission = AppUtils.shouldShowFloatWindowNotice(app)) {
                    GongHuiApplication.getInstance().getDbHelper().reportQuietly("btn_xmsz_us```");
                    GongHuiApplication.getInstance().getPreferences().edit().putBoolean("prefs_key_is_notice_open_float_window_usgae", true).commit();
                    this.helpView.findViewById(R.id.image_float_tip).setVisibility(View.VISIBLE);
                    ((TextView) this.helpView.findViewById(R.id.tv_float_tip2)).setText("2" + floatSettingTIPS[1]);
                    this.helpView.findViewById(R.id.tv_float_tip2).setVisibility(View.VISIBLE);
                    ((Button) this.helpView.findViewById(R.id.btn_float_setting_miui_v6_up)).setText(floatSettingDef + floatSettingSteps[1]);
                    this.helpView.findViewById(R.id.btn_float_setting_miui_v6_up).setVisibility(View.VISIBLE);
                    this.helpView.findViewById(R.id.btn_float_setting_miui_v6_up).setOnClickListener(this);
                    // The next step's number: 3 after the extra step, otherwise 2.
                    ordinalNumber = 3;
                } else {
                    ordinalNumber = 2;
                }
                ((TextView) this.helpView.findViewById(R.id.tv_float_tip3)).setText(ordinalNumber + floatSettingTIPS[2]);
                Button permissionButton = (Button) this.helpView.findViewById(R.id.btn_permission_setting_miui_v6);
                // Turns the step number into an array index. With the extra step, step 3 uses
                // steps[2]; without it, step 2 uses steps[1].
                ordinalNumber--;
                permissionButton.setText(floatSettingDef + floatSettingSteps[ordinalNumber]);
                this.helpView.findViewById(R.id.btn_float_setting_miui_v6).setOnClickListener(this);
                this.helpView.findViewById(R.id.btn_permission_setting_miui_v6).setOnClickListener(this);
            } else {
                this.rootView.findViewById(R.id.ll_help_miui_layout).setVisibility(View.VISIBLE);
                this.rootView.findViewById(R.id.btn_permission_setting).setOnClickListener(this);
                this.rootView.findViewById(R.id.btn_float_setting).setOnClickListener(this);
            }
            // Only stored after the views are bound, so onClick sees no callback while setup is
            // incomplete.
            this.callback = callback;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_float_setting_miui_v6:
                openAppSettings(v.getContext());
                // Enables whichever button comes next, as laid out in initHelpView.
                if (this.hasFloatWindowPermission) {
                    this.helpView.findViewById(R.id.btn_float_setting_miui_v6_up).setEnabled(true);
                } else {
                    this.helpView.findViewById(R.id.btn_permission_setting_miui_v6).setEnabled(true);
                }
                ToastHelper.showToast(v.getContext(), R.layout.mi_guid_permission_manager, Toast.LENGTH_LONG);
                return;
            case R.id.btn_float_setting_miui_v6_up:
                ForegroundAppUtil.openUsageAccessSettings(GongHuiApplication.getInstance());
                // After usage access, the final permission button is enabled.
                this.helpView.findViewById(R.id.btn_permission_setting_miui_v6).setEnabled(true);
                return;
            case R.id.btn_permission_setting_miui_v6:
                openSecurityCenter(v.getContext());
                // The last step on newer systems ends the guide.
                if (this.callback != null) {
                    this.callback.onFinished();
                    return;
                }
                return;
            case R.id.btn_float_setting:
                openAppSettings(v.getContext());
                this.rootView.findViewById(R.id.btn_permission_setting).setEnabled(true);
                return;
            // The last step on older systems: it opens app settings again, shows the permission
            // tip and ends the guide.
            case R.id.btn_permission_setting:
                openAppSettings(v.getContext());
                ToastHelper.showToast(v.getContext(), R.layout.mi_guid_permission_manager, Toast.LENGTH_LONG);
                if (this.callback != null) {
                    this.callback.onFinished();
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Opens this app's details screen in system settings, in a new task. A missing settings
     * activity is ignored, and the event is reported either way.
     */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        String pkg = context.getPackageName();
        intent.setData(Uri.fromParts("package", pkg, null));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
        GongHuiApplication.getInstance().getDbHelper().reportQuietly("btn_xmsz`tc``");
    }

    /**
     * Shows the security-center tip, then launches the security center package. Any failure to
     * start it, such as the package being absent, is ignored.
     */
    private void openSecurityCenter(Context context) {
        ToastHelper.showToast(context, R.layout.mi_guid_permission_securitycenter, Toast.LENGTH_LONG);
        PackageManager pm = context.getPackageManager();
        try {
            context.startActivity(pm.getLaunchIntentForPackage("com.miui.securitycenter"));
        } catch (Exception e) {
        }
        GongHuiApplication.getInstance().getDbHelper().reportQuietly("btn_xmsz_sc`tc``");
    }

    /**
     * Only acts on Xiaomi devices and returns true only when it opened the page. With mustShow, it
     * shows once unless already shown. Without it, the start count decides: at 0 it stores 1 and
     * skips, at 1 it shows, and above 1 it skips. The first non-forced call therefore skips, the
     * second shows, and later ones never do.
     */
    public static boolean showGuideDialogIfNeeded(Context context, AnimatedPage page, boolean mustShow) {
        if (DeviceInfo.isXiaomiDevice()) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            if (mustShow) {
                boolean alreadyShows = prefs.getBoolean("pref_key_miui_help_guide_dialog_has_showed", false);
                if (alreadyShows) {
                    return false;
                }
            } else {
                int appStartCount = prefs.getInt("pref_key_miui_help_guide_dialog_app_start_count", 0);
                if (appStartCount == 0) {
                    prefs.edit().putInt("pref_key_miui_help_guide_dialog_app_start_count", 1).commit();
                    return false;
                } else if (appStartCount > 1) {
                    return false;
                }
            }
            GongHuiApplication.getInstance().getDbHelper().reportQuietly("xmsz`tc``");
            page.getActivity().showPage(MiuiHelpPage.class, false, null);
            // Marks the guide as shown and sets the count to 2, so no later call shows it again,
            // forced or not.
            prefs.edit().putBoolean("pref_key_miui_help_guide_dialog_has_showed", true).putInt("pref_key_miui_help_guide_dialog_app_start_count", 2).commit();
            return true;
        }
        return false;
    }
}
