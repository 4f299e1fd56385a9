/*
 * Picks a talk client from cameraInfo.TALK_ID: 4 gives the Foscam client and 7 gives the ACAS
 * client. Any other value returns null, so callers must check the result before calling start.
 */
package talbevan.com.Talk;

import android.os.Handler;

import talbevan.com.Talk.FoscamSD.TalkClientFoscam;
import talbevan.com.camera_control.CameraInfo;
import talbevan.com.util.Utils;

public class TalkFactory {
	public static TalkClient newTalkClient(CameraInfo cameraInfo, Handler handler) {
		TalkClient talkClient = null;

		// 4: Foscam talk, 7: ACAS talk
		if(cameraInfo.TALK_ID == 4) {
			Utils.dbHelper.get_audio_infor(cameraInfo.AUDIO_ID);
			talkClient = new TalkClientFoscam(cameraInfo.URL, cameraInfo.PORT, cameraInfo.USER,
					cameraInfo.PASS, handler);

		}else if(cameraInfo.TALK_ID == 7) {
			talkClient = new TalkClientACAS(cameraInfo.URL, cameraInfo.PORT, cameraInfo.USER, cameraInfo.PASS, handler);

		}
		return talkClient;
	}

}
