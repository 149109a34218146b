/*
 * Posted by SplashInitTask through TaskRunner when no stored user is found; it slides the splash
 * page's buttons in.
 */
package com.rallano.kk.pages.onboarding;

class DelayedButtonReveal implements Runnable {
    final SplashInitTask task;

    DelayedButtonReveal(SplashInitTask splashInitTask) {
        this.task = splashInitTask;
    }

    @Override
    public void run() {
        this.task.page.animateButtonsIn();
    }
}
