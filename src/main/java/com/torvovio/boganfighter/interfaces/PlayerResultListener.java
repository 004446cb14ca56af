/*
 * Callback contract through which a finished Player object is handed to a listener.
 */
package com.torvovio.boganfighter.interfaces;

import com.torvovio.boganfighter.parcelable.Player;

public interface PlayerResultListener {
	
	public void receivePlayerResult(Player player);
}
