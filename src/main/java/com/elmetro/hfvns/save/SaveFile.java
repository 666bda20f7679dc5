/*
 * Loads and saves a Persistable through an app-private file headed by a schema version int.
 */
package com.elmetro.hfvns.save;

import android.content.Context;

import com.elmetro.hfvns.game.GameConfig;
import com.game.core.game.util.BufferUtil;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class SaveFile {
	public static void load(Persistable p, Context ctx, String name) {
		try(FileInputStream fis = ctx.openFileInput(name)) {
			if(fis != null) {
				/* Determine schema versioning. */
				int version = BufferUtil.readInt(fis);
				// Version 0 reads the legacy layout; an unsupported version reads nothing.
				if(version == 0) {
					p.readLegacy(fis);
				} else if(GameConfig.isSupportedVersion(version)) {
					p.readFields(fis);
				}
			}
		} catch(IOException e) {
			e.printStackTrace();
		}

		// Also runs after an IOException, such as a missing file, or when the version is
		// unsupported, so the object is reset either way.
		p.reset();
	}

	public static void save(Persistable p, Context ctx, String name) {
		try(FileOutputStream fos = ctx.openFileOutput(name, Context.MODE_PRIVATE)) {
			// Tags the file with the version that readFields reads.
			BufferUtil.writeInt(GameConfig.SAVE_VERSION, fos);
			p.writeFields(fos);
			fos.flush();
		} catch(IOException e) {
			e.printStackTrace();			
		}
	}
}
