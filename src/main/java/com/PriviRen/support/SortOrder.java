/*
 * Two constants that name sort directions.
 */
package com.PriviRen.support;

/**
 * 排序顺序
 *
 */
public enum SortOrder {
	asc,
	desc
}
