/*
 * Send-type values held by Contact; the constant names are used as they stand.
 */
package com.PriviRen.model;

public enum SendType {
	post,
	peisong,
	self;
}
