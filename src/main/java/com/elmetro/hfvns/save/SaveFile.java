package com.elmetro.hfvns.save;

import android.content.Context;

import com.elmetro.hfvns.game.GameConfig;
import com.game.core.game.util.BufferUtil;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class SaveFile {
	/**
	 * Reads a version int first. Version 0 goes to readLegacy, supported versions go to
	 * readFields, and any other version is skipped. reset runs even when reading throws.
	 */
	public static void load(Persistable p, Context ctx, String name) {
		FileInputStream fis;
		try {
			fis = ctx.openFileInput(name);
			if(fis != null) {
				/* Determine schema versioning. */
				int version = BufferUtil.readInt(fis);
				if(version == 0) {
					p.readLegacy(fis);
				} else if(GameConfig.isSupportedVersion(version)) {
					p.readFields(fis);
				}
			}
			fis.close();
		} catch(IOException e) {
			e.printStackTrace();
		}

		p.reset();
	}

	public static void save(Persistable p, Context ctx, String name) {
		FileOutputStream fos;
		try {
			fos = ctx.openFileOutput(name, 0);
			// Always writes version 0, so load routes these files to readLegacy.
			BufferUtil.writeInt(0, fos);
			p.writeFields(fos);
			fos.flush();
			fos.close();
		} catch(IOException e) {
			e.printStackTrace();			
		}
	}
}
