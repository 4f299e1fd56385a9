package talbevan.com.util;

import android.os.Handler;

/**
 * Messages from workers to screens: what says what happened, and msg.obj holds the text.
 */
public class HandlerUtil {
	/** The background-mode screen while it is open; MyService tells it when it stops. */
	public static Handler handler_PageBackGroundMode;

	public static void sendStringMessage(Handler handler, String text, int what) {
		// A null handler means no screen is listening, and the message is dropped.
		if (handler == null) {
			return;
		}
		// The text travels in msg.obj, and what tells the kind.
		handler.sendMessage(handler.obtainMessage(what, text));
	}
}
