package com.beldelin.platform.android;

import org.json.JSONObject;

/**
 * A server answer {"retcode":int,"retmsg":String,"data":...}, with data kept as its JSON text.
 */
public class BeldelinDataEntity {
	private int retCode;
	private String retMsg = "";
	private String data = "";

	public BeldelinDataEntity() {
	}

	/** Never throws: an answer that is no such JSON gives -1 "Error data". */
	public BeldelinDataEntity(String json) {
		try {
			JSONObject object = BeldelinUtil.parseJson(json);
			retCode = object.getInt("retcode");
			retMsg = object.optString("retmsg");
			data = object.optString("data");
		} catch (Exception e) {
			retCode = -1;
			retMsg = "Error data";
			BeldelinUtil.logd("BeldelinDataEntity", ":Parse Json error:" + e.getMessage());
		}
	}

	public int getRetCode() {
		return retCode;
	}

	public void setRetCode(int retCode) {
		this.retCode = retCode;
	}

	public String getRetMsg() {
		return retMsg;
	}

	public void setRetMsg(String retMsg) {
		this.retMsg = retMsg;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
