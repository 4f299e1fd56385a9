package talbevan.com.audionew;

import android.os.Handler;

import talbevan.com.camera_control.CameraInfo;
import talbevan.com.util.HandlerUtil;

import java.io.IOException;

/**
 * Plays raw PCM that the camera sends as one endless part of a multipart stream: the part's
 * headers are passed over once, and everything after them goes to the track, as the first
 * TRENDnet player plays its raw PCM.
 */
public class AudioPCM_1Part extends AudioPCM_TRENDnet_1
{
	public AudioPCM_1Part(CameraInfo camerainfo, AudioInfor audioinfo, Handler handler)
	{
		super(camerainfo, audioinfo, handler);
	}

	@Override
	public void run()
	{
		AudioInputStream instream = AudioInputStream.read(url, username, password);
		if (instream == null)
		{
			HandlerUtil.sendStringMessage(handler, "Can't play audio", 8);
			// Cleared so the player reads as stopped when the stream cannot be opened.
			running = false;
			return;
		}
		try
		{
			// Only once: after the first part's headers, everything is taken as raw PCM.
			instream.skip_part_header();
			while (running)
			{
				// Whole samples, so the track never gets half of one.
				byte[] buffer = instream.readdata_for_trendnet_1();
				if (buffer == null)
				{
					HandlerUtil.sendStringMessage(handler, "Stop audio", 8);
					break;
				}
				track.write(buffer, 0, buffer.length);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			HandlerUtil.sendStringMessage(handler, "Stop audio", 8);
		}
		// Cleared on every way out: the end of the stream, an error or a stop.
		running = false;
		try
		{
			instream.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
