package talbevan.com.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Keeps one whole number in a text file, such as the frame rate of a recording.
 */
public class FileTxt {

	/** The number in the file, or 0 when it cannot be read. */
	public static int ReadFile(String path) {
		try {
			// Trimmed, so "25\n" reads as 25. A missing file or non-numeric text gives 0.
			return StringUtils.parseInt(new String(Files.readAllBytes(new File(path).toPath())).trim(), 0);
		} catch (IOException e) {
			return 0;
		}
	}

	public static void WriteFile(String path, int value) throws IOException {
		// FileWriter replaces the file's contents.
		FileWriter writer = new FileWriter(path);
		writer.write(String.valueOf(value));
		writer.close();
	}
}
