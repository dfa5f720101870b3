/*
 * Keeps one log file per player under data/ and merges chosen files into combinations/.
 * registerText appends one timestamped line per message to <player>.txt. combine merges files two
 * at a time by each line's leading timestamp, then renames the result to the first free
 * combinationN.txt. The state is static and shared by all callers, so setDirLocation must run
 * before anything uses the folders.
 */
package utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FileManager {
	private static File dataFolder, combinationFolder;
	private static final String endingDataFolder = "data" + File.separator;
	private static final String endingCombinationFolder = "combinations" + File.separator;
	private static final String format = "%s%s: %s";
	private static final String stringDateFormat = "[dd/MM/yyyy HH:mm:ss]";
	/**
	 * SimpleDateFormat is not thread-safe, and registerText can be reached from async chat, so
	 * each thread gets its own instance.
	 */
	private static final ThreadLocal<SimpleDateFormat> dateFormat = ThreadLocal.withInitial(() -> new SimpleDateFormat(stringDateFormat));

	public static void setDirLocation(File serverDataFolder) {
		// Only the first call fixes the folders; later calls just recreate the directories.
		if (dataFolder == null) {
			dataFolder = new File(serverDataFolder, endingDataFolder);
			combinationFolder = new File(serverDataFolder, endingCombinationFolder);
		}

		dataFolder.mkdirs();
		combinationFolder.mkdirs();
	}

	private static void createLocalFile(String filename) throws IOException {
		File toCreate = new File(dataFolder, filename);
		dataFolder.mkdirs();
		toCreate.createNewFile();
	}

	public static void registerText(String from, String rawMessage) {
		// The timestamp comes directly before the name with no space, so each line starts with the
		// bracketed date that readNextValidLine parses.
		String message = String.format(format, dateFormat.get().format(Calendar.getInstance().getTime()), from, rawMessage) + System.lineSeparator();

		try {
			// Files.write with only APPEND fails on a missing file, so the file is created first;
			// createNewFile does nothing when the file already exists.
			createLocalFile(from + ".txt");
			Files.write(new File(dataFolder, from + ".txt").toPath(), message.getBytes(), StandardOpenOption.APPEND);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static File combine(File file1, File file2) throws IOException {
		combinationFolder.mkdirs();
		File output = new File(combinationFolder, RandomString.nextString());
		while(!output.createNewFile()) output = new File(dataFolder, RandomString.nextString());

		try (BufferedWriter out = new BufferedWriter(new FileWriter(output));
				BufferedReader in1 = new BufferedReader(new FileReader(file1));
				BufferedReader in2 = new BufferedReader(new FileReader(file2));) {

			Pair<Date, String> pair1 = readNextValidLine(in1), pair2 = readNextValidLine(in2);

			while (true) {
				if (pair1 == null) {
					while (pair2 != null) {
						out.write(pair2.getValue());
						out.newLine();
						pair2 = readNextValidLine(in2);
					}
					break;
				} else if (pair2 == null) {
					while (pair1 != null) {
						out.write(pair1.getValue());
						out.newLine();
						pair1 = readNextValidLine(in1);
					}
					break;
				} else if (pair1.getKey().before(pair2.getKey())) {
					out.write(pair1.getValue());
					out.newLine();
					pair1 = readNextValidLine(in1);
				} else {
					out.write(pair2.getValue());
					out.newLine();
					pair2 = readNextValidLine(in2);
				}
			}
		}

		return output;
	}

	public static File combine(ListSet<File> fileNames) throws IOException {
		// Needs at least two entries. Each further file is merged into the running result and the
		// previous intermediate file is deleted, so four inputs take three merges.
		File output = combine(fileNames.get(0), fileNames.get(1));

		for (int i = 2; i < fileNames.size(); i++) {
			File nextOutput = combine(output, fileNames.get(i));
			output.delete();
			output = nextOutput;
		}

		int i = 0;
		File nextOutput;
		while ((nextOutput = new File(combinationFolder, "combination" + i + ".txt")).exists()) i++;
		
		output.renameTo(nextOutput);

		return nextOutput;
	}

	public static File getFileFromDataFolder(String filename) {
		File file = new File(dataFolder, filename);

		try {
			// Names such as ../x that resolve outside the data folder give null.
			if (!file.getCanonicalFile().toPath().startsWith(dataFolder.getCanonicalFile().toPath())) return null;
		} catch (IOException e) {
			return null;
		}

		return file;
	}

	private static Pair<Date, String> readNextValidLine(BufferedReader reader) throws IOException {
		String line;

		while ((line = reader.readLine()) != null) {
			try {
				// parse reads the date from the start of the line and ignores any text after it.
				// Lines that do not start with a date are skipped.
				return new Pair<>(dateFormat.get().parse(line), line);
			} catch (ParseException e) { }
		}

		return null;
	}
}
