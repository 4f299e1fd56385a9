package talbevan.com.util;

import android.os.Handler;
import android.os.Message;

/**
 * Messages from workers to screens: the text goes in msg.obj and in the data under "text".
 */
public class HandlerUtil {
	/** The background-mode screen while it is open; MyService tells it when it stops. */
	public static Handler handler_PageBackGroundMode;

	public static void sendStringMessage(Handler handler, String text, int what) {
		if (handler == null) {
			return;
		}
		Message msg = handler.obtainMessage(what, text);
		msg.getData().putString("text", text);
		handler.sendMessage(msg);
	}
}
