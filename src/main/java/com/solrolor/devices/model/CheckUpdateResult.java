/*
 * Extends ApiResult with a private UpdateInfo data field, reached through getResult and setResult.
 */
package com.solrolor.devices.model;

public class CheckUpdateResult extends ApiResult {
	
    private UpdateInfo data;

	public UpdateInfo getResult() {
		return data;
	}

	public void setResult(UpdateInfo result) {
		this.data = result;
	}

	@Override
	public String toString() {
		return "CheckUpdateResult [data=" + data + ", getResult()="
				+ getResult() + "]";
	}

	
}
