package com.PriviRen.app;

/**
 * 本地Service，更新订单数量
 */
final class LocalServiceRunnable implements Runnable {
	
	final LocalService service;
	
	LocalServiceRunnable(LocalService service) {
		this.service = service;
	}
	
	public void run() {
		try {
            service.updateOrderCount();
        } catch (Exception e) { }
	} 
}
