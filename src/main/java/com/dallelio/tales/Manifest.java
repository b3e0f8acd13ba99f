package com.dallelio.tales;

/**
 * Permission names declared by the application.
 */
public final class Manifest {

	public static final class permission
	{
	/**
	 * Custom permission name, prefixed with the application package.
	 */
	public static final String C2D_MESSAGE = "com.dallelio.tales.permission.C2D_MESSAGE";
	}
}
