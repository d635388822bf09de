/* Stand-in for the Facebook SDK 3.x graph result (com.facebook.model.GraphObject). */
package com.facebook.model;

import org.json.JSONObject;

public interface GraphObject {
	JSONObject getInnerJSONObject();
}
