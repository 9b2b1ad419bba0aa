/*
 * Serializable user badge: descriptive text, current level by name and bid, a count, and its
 * levels.
 */
package com.elvalix.android.app.json.model;

import java.io.Serializable;
import java.util.ArrayList;

public class UserBadge implements Serializable {
	public String title;
	public String type;
	public String description;
	public String current_level;
	public int current_level_bid;
	public int count;
	public ArrayList<UserBadgeLevel> levels;
}
