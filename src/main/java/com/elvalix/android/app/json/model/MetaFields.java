/*
 * Serializable descriptor holding a field's label, name and type strings.
 */
package com.elvalix.android.app.json.model;

import java.io.Serializable;

public class MetaFields implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public String label;
	public String name;
	public String type;
}
