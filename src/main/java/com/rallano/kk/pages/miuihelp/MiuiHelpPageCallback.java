/*
 * Hides the help page when the guide finishes.
 */
package com.rallano.kk.pages.miuihelp;

class MiuiHelpPageCallback implements GuideFinishListener {
    final MiuiHelpPage page;

    MiuiHelpPageCallback(MiuiHelpPage miuiHelpPage) {
        this.page = miuiHelpPage;
    }

    @Override
    public void onFinished() {
        this.page.hide();
    }
}
