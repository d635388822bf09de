package com.evtaria.lormemex.config;

/**
 * One entry of the user profile the server answers, read by Gson: the field names are the JSON
 * keys. Example: {"taxonomy":"age","attribute":"young_adult","score":0.8,"type":"demographic"}.
 */
public class UserProfile {
	String taxonomy;
	String attribute;
	String score;
	String type;
}
