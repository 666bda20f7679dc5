/*
 * Builds the page mask that GameController.drawRuns turns into atlas load and unload runs. Index
 * 14 and every page of kind 0 are always marked, then the pages of the requested kind are added.
 * Flags are only set, never cleared, so the caller must zero the array first. Unknown kinds add
 * nothing beyond the base set.
 */
package com.elmetro.hfvns.scene;

public final class SceneFlags {

	public static void fillFlags(int scene, int[] output) {
		output[14] = 1;
		setFlags(0, output);
		setFlags(scene, output);
	}

	/**
	 * Writes indexes up to 43, so any array shorter than 44 throws ArrayIndexOutOfBoundsException.
	 */
	private static void setFlags(int scene, int[] flags) {
		switch (scene) {
		case 0:
			flags[0] = 1;
			flags[2] = 1;
			flags[4] = 1;
			flags[5] = 1;
			flags[6] = 1;
			flags[9] = 1;
			flags[10] = 1;
			flags[18] = 1;
			flags[19] = 1;
			flags[20] = 1;
			flags[21] = 1;
			flags[22] = 1;
			flags[23] = 1;
			flags[24] = 1;
			flags[25] = 1;
			flags[26] = 1;
			flags[27] = 1;
			flags[28] = 1;
			flags[31] = 1;
			flags[33] = 1;
			flags[34] = 1;
			flags[38] = 1;
			flags[39] = 1;
			flags[41] = 1;
			flags[42] = 1;
			flags[43] = 1;
			break;
		case 1:
			flags[3] = 1;
			flags[12] = 1;
			flags[13] = 1;
			flags[11] = 1;
			break;
		case 2:
			flags[29] = 1;
			break;
		case 6:
			flags[35] = 1;
			flags[36] = 1;
			flags[30] = 1;
			break;
		case 8:
			flags[35] = 1;
			flags[7] = 1;
			flags[8] = 1;
			break;
		case 9:
			flags[35] = 1;
			flags[37] = 1;
			break;
		case 10:
			flags[16] = 1;
			flags[15] = 1;
			break;
		case 11:
			flags[40] = 1;
			break;
		case 12:
			flags[1] = 1;
			break;
		case 13:
			flags[35] = 1;
			flags[32] = 1;
			break;
		default:
			break;
		}
	}

}
