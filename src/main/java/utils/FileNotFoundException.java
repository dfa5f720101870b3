/*
 * An IOException subclass that carries the File involved, returned by getFile; no message is set.
 */
package utils;

import java.io.File;
import java.io.IOException;

public class FileNotFoundException extends IOException {
	private static final long serialVersionUID = 1L;
	private final File file;
	
	public FileNotFoundException(File file)
	{
		this.file = file;
	}

	/**
	 * @return The file used.
	 */
	public File getFile()
	{
		return file;
	}
}
