package com.pelsavio.ds.platform.objects.mt;

/**
 * The administrator a session was signed in for.
 */
public class UserInfo {

	private final Integer id;
	private final String username;

	public UserInfo(Integer id, String username) {
		this.id = id;
		this.username = username;
	}

	/** The AdministratorID. */
	public Integer getID() {
		return id;
	}

	public String getUsername() {
		return username;
	}

	@Override
	public String toString() {
		return username + " (" + id + ")";
	}
}
