/*
 * Plays a camera audio stream that is treated as 16-bit PCM. Blocks from AudioInputStream's
 * readdata_for_trendnet_1 are written straight to an 8 kHz mono AudioTrack without decoding. start
 * builds the track with twice the minimum buffer and starts the worker thread that runs
 * get_and_pass_data. stop clears running and releases the track. A failed open, end of stream or a
 * read error each send a handler message and clear running.
 */
package talbevan.com.audionew;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;

import talbevan.com.camera_control.CameraInfo;
import talbevan.com.util.HandlerUtil;
import talbevan.com.util.Utils;

import java.io.IOException;

public class AudioPCM_TRENDnet_1 extends AudioClient implements Runnable
{


	public AudioPCM_TRENDnet_1(CameraInfo camerainfo, AudioInfor audioinfo,Handler handler)
	{
	
		// Address is built as URL:PORT/audio_url.
		url = camerainfo.URL + ":" + camerainfo.PORT + "/"+ audioinfo.audio_url;
		Utils.Log("multipar client", url);
	
		
		username = camerainfo.USER;
		password = camerainfo.PASS;
		
		this.handler = handler;
	}
	
	

	@Override
	public void start() 
	{
		
		int sampleRate = 8000;
		
		int minBufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
		Utils.Log("minBufSize", minBufferSize + "");
		track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
				        minBufferSize*2, AudioTrack.MODE_STREAM);
		
		track.play();

		// Set before the thread starts, so the loop's first check passes.
		running = true;

		new Thread(this).start();
		
	}
	
	@Override
	public void stop() 
	{
		// Only the flag is cleared; the worker sees it after its current read returns, then closes
		// the stream itself.
		running = false;
		
		track.flush();
		track.stop();
		track.release();
	}
	
	private void get_and_pass_data()
	{
		AudioInputStream instream = AudioInputStream.read(url, username, password);
		Utils.Log("get_and_pass_data", url);
		if(instream != null)
		{
			while(running)
			{
				byte[] buffer;
				try 
				{
					buffer = instream.readdata_for_trendnet_1();
					if(buffer != null) 
					{
						track.write(buffer, 0, buffer.length);
					}
					else 
					{
						HandlerUtil.sendStringMessage(handler, "Stop audio", 8);
						// Clearing running ends the loop at its next check, after which the stream
						// is closed below.
						running = false;
					}
					
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
					HandlerUtil.sendStringMessage(handler, "Stop audio", 8);
					running = false;
				}
			}
			
			if(instream != null)
			{
				try {
					instream.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		else
		{
			HandlerUtil.sendStringMessage(handler, "Can't play audio", 8);
			running = false;
		}
		
		
	}
	
	@Override
	public void run() 
	{
		
		get_and_pass_data();
		
	}
	

}
