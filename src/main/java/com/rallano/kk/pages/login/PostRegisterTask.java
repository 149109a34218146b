/*
 * Background job RegisterResultListener queues after saving a new account; running it writes the
 * uninstall record through UninstallSetup.
 */
package com.rallano.kk.pages.login;

import com.rallano.kk.service.uninstall.UninstallSetup;

class PostRegisterTask implements Runnable {
		final RegisterResultListener registerResult;
		PostRegisterTask(RegisterResultListener registerResult){
			this.registerResult=registerResult;
		}
		@Override
		public void run() {
			UninstallSetup.writeUninstallRecord();
		}
	}
