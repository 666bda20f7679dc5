package com.elmetro.hfvns.save;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Defines objects that support reading from and writing to storage media. 
 *
 */
public interface Persistable 
{
	/**
	 * Reset state based on read values.
	 */
	void reset();
	
	/**
	 * Read fields using modern standards.
	 * @param in InputStream to read from.
	 * @throws IOException
	 */
	void readFields(InputStream in) throws IOException;
	
	/**
	 * Write fields to storage.
	 * @param out OutputStream to write to.
	 * @throws IOException
	 */
	void writeFields(OutputStream out) throws IOException;
	
	/**
	 * Read based on older standards.
	 * @param in InputStream to read from.
	 * @throws IOException
	 */
	void readLegacy(InputStream in) throws IOException;
}
