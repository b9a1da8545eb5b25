/*
 * Holds what one request sends: form parameters, single files keyed by name, and lists of files
 * keyed by name. All three start null and change only through their setters.
 */
package com.example.nongchang.http;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * 请求参数
 */
public class BaseRequest {
	private List<NameValuePair> params;
	private Map<String, File> fileMap;
	private Map<String, List<File>> fileMaps;

	public List<NameValuePair> getParams() {
		return params;
	}

	public void setParams(List<NameValuePair> params) {
		this.params = params;
	}

	public Map<String, File> getFileMap() {
		return fileMap;
	}

	public void setFileMap(Map<String, File> fileMap) {
		this.fileMap = fileMap;
	}

	public Map<String, List<File>> getFileMaps() {
		return fileMaps;
	}

	public void setFileMaps(Map<String, List<File>> fileMaps) {
		this.fileMaps = fileMaps;
	}
}
