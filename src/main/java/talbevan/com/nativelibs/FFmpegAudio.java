package talbevan.com.nativelibs;

import android.media.AudioTrack;

import org.bytedeco.ffmpeg.avcodec.AVCodec;
import org.bytedeco.ffmpeg.avcodec.AVCodecContext;
import org.bytedeco.ffmpeg.avcodec.AVCodecParameters;
import org.bytedeco.ffmpeg.avcodec.AVPacket;
import org.bytedeco.ffmpeg.avformat.AVFormatContext;
import org.bytedeco.ffmpeg.avutil.AVChannelLayout;
import org.bytedeco.ffmpeg.avutil.AVDictionary;
import org.bytedeco.ffmpeg.avutil.AVFrame;
import org.bytedeco.ffmpeg.swresample.SwrContext;
import org.bytedeco.javacpp.BytePointer;
import org.bytedeco.javacpp.PointerPointer;

import static org.bytedeco.ffmpeg.global.avcodec.*;
import static org.bytedeco.ffmpeg.global.avformat.*;
import static org.bytedeco.ffmpeg.global.avutil.*;
import static org.bytedeco.ffmpeg.global.swresample.*;

/**
 * Decodes camera audio with FFmpeg and writes it to the track as 16-bit mono PCM at 8000 Hz,
 * converting when the stream differs. Either a decoder is opened for raw data (naInit and
 * decode_raw_data) or a whole input that FFmpeg reads (naInitRtsp and playRtsp). finish() may come
 * from another thread: each step takes the lock and stops once finished.
 */
public class FFmpegAudio {
	private static final int RATE = 8000;
	/**
	 * out_buffer holds 16384 mono 16-bit samples, 32768 bytes. swr_convert writes at most that
	 * many per frame.
	 */
	private static final int MAX_SAMPLES = 16384;
	private AudioTrack track;
	private AVCodecContext codec;
	private AVFormatContext format;
	private int stream_index = -1;
	private SwrContext swr;
	private AVPacket packet;
	private AVFrame frame;
	private BytePointer out_buffer;
	private PointerPointer<BytePointer> out_pointer;
	private boolean finished = false;

	public synchronized void CreatContext() {
		// packet marks whether the buffers exist. finish() sets it to null.
		if (packet == null) {
			packet = av_packet_alloc();
			frame = av_frame_alloc();
			out_buffer = new BytePointer(MAX_SAMPLES * 2L);
			out_pointer = new PointerPointer<BytePointer>(1).put(out_buffer);
		}
	}

	public void set_track(AudioTrack track) {
		this.track = track;
	}

	/** 1 when a decoder for that FFmpeg codec id opens, else 0. */
	public synchronized int naInit(int codec_id, int bit_per_coded_sample, int channels, int sample_rate) {
		CreatContext();
		AVCodec decoder = avcodec_find_decoder(codec_id);
		// Checked after CreatContext, so a finished object opens no decoder.
		if (decoder == null || finished) {
			return 0;
		}
		codec = avcodec_alloc_context3(decoder);
		codec.sample_rate(sample_rate);
		codec.bits_per_coded_sample(bit_per_coded_sample);
		// channels picks FFmpeg's default layout for that count, for example 1 gives mono.
		av_channel_layout_default(codec.ch_layout(), channels);
		return avcodec_open2(codec, decoder, (AVDictionary) null) < 0 ? 0 : 1;
	}

	public synchronized void decode_raw_data(byte[] data, int len) {
		// av_new_packet allocates len bytes. If it fails, the data is dropped.
		if (codec == null || finished || av_new_packet(packet, len) < 0) {
			return;
		}
		packet.data().put(data, 0, len);
		decode();
	}

	/** Opens what FFmpeg reads at url (rtsp://, http://) and its audio stream; below 0 when it cannot. */
	public synchronized int naInitRtsp(String url) {
		CreatContext();
		if (finished) {
			return -1;
		}
		format = new AVFormatContext(null);
		AVDictionary options = new AVDictionary(null);
		// rw_timeout is in microseconds: 10000000 is 10 s without data before a read fails.
		av_dict_set(options, "rw_timeout", "10000000", 0);
		int result = avformat_open_input(format, url, null, options);
		av_dict_free(options);
		if (result < 0 || avformat_find_stream_info(format, (AVDictionary) null) < 0) {
			return -1;
		}
		stream_index = av_find_best_stream(format, AVMEDIA_TYPE_AUDIO, -1, -1, (AVCodec) null, 0);
		if (stream_index < 0) {
			return -1;
		}
		AVCodecParameters parameters = format.streams(stream_index).codecpar();
		AVCodec decoder = avcodec_find_decoder(parameters.codec_id());
		if (decoder == null) {
			return -1;
		}
		codec = avcodec_alloc_context3(decoder);
		avcodec_parameters_to_context(codec, parameters);
		// Gives avcodec_open2's result: 0 when the decoder opens, negative when it does not.
		return avcodec_open2(codec, decoder, (AVDictionary) null);
	}

	/** Decodes the input into the track until finish() or its end. */
	public void playRtsp() {
		while (true) {
			synchronized (this) {
				// The lock is held per packet, not for the loop. finish() gets in between packets,
				// but waits for a blocked read, up to rw_timeout.
				if (finished || format == null || av_read_frame(format, packet) < 0) {
					return;
				}
				if (packet.stream_index() == stream_index) {
					decode();
				} else {
					// Packets of other streams are released so the packet can be read into again.
					av_packet_unref(packet);
				}
			}
		}
	}

	/** Sends the packet to the decoder and writes out every frame it gives back. */
	private void decode() {
		if (avcodec_send_packet(codec, packet) >= 0) {
			while (avcodec_receive_frame(codec, frame) >= 0) {
				write_frame();
			}
		}
		// Released even when sending fails, so the next read or av_new_packet starts from an empty
		// packet.
		av_packet_unref(packet);
	}

	private void write_frame() {
		// The resampler is built from the first frame. Later frames are taken to share its layout,
		// format and rate.
		if (swr == null) {
			AVChannelLayout mono = new AVChannelLayout();
			av_channel_layout_default(mono, 1);
			swr = new SwrContext();
			swr_alloc_set_opts2(swr, mono, AV_SAMPLE_FMT_S16, RATE, frame.ch_layout(), frame.format(),
					frame.sample_rate(), 0, null);
			swr_init(swr);
		}
		// Counts mono samples, each 2 bytes. A 1024-sample frame at 16000 Hz gives about 512
		// samples at 8000 Hz. set_track must have been called before this runs.
		int samples = swr_convert(swr, out_pointer, MAX_SAMPLES, frame.extended_data(), frame.nb_samples());
		if (samples > 0) {
			byte[] pcm = new byte[samples * 2];
			out_buffer.get(pcm);
			track.write(pcm, 0, pcm.length);
		}
	}

	/** Stops decoding and frees what FFmpeg holds. */
	public synchronized void finish() {
		// Set first, so work that takes the lock after this returns at once.
		finished = true;
		if (swr != null) {
			swr_free(swr);
		}
		if (codec != null) {
			avcodec_free_context(codec);
		}
		if (format != null) {
			avformat_close_input(format);
		}
		if (packet != null) {
			av_packet_free(packet);
			av_frame_free(frame);
			out_buffer.close();
			out_pointer.close();
		}
		// Nulled so a second finish() frees nothing twice.
		packet = null;
		swr = null;
		codec = null;
		format = null;
	}
}
