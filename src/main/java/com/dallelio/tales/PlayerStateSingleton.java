/*
 * Holds one shared play or paused state for the app, created on the first getInstance call and
 * starting as play; callers read and change it through the getter and setter.
 */
package com.dallelio.tales;

import android.util.Log;

public class PlayerStateSingleton {

	public enum PlayerState
	{
	  play,
	  paused
	}
	
	private PlayerState MyVariable;

	private static PlayerStateSingleton mInstance= null;

	public static PlayerStateSingleton getInstance(){
	   Log.w("MY_TAG", "MySingleton::getInstance()"); 
	   if(mInstance == null)
	   {
	      mInstance = new PlayerStateSingleton();
	   }
	   return mInstance;
	}

	private PlayerStateSingleton(){
	   Log.w("MY_TAG", "MySingleton::MySingleton()"); 
	   this.MyVariable = PlayerState.play;
	}

	public PlayerState getMyVariable() {
	    return this.MyVariable;
	}

	public void setMyVariable(PlayerState State) {
	    this.MyVariable= State;
	}
}
