/*
 * Treats a null list and a list of size zero alike as empty.
 */
package com.calmedor.andromeda.utils;

import java.util.List;

public class ListTools {
	/**
	 * 判断一个列表是否为空
	 * 
	 * @param list
	 * @return
	 */
	public static <V> boolean isEmpty(List<V> list) {
		return null == list || list.size() == 0;
	}
}
