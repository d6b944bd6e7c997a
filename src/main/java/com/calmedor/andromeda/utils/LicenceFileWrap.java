/*
 * Holds one licence record of three values (length, start, sign) and moves it to and from a local
 * file holding a single JSON object keyed by the KEY_ constants. The file constructor reads and
 * parses the whole file. writeToFile builds the same three keys and overwrites the file, producing
 * the format the constructor expects.
 */
package com.calmedor.andromeda.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类作为实体类，用来进行读取目标本地文件内容，或者写入新的内容。目标文件内容使用JSON来存储内容。
 */
public class LicenceFileWrap {
	/**
	 * Public and mutable: the file constructor fills them, and writeToFile saves whatever they
	 * hold when it is called.
	 */
	public int length;
	public long start;
	public String sign;
	
	/**
	 * The constructor and writeToFile must share these key names for a written file to read back.
	 */
	public static final String KEY_LENGTH = "length";
	public static final String KEY_START = "start";
	public static final String KEY_SIGN = "sign";
	
	public LicenceFileWrap(int length, long start, String sign) {
		this.length = length;
		this.start = start;
		this.sign = sign;
	}
	
	public LicenceFileWrap(File file) {
		StringBuffer jsonBuff = new StringBuffer();
		FileInputStream fStream = null;
		InputStreamReader sReader = null;
		try {
			// 读文件的内容到内存
			int fileSize = (int) file.length();
			char [] buff = new char[fileSize];
			fStream = new FileInputStream(file);
			sReader = new InputStreamReader(fStream);
			sReader.read(buff, 0, fileSize);
			jsonBuff.append(buff);

			// 构造JSON对象
			JSONObject jobj = new JSONObject(jsonBuff.toString());
			// getInt, getLong and getString throw JSONException on a missing or mistyped key. The
			// exception is caught below, so any field not yet set keeps its default (0, 0 or
			// null).
			this.length = jobj.getInt(KEY_LENGTH);
			this.start = jobj.getLong(KEY_START);
			this.sign = jobj.getString(KEY_SIGN);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// The null checks cover an open that failed before assignment.
			if (null != sReader) {
				try {
					sReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (null != fStream) {
				try {
					fStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 将内容写入指定文件
	 * @param file
	 * @throws JSONException
	 */
	public void writeToFile(File file) throws JSONException {
		// Only this JSON-building step can throw out of the method. Write and close errors below
		// are swallowed, so a failed write returns silently.
		JSONObject jobj = new JSONObject();
		jobj.put(KEY_LENGTH, this.length);
		jobj.put(KEY_START, this.start);
		jobj.put(KEY_SIGN, this.sign);
		
		FileOutputStream fStream = null;
		OutputStreamWriter oWriter = null;
		try {
			// false truncates, so the file is replaced rather than appended to.
			fStream = new FileOutputStream(file, false);
			oWriter = new OutputStreamWriter(fStream);
			oWriter.write(jobj.toString());
		} catch (Exception e) {
			// ignore this exception
		} finally {
			try {
				if (null != oWriter) {
					oWriter.close();
				}
				if (null != fStream) {
					fStream.close();
				}
			} catch (Exception e) {
				// ignore again
			}
		}
	}
}
