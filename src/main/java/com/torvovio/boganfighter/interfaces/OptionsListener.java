/*
 * Callback contract for reading and receiving two boolean option flags, HP boost and time boost.
 */
package com.torvovio.boganfighter.interfaces;

public interface OptionsListener {
	
	public boolean getHPBoost();
	public boolean getTimeBoost();
	
	public void receiveOptions(boolean hpBoost, boolean timeBoost);
}
