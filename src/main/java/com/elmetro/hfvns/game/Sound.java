package com.elmetro.hfvns.game;

/**
 * The game's audio: sound effects by id and the background music.
 */
public interface Sound {
	/** Plays effect id once. */
	void play(int id);

	/** Plays effect id on its own stream, cutting the stream it had before. */
	void playLoop(int id);

	/** Stops the effect streams that are playing. */
	void stop();

	/** Rewinds the music to its start. */
	void reset();

	/** Pauses the music. */
	void pause();

	/** Applies the sound setting: the music plays while sound is on and everything stops when it is off. */
	void refresh();

	/** Frees the players; the object is not used afterwards. */
	void dispose();
}
