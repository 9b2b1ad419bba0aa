/*
 * Serializable badge definition with text fields and a string map of levels that is null until
 * assigned.
 */
package com.elvalix.android.app.json.model;

import java.io.Serializable;
import java.util.HashMap;

public class SiteBadge implements Serializable {
	public String title;
	public String description;
	public String type;
	public String name;
	public HashMap<String,String> siteBadgeLevel = null;
}
