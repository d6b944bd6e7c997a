package com.calmedor.andromeda.net.ajax;

/**
 * 接口响应结果对象接口
 * 所有的请求响应,必需实现该接口
 *
 */
public interface AjaxObject {
	
}
