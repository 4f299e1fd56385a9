/*
 * Plays a camera's audio stream through a native decoder. The constructor builds the stream URL
 * and a decoder context. start() opens an 8000 Hz mono 16-bit AudioTrack, hands it to the decoder
 * and starts a thread, whose run() connects and plays. start() must come before stop(), which
 * finishes the decoder and releases the track.
 */
package talbevan.com.audionew;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Handler;

import talbevan.com.camera_control.CameraInfo;
import talbevan.com.nativelibs.FFmpegAudio;
import talbevan.com.util.HandlerUtil;
import talbevan.com.util.Utils;

public class AudioVideo extends AudioClient implements Runnable {

	public AudioVideo(CameraInfo camera, AudioInfor audioObj, Handler h, boolean use_rtsp) {
		super();
		handler = h;
		if(use_rtsp)
		{
			if(camera.URL.contains("http://"))
			{
			url = "rtsp://" + Uri.encode(camera.USER) + ":" + Uri.encode(camera.PASS) + "@" + camera.URL.substring(7, camera.URL.length()) + ":" + camera.PORT + "/" + audioObj.audio_url;	
			}
			else
			{
			url = "rtsp://" + Uri.encode(camera.USER) + ":" + Uri.encode(camera.PASS) + "@" + camera.URL.substring(8, camera.URL.length()) + ":" + camera.PORT + "/" + audioObj.audio_url;
			}
			
		}
		else
		{
			url = camera.URL + ":" + camera.PORT + "/" + audioObj.audio_url;
			username = camera.USER;
			password = camera.PASS;
			// Placeholders in the audio path are filled with the URI-encoded credentials.
			url = url.replace("{username}", Uri.encode(username));
			url = url.replace("{password}", Uri.encode(password));	
		}
		Utils.Log("url", url);
		ffmpegAudio = new FFmpegAudio();
		ffmpegAudio.CreatContext();
	}

	public void start() {
		int intSize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
		track = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, intSize, AudioTrack.MODE_STREAM);
		track.play();
		ffmpegAudio.set_track(track);
		running = true;
		new Thread(this).start();

	}

	public void stop() {
		ffmpegAudio.finish();
		running = false;
		track.flush();
		track.stop();
		track.release();
	}

	@Override
   public void run() {
		// A negative result from the connect call posts "Can't connect" to the handler and nothing
		// is played.
		if(ffmpegAudio.naInitRtsp(url)<0)
		{
			HandlerUtil.sendStringMessage(handler,"Can't connect",8);
		}
		else
		{
			ffmpegAudio.playRtsp();	
		}
   }
}
