package com.calmedor.andromeda.net.ajax;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求参数
 *
 */
public class AjaxParameters{
		
	/**
	 * Kept parallel to _values: an entry's key and value share an index, so every change must
	 * touch both lists.
	 */
	private List<String> _keys = new ArrayList<String>();
	
	private List<String> _values = new ArrayList<String>();

	/**
	 * Add a parameters
	 * @param key 
	 * @param value
	 */
	public void add(String key, String value) {
		// String pairs with an empty or null key or value are silently dropped; the numeric
		// overloads add without this check.
		if(TextUtils.isEmpty(key) || TextUtils.isEmpty(value)){
			return ;
		}
		
		_keys.add(key);
		_values.add(value);
	}
	
	/**
	 * Add a parameters
	 * @param key
	 * @param value
	 */
	public void add(String key, int value) {
		_keys.add(key);
		_values.add(String.valueOf(value));
	}
	
	/**
	 * Add a parameters
	 * @param key
	 * @param value
	 */
	public void add(String key, long value) {
		_keys.add(key);
		_values.add(String.valueOf(value));
	}
	
	/**
	 * Add a parameters
	 * @param key
	 * @param value
	 */
	public void add(String key, double value) {
		_keys.add(key);
		_values.add(String.valueOf(value));
	}
	
	/**
	 * Remove a parameters
	 * @param key
	 */
	public void remove(String key) {
		// Removes only the first match when a key was added more than once.
		int firstIndex = _keys.indexOf(key);
		if(firstIndex>=0){
			_keys.remove(firstIndex);
			_values.remove(firstIndex);
		}
	}
	
	/**
	 * Remove a parameters
	 * @param i
	 */
	public void remove(int i){
		// A negative index is not checked and makes List.remove throw.
		if(i < _keys.size()) {
			_keys.remove(i);
			_values.remove(i);
		}
	}
	
	/**
	 * Returns the first index of the key, or -1 if it is absent.
	 */
	private int getLocation(String key){
		if( _keys.contains(key)){
			return _keys.indexOf(key);
		}
		else {
			return -1;
		}
	}
	
	/**
	 * Get parameter keys
	 * @return {@link List<String>}
	 */
	public final List<String> getKeys() {
		// Returns the live list, so callers can change the keys without changing the values.
		return _keys;
	}
	
	
	/**
	 * Get parameter key
	 * @param location
	 * @return String
	 */
	public String getKey(int location){
		if(location<0 || location>=_keys.size()){
			// Returns an empty string for an index out of range, whereas getValue returns null.
			return "";
		}
		return _keys.get(location);
	}
	
	/**
	 * Get value by key
	 * @param key
	 * @return String
	 */
	public String getValue(String key){
		int index = getLocation(key);
		if(index<0 || index>=_keys.size()){
			return null;
		}
		else {
			return _values.get(index);
		}
	}
	
	/**
	 * Get value by index
	 * @param location
	 * @return {@link String} 
	 */
	public String getValue(int location){
		if(location<0 || location>=_keys.size()){
			return null;
		}
		else{
			return _values.get(location);
		}
	}
	
	/**
	 * Get Parameter total size
	 * @return
	 */
	public int size(){
		return _keys.size();
	}
	
	/**
	 * add All Parameters
	 * @param parameters
	 */
	public void addAll(AjaxParameters parameters){
		for(int i=0; i< parameters.size(); i++){
			// Re-adding through add(String, String) drops any entries with an empty value, so the
			// copy can be smaller than the source.
			this.add(parameters.getKey(i), parameters.getValue(i));
		}
	}
	
	public void clear() {
		_keys.clear();
		_values.clear();
	}
	
}
