/*
 * Groups attached files with a string-to-string map of textarea entries.
 */
package com.elvalix.android.app.json.model;

import java.util.ArrayList;
import java.util.HashMap;

public class AssignmentAttachmentModel {
	public ArrayList<PostAttachmentJSON> file;
	public HashMap<String, String> textarea;
}
