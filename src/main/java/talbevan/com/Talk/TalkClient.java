/*
 * Base class for push-to-talk audio. start opens the microphone at 8000 Hz, 16-bit PCM, checks
 * that it is really recording, then launches a worker thread on this object's run. Subclasses
 * override run to read and send audio. The volatile flags isThreadRun and sendTalk carry state
 * between the caller's thread and that worker. stop releases the recorder and clears both flags so
 * the worker loop ends.
 */
package talbevan.com.Talk;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import talbevan.com.util.HandlerUtil;

public class TalkClient implements Runnable {

	public Handler handler;

	public AudioRecord mAudioRecord;
	public boolean hasRecordStart = false;
	/**
	 * Starts true and is set false only in stop. The subclass loops test it on every pass.
	 */
	public volatile boolean isThreadRun = true;
	public int buffer_len;
	public byte[] buffer;
	public int bytesRead = 0;
	public byte[] data_talk;
	public int talk_len;
	public String url;
	public int port;
	public String username;
	public String password;
	/**
	 * The subclass loops read and send audio only while this is 1. Any other value makes them
	 * sleep 10 ms and check again.
	 */
	public volatile int sendTalk = 0;
	/**
	 * Read as milliseconds by the Amcrest loop, which divides it by 1000 to get seconds.
	 */
	public long time_connect = 0;

	public TalkClient(){

	}
	public TalkClient(String url, int port, String username, String password, Handler handler){
		this.url = url;
		this.port = port;
		this.username = username;
		this.password = password;
		this.handler = handler;
	}

	public void start(){
		int audioSource = MediaRecorder.AudioSource.MIC;
		// 8000 Hz, default input channel, 16-bit PCM
		int frequency = 8000;
		int channelConfig = AudioFormat.CHANNEL_IN_DEFAULT;
		int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

		// 获取实例化AudioRecord的最小缓冲区的大小
		int audioBufSize = AudioRecord.getMinBufferSize(frequency,
				channelConfig, audioFormat);
		mAudioRecord = new AudioRecord(audioSource, frequency,channelConfig, audioFormat, audioBufSize);
		try {
			// A failure here is swallowed, and the state check below decides whether recording
			// began.
			mAudioRecord.startRecording();
		}catch (Exception ex){

		}
		// Without the microphone (held by another app, or no permission) the recorder is not
		// recording: it is released, the screen is told, and no thread starts.
		if (mAudioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
			mAudioRecord.release();
			mAudioRecord = null;
			HandlerUtil.sendStringMessage(handler, "Can't open the microphone", 9);
			return;
		}
		// Marks that stop must stop and release the recorder. If start returned early this stays
		// false, and stop only clears the flags.
		hasRecordStart = true;
		sendTalk = 1;
		new Thread(this).start();

	}

	public void stop(){
		if (hasRecordStart) {
			hasRecordStart = false;
			mAudioRecord.stop();
			mAudioRecord.release();
			mAudioRecord = null;
		}
		isThreadRun = false;
		sendTalk = 0;
	}

	/**
	 * Empty in the base class, so a plain TalkClient's thread returns at once.
	 */
	@Override
	public void run() {

	}
}
