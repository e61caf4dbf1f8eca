/*
 * Converts between bytes and standard Base64 text using the A-Z, a-z, 0-9, '+' and '/' alphabet
 * with '=' padding. Both lookup tables are filled once in the static initializer, and every call
 * depends on them. encode turns each whole 3-byte group into 4 characters, then pads a 1- or
 * 2-byte tail. decode first strips spaces, tabs, CR and LF in place, then maps each 4-character
 * group back to 3 bytes, allowing padding only in the last group. Null input gives null from both
 * methods, and malformed text gives null from decode.
 */
package com.melvevo.sdk.ad;

/**
 * Base64 encoding and decoding utilities.
 * 
 */

final class Base64 {

	/**
	 * Maps a 6-bit value 0..63 to its Base64 character; filled in the static block.
	 */
	private static final char encodeTable[] = new char[64];

	/**
	 * Maps an ASCII code to its 6-bit value, or to -1 for any character outside the alphabet,
	 * including '='.
	 */
	private static final byte decodeTable[] = new byte[128];

	/**
	 * Compacts the array in place so its first newSize chars are the non-whitespace ones in their
	 * original order; chars after that index are left as they were and must be ignored. Returns 0
	 * for null.
	 */
	private static int removeWhitespace(char data[]) {
		if (data == null)
			return 0;
		int newSize = 0;
		int len = data.length;
		for (int i = 0; i < len; i++)
			if (!isWhitespace(data[i]))
				data[newSize++] = data[i];

		return newSize;
	}

	/**
	 * 编码算法，把二进制值编码
	 * 
	 * @param source
	 *            原始数据，二进制值
	 * @return String Base64编码字符串
	 * 
	 */
	public static String encode(byte source[]) {
		if (source == null)
			return null;

		int sourceLenBits = source.length * 8;
		if (sourceLenBits == 0)
			return "";

		// Output is 4 chars per started 3-byte group: 4 bytes is 32 bits, and 32/24 gives 1 full
		// group with remainder 8, so 8 chars.
		int remainder = sourceLenBits % 24;
		int lenDivide24 = sourceLenBits / 24;
		int destSize = remainder == 0 ? lenDivide24 * 4 : (lenDivide24 + 1) * 4;

		char dest[] = new char[destSize];

		byte top8bits, bottom2bits, next4bits, lowerCurByte, higherCurByte, next6bits, highestTwoBits, lowestSixBits, firstByte;
		int srcIndex = 0, destIndex = 0;
		for (int i = 0; i < lenDivide24; i++) {
			firstByte = source[srcIndex++];
			lowerCurByte = source[srcIndex++];
			higherCurByte = source[srcIndex++];

			top8bits = (byte) (lowerCurByte & 0x0F);
			next6bits = (byte) (firstByte & 0x03);

			// A negative byte sign-extends when shifted, so the XOR clears the copied sign bits
			// above the shifted value; e.g. -1 >> 2 is still -1, and after XOR with 0xC0 and the
			// byte cast it becomes 63. The >>4 and >>6 shifts are handled the same way with 0xF0
			// and 0xFC.
			if ((firstByte & 0xFFFFFF80) == 0)
				bottom2bits = (byte) (firstByte >> 2);
			else
				bottom2bits = (byte) ((firstByte >> 2) ^ 0xC0);

			if ((lowerCurByte & 0xFFFFFF80) == 0)
				highestTwoBits = (byte) (lowerCurByte >> 4);
			else
				highestTwoBits = (byte) ((lowerCurByte >> 4) ^ 0xF0);

			if ((higherCurByte & 0xFFFFFF80) == 0)
				next4bits = (byte) (higherCurByte >> 6);
			else
				next4bits = (byte) ((higherCurByte >> 6) ^ 0xFC);

			lowestSixBits = higherCurByte;
			// Tracing bytes 77, 97, 110: the indexes are 77>>2 = 19 ('T'), (97>>4)|((77&3)<<4) =
			// 22 ('W'), (110>>6)|((97&0x0F)<<2) = 5 ('F') and 110&0x3F = 46 ('u'), giving "TWFu".
			dest[destIndex++] = encodeTable[bottom2bits];
			dest[destIndex++] = encodeTable[highestTwoBits | (next6bits << 4)];
			dest[destIndex++] = encodeTable[next4bits | (top8bits << 2)];
			dest[destIndex++] = encodeTable[lowestSixBits & 0x3F];
		}

		// Remainder 8 is one leftover byte, written as two chars plus two '=' (code 61). Remainder
		// 16 is two leftover bytes, written as three chars plus one '='. Remainder 0 needs no
		// tail.
		switch (remainder) {
		case 8: // 8 bits
			firstByte = source[srcIndex];
			next6bits = (byte) (firstByte & 0x03);
			if ((firstByte & 0xFFFFFF80) == 0)
				bottom2bits = (byte) (firstByte >> 2);
			else
				bottom2bits = (byte) ((firstByte >> 2) ^ 0xC0);

			dest[destIndex++] = encodeTable[bottom2bits];
			dest[destIndex++] = encodeTable[next6bits << 4];
			dest[destIndex++] = 61;
			dest[destIndex++] = 61;
			break;

		case 16: // 16 bits
			firstByte = source[srcIndex++];
			lowerCurByte = source[srcIndex];
			top8bits = (byte) (lowerCurByte & 0x0F);
			next6bits = (byte) (firstByte & 0x03);

			if ((firstByte & 0xFFFFFF80) == 0)
				bottom2bits = (byte) (firstByte >> 2);
			else
				bottom2bits = (byte) ((firstByte >> 2) ^ 0xC0);

			if ((lowerCurByte & 0xFFFFFF80) == 0)
				highestTwoBits = (byte) (lowerCurByte >> 4);
			else
				highestTwoBits = (byte) ((lowerCurByte >> 4) ^ 0xF0);

			dest[destIndex++] = encodeTable[bottom2bits];
			dest[destIndex++] = encodeTable[highestTwoBits | (next6bits << 4)];
			dest[destIndex++] = encodeTable[top8bits << 2];
			dest[destIndex++] = 61;
			break;
		}
		return new String(dest);
	}

	private static boolean isWhitespace(char ch) {
		return ch == ' ' || ch == '\r' || ch == '\n' || ch == '\t';
	}

	/**
	 * 解码算法。
	 * 
	 * @param encodedStr
	 *            Base64编码字符串
	 * @return byte[] 解码后的二进制数组
	 * 
	 */
	public static byte[] decode(String encodedStr) {
		if (encodedStr == null)
			return null;

		// toCharArray gives a fresh array, so the in-place compaction does not alter encodedStr.
		char[] sourceForDecode = encodedStr.toCharArray();
		int len = removeWhitespace(sourceForDecode);

		// Only non-whitespace chars are counted, so "TW Fu" has 4 and passes.
		if (len % 4 != 0)
			return null;

		int dataLen = len / 4;
		if (dataLen == 0)
			return new byte[0];

		// Sized for a full last group; the padding branches copy the result into a shorter array.
		byte[] source = new byte[dataLen * 3];

		int j = 0, eCurPos = 0;
		// Every group but the last is decoded here and may hold no padding, since '=' fails
		// isBase64Char.
		for (int i = 0; i < dataLen - 1; i++) {
			char first = sourceForDecode[j++];
			if (!isBase64Char(first))
				return null;

			char second = sourceForDecode[j++];
			if (!isBase64Char(second))
				return null;

			char third = sourceForDecode[j++];
			if (!isBase64Char(third))
				return null;

			char four = sourceForDecode[j++];
			if (!isBase64Char(four))
				return null;

			byte decoded_first = decodeTable[first];
			byte decoded_second = decodeTable[second];
			byte decoded_third = decodeTable[third];
			byte decoded_four = decodeTable[four];

			source[eCurPos++] = (byte) ((decoded_first << 2) | (decoded_second >> 4));
			source[eCurPos++] = (byte) (((decoded_second & 0x0F) << 4) | ((decoded_third >> 2) & 0x0F));
			source[eCurPos++] = (byte) ((decoded_third << 6) | decoded_four);
		}
		// The last group's first two chars must be real Base64 characters in every case.
		char c1 = sourceForDecode[j++];
		if (!isBase64Char(c1)) {
			return null;
		}

		char c2 = sourceForDecode[j++];
		if (!isBase64Char(c2)) {
			return null;
		}

		byte decoded_first = decodeTable[c1];
		byte decoded_second = decodeTable[c2];
		char c3 = sourceForDecode[j++];
		char c4 = sourceForDecode[j++];

		// last quantum without padding
		if (isBase64Char(c3) && isBase64Char(c4)) {
			byte decoded_third = decodeTable[c3];
			byte decoded_four = decodeTable[c4];
			source[eCurPos++] = (byte) ((decoded_first << 2) | (decoded_second >> 4));
			source[eCurPos++] = (byte) (((decoded_second & 0x0F) << 4) | ((decoded_third >> 2) & 0x0F));
			source[eCurPos++] = (byte) ((decoded_third << 6) | decoded_four);
			return source;
		}
		// Two '=' mean one byte; e.g. "TQ==" gives 19<<2 | 16>>4 = 77. The low 4 bits of the
		// second char are unused and must be zero, or null is returned.
		if (isPadding(c3) && isPadding(c4)) {
			if ((decoded_second & 0x0F) != 0)
				return null;

			// One byte plus 3 per earlier group; eCurPos already points at the first free slot.
			byte decoded_source[] = new byte[1 + 3 * (dataLen - 1)];
			System.arraycopy(source, 0, decoded_source, 0, 3 * (dataLen - 1));
			decoded_source[eCurPos++] = (byte) ((decoded_first << 2) | (decoded_second >> 4));
			return decoded_source;
		}
		// One '=' means two bytes; the low 2 bits of the third char are unused and must be zero.
		if (!isPadding(c3) && isPadding(c4)) {
			byte decoded_third = decodeTable[c3];
			if ((decoded_third & 0x03) != 0) {
				return null;
			}

			byte decoded_source[] = new byte[2 + dataLen * 3 - 3];
			System.arraycopy(source, 0, decoded_source, 0, dataLen * 3 - 3);

			decoded_source[eCurPos++] = (byte) ((decoded_first << 2) | (decoded_second >> 4));
			decoded_source[eCurPos++] = (byte) (((decoded_second & 0x0F) << 4) | ((decoded_third >> 2) & 0x0F));

			return decoded_source;
		}
		// Any other mix, such as '=' followed by a data char, is rejected.
		return null;
	}

	private static boolean isPadding(char ch) {
		return ch == '=';
	}

	private static boolean isBase64Char(char ch) {
		// '\200' is octal 128, so chars outside the table are rejected before it is indexed.
		return ch < '\200' && decodeTable[ch] != -1;
	}

	static {
		// Every ASCII entry starts as -1, then the codes for 'A'..'Z', 'a'..'z', '0'..'9', '+' and
		// '/' get 0..63 in that order; encodeTable below is filled as its exact inverse.
		for (int i = 0; i < 128; i++)
			decodeTable[i] = -1;

		for (int i = 90; i >= 65; i--)
			decodeTable[i] = (byte) (i - 65);

		for (int i = 122; i >= 97; i--)
			decodeTable[i] = (byte) (i - 97 + 26);

		for (int i = 57; i >= 48; i--)
			decodeTable[i] = (byte) (i - 48 + 52);

		decodeTable[43] = 62;
		decodeTable[47] = 63;
		for (int i = 0; i <= 25; i++)
			encodeTable[i] = (char) ('A' + i);

		int i = 26;
		for (int d = 0; i <= 51; i++, d++)
			encodeTable[i] = (char) ('a' + d);

		i = 52;
		for (int d = 0; i <= 61; i++, d++)
			encodeTable[i] = (char) ('0' + d);

		encodeTable[62] = '+';
		encodeTable[63] = '/';
	}
}
