/*
 * Runnable that calls refresh on its AdapterRefresher, so a refresh can be posted to run later.
 */
package com.calsazo.education.widget;

final class PopupRefreshRunnable implements Runnable {
	final AdapterRefresher host;
	
	PopupRefreshRunnable(AdapterRefresher host){
		this.host = host;
	}

	@Override
	public void run() {
		this.host.refresh();
	}

}
