/*
 * Streams microphone audio to the camera by HTTP POST to url:port/dev/speaker.cgi. Each packet is
 * the fixed 40-byte header followed by 1024 bytes of PCM, 1064 bytes in all. The worker loop runs
 * until stop clears isThreadRun or a send throws.
 */
package talbevan.com.Talk;

import android.media.AudioTrack;
import android.os.Handler;

import talbevan.com.util.HandlerUtil;
import talbevan.com.util.NetworkUtils;

public class TalkClientACAS extends TalkClient{

	private AudioTrack track;
	/**
	 * Sent unchanged at the front of every packet. Its 40 bytes set the offset where the audio
	 * begins.
	 */
	static final byte AUDIO_RECORD_HEADER[] = new byte[]{0, 0, 1, -10, 40, 0, 0, 0, 0, 4, 0, 0, 31, 0, 0, 0, 88, 0, 75, 77, 120, 99, 1, 0, 0, 0, 0, 0, 16, 0, 1, 0, 64, 31, 16, 0, 0, 0, 0, 0};
	private String post_command;

	public TalkClientACAS(String url, int port, String username, String password, Handler handler) {
		super(url, port, username, password, handler);
		// 40 header bytes plus the 1024-byte audio buffer gives 1064.
		talk_len = 1064;
		buffer_len = 1024;
		buffer = new byte[buffer_len];
		data_talk = new byte[talk_len];
		post_command = url + ":" + port +"/dev/speaker.cgi";
	}

	@Override
	public void start() {
		super.start();

	}

	@Override
	public void stop() {
		super.stop();
	}
	public void run() {
		while (isThreadRun) {
			if (sendTalk != 1) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				continue;
			}
			try {
				bytesRead = mAudioRecord.read(buffer, 0, buffer_len);

				if (bytesRead > 0) {
					System.arraycopy(AUDIO_RECORD_HEADER, 0, data_talk, 0, AUDIO_RECORD_HEADER.length);
					System.arraycopy(buffer, 0, data_talk, AUDIO_RECORD_HEADER.length, buffer_len);
					NetworkUtils.post_data(post_command, username, password, data_talk);
				}
			} catch (Exception e) {
				e.printStackTrace();
				if(isThreadRun)
					HandlerUtil.sendStringMessage(handler, "Something wrong", 9);
				break;
			}
		}
	}
}
