package talbevan.com.util;

public class StringUtils {

	/** The number in text, or fallback when text is not a whole number. */
	public static int parseInt(String text, int fallback) {
		try {
			// " 25 " gives 25.
			return Integer.parseInt(text.trim());
		} catch (RuntimeException e) {
			return fallback;
		}
	}
}
