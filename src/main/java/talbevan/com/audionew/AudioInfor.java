package talbevan.com.audionew;

/**
 * One audio row of the catalogue: the stream's path and how FFmpeg decodes it.
 */
public class AudioInfor {
	public String audio_url = "";
	/** An FFmpeg AVCodecID number. */
	public int audio_codec_id;
	/**
	 * Defaults: 8000 Hz, 16-bit samples, one channel.
	 */
	public int audio_sample_rate = 8000;
	public int audio_bit_per_sample = 16;
	public int audio_nb_channels = 1;
}
