/*
 * Holds one shared play-or-paused flag for the app, in an instance created lazily on the first
 * getInstance call.
 */
package com.dallelio.tales;

import android.util.Log;

public class PlayerStateSingleton {

	public enum PlayerState
	{
	  play,
	  paused
	}
	
	private PlayerState playerState;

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
	   // A new instance starts in the play state.
	   this.playerState = PlayerState.play;
	}

	public PlayerState getPlayerState() {
	    return this.playerState;
	}

	public void setPlayerState(PlayerState state) {
	    this.playerState= state;
	}
}
