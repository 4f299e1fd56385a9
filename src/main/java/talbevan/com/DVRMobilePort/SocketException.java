package talbevan.com.DVRMobilePort;

/**
 * A camera connection that could not be made or closed.
 */
public class SocketException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * Unlike java.net.SocketException, this is not an IOException, so it is caught separately.
	 */
	public SocketException(String message, Throwable cause) {
		super(message, cause);
	}
}
