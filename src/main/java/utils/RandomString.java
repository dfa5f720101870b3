package utils;

import java.util.UUID;

/**
 * Random names, such as those of the temporary merge files.
 */
public class RandomString {

	public static String nextString() {
		return UUID.randomUUID().toString();
	}
}
