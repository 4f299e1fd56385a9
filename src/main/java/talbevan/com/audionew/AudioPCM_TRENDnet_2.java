/*
 * Same flow as the other PCM player, but blocks come from readdata_for_trendnet_2. Each block is
 * written unchanged to an 8 kHz mono 16-bit AudioTrack whose buffer is twice the minimum. start
 * launches the worker thread and stop clears running before releasing the track. A failed open,
 * end of stream or a read error each send a handler message and clear running, and the worker
 * closes the stream on its way out.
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

public class AudioPCM_TRENDnet_2 extends AudioClient implements Runnable
{

	/**
	 * Kept as a field, but only the worker thread opens, reads and closes it.
	 */
	AudioInputStream instream = null;
	
	
	public AudioPCM_TRENDnet_2(CameraInfo camerainfo, AudioInfor audioinfo,Handler handler)
	{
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

		running = true;
		new Thread(this).start();
		
	}
	
	@Override
	public void stop() 
	{
		// Stopping does not close the stream; the worker leaves after its pending read returns and
		// closes the stream.
		running = false;
		Utils.Log("Stop", "Stoppppppp");		
		track.flush();
		track.stop();
		track.release();
	}
	
	private void get_and_pass_data()
	{
		
		instream = AudioInputStream.read(url, username, password);
		Utils.Log("get_and_pass_data", url);
		if(instream != null)
		{
			while(running)
			{
				byte[] buffer;
				try 
				{
					buffer = instream.readdata_for_trendnet_2();
					if(buffer != null) 
					{
						track.write(buffer, 0, buffer.length);
					}
					else 
					{ 
						Utils.Log("11", "11");
						HandlerUtil.sendStringMessage(handler, "Stop audio", 8);
						// A null block means the stream ended, so the loop exits at its next check
						// and the stream is closed below.
						running = false;
					}
					
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
					Utils.Log("22", "22");
					HandlerUtil.sendStringMessage(handler, "Stop audio", 8);
					running = false;
				}
		    	
		    		
			}
			
			// Also reached after a normal stop, since the loop only exits when running is false.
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
			Utils.Log("33", "33");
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
