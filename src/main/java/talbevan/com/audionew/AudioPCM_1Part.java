package talbevan.com.audionew;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;

import talbevan.com.camera_control.CameraInfo;
import talbevan.com.util.HandlerUtil;
import talbevan.com.util.Utils;

import java.io.IOException;

/**
 * Plays raw PCM that the camera sends as one endless part of a multipart stream: the part's
 * headers are passed over once, and everything after them goes to the track.
 */
public class AudioPCM_1Part extends AudioClient implements Runnable
{
	public AudioPCM_1Part(CameraInfo camerainfo, AudioInfor audioinfo, Handler handler)
	{
		url = camerainfo.URL + ":" + camerainfo.PORT + "/" + audioinfo.audio_url;
		Utils.Log("AudioPCM_1Part", url);
		username = camerainfo.USER;
		password = camerainfo.PASS;
		this.handler = handler;
	}

	@Override
	public void start()
	{
		int minBufferSize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
		track = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
				minBufferSize * 2, AudioTrack.MODE_STREAM);
		track.play();
		running = true;
		new Thread(this).start();
	}

	@Override
	public void stop()
	{
		running = false;
		track.flush();
		track.stop();
	}

	@Override
	public void run()
	{
		AudioInputStream instream = AudioInputStream.read(url, username, password);
		if (instream == null)
		{
			HandlerUtil.sendStringMessage(handler, "Can't play audio", 8);
			running = false;
			return;
		}
		try
		{
			instream.skip_part_header();
			while (running)
			{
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
