/*
 * Closes the RegisterBySmsPage with animation when invoked.
 */
package com.rallano.kk.pages.login;

import com.rallano.kk.pages.common.SimpleCallback;

class RegisterDoneListener implements SimpleCallback{

    final RegisterBySmsPage page;

    RegisterDoneListener(RegisterBySmsPage page){
        this.page = page;
    }

    @Override
    public void onCallback() {
        page.hideAnimated(true);
    }

}
