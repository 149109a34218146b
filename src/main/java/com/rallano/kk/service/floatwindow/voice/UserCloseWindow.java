/*
 * Floating close target shown while the panel is dragged, with a confirmation panel. Messages
 * drive it: idEnable with "true" or "false" marks whether the drag is over the target, and
 * idDisable ends the drag, either showing the confirmation panel or leaving. closeArmed, set from
 * the press state and cleared on hide, decides both the window size and whether leaving really
 * closes the panel and records the close. isWindowInCloseArea lets the dragged window test overlap
 * with this target.
 */
package com.rallano.kk.service.floatwindow.voice;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.standout.StandOutWindowManager;
import com.rallano.kk.lib.standout.StandOutWindowParams;
import com.rallano.kk.lib.standout.constants.StandOutFlags;
import com.rallano.kk.service.floatwindow.AbstractFloatWindow;
import com.rallano.kk.service.floatwindow.DisabledWindowStore;
import com.rallano.kk.service.floatwindow.FloatWindowService;
import com.rallano.kk.service.floatwindow.ui.helper.WindowPositionStore;
import com.rallano.kk.lib.standout.ui.WindowView;

public class UserCloseWindow extends AbstractFloatWindow  implements View.OnClickListener {
    private View panelLayout;
    private TextView closeHint;
    /**
     * True while the drag is over the target; reset in onWindowHide so each show starts unarmed.
     */
    private boolean closeArmed = false;

    public UserCloseWindow(StandOutWindowManager windowManager, Integer standoutKey) {
        super(windowManager, standoutKey);
        setDismissOnTouch(false);
    }

    @Override
    public int getWindowFlags() {
        return StandOutFlags.FLOATING;
    }

    @Override
    public StandOutWindowParams createLayoutParams() {
        FloatWindowService service = (FloatWindowService) context;
        Resources res = service.getResources();
        int width = 0, height = 0;
        // Armed, the window takes the dialog size for the confirmation panel; otherwise the small
        // target size.
        if (closeArmed) {
            width = res.getDimensionPixelOffset(R.dimen.float_window_dialog_width);
            height = res.getDimensionPixelOffset(R.dimen.float_window_dialog_height);
            return new StandOutWindowParams(context,width,height,
                    Integer.MIN_VALUE,Integer.MIN_VALUE);
        } else {
            width = res.getDimensionPixelOffset(R.dimen.float_window_min_width);
            height = res.getDimensionPixelOffset(R.dimen.float_window_min_height);
            return new StandOutWindowParams(context,width,height,
                    Integer.MIN_VALUE,0);
        }
    }

    @Override
    public void onCreateView(FrameLayout parentContainer) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_floating_user_close_window, parentContainer);
        this.closeHint = (TextView) view.findViewById(R.id.tv_close);
        this.panelLayout = view.findViewById(R.id.layout_panel);
        View cancelBtn = this.panelLayout.findViewById(R.id.btn_close);
        cancelBtn.setOnClickListener(this);
    }

    @Override
    public boolean onWindowHide(WindowView window) {
        closeArmed = false;
        return super.onWindowHide(window);
    }

    @Override
    public void onMessage(int id, Object params){
        // idEnable params are turned into a string and parsed, so only "true" in any letter case
        // arms the target.
        if (id == idEnable){
            updatePressState(params);
        } else if (id == idDisable){
            // Only the second idDisable ever offers the panel; every other time leaves directly,
            // and leaving does nothing but hide unless armed.
            if (shouldPromptClose()){
                showPanel();
            } else {
                leaveRoom();
            }
        }
        super.onMessage(id, params);
    }

    // Only the second close asks for confirmation; the counter stops after that.
    private boolean shouldPromptClose(){
        boolean showAlert = false;
        final String prefKey = "pref_key_user_close_window_count";
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Trace: stored 0 returns false and saves 1; 1 returns true and saves 2; 2 and above
        // return false without writing.
        int count = pref.getInt(prefKey,0);
        if (count == 1){
            showAlert = true;
        }
        if (count <= 1){
            pref.edit().putInt(prefKey, ++count).commit();
        }
        return showAlert;
    }

    private void leaveRoom(){
        // Unarmed, leaving only hides this window; armed, it closes the panel, tells the service,
        // clears the saved position and reports the close.
        if (closeArmed){
            windowManager.closeWindow(PanelFloatWindow.class);
            FloatWindowService service = (FloatWindowService) context;
            service.onUserClosed();
            String mPkgName = (String) service.getProperty("GamePkgName");
            String mGameId = (String) service.getProperty("GameId");
            WindowPositionStore.clearWindowPosition(context, mPkgName);
            // The report string separates the GameId property with backticks.
            GongHuiApplication.getInstance().getDbHelper().reportQuietly("fw_drag_closed`" + mGameId + "``");

            UserInfo userInfo = GongHuiApplication.getInstance().getCurrentUser();
            // With no current user, or one not logged in, the package is added to
            // DisabledWindowStore through addUnloginMode.
            if (userInfo == null || userInfo.loggedIn==false){
                DisabledWindowStore.addUnloginMode(context, mPkgName);
            }
            GongHuiApplication.getInstance().setPendingUrl(null);
        }
        windowManager.hideWindow(this);
    }

    private void updatePressState(Object params){
        if (this.closeHint == null){
            return;
        }
        final boolean pressed = Boolean.parseBoolean(params.toString());
        if (pressed) {
            this.closeHint.setPressed(true);
            this.closeHint.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_float_window_hide_pressed, 0, 0, 0);
        } else {
            this.closeHint.setPressed(false);
            this.closeHint.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_float_window_hide, 0, 0, 0);
        }
        // Any text other than "true" unarms, so a later leave only hides.
        closeArmed = pressed;
    }

    private void showPanel(){
        // Armed, the hint is hidden and the window resized to the dialog size through the armed
        // branch of createLayoutParams before the panel shows; unarmed, it leaves at once.
        if (closeArmed){
            this.closeHint.setBackgroundResource(0);
            this.closeHint.setVisibility(View.GONE);
            StandOutWindowParams params = createLayoutParams();
            windowManager.getWindow(id).setLayoutParams(params);
            this.panelLayout.setVisibility(View.VISIBLE);
        } else {
            leaveRoom();
        }  
    }
    
    @Override
    public void onClick(View v) {
        // Only btn_close is wired to this listener.
        switch (v.getId()) {
            case R.id.btn_close:
                // closeArmed is still true while the panel is showing, so this performs the full
                // close.
                leaveRoom();
                break;
        }
    }

    @Override
    public boolean onBackPressed(){
        windowManager.hideWindow(this);
        return true;
    }

    public static boolean isWindowInCloseArea(int windowKey, StandOutWindowManager windowManager){
        boolean inTarget = false;
        WindowView sourceWindow = windowManager.getWindow(windowKey);
        if (sourceWindow != null){
            StandOutWindowParams params = sourceWindow.getLayoutParams();
            // The source window's position and size, in the same params coordinates as the target.
            final int picX = params.x, picY = params.y, picW = params.width, picH = params.height;
            // Returns false if either window is missing.
            WindowView targetWindow = windowManager.findWindow(UserCloseWindow.class);
            if (targetWindow != null){
                params = targetWindow.getLayoutParams();
                // the source window counts as inside once it overlaps the close window
                final int crtX = params.x - picW, crtW = picW + (params.width + crtX);
                final int crtY = params.y - picH, crtH = picH + (params.height + crtY);
                // crtW reduces to target x + width: target x 100, width 80 and source width 50
                // give crtX 50 and crtW 180, so picX must lie strictly between 50 and 180; y is
                // checked the same way.
                if (picX > crtX && picX < crtW && picY > crtY && picY < crtH){
                    inTarget = true;
                }
            }
        }
        return inTarget;
    }
}
