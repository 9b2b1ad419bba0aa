/*
 * Serializable holder of an action's name, title and integer status and access codes.
 */
package com.elvalix.android.app.json.model;

import java.io.Serializable;

public class Action implements Serializable {
	private static final long serialVersionUID = 1L;
	public String name;
	public String title;
	public int status;
	public int access;
}
