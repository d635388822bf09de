/*
 * Parses an account server answer with org.json into fields that the sign-in code reads. A missing
 * retcode, or text that does not parse, gives retCode -1 and "Error data". A missing data object
 * leaves every user field "".
 */
package com.beldelin.platform.android;

import org.json.JSONObject;

/**
 * An account server answer: {"retcode":int,"retmsg":String,"data":{"uid","uname","klsso","klperson","isnew",
 * "thirdparty_data"}}. Getters give "" rather than null.
 */
public class BeldelinEntity {
	private int retCode;
	private String retMsg = "";
	private String userId = "";
	private String uname = "";
	private String klsso = "";
	private String klperson = "";
	private boolean isNewUser;
	private String thirdPartyData = "";

	public BeldelinEntity() {
	}

	/** Never throws: an answer that is no such JSON gives -1 "Error data". */
	public BeldelinEntity(String json) {
		try {
			JSONObject object = BeldelinUtil.parseJson(json);
			// getInt throws when retcode is absent or not a number, which sends the whole parse to
			// the catch.
			retCode = object.getInt("retcode");
			retMsg = object.optString("retmsg");
			// optJSONObject gives null when data is missing or is not an object (a string, say);
			// the user fields then stay "" while retCode and retMsg are kept.
			JSONObject data = object.optJSONObject("data");
			if (data != null) {
				userId = data.optString("uid");
				uname = data.optString("uname");
				klsso = data.optString("klsso");
				klperson = data.optString("klperson");
				// A missing isnew reads as false.
				isNewUser = data.optBoolean("isnew");
				thirdPartyData = data.optString("thirdparty_data");
			}
		} catch (Exception e) {
			retCode = -1;
			retMsg = "Error data";
			BeldelinUtil.logd("BeldelinEntity", ":Parse Json error:" + e.getMessage());
		}
	}

	public int getRetCode() {
		return retCode;
	}

	public String getRetMsg() {
		return retMsg;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		// Null is stored as "", so getUserId never returns null.
		this.userId = userId == null ? "" : userId;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname == null ? "" : uname;
	}

	public String getKLSSO() {
		return klsso;
	}

	public void setKLSSO(String klsso) {
		this.klsso = klsso == null ? "" : klsso;
	}

	public String getKLPERSON() {
		return klperson;
	}

	public boolean getIsNewUser() {
		return isNewUser;
	}

	/** The channel's own login data (JSON text), kept by channel SDKs between logins. */
	public String getThirdPartyData() {
		return thirdPartyData;
	}
}
