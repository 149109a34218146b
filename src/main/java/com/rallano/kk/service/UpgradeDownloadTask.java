package com.rallano.kk.service;

class UpgradeDownloadTask implements Runnable {
	
	final UpgradeService service;
	final String url;

	UpgradeDownloadTask(UpgradeService service, String url){
		this.service = service;
		this.url = url;
	}

    @Override
    public void run() {
    	service.startDownload(url);
    }
}
