/*
 * Run through TaskRunner after a successful registration, it writes the uninstall record through
 * UninstallSetup.
 */
package com.rallano.kk.pages.login;

import com.rallano.kk.service.uninstall.UninstallSetup;

class CleanupRunnable implements Runnable {

    final RegisterRequest request;

    CleanupRunnable(RegisterRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        UninstallSetup.writeUninstallRecord();
    }
}
