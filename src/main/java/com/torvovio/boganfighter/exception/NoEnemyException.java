/*
 * Checked exception, with an optional message, that the Enemy constructor throws when no enemy
 * fits.
 */
package com.torvovio.boganfighter.exception;

public class NoEnemyException extends Exception {

	private static final long serialVersionUID = 4583852611689674174L;

	public NoEnemyException() { }

	public NoEnemyException(String message) {
		super(message);
	}
}
