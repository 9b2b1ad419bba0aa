/*
 * Holds a poll attachment's type with its data as a string-keyed map.
 */
package com.elvalix.android.app.json.model;

import java.util.HashMap;

public class PollAttachmentJSON {
	public String type;
	public HashMap<String, Object> data;
}
