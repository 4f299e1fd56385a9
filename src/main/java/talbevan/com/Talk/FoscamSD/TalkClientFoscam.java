/*
 * Streams microphone audio to a camera over two TCP connections. run() logs in on a command
 * connection, takes the connection id returned by Talk_Start_Resp, and opens a second data
 * connection with that id. While isThreadRun holds, each pass of the loop either sends one encoded
 * frame, when sendTalk is 1, or sleeps 10 ms. Frames come from mAudioRecord, are encoded with one
 * ADPCM state kept for the whole run, and are numbered from 0 upward. stop() ends the talk on the
 * command connection and closes both connections, skipping any that run() has not yet set.
 */
package talbevan.com.Talk.FoscamSD;

import android.media.AudioTrack;
import android.os.Handler;
import android.util.Log;

import talbevan.com.DVRMobilePort.SocketException;
import talbevan.com.Talk.TalkClient;
import talbevan.com.util.HandlerUtil;
import talbevan.com.util.Utils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TalkClientFoscam extends TalkClient {

	/**
	 * Command connection that carries login, talk start, talk end and keep-alive; set by run() and
	 * closed by stop().
	 */
	private FoscamTCPClient foscamTCPClientMOO = null;
	/**
	 * Data connection opened with the id from the command connection; it carries only the encoded
	 * audio frames.
	 */
	private FoscamTCPClient foscamTCPClientMOV = null;
	private AudioTrack track;

	public TalkClientFoscam(String url, int port, String username,
			String password, Handler handler) {
		super(url, port, username, password, handler);
		// 160 bytes of encoded audio per packet; the 640-byte mic buffer holds 320 16-bit samples,
		// which are encoded into these 160 bytes.
		talk_len = 160;
		buffer_len = talk_len * 4;
		buffer = new byte[buffer_len];
		data_talk = new byte[talk_len];
	}

	@Override
	public void start() {
		super.start();
	}

	@Override
	public void stop() {
		super.stop();
		// Talk_End is sent before the command connection closes, which it does even when Talk_End
		// fails, and the data connection closes after it.
		if (foscamTCPClientMOO != null) {
			try {
				try {
					foscamTCPClientMOO.Talk_End();
				} finally {
					foscamTCPClientMOO.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (SocketException e) {
				e.printStackTrace();
			}
		}
		if (foscamTCPClientMOV != null) {
			try {
				foscamTCPClientMOV.close();
			} catch (SocketException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void run() {
		int numPacket = 0;
		byte[] conection_id;
		try {
			foscamTCPClientMOO = new FoscamTCPClient(url, port);

			boolean Login_result = foscamTCPClientMOO
					.Login(username, password);
			if (!Login_result) {
				HandlerUtil.sendStringMessage(handler,
						"Can't connect",
						9);
				return;
			} else {
				conection_id = foscamTCPClientMOO.Talk_Start_Resp();
			}

		} catch (IOException e) {
			e.printStackTrace();
			HandlerUtil.sendStringMessage(handler,
					"Can't connect",
					9);
			return;
		} catch (SocketException e) {
			e.printStackTrace();
			HandlerUtil.sendStringMessage(handler,
					"Can't connect",
					9);
			return;
		} catch (Exception e) {
			e.printStackTrace();
			HandlerUtil.sendStringMessage(handler,
					"Can't connect",
					9);
			return;
		}

		try {

			foscamTCPClientMOV = new FoscamTCPClient(url, port);
			// Needs the id from Talk_Start_Resp, so it must follow a successful login; a failure
			// here reports and ends the thread, leaving the command connection for stop() to
			// close.
			foscamTCPClientMOV.LoginReq_MO_V(conection_id);

		} catch (IOException e) {
			e.printStackTrace();
			HandlerUtil.sendStringMessage(handler,
					"Can't connect",
					9);
			return;
		} catch (SocketException e) {
			e.printStackTrace();
			HandlerUtil.sendStringMessage(handler,
					"Can't connect",
					9);
			return;
		}

		try {
			Thread.sleep(1000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}

		Adpcm adpcm = new Adpcm();
		// AdpcmState is an inner class, so it is built from this adpcm instance; the same state
		// goes to every code() call, so encoding carries on across frames.
		Adpcm.AdpcmState state = adpcm.new AdpcmState();
		adpcm.initState(state);

		long time_start = System.currentTimeMillis();
		while (isThreadRun) {

			if (sendTalk == 1) {
				// Elapsed time counts from the last keep-alive even while sendTalk was 0, so the
				// first frame after a long pause sends a keep-alive at once; with whole seconds,
				// 12999 ms gives 12 and does not trigger, 13000 ms does.
				time_connect = System.currentTimeMillis() - time_start;
				Log.i("time_connect", time_connect / 1000 + "");
				// mỗi 12s gửi 1 gói keep alive
				if (time_connect / 1000 > 12) {
					// A failed keep-alive is only logged and the timer still restarts, so talking
					// goes on.
					try {
						foscamTCPClientMOO.Keep_Alive();
					} catch (IOException e) {
						e.printStackTrace();
					}
					time_start = System.currentTimeMillis();
				}

				try {
					bytesRead = mAudioRecord.read(buffer, 0, buffer_len);
					if (bytesRead > 0) {
						Utils.Log("bytesRead", bytesRead + "");
						short[] data_mic = new short[buffer_len / 2];

						ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN)
								.asShortBuffer().get(data_mic);
						adpcm.code(state, data_mic, 0, buffer_len / 2,
								data_talk, 0);

						// numPacket rises by one for each frame sent and is not reset within a
						// run.
						foscamTCPClientMOV.Talk_Data(numPacket, data_talk);
						Log.i("Talk_Data", numPacket + "");
						numPacket++;

					}

				} catch (Exception e) {
					// When isThreadRun is already false the failure is not reported; either way
					// the loop ends.
					if (isThreadRun) {
						HandlerUtil.sendStringMessage(handler,
								"Something wrong",
								9);
					}
					break;
				}
			} else {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

	}

}
