/*
 * Plays a camera's audio by reading chunks from an AudioInputStream opened on the configured
 * address and passing each chunk to FFmpegAudio, which was handed the AudioTrack through
 * set_track. start builds an 8 kHz mono 16-bit track and the decoder, then starts a worker thread.
 * run first initialises the decoder with the codec id, bits per sample, channel count and sample
 * rate, and it opens the stream only if that succeeds. A failed open, a failed init, end of stream
 * or a read error are each reported to the handler as a string message.
 */
package talbevan.com.audionew;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.util.Log;

import talbevan.com.camera_control.CameraInfo;
import talbevan.com.nativelibs.FFmpegAudio;
import talbevan.com.util.HandlerUtil;
import talbevan.com.util.Utils;

import java.io.IOException;

public class AudioDCS_5222L extends AudioClient implements Runnable
{

	private AudioInputStream instream = null;
	
	
	public AudioDCS_5222L(CameraInfo camerainfo, AudioInfor audioInfor,Handler handler)
	{

		// Address is built as URL:PORT/audio_url, so the camera URL must not already end with a
		// port or a slash.
		url = camerainfo.URL + ":" + camerainfo.PORT + "/"+ audioInfor.audio_url;
		Utils.Log("AudioDCS_5222L", url);
		codec_id = audioInfor.audio_codec_id;
		sample_rate = audioInfor.audio_sample_rate;
		bit_per_coded_sample = audioInfor.audio_bit_per_sample;
		channels = audioInfor.audio_nb_channels;
		
		username = camerainfo.USER;
		password = camerainfo.PASS;
		
		this.handler = handler;
	}
	
	/**
	 * Logs each received header name and value under the TestAudio tag; nothing else uses the
	 * pair.
	 */
	public void didReceiveHeaderString(byte[] name, int nl, byte[] value, int nv)
	{

		String sName = new String(name);
		String sValue = new String(value);

		Log.d("TestAudio", "Header : " + sName + " = " + sValue);
	}
	
	
	@Override
	public void start() 
	{
		
		
		// Playback uses a fixed 8000 Hz rate here, whatever sample_rate holds; the track gets four
		// times the minimum buffer.
		int sampleRate = 8000;
		
		int minBufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
		track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
				        minBufferSize*4, AudioTrack.MODE_STREAM);
		track.play();
		
		// The decoder must exist before the thread starts, because run calls naInit on it right
		// away.
		ffmpegAudio=new FFmpegAudio(); 
		ffmpegAudio.set_track(track);

		// running is set before the thread starts so the read loop's first check passes.
		running = true;
		new Thread(this).start();
		
	}
	
	@Override
	public void stop() 
	{
		running = false;
		// The decoder is released before the track is stopped, while the worker loop may still be
		// mid-read; finish() waits for a decode in flight, and no decode or write follows it.
		ffmpegAudio.finish();
		
		track.flush();
		track.stop();
		track.release();
	}
	
	private void get_and_pass_data()
	{
		
		// A null stream means the open failed; it is reported as "Can't play audio" in the else
		// branch.
		instream = AudioInputStream.read(url, username, password);
		Utils.Log("audio url", url);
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
						receivedData(buffer, buffer.length);
					}
					else
					{
						// The camera has closed the stream.
						HandlerUtil.sendStringMessage(handler, "Stop audio", 8);
						break;
					}
					
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
					// A read error reports and ends the loop.
					HandlerUtil.sendStringMessage(handler, "Stop audio", 8);
					break;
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
		}
		
		
	}
	
	private void receivedData(byte[] data, int len)
	{	
		ffmpegAudio.decode_raw_data(data, len);
	}
	
	@Override
	public void run() 
	{
		// naInit reports success as 1; any other value skips streaming and reports "Can't play
		// audio".
		int succ = ffmpegAudio.naInit(codec_id, bit_per_coded_sample, channels, sample_rate);
		if(succ == 1)
		{
			get_and_pass_data();
		}
		else
		{
			Log.e("Multipartclient", "cant't init audio");
			HandlerUtil.sendStringMessage(handler, "Can't play audio", 8);
		}
		
	}
	

}
