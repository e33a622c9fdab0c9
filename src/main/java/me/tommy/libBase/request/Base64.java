/*
 * Encodes bytes to standard Base64 text with '=' padding, and decodes such text back to bytes.
 * encode packs every three input bytes into one 24-bit integer and emits four 6-bit indices into
 * ALPHABET. decode goes through decodeInto, which writes the recovered bytes into a stream, and
 * decodeInto uses decodeChar to turn each character back into its index.
 */
package me.tommy.libBase.request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64 {

	private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
			.toCharArray();

	public static String encode(byte[] bs) {
		int offset = 0;
		int length = bs.length;
		
		// Only an initial capacity: the output is 4 characters per started group of 3 bytes, so
		// the buffer grows when needed.
		StringBuffer buffer = new StringBuffer(bs.length * 3 / 2);
		int i = offset;
		// max is length minus 3, so the loop runs only while three full bytes remain. An empty
		// array skips the loop and both tail branches and returns "".
		for (final int max = length - offset - 3; i <= max; i += 3) {
			int j = ((bs[i] & 0xFF) << 16) | ((bs[(i + 1)] & 0xFF) << 8)
					| (bs[(i + 2)] & 0xFF);

			buffer.append(ALPHABET[(j >> 18 & 0x3F)]);
			buffer.append(ALPHABET[(j >> 12 & 0x3F)]);
			buffer.append(ALPHABET[(j >> 6 & 0x3F)]);
			buffer.append(ALPHABET[(j & 0x3F)]);
		}
		// Example with two bytes 0x4D 0x61: j is 0x4D6100, its 6-bit groups are 19, 22 and 4, and
		// the output is "TWE=".
		if (i == offset + length - 2) {
			int j = (bs[i] & 0xFF) << 16 | (bs[(i + 1)] & 0xFF) << 8;
			buffer.append(ALPHABET[(j >> 18 & 0x3F)]);
			buffer.append(ALPHABET[(j >> 12 & 0x3F)]);
			buffer.append(ALPHABET[(j >> 6 & 0x3F)]);
			buffer.append("=");
		} else {
			if (i == offset + length - 1) {
				int j = (bs[i] & 0xFF) << 16;
				buffer.append(ALPHABET[(j >> 18 & 0x3F)]);
				buffer.append(ALPHABET[(j >> 12 & 0x3F)]);
				buffer.append("==");
			}
		}
		return buffer.toString();
	}

	public static byte[] decode(String str) {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		try {
			decodeInto(str, outputStream);
		} catch (IOException e) {
			throw new RuntimeException();
		}
		byte[] decodedBytes = outputStream.toByteArray();
		try {
			outputStream.close();
		} catch (IOException e) {
			System.err.println("Error while decoding BASE64: " + e.toString());
		}
		return decodedBytes;
	}

	/**
	 * Whitespace and control characters (anything up to ' ') are skipped only between groups of
	 * four, so each group must be four characters in a row. Decoding stops at the first '=' in the
	 * third or fourth position of a group, and any text after it is ignored.
	 */
	private static void decodeInto(String base64Data,
			OutputStream outputStream) throws IOException {
		int i = 0;
		for (final int len = base64Data.length();;) {
			if ((i < len) && (base64Data.charAt(i) <= ' ')) {
				i++;
			} else {
				if (i == len) {
					break;
				}
				int tri = (decodeChar(base64Data.charAt(i)) << 18)
						+ (decodeChar(base64Data.charAt(i + 1)) << 12)
						+ (decodeChar(base64Data.charAt(i + 2)) << 6)
						+ decodeChar(base64Data.charAt(i + 3));
				// With "TWE=" tri is 0x4D6100: 0x4D is written, the third character is not '=',
				// 0x61 is written, and the fourth is '=', so the loop ends.
				outputStream.write(tri >> 16 & 0xFF);
				if (base64Data.charAt(i + 2) == '=') {
					break;
				}
				outputStream.write(tri >> 8 & 0xFF);
				if (base64Data.charAt(i + 3) == '=') {
					break;
				}
				outputStream.write(tri & 0xFF);

				i += 4;
			}
		}
	}

	/**
	 * '=' maps to 0, so padding adds zero bits to tri. Any character outside the alphabet throws a
	 * RuntimeException, which decode does not catch.
	 */
	private static int decodeChar(char c) {
		if ((c >= 'A') && (c <= 'Z')) {
			return c - 'A';
		}
		if ((c >= 'a') && (c <= 'z')) {
			return c - 'a' + 26;
		}
		if ((c >= '0') && (c <= '9')) {
			return c - '0' + 26 + 26;
		}
		switch (c) {
		case '+':
			return 62;
		case '/':
			return 63;
		case '=':
			return 0;
		}
		throw new RuntimeException("unexpected code: " + c);
	}
}
