package talbevan.com.audionew;

import talbevan.com.util.NetworkUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Arrays;

/**
 * The body of a camera's audio stream, read in the layouts that cameras send: plain chunks, raw
 * 16-bit PCM, or the parts of a multipart stream. Each read gives null at the end of the stream.
 */
public class AudioInputStream {
	private static final int CHUNK = 1024;
	private final HttpURLConnection connection;
	private final DataInputStream in;

	private AudioInputStream(HttpURLConnection connection) throws IOException {
		this.connection = connection;
		in = new DataInputStream(connection.getInputStream());
	}

	/** An HTTP GET with basic authentication; null when it cannot connect or is refused. */
	public static AudioInputStream read(String url, String username, String password) {
		try {
			HttpURLConnection connection = NetworkUtils.open_conection(url, username, password);
			// A refused request disconnects and gives null, the same as a failed connect.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				connection.disconnect();
				return null;
			}
			return new AudioInputStream(connection);
		} catch (IOException e) {
			return null;
		}
	}

	/** The next chunk of the body. */
	public byte[] readdata() throws IOException {
		byte[] buffer = new byte[CHUNK];
		// read can give fewer than 1024 bytes; the copy keeps only those read. It returns 0 never,
		// since it blocks for at least one byte.
		int n = in.read(buffer);
		return n < 0 ? null : Arrays.copyOf(buffer, n);
	}

	/** The next block of raw 16-bit PCM: a whole number of samples. */
	public byte[] readdata_for_trendnet_1() throws IOException {
		byte[] buffer = readdata();
		if (buffer != null && buffer.length % 2 == 1) {
			// An odd chunk gets one more byte so it holds whole 16-bit samples; an end of stream
			// here throws EOFException.
			buffer = Arrays.copyOf(buffer, buffer.length + 1);
			buffer[buffer.length - 1] = in.readByte();
		}
		return buffer;
	}

	/** The body of the next part of a multipart stream, as its Content-Length gives it. */
	public byte[] readdata_for_trendnet_2() throws IOException {
		int length = -1;
		String line;
		while ((line = readline()) != null) {
			if (line.toLowerCase().startsWith("content-length:")) {
				// 15 is the length of "content-length:"; a value that is not a number throws
				// NumberFormatException.
				length = Integer.parseInt(line.substring(15).trim());
			} else if (line.isEmpty() && length >= 0) {
				byte[] body = new byte[length];
				in.readFully(body);
				return body;
			}
		}
		// The stream ended before a part body.
		return null;
	}

	/** Passes over the boundary and headers of a part, up to its first byte of data. */
	public void skip_part_header() throws IOException {
		String line;
		boolean in_part = false;
		// Stops at the first blank line after a line starting with "--", or at the end of the
		// stream.
		while ((line = readline()) != null && !(in_part && line.isEmpty())) {
			in_part |= line.startsWith("--");
		}
	}

	/** A header line without its CRLF, or null at the end of the stream. */
	private String readline() throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int b;
		// Only LF ends a line; any CR in it is dropped.
		while ((b = in.read()) != '\n') {
			if (b < 0) {
				// A last line with no LF is still returned; null only when nothing was read.
				return line.size() == 0 ? null : line.toString();
			}
			if (b != '\r') {
				line.write(b);
			}
		}
		return line.toString();
	}

	public void close() throws IOException {
		in.close();
		connection.disconnect();
	}
}
