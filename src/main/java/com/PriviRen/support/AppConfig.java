package com.PriviRen.support;

/**
 * 应用运行配置
 */
public final class AppConfig
{
	/** 当前是否为wap接入点 */
	public static boolean wapNetwork;
}
