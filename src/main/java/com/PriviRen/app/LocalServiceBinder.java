/*
 * A Binder that gives bound clients the LocalService instance it was created with.
 */
package com.PriviRen.app;

import android.os.Binder;

/**
 * 本地Service的Binder
 */
public final class LocalServiceBinder extends Binder {
	
	final LocalService service;
	
	public LocalServiceBinder(LocalService service) {
		this.service = service;
	}
    
}
