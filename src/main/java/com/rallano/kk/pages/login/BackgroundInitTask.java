/*
 * Background job that enterHomePage queues through TaskRunner.execute; running it writes the
 * uninstall record through UninstallSetup.
 */
package com.rallano.kk.pages.login;

import com.rallano.kk.service.uninstall.UninstallSetup;

class BackgroundInitTask implements Runnable {
		final LoginBasePage page;
		BackgroundInitTask(LoginBasePage page){
			this.page=page;
		}
		@Override
		public void run() {
			UninstallSetup.writeUninstallRecord();
		}
	}
