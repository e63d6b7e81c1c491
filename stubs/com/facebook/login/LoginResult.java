// Stand-in for the Facebook SDK's sign-in result (sign-in service).
package com.facebook.login;

import com.facebook.AccessToken;

import java.util.Set;

/**
 * Holds only the denied permissions, unlike the SDK's LoginResult, which also holds the granted
 * ones.
 */
public class LoginResult {

	private final AccessToken accessToken;
	private final Set<String> recentlyDeniedPermissions;

	public LoginResult(AccessToken accessToken, Set<String> recentlyDeniedPermissions) {
		this.accessToken = accessToken;
		this.recentlyDeniedPermissions = recentlyDeniedPermissions;
	}

	public AccessToken getAccessToken() {
		return accessToken;
	}

	public Set<String> getRecentlyDeniedPermissions() {
		return recentlyDeniedPermissions;
	}
}
