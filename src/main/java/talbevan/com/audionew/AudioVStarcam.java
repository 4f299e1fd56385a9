/*
 * Connects to a camera through VStartCamTCPClient on the configured host and port, and reads its
 * stream on a worker thread in 512-byte blocks until stop, end of stream or a read error. start
 * builds an 8 kHz mono 16-bit AudioTrack with twice the minimum buffer and starts the worker. stop
 * clears running, closes the stream and releases the track. A connection that fails to open leaves
 * the stream null, and that is reported as "Can't play audio".
 */
package talbevan.com.audionew;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;

import talbevan.com.DVRMobilePort.SocketException;
import talbevan.com.DVRMobilePort.VStartCamTCPClient;
import talbevan.com.camera_control.CameraInfo;
import talbevan.com.util.HandlerUtil;
import talbevan.com.util.Utils;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.ByteArrayBuffer;

public class AudioVStarcam extends AudioClient implements Runnable
{
	InputStream instream = null;
	
	
	private ByteArrayBuffer baf;
	private int mpContextPointer;
	
	public AudioVStarcam(CameraInfo camerainfo,Handler handler)
	{
		// Host and port are stored apart and handed to the TCP client; no URL string is built
		// here.
		url = camerainfo.URL;
		port = camerainfo.PORT;
		Utils.Log("multipar client", url);
		username = camerainfo.USER;
		password = camerainfo.PASS;
		
		this.handler = handler;
	}
	
		
	@Override
	public void start() {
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
	public void stop() {
		// If closing the stream makes the worker's pending read throw, the catch still sends "Stop
		// audio", since it does not check running.
		running = false;
		
		if(instream != null)
		{
			try {
				instream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		track.flush();
		track.stop();
		track.release();
	}
	
	private void get_and_pass_data()
	{
		
		// Either exception is only logged here; the null check below turns the failure into a
		// "Can't play audio" message.
		try {
			VStartCamTCPClient vStartCamTCPClient=new VStartCamTCPClient(url, port);
			instream = vStartCamTCPClient.Connect1();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SocketException e) {
			e.printStackTrace();
		}
		
		Utils.Log("get_and_pass_data", url);
		if(instream != null)
		{
			while(running)
			{
				
				if(instream==null)
					break;


				try
				{

					byte[] buffer = new byte[512];
					int i=instream.read(buffer);
					Utils.Log("buffer", i + "");
					// End of stream shows as i == -1: the camera has closed the connection.
					if(i == -1) 
					{
						HandlerUtil.sendStringMessage(handler, "Stop audio", 8);
						break;
					}
				} catch (IOException e)
				{
					e.printStackTrace();
					HandlerUtil.sendStringMessage(handler, "Stop audio", 8);
					break;
				}
		    	
		    		
			}
			
			
		}
		else
		{
			HandlerUtil.sendStringMessage(handler, "Can't play audio", 8);	
		}
		
		
	}
	
	@Override
	public void run() {
		
		get_and_pass_data();
		
	}
	

}
