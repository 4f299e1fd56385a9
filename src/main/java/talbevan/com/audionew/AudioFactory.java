/*
 * Chooses the AudioClient subclass for a camera from its AUDIO_ID, loading that id's AudioInfor
 * from the database helper for every class that takes one. Id 3 splits on brand: brand id 92 gets
 * AudioFoscamNew, which needs no AudioInfor, and other brands get AudioVideo. Ids 5 to 8 map to
 * their own classes. Every other id falls back to MultiPartClient, so the method never returns
 * null.
 */
package talbevan.com.audionew;

import android.os.Handler;

import talbevan.com.camera_control.CameraInfo;
import talbevan.com.util.Utils;

public class AudioFactory 
{
	public static AudioClient newAudio(CameraInfo info,Handler handler)
	{
		AudioClient audio = null;
		if(info.AUDIO_ID == 3)
		{
			if(info.BRAND.id != 92)
			{
				AudioInfor audioInfor = Utils.dbHelper.get_audio_infor(info.AUDIO_ID);
				audio = new AudioVideo(info, audioInfor,handler,false);
			}
			else
			{
				audio = new AudioFoscamNew(info,handler);
			}
		}
		else if(info.AUDIO_ID == 5)
		{
			AudioInfor audioInfor = Utils.dbHelper.get_audio_infor(info.AUDIO_ID);
			audio = new AudioPCM_TRENDnet_1(info, audioInfor,handler);
		}
		else if(info.AUDIO_ID == 6)
		{
			AudioInfor audioInfor = Utils.dbHelper.get_audio_infor(info.AUDIO_ID);
			audio = new AudioPCM_TRENDnet_2(info, audioInfor,handler);
		}
		else if(info.AUDIO_ID == 7)
		{
			AudioInfor audioInfor = Utils.dbHelper.get_audio_infor(info.AUDIO_ID);
			audio = new AudioPCM_1Part(info, audioInfor,handler);
		}
		else if(info.AUDIO_ID == 8)
		{
			AudioInfor audioInfor = Utils.dbHelper.get_audio_infor(info.AUDIO_ID);
			audio = new AudioDCS_5222L(info, audioInfor,handler);
		}
		else
		{
			AudioInfor audioInfor = Utils.dbHelper.get_audio_infor(info.AUDIO_ID);
			audio = new MultiPartClient(info, audioInfor,handler);
		}
		
		return audio;
	}
}
