package com.calmedor.andromeda.net.ajax;

import java.io.IOException;

/**
 * 响应结果监听器
 *
 */
public interface AjaxRequestListener {
	
	/**
	 * 执行完成
	 * @param resp
	 */
	void onComplete(HttpManager.Responses resp);
	
	/**
	 * IO异常，网络无法连接等
	 * @param e
	 */
	void onIOException(IOException e);
		
	/**
	 * 有异常产生，比如HTTP错误，访问超时等 非200响应码
	 * @param e
	 */
	void onError(AjaxException e);
	
	
	/**
	 * 上传下载过程的进度变化
	 * @param total
	 * @param progress
	 */
	void onUpdateProgress(long total, long progress);
	
}
