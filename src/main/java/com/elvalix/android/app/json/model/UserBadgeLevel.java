/*
 * Serializable badge level with its id, text, numeric target, created value and awarded flag.
 */
package com.elvalix.android.app.json.model;

import java.io.Serializable;

public class UserBadgeLevel implements Serializable {

	public int bid;
	public String type;
	public String title;
	public String description;
	public int target;
	public long created;
	public boolean awarded;
}
