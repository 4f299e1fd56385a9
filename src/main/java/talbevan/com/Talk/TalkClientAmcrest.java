/*
 * Reads the microphone in 1024-byte chunks while sendTalk is 1 and converts each chunk into 512
 * little-endian 16-bit samples. When time_connect passes 12 seconds, each pass first calls
 * Keep_Alive on foscamTCPClientMOO.
 */
package talbevan.com.Talk;

import android.media.AudioTrack;
import android.os.Handler;
import android.util.Log;

import talbevan.com.Talk.FoscamSD.FoscamTCPClient;
import talbevan.com.util.HandlerUtil;
import talbevan.com.util.Utils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TalkClientAmcrest extends TalkClient {
	private AudioTrack track;

	public TalkClientAmcrest(String url, int port, String username, String password, Handler handler) {
		super(url, port, username, password, handler);
		// Each read takes 1024 bytes of 16-bit PCM, which run() turns into 512 samples.
		buffer_len = 1024;
		buffer = new byte[buffer_len];
	}
	private FoscamTCPClient foscamTCPClientMOO=null;
	private FoscamTCPClient foscamTCPClientMOV=null;
	@Override
	public void start() {
		super.start();
	}

	@Override
	public void stop() {
		super.stop();
	}
	@Override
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
			Log.i("time_connect",""+(time_connect/1000));
			// Integer division sets the threshold: 13000 ms gives 13 and triggers the keep-alive,
			// while 12999 ms gives 12 and does not. An IOException from the keep-alive is printed
			// and the loop goes on.
			if(time_connect/1000>12) {
				try {
					foscamTCPClientMOO.Keep_Alive();
				}catch (IOException ex){
					ex.printStackTrace();
				}
			}
			try {
				bytesRead = mAudioRecord.read(buffer, 0, buffer_len);
				if (bytesRead > 0) {
					Utils.Log("bytesRead", "" + bytesRead);
					short[] shortArray = new short[buffer_len/2];
					// The recorder produces little-endian PCM, so the byte order is set before the
					// bytes are read as shorts.
					ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer() .get(shortArray);
				}
			} catch (Exception e) {
				// Same rule as the ACAS loop: any exception ends the thread, and it is reported
				// only while isThreadRun is still true.
				if(isThreadRun)
					HandlerUtil.sendStringMessage(handler, "Something wrong", 9);
				break;
			}
		}
	}
}
