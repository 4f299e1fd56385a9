/*
 * Opens a plain socket to the camera and hands back its input stream, turning any connect failure
 * into a SocketException.
 */
package talbevan.com.DVRMobilePort;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * A TCP connection to the camera's host and port.
 */
public class VStartCamTCPClient {
	private final String host;
	private final int port;

	public VStartCamTCPClient(String url, int port) {
		this.host = url.replaceFirst("^[a-z]+://", "");
		this.port = port;
	}

	public InputStream Connect1() throws IOException, SocketException {
		Socket socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(host, port), 5000);
		} catch (IOException e) {
			// The socket is closed before rethrowing so the failed attempt keeps no handle open.
			socket.close();
			throw new SocketException("Can't connect to " + host + ":" + port, e);
		}
		return socket.getInputStream();
	}
}
