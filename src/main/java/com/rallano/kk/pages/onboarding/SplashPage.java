/*
 * First onboarding screen: it looks up its views, wires the login and register buttons and starts
 * SplashInitTask on a new thread. That task either jumps to MainActivity for a stored user or
 * triggers animateButtonsIn, which reveals the button container. Both buttons end in
 * navigateToMain, and the two paths differ only in the "register" extra they pass.
 */
package com.rallano.kk.pages.onboarding;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.rallano.kk.activities.MainActivity;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.utils.DeviceInfo;

@com.rallano.kk.lib.page.annotation.LayoutId(value = com.rallano.kk.R.layout.page_splash)
public class SplashPage extends AnimatedPage implements View.OnClickListener {
    private View topBg;
    private View bottomBg;
    private ImageView splashImage;
    private View buttonContainer;

    public SplashPage(PageActivity pageActivity) {
        super(pageActivity);
        this.topBg = this.findView(com.rallano.kk.R.id.splash_top_bg);
        this.bottomBg = this.findView(com.rallano.kk.R.id.splash_bottom_bg);
        this.splashImage = (ImageView) this.findView(com.rallano.kk.R.id.splash_image);
        this.buttonContainer = this.findView(com.rallano.kk.R.id.rl_button_container);
        this.buttonContainer.findViewById(com.rallano.kk.R.id.btn_login).setOnClickListener(this);
        this.buttonContainer.findViewById(com.rallano.kk.R.id.btn_register).setOnClickListener(this);
        // Started last, after both button listeners are set, so the container is fully wired
        // before the task can reveal it.
        new Thread(new SplashInitTask(this)).start();
    }

    @Override
    public void onShow(Object args) {
        super.onShow(args);
    }

    /**
     * Called through DelayedButtonReveal. Visibility is set before startAnimation so the container
     * draws for the whole 500 ms while it moves and fades.
     */
    final void animateButtonsIn() {
        Resources resources = this.activity.getResources();
        // Slide up from below by the button height plus its bottom margin while fading in.
        float offset = ((float) resources.getDimensionPixelSize(com.rallano.kk.R.dimen.user_guide_button_height)) + ((float) resources
                .getDimensionPixelSize(com.rallano.kk.R.dimen.user_guide_button_margin_bottom));
        // Moves from an absolute Y offset to 0 relative to itself: with a 48 px height and a 16 px
        // margin the container starts 64 px below its resting place and rises into it.
        TranslateAnimation translate = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.ABSOLUTE, offset, TranslateAnimation.RELATIVE_TO_SELF, 0f);
        AlphaAnimation alpha = new AlphaAnimation(0f, 1f);
        // Passing true makes both animations share one interpolator, and the 500 ms set on the set
        // applies to each of them.
        AnimationSet set = new AnimationSet(true);
        set.setDuration(500);
        set.addAnimation(translate);
        set.addAnimation(alpha);
        this.buttonContainer.setVisibility(View.VISIBLE);
        this.buttonContainer.startAnimation(set);
    }

    void navigateToMain(boolean isReg) {
        Intent intent = new Intent(this.activity, MainActivity.class);
        // Carries isReg as the boolean "register" extra; login and the stored-user path pass
        // false, and only the register button passes true.
        intent.putExtra("register", isReg);
        this.activity.startActivity(intent);
        // Finishing removes the splash activity from the back stack, so pressing back from
        // MainActivity does not return here.
        this.activity.finish();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case com.rallano.kk.R.id.btn_login: {
                this.navigateToMain(false);
            }
            break;
            case com.rallano.kk.R.id.btn_register: {
                // Reports the click first, as a backtick-separated string carrying the device IMEI
                // from DeviceInfo, then opens MainActivity in register mode.
                GongHuiApplication.getInstance().getDbHelper().reportQuietly("register_btn_clicked`" + DeviceInfo
                        .getImei(this.activity) + "``");
                this.navigateToMain(true);
            }
            break;
            // Clicks from any other view are ignored.
            default: {
                return;
            }
        }
    }
}
