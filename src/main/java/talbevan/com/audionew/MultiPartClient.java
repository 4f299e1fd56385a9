/*
 * Streams raw audio over HTTP and decodes it natively into an AudioTrack. The constructor copies
 * the URL, credentials and codec settings. start() creates the track and a decoder and starts a
 * thread. That thread's run() initialises the decoder with the copied settings and, on success,
 * reads chunks from an AudioInputStream until stop() clears running. Each chunk passes through
 * receivedData to the decoder, and failures reach the handler as string messages.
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

import org.apache.http.util.ByteArrayBuffer;

public class MultiPartClient extends AudioClient implements Runnable {
	protected static final int MAX_BUFFER = 512;
	private int mpContextPointer;
	String myboundary, cont1, content_type;
	short[] streamBuffer;
	private ByteArrayBuffer baf;
	int bufferSize;
	private AudioInputStream instream = null;
	/**
	 * While set, receivedData drops exactly one chunk and then clears the flag; start() clears it,
	 * so from start on no chunk is dropped.
	 */
	private boolean passedFirstG726Packet = true;
	public void receivedResponse() {
		Log.e("receivedResponse", "receivedResponse");
	}

	/**
	 * Receive data from socket
	 * 
	 * @param data
	 *            data
	 * @param count
	 *            number bytes of data
	 * @param isFullPart
	 *            whether the data is a whole part
	 */
	public void didReceiveResponse(byte[] data, int count, boolean isFullPart) {
		// Whether the data is a whole part is ignored; every chunk goes through receivedData
		// alike.
		receivedData(data, count);
	}

	/**
	 * Received a part header
	 * 
	 * @param key
	 *            , buffer key
	 * @param len
	 *            , buffer length of the key
	 * @param value
	 *            , buffer value
	 * @param len1
	 *            , buffer length of the value
	 */
	public void didReceiveHeaderString(byte[] key, int len, byte[] value, int len1) {
		String mkey = new String(key);
		String mvalue = new String(value);
		Log.d("TestAudio", "Header : " + mkey + " = " + mvalue);
	}

	public MultiPartClient(CameraInfo cam, AudioInfor audioObj, Handler h) {
		super();
		url = cam.URL + ":" + cam.PORT + "/" + audioObj.audio_url;
		Utils.Log("multipar client", url);
		codec_id=audioObj.audio_codec_id;
		sample_rate=audioObj.audio_sample_rate;
		bit_per_coded_sample=audioObj.audio_bit_per_sample;
		channels=audioObj.audio_nb_channels;
		username = cam.USER;
		password = cam.PASS;
		handler = h;
	}

	public void start() {

		int minBufSize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		track = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT, minBufSize * 4, AudioTrack.MODE_STREAM);
		track.play();
		// A new decoder object is made on each start and given the track before the reader thread
		// can use it.
		ffmpegAudio = new FFmpegAudio();
		ffmpegAudio.set_track(track);
		running = true;
		passedFirstG726Packet= false;
		new Thread(this).start();
	}

	public void stop() {

		// Clearing running ends the read loop at its next check, after the read in progress
		// returns.
		running = false;
		ffmpegAudio.finish();
		track.flush();
		track.stop();
		track.release();

	}

	public void get_inputstream(String url, String username, String password, int port) {
		instream = AudioInputStream.read(url, username, password);
	}

	/**
	 * Reads chunks until stop() clears running, passing each one to the decoder. The end of the
	 * stream or an IOException posts "Stop audio" and ends the loop.
	 */
	private void get_and_pass_data() {
		// The stream is opened on the reader thread; a null stream posts "Can't play audio" and
		// nothing is read.
		instream = AudioInputStream.read(url, username, password);
		Utils.Log("get_and_pass_data", url);
		byte[] baf = null;
		if (instream != null) {
			while (running) {
				try {
					baf = instream.readdata();
					if (baf != null) {
						receivedData(baf, baf.length);
					} else {
						HandlerUtil.sendStringMessage(handler,"Stop audio", 8);
						break;
					}
				} catch (IOException e) {
					 e.printStackTrace();
					HandlerUtil.sendStringMessage(handler,"Stop audio", 8);
					break;
				}

			}
			if (instream != null) {
				try {
					instream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			HandlerUtil.sendStringMessage(handler,"Can't play audio", 8);
		}
	}

	private void receivedData(byte[] data, int count) {
		if (passedFirstG726Packet) {
			passedFirstG726Packet = false;
		} else {
	     ffmpegAudio.decode_raw_data(data, count);
		}
	}

	@Override
	public void run() {
		// The decoder is initialised from the codec id, bits per coded sample, channel count and
		// sample rate copied in the constructor; only a result of 1 counts as success.
		if(ffmpegAudio.naInit(codec_id, bit_per_coded_sample, channels, sample_rate)==1)
		{
		get_and_pass_data();
		}
		else
		{
		Log.e("Multipartclient","cant't init audio");	
		HandlerUtil.sendStringMessage(handler,"Can't play audio", 8);
		}
	}
}
