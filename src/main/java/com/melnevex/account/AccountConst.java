/*
 * Shared account constants: two login-origin codes and the character pattern that the account form
 * input filters match.
 */
package com.melnevex.account;

public class AccountConst {
	
	static public final int LOGIN_FROM_DIALOG = 1;
	static public final int LOGIN_FROM_ACTIVITY = 2;
	
	static public final String PATTERN = "^[.@_a-zA-Z0-9-]+$";
	
}
