package talbevan.com.Talk.FoscamSD;

import talbevan.com.DVRMobilePort.SocketException;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * One TCP connection of the camera protocol. Each command is a 23-byte header ("MO_O" for
 * operations, "MO_V" for audio and video data, the op code, and the text length) and then the
 * text; integers are little-endian.
 */
public class FoscamTCPClient {
	/**
	 * 4 bytes of head, the op short at 4, one byte, 8 zero bytes, then the text length twice, at
	 * 15 and at 19.
	 */
	private static final int HEADER = 23;
	private final Socket socket;
	private final DataInputStream in;
	private final OutputStream out;
	private int time_stamp = 0;

	public FoscamTCPClient(String url, int port) throws SocketException {
		socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(url.replaceFirst("^[a-z]+://", ""), port), 5000);
			in = new DataInputStream(socket.getInputStream());
			out = socket.getOutputStream();
		} catch (IOException e) {
			throw new SocketException("Can't connect to " + url + ":" + port, e);
		}
	}

	private void send(String head, int op, byte[] text) throws IOException {
		// Little-endian order applies to every putShort and putInt below.
		ByteBuffer buffer = ByteBuffer.allocate(HEADER + text.length).order(ByteOrder.LITTLE_ENDIAN);
		// head must be 4 bytes, or the length fields move off 15 and 19.
		buffer.put(head.getBytes()).putShort((short) op).put((byte) 0).put(new byte[8]);
		buffer.putInt(text.length).putInt(text.length).put(text);
		out.write(buffer.array());
		out.flush();
	}

	/** The text of the next command with that op code; other commands are passed over. */
	private static ByteBuffer receive(DataInputStream in, String head, int op) throws IOException {
		while (true) {
			byte[] header = new byte[HEADER];
			in.readFully(header);
			ByteBuffer buffer = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
			// The text of a skipped command is read as well, so the stream stays aligned to the
			// next header.
			byte[] text = new byte[buffer.getInt(15)];
			in.readFully(text);
			// getShort(4) is signed; op codes up to 255 still match.
			if (new String(header, 0, 4).equals(head) && buffer.getShort(4) == op) {
				return ByteBuffer.wrap(text).order(ByteOrder.LITTLE_ENDIAN);
			}
		}
	}

	private static byte[] padded(String text) {
		// A zero-filled 13-byte field; a longer text is cut to 13 bytes.
		byte[] field = new byte[13];
		byte[] bytes = text.getBytes();
		System.arraycopy(bytes, 0, field, 0, Math.min(bytes.length, 13));
		return field;
	}

	/** True when the camera accepts the user name and password. */
	public boolean Login(String username, String password) throws IOException {
		// Every reply starts with a status short; 0 means accepted.
		send("MO_O", 0, new byte[0]);
		if (receive(in, "MO_O", 1).getShort() != 0) {
			return false;
		}
		// 26 bytes: the user name field, then the password field.
		send("MO_O", 2, ByteBuffer.allocate(26).put(padded(username)).put(padded(password)).array());
		return receive(in, "MO_O", 3).getShort() == 0;
	}

	/** Sends a start request and gives the data connection id of the reply. */
	private byte[] start(int request, int response) throws IOException {
		send("MO_O", request, new byte[] { 1 });
		ByteBuffer reply = receive(in, "MO_O", response);
		if (reply.getShort() != 0) {
			throw new IOException("The camera refused the request " + request);
		}
		byte[] id = new byte[4];
		// The id is the 4 bytes after the 2-byte status.
		reply.get(id);
		return id;
	}

	public byte[] Audio_Start_Resp() throws IOException {
		return start(8, 9);
	}

	public byte[] Talk_Start_Resp() throws IOException {
		return start(11, 12);
	}

	/** Logs this connection in as the data connection of that id and gives its input. */
	public InputStream LoginReq_MO_V(byte[] conection_id) throws IOException, SocketException {
		// Sends the id on this connection and hands back this connection's own input for the data.
		send("MO_V", 0, conection_id);
		return in;
	}

	/** The audio of the next Audio_Data read from in. */
	public byte[] Get_Audio_Data(InputStream in) throws IOException {
		// receive needs readFully, so a plain stream is wrapped.
		ByteBuffer text = receive(in instanceof DataInputStream ? (DataInputStream) in : new DataInputStream(in), "MO_V", 2);
		// The text holds 13 bytes of time stamp, serial, time and flag, then the data length at 13
		// and the data from 17, as Talk_Data writes it.
		byte[] data = new byte[text.getInt(13)];
		text.position(17);
		text.get(data);
		return data;
	}

	/** Sends one Talk_Data; each 160-byte block is 40 ms of sound. */
	public void Talk_Data(int serial, byte[] data) throws IOException {
		ByteBuffer text = ByteBuffer.allocate(17 + data.length).order(ByteOrder.LITTLE_ENDIAN);
		// 17 bytes come before the data: time stamp, serial, seconds since 1970, a zero byte and
		// the data length.
		text.putInt(time_stamp).putInt(serial).putInt((int) (System.currentTimeMillis() / 1000)).put((byte) 0);
		text.putInt(data.length).put(data);
		// A 160-byte block adds 4, so one unit is 10 ms; blocks under 40 bytes add 0.
		time_stamp += data.length / 40;
		send("MO_V", 3, text.array());
	}

	public void Keep_Alive() throws IOException {
		send("MO_O", 255, new byte[0]);
	}

	public void Audio_End() throws IOException {
		send("MO_O", 10, new byte[0]);
	}

	public void Talk_End() throws IOException {
		send("MO_O", 13, new byte[0]);
	}

	public void close() throws SocketException {
		try {
			socket.close();
		} catch (IOException e) {
			throw new SocketException("Can't close the connection", e);
		}
	}
}
