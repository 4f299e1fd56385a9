/*
 * Base type for the camera audio players: it holds the stream address, port, credentials, codec
 * parameters, the AudioTrack and the volatile running flag that subclasses read across threads;
 * start, stop and run here do nothing.
 */
package talbevan.com.audionew;

import android.media.AudioTrack;
import android.os.Handler;

import talbevan.com.nativelibs.FFmpegAudio;

public class AudioClient implements Runnable 
{

	protected String url;
	protected Handler handler;
	AudioTrack track;
	protected int codec_id;
	protected int channels;
	protected int bit_per_coded_sample;
	protected int sample_rate;
	protected String username;
	protected String password;
	protected int port;

	public volatile boolean running = false;
	protected FFmpegAudio ffmpegAudio;
	
	
	public void start()
	{
		
	}
	
	public void stop()
	{
		
	}
	
	@Override
	public void run() {
		
	}

	
}
