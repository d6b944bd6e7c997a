package com.calmedor.andromeda.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class LicenceTools {
	private static final String DUMMY_CONTENT = "$$$";
	public static final String EXT_NAME = "lic";
	
	/**
	 * 根据输入的long值进行拼装获得一个含有多层MD5的字符串
	 * 
	 * @param lastCheck
	 * @return
	 */
	public static String makeLastCheckLongSign(long lastCheck) {
		String result = new String(DUMMY_CONTENT);
		result += lastCheck;
		result += DUMMY_CONTENT;
		for (int i = 0; i < 10; i++) {
			result = MD5Tools.getMD5String(result);
		}

		return result;
	}
	
	/**
	 * 根据上一次检验时间的long值，和保存下来用于校验的值进行判断
	 * 
	 * @param savedLong
	 * 				保存下来的long增量值
	 * @param md5SavedSign
	 * 				之前保存下来的使用md5值
	 * @return
	 * 			验证通过或者验证失败
	 */
	public static boolean verifyLastCheckLong(long savedLong, String md5SavedSign) {
		String sign = makeLastCheckLongSign(savedLong);
		return sign.equals(md5SavedSign);
	}

	/**
	 * 使用月长度、开始日、一个用于签名唯一的id来构造一个签名指定的字符串
	 * 
	 * 使用多层MD5并且加上特殊字符来进行多次MD5算法
	 * 
	 * @param limitLength
	 * 			时间的长度，月为单位
	 * @param startDate
	 * 			时间开始的日期
	 * @param uuid
	 * 			用于验证id唯一的字符串
	 * @return
	 * 			返回一个已经经过复杂加密的字符串
	 */
	private static SimpleDateFormat _sdf = new SimpleDateFormat("yyyy-MM-dd");
	public static String makeSignString(int limitLength, Date startDate, String uuid) {
		String result = uuid;

		String timeString = _sdf.format(startDate);
		result += "_";
		result += timeString;
		result += "_";
		result += DUMMY_CONTENT;
		result += "-";
		result += limitLength;
		result += "-";
		result += DUMMY_CONTENT;
		for (int i = 0; i < 10; i++) {
			result = MD5Tools.getMD5String(result);
		}
		
		return result;
	}
	
	/**
	 * 根据需要校验的md5时间长度、开始日期、唯一id串进行验证，如果验证通过，那么返回true，否则验证失败
	 * 
	 * @param limitLength
	 * 					保存下来的可用的时间长度，月为单位
	 * @param startDate
	 * 					保存下来的开始日期
	 * @param uuid
	 * 			保存下来用于验证唯一性的字符串
	 * @param md5SavedSign
	 * 					保存下来的使用md5签出来的证书
	 * @return
	 * 			如果验证通过，返回true  否则false
	 */
	public static boolean verifySign(int limitLength, Date startDate, String uuid, String md5SavedSign) {
		String sign = makeSignString(limitLength, startDate, uuid);
		return sign.equals(md5SavedSign);
	}
}
