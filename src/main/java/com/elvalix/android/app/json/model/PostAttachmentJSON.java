/*
 * Attachment type paired with a list of string-keyed data maps.
 */
package com.elvalix.android.app.json.model;

import java.util.ArrayList;
import java.util.HashMap;

public class PostAttachmentJSON {
	public String type;
	public ArrayList<HashMap<String, Object>> data;
}
