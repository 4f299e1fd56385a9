/*
 * The stand-in camera: a plain stand-in for an IP camera, which is a device and is not rebuilt.
 * It listens on 127.0.0.1 only, on one port for HTTP and for the camera TCP protocol (the first
 * four bytes tell "MO_O" and "MO_V" from an HTTP request), and checks one user name and password.
 * It serves a different JPEG snapshot on each request, a 500 Hz tone in each audio layout of the
 * catalogue, the CGIProxy.fcgi commands, the speaker upload and the TCP audio and talk, and keeps
 * what it is sent so that a run can read it.
 * By hand: java -cp target/classes:target/test-classes camera.StandInCamera [port] [user] [password]
 */
package camera;

import talbevan.com.Talk.FoscamSD.Adpcm;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class StandInCamera {
	public static final int TONE_HZ = 500;
	public static final String[] PRESETS = { "Door", "Gate", "Yard" };
	private static final String BOUNDARY = "audioboundary";
	private static final String[][] AUDIO = { // path, layout, encoding, sample rate
			{ "audio/mulaw.cgi", "raw", "mulaw", "8000" }, { "audio/wav.cgi", "wav", "mulaw", "8000" },
			{ "audio/pcm_raw.cgi", "raw", "pcm", "8000" }, { "audio/pcm_multipart.cgi", "multipart", "pcm", "8000" },
			{ "audio/pcm_onepart.cgi", "onepart", "pcm", "8000" },
			{ "audio/mulaw_multipart.cgi", "multipart", "mulaw", "16000" } };

	private final String user;
	private final String password;
	private final ServerSocket server;
	/** CGI commands and TCP operations, in the order they came. */
	public final List<String> commands = Collections.synchronizedList(new ArrayList<String>());
	/** Everything posted to dev/speaker.cgi. */
	public final ByteArrayOutputStream speaker = new ByteArrayOutputStream();
	/** The ADPCM data of each Talk_Data. */
	public final List<byte[]> talk = Collections.synchronizedList(new ArrayList<byte[]>());
	private final Map<Integer, String> data_connections = new HashMap<Integer, String>();
	private int snapshots = 0;

	public StandInCamera(int port, String user, String password) throws IOException {
		this.user = user;
		this.password = password;
		server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		Thread accept = new Thread(new Runnable() {
			public void run() {
				while (!server.isClosed()) {
					try {
						final Socket socket = server.accept();
						Thread connection = new Thread(new Runnable() {
							public void run() {
								serve(socket);
							}
						});
						connection.setDaemon(true);
						connection.start();
					} catch (IOException e) {
						return;
					}
				}
			}
		});
		accept.setDaemon(port == 0);
		accept.start();
	}

	public int port() {
		return server.getLocalPort();
	}

	public void close() throws IOException {
		server.close();
	}

	public static void main(String[] args) throws IOException {
		StandInCamera camera = new StandInCamera(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
				args.length > 1 ? args[1] : "admin", args.length > 2 ? args[2] : "secret");
		System.out.println("Stand-in camera on http://127.0.0.1:" + camera.port());
	}

	private void serve(Socket socket) {
		try {
			DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			OutputStream out = socket.getOutputStream();
			byte[] head = new byte[4];
			in.mark(4);
			in.readFully(head);
			in.reset();
			String start = new String(head, "ISO-8859-1");
			if (start.equals("MO_O")) {
				operations(in, out);
			} else if (start.equals("MO_V")) {
				data(in, out);
			} else {
				http(in, out);
			}
		} catch (IOException | InterruptedException e) {
			// the client went away
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	// ---- HTTP ----

	private void http(DataInputStream in, OutputStream out) throws IOException, InterruptedException {
		ByteArrayOutputStream request = new ByteArrayOutputStream();
		while (!request.toString("ISO-8859-1").endsWith("\r\n\r\n")) {
			request.write(in.readByte());
		}
		String[] lines = request.toString("ISO-8859-1").split("\r\n");
		String target = lines[0].split(" ")[1].substring(1);
		String path = target.split("\\?")[0];
		Map<String, String> query = new HashMap<String, String>();
		if (target.contains("?")) {
			for (String pair : target.substring(target.indexOf('?') + 1).split("&")) {
				String[] kv = pair.split("=", 2);
				query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
		}
		String auth = null;
		int length = 0;
		for (String line : lines) {
			String lower = line.toLowerCase();
			if (lower.startsWith("authorization: basic ")) {
				auth = new String(Base64.getDecoder().decode(line.substring(21).trim()), "UTF-8");
			} else if (lower.startsWith("content-length:")) {
				length = Integer.parseInt(line.substring(15).trim());
			}
		}
		byte[] body = new byte[length];
		in.readFully(body);
		String query_user = query.containsKey("usr") ? query.get("usr") : query.get("user");
		if (!(user + ":" + password).equals(auth) && !(user.equals(query_user) && password.equals(query.get("pwd")))) {
			out.write(("HTTP/1.0 401 Unauthorized\r\nWWW-Authenticate: Basic realm=\"camera\"\r\n"
					+ "Content-Length: 0\r\n\r\n").getBytes());
			return;
		}
		String cmd = query.get("cmd");
		if (path.equals("image/jpeg.cgi") || path.equals("cgi/jpg/image.cgi") || path.equals("snapshot.cgi")
				|| "snapPicture2".equals(cmd)) {
			reply(out, "image/jpeg", snapshot());
		} else if (path.equals("cgi-bin/CGIProxy.fcgi") && "getPTZPresetPointList".equals(cmd)) {
			StringBuilder xml = new StringBuilder("<CGI_Result><result>0</result><cnt>" + PRESETS.length + "</cnt>");
			for (int i = 0; i < PRESETS.length; i++) {
				xml.append("<point" + i + ">" + PRESETS[i] + "</point" + i + ">");
			}
			reply(out, "text/xml", xml.append("</CGI_Result>").toString().getBytes());
		} else if (path.equals("cgi-bin/CGIProxy.fcgi")) {
			commands.add(target);
			reply(out, "text/xml", "<CGI_Result><result>0</result></CGI_Result>".getBytes());
		} else if (path.equals("dev/speaker.cgi")) {
			synchronized (speaker) {
				speaker.write(body);
			}
			reply(out, "text/plain", new byte[0]);
		} else {
			for (String[] audio : AUDIO) {
				if (audio[0].equals(path)) {
					stream(out, audio[1], audio[2], Integer.parseInt(audio[3]));
					return;
				}
			}
			out.write("HTTP/1.0 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes());
		}
	}

	private static void reply(OutputStream out, String type, byte[] body) throws IOException {
		out.write(("HTTP/1.0 200 OK\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length + "\r\n\r\n").getBytes());
		out.write(body);
		out.flush();
	}

	/** A small picture of another colour on each request. */
	private byte[] snapshot() throws IOException {
		BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		Graphics graphics = image.getGraphics();
		synchronized (this) {
			graphics.setColor(Color.getHSBColor((snapshots++ % 12) / 12f, 1f, 1f));
		}
		graphics.fillRect(0, 0, 64, 48);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", jpeg);
		return jpeg.toByteArray();
	}

	/** The tone until the client goes away, 40 ms a block, at the pace it plays. */
	private static void stream(OutputStream out, String layout, String encoding, int rate) throws IOException,
			InterruptedException {
		String type = layout.equals("raw") ? "audio/basic" : layout.equals("wav") ? "audio/wav"
				: "multipart/x-mixed-replace;boundary=" + BOUNDARY;
		out.write(("HTTP/1.0 200 OK\r\nContent-Type: " + type + "\r\n\r\n").getBytes());
		String part = "--" + BOUNDARY + "\r\nContent-Type: audio/basic\r\n";
		if (layout.equals("onepart")) {
			out.write((part + "\r\n").getBytes());
		} else if (layout.equals("wav")) {
			ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
			header.put("RIFF".getBytes()).putInt(-1).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 7);
			header.putShort((short) 1).putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8);
			out.write(header.put("data".getBytes()).putInt(-1).array());
		}
		short[] samples = new short[rate / 25];
		for (long index = 0;; index += samples.length) {
			tone(samples, index, rate);
			byte[] block = new byte[encoding.equals("pcm") ? samples.length * 2 : samples.length];
			for (int i = 0; i < samples.length; i++) {
				if (encoding.equals("pcm")) {
					block[2 * i] = (byte) samples[i];
					block[2 * i + 1] = (byte) (samples[i] >> 8);
				} else {
					block[i] = mulaw(samples[i]);
				}
			}
			if (layout.equals("multipart")) {
				out.write((part + "Content-Length: " + block.length + "\r\n\r\n").getBytes());
			}
			out.write(block);
			if (layout.equals("multipart")) {
				out.write("\r\n".getBytes());
			}
			out.flush();
			Thread.sleep(40);
		}
	}

	/** The tone from sample index on. */
	public static void tone(short[] samples, long index, int rate) {
		for (int i = 0; i < samples.length; i++) {
			samples[i] = (short) (8000 * Math.sin(2 * Math.PI * TONE_HZ * (index + i) / rate));
		}
	}

	/** G.711 mu-law. */
	private static byte mulaw(short sample) {
		int value = sample;
		int sign = value < 0 ? 0x80 : 0;
		value = Math.min(Math.abs(value), 32635) + 0x84;
		int exponent = 7;
		for (int mask = 0x4000; (value & mask) == 0 && exponent > 0; mask >>= 1) {
			exponent--;
		}
		return (byte) ~(sign | (exponent << 4) | ((value >> (exponent + 3)) & 0x0F));
	}

	// ---- the TCP protocol ----

	private static ByteBuffer read_command(DataInputStream in, byte[] header) throws IOException {
		in.readFully(header);
		ByteBuffer buffer = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
		byte[] text = new byte[buffer.getInt(15)];
		in.readFully(text);
		return ByteBuffer.wrap(text).order(ByteOrder.LITTLE_ENDIAN);
	}

	private static void write_command(OutputStream out, String head, int op, byte[] text) throws IOException {
		ByteBuffer buffer = ByteBuffer.allocate(23 + text.length).order(ByteOrder.LITTLE_ENDIAN);
		buffer.put(head.getBytes()).putShort((short) op).put(new byte[9]).putInt(text.length).putInt(text.length);
		out.write(buffer.put(text).array());
		out.flush();
	}

	private static String field(ByteBuffer text) {
		byte[] bytes = new byte[13];
		text.get(bytes);
		return new String(bytes).trim();
	}

	private void operations(DataInputStream in, OutputStream out) throws IOException {
		byte[] header = new byte[23];
		boolean verified = false;
		while (true) {
			ByteBuffer text = read_command(in, header);
			int op = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN).getShort(4);
			ByteBuffer reply = ByteBuffer.allocate(27).order(ByteOrder.LITTLE_ENDIAN);
			if (op == 0) {
				reply.putShort((short) 0).put("STANDIN000001".getBytes());
				write_command(out, "MO_O", 1, reply.array());
			} else if (op == 2) {
				int result = !field(text).equals(user) ? 1 : !field(text).equals(password) ? 5 : 0;
				verified = result == 0;
				write_command(out, "MO_O", 3, reply.putShort((short) result).array());
			} else if (op == 8 || op == 11) {
				int id = 0;
				if (verified) {
					synchronized (data_connections) {
						id = data_connections.size() + 1;
						data_connections.put(id, op == 8 ? "audio" : "talk");
					}
				}
				reply.putShort((short) (verified ? 0 : 1)).putInt(id);
				write_command(out, "MO_O", op + 1, reply.array());
			} else {
				commands.add(op == 10 ? "Audio_End" : op == 13 ? "Talk_End" : op == 255 ? "Keep_Alive" : "op " + op);
			}
		}
	}

	private void data(DataInputStream in, OutputStream out) throws IOException, InterruptedException {
		byte[] header = new byte[23];
		String kind;
		synchronized (data_connections) {
			kind = data_connections.get(read_command(in, header).getInt());
		}
		Adpcm adpcm = new Adpcm();
		Adpcm.AdpcmState state = adpcm.new AdpcmState();
		adpcm.initState(state);
		short[] samples = new short[320];
		for (int serial = 0; "audio".equals(kind); serial++) {
			tone(samples, serial * 320L, 8000);
			ByteBuffer text = ByteBuffer.allocate(17 + 160).order(ByteOrder.LITTLE_ENDIAN);
			text.putInt(serial * 4).putInt(serial).putInt((int) (System.currentTimeMillis() / 1000)).put((byte) 0).putInt(160);
			byte[] data = new byte[160];
			adpcm.code(state, samples, 0, 320, data, 0);
			write_command(out, "MO_V", 2, text.put(data).array());
			Thread.sleep(40);
		}
		while ("talk".equals(kind)) {
			ByteBuffer text = read_command(in, header);
			if (ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN).getShort(4) == 3) {
				byte[] data = new byte[text.getInt(13)];
				text.position(17);
				text.get(data);
				talk.add(data);
			}
		}
	}
}
