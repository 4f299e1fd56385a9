package talbevan.com.Talk.FoscamSD;

/**
 * 4-bit IMA/DVI ADPCM: each byte carries two samples, the first in the high nibble.
 */
public class Adpcm {

	/**
	 * Indexed by the whole 4-bit code; the sign bit 8 leaves the index change the same for both
	 * signs.
	 */
	private static final int[] INDEX_TABLE = { -1, -1, -1, -1, 2, 4, 6, 8, -1, -1, -1, -1, 2, 4, 6, 8 };

	/**
	 * 89 steps, so the index stays within 0..88.
	 */
	private static final int[] STEP_TABLE = { 7, 8, 9, 10, 11, 12, 13, 14, 16, 17, 19, 21, 23, 25, 28, 31, 34,
			37, 41, 45, 50, 55, 60, 66, 73, 80, 88, 97, 107, 118, 130, 143, 157, 173, 190, 209, 230, 253, 279, 307,
			337, 371, 408, 449, 494, 544, 598, 658, 724, 796, 876, 963, 1060, 1166, 1282, 1411, 1552, 1707, 1878,
			2066, 2272, 2499, 2749, 3024, 3327, 3660, 4026, 4428, 4871, 5358, 5894, 6484, 7132, 7845, 8630, 9493,
			10442, 11487, 12635, 13899, 15289, 16818, 18500, 20350, 22385, 24623, 27086, 29794, 32767 };

	/** The coder's memory from one block to the next: the last sample and the step index. */
	public class AdpcmState {
		/**
		 * Kept within -32768..32767 by step().
		 */
		public int valprev;
		public int index;
	}

	/**
	 * The coder and the decoder must start from the same state for the samples to match.
	 */
	public void initState(AdpcmState state) {
		state.valprev = 0;
		state.index = 0;
	}

	/** Steps the state by one code and gives the sample it stands for. */
	private int step(AdpcmState state, int code) {
		int step = STEP_TABLE[state.index];
		// diff is step/8 plus step, step/2 and step/4 for bits 4, 2 and 1. With step 7 and code 5:
		// 0 + 7 + 1 = 8.
		int diff = step >> 3;
		if ((code & 4) != 0) {
			diff += step;
		}
		if ((code & 2) != 0) {
			diff += step >> 1;
		}
		if ((code & 1) != 0) {
			diff += step >> 2;
		}
		state.valprev += (code & 8) != 0 ? -diff : diff;
		// Clamped to the 16-bit sample range.
		state.valprev = Math.max(-32768, Math.min(32767, state.valprev));
		state.index = Math.max(0, Math.min(88, state.index + INDEX_TABLE[code]));
		return state.valprev;
	}

	/** Codes count samples into count / 2 bytes. */
	public void code(AdpcmState state, short[] in, int offset, int count, byte[] out, int outOffset) {
		for (int i = 0; i < count; i++) {
			// The magnitude is matched against step, step/2 and step/4 to set bits 4, 2 and 1.
			int diff = in[offset + i] - state.valprev;
			int code = 0;
			if (diff < 0) {
				code = 8;
				diff = -diff;
			}
			int step = STEP_TABLE[state.index];
			for (int bit = 4; bit > 0; bit >>= 1) {
				if (diff >= step) {
					code |= bit;
					diff -= step;
				}
				step >>= 1;
			}
			// The coder tracks the value the decoder will rebuild, not the true input, so errors
			// do not pile up.
			step(state, code);
			int index = outOffset + i / 2;
			// Even samples go into the high nibble and odd ones into the low nibble, keeping the
			// high one. An odd count still writes a last byte with its low nibble 0.
			out[index] = (byte) (i % 2 == 0 ? code << 4 : (out[index] & 0xF0) | code);
		}
	}

	/** Decodes count bytes into count * 2 samples. */
	public void decode(AdpcmState state, byte[] in, int offset, int count, short[] out, int outOffset) {
		for (int i = 0; i < count; i++) {
			// The shift of a signed byte copies its sign, so the mask keeps only the 4 bits.
			out[outOffset + 2 * i] = (short) step(state, (in[offset + i] >> 4) & 0x0F);
			out[outOffset + 2 * i + 1] = (short) step(state, in[offset + i] & 0x0F);
		}
	}
}
