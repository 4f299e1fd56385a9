/*
 * Plays camera audio over two FoscamTCPClient connections. The MOO connection logs in and asks for
 * audio, which yields a connection id. The MOV connection presents that id and returns the stream
 * of encoded packets. run sets up both, then loops: it reads a packet, decodes it with Adpcm into
 * 16-bit samples and writes them to the 8 kHz mono AudioTrack, and it sends Keep_Alive on MOO now
 * and then. stop clears running, closes the stream and both connections, then releases the track.
 * A failed login or setup is reported to the handler as "Can't connect".
 */
package talbevan.com.audionew;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.util.Log;

import talbevan.com.DVRMobilePort.SocketException;
import talbevan.com.Talk.FoscamSD.Adpcm;
import talbevan.com.Talk.FoscamSD.FoscamTCPClient;
import talbevan.com.camera_control.CameraInfo;
import talbevan.com.util.HandlerUtil;
import talbevan.com.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class AudioFoscamNew extends AudioClient implements Runnable
{

	InputStream instream = null;
	
	/**
	 * Control connection; it stays open during playback for keep-alives and receives Audio_End on
	 * stop.
	 */
	private FoscamTCPClient foscamTCPClientMOO = null;

	/**
	 * Data connection whose input stream carries the audio packets.
	 */
	private FoscamTCPClient foscamTCPClientMOV = null;
	
	
	public AudioFoscamNew(CameraInfo cameraInfo,Handler handler)
	{
		username = cameraInfo.USER;
		password = cameraInfo.PASS;
		url  = cameraInfo.URL;
		port = cameraInfo.PORT;
		
		this.handler = handler;
		
	}
	
		
	@Override
	public void start() 
	{
		
		int sampleRate = 8000;
		
		
		int minBufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
		track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
				        minBufferSize, AudioTrack.MODE_STREAM);
		track.play();

		running = true;
		new Thread(this).start();
		
	}
	
	@Override
	public void stop() 
	{
		// running is cleared first so that a read failing once the stream is closed skips the
		// "Stop Audio" message.
		running = false;
		
		if(instream != null)
		{
			try {
				instream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		if (foscamTCPClientMOO != null) 
		{
			try 
			{
				// Audio_End is sent before the control socket is closed so the camera ends the
				// audio session; the socket closes even when Audio_End fails.
				try {
					foscamTCPClientMOO.Audio_End();
				} finally {
					foscamTCPClientMOO.close();
				}
			}
			catch (IOException e) 
			{
				e.printStackTrace();
			} 
			catch (SocketException e) 
			{
				e.printStackTrace();
			}
	    }
		
		
		if (foscamTCPClientMOV != null) 
		{
			try 
			{
				foscamTCPClientMOV.close();
			}
			catch (SocketException e) 
			{
				e.printStackTrace();
			}
	    }
		
		track.flush();
		track.stop();
		track.release();
	}
	
	
	
	
	@Override
	public void run() {
		byte[] conection_id = null;
		
		try {
			foscamTCPClientMOO = new FoscamTCPClient(url, port);
			boolean Login_result = foscamTCPClientMOO.Login(username, password);
			Utils.Log("Login_result", Login_result + "");
			if(!Login_result)
			{
				HandlerUtil.sendStringMessage(handler, "Can't connect", 8);
				Utils.Log("Login_result", "send1");
				return;
			}
			
	        // The id returned here is what lets the second connection join the same audio session.
	        conection_id = foscamTCPClientMOO.Audio_Start_Resp();
		} 
		catch (IOException e)
		{
			e.printStackTrace();
			HandlerUtil.sendStringMessage(handler, "Can't connect", 8);
			return;
		} 
		catch (SocketException e)
		{
			e.printStackTrace();
			HandlerUtil.sendStringMessage(handler, "Can't connect", 8);
			return;
		} 
		catch (Exception e)
		{
			e.printStackTrace();
			HandlerUtil.sendStringMessage(handler, "Can't connect", 8);
			return;
		}
		
		
		// One decoder state is used for every packet, so it is reset once by initState before the
		// loop and not per packet.
		Adpcm adpcm = new Adpcm();
		Adpcm.AdpcmState statedecode = adpcm.new AdpcmState();
			
		try {
				foscamTCPClientMOV = new FoscamTCPClient(url, port);
				instream = foscamTCPClientMOV.LoginReq_MO_V(conection_id);
			} catch (IOException e) {
				e.printStackTrace();
				HandlerUtil.sendStringMessage(handler, "Can't connect", 8);
				return;
			} catch (SocketException e) {
				e.printStackTrace();
				HandlerUtil.sendStringMessage(handler, "Can't connect", 8);
				return;
			}
			
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			long time_start = System.currentTimeMillis();
			adpcm.initState(statedecode);
			while(running)
			{
				
				
				// Integer seconds: at 12999 ms this gives 12, which is not above 12, so a
				// keep-alive goes out once 13000 ms have passed; the timer then restarts.
				long time_connect = System.currentTimeMillis() - time_start;
				Log.i("time_connect", time_connect/1000 + "");
				// Keep the control connection alive every 12 seconds
				if(time_connect/1000 > 12)
				{
					try {
						// A failed keep-alive is only logged, and playback goes on.
						foscamTCPClientMOO.Keep_Alive();
					} catch (IOException e) {
						e.printStackTrace();
					}
					time_start = System.currentTimeMillis();
				}
				
				
				try {
					byte[] data = foscamTCPClientMOV.Get_Audio_Data(instream);
					
				     // The output holds two samples per input byte, as 4-bit ADPCM yields.
				     short[] shorts=new short[data.length*2]; 
				     Utils.Log("data_encoded", Arrays.toString(data));

				     adpcm.decode(statedecode,data,0,160,shorts,0);
					 track.write(shorts, 0, shorts.length);
					 Utils.Log("shorts", Arrays.toString(shorts));
				} catch (IOException e) {
					e.printStackTrace();
					if(running)
					{
						HandlerUtil.sendStringMessage(handler, "Stop Audio", 8);
					}
					break;
				}
	            
					
			}
		
	}

}
