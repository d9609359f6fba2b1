package com.PriviRen.support;

/**
 * 环境
 */
enum Environment
{
	/**
	 * 测试,内网
	 */
	test_inside,
	/**
	 * 测试,外网
	 */
	test_outside,
	/**
	 * 生产
	 */
	release
}
