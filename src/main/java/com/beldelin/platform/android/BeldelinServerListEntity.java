package com.beldelin.platform.android;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One game server of the list that Beldelin.getServerList fetches. parse reads the inflated list, a JSON array of
 * {"id","name","status"}.
 */
public class BeldelinServerListEntity {
	public String id = "";
	public String name = "";
	public String status = "";

	public ArrayList<BeldelinServerListEntity> parse(String data) throws Exception {
		ArrayList<BeldelinServerListEntity> list = new ArrayList<BeldelinServerListEntity>();
		JSONArray array = new JSONArray(data);
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			BeldelinServerListEntity server = new BeldelinServerListEntity();
			server.id = item.optString("id");
			server.name = item.optString("name");
			server.status = item.optString("status");
			list.add(server);
		}
		return list;
	}
}
