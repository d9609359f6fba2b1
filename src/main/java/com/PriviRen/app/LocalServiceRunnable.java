/*
 * Runs LocalService's update check for the given service; any exception from the check is caught
 * and dropped.
 */
package com.PriviRen.app;

/**
 * 本地Service，检查版本更新
 */
final class LocalServiceRunnable implements Runnable {
	
	final LocalService service;
	
	LocalServiceRunnable(LocalService service) {
		this.service = service;
	}
	
	public void run() {
		try {
            LocalService.checkForUpdate(service);
        } catch (Exception e) { }
	} 
}
