/*
 * Wraps a string-keyed map of badge definitions, null until assigned.
 */
package com.elvalix.android.app.json.model;

import java.io.Serializable;
import java.util.HashMap;

public class SiteBadgesInfo implements Serializable {
	public HashMap<String, SiteBadge> siteBadges = null;
}
