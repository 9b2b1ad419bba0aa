package com.elvalix.android.app.json.model;

import java.io.Serializable;

public class User implements Serializable {
	private static final long serialVersionUID = 1L;


	public int id;
	public String realName;
	public String profilePicUrl;
	public String email;
	/**
	 * These two flags take part in neither equality nor the hash.
	 */
	private boolean isLoggedOut;
	private boolean isChecked;

	/**
	 * true if the current user is in logged out state
	 * 
	 * @return
	 */
	public boolean isLoggedOut() {
		return isLoggedOut;
	}

	/**
	 * set the logged out state of the current user
	 * 
	 * @param isLoggedOut
	 */
	public void setLoggedOut(boolean isLoggedOut) {
		this.isLoggedOut = isLoggedOut;
	}

	/**
	 * @return the isChecked
	 */
	public boolean isChecked() {
		return isChecked;
	}

	/**
	 * @param isChecked
	 *            the isChecked to set
	 */
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	/**
	 * Users are equal by id alone, and the hash matches; id 5 gives 41 * 46 = 1886.
	 */
	@Override
	public boolean equals(Object obj) {
		return (obj instanceof User) && ((User) obj).id == this.id;
	}

	@Override
	public int hashCode() {
		return 41 * (41 + id);
	}

}
