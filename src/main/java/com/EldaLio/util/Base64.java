/*
 * Converts bytes to standard Base64 text, using '+', '/' and '=' padding, and converts such text
 * back to a String. The static initializer fills ENCODE_TABLE, which maps a 6-bit value to a char,
 * and DECODE_TABLE, which maps an ASCII code to a 6-bit value or -1; encode, decode and
 * isBase64Char all read these tables. Decode first strips whitespace in place, requires a multiple
 * of four chars, and returns null for a malformed group. Both directions return null for null
 * input and "" for empty input.
 */
package com.EldaLio.util;

/**
 * BASE64编码与解码
 */
public final class Base64 {

	/*
	 * 
	 * =====================================================================
	 * ================ 常量定义
	 * =====================================================================
	 * ================
	 */

	/** 二进制的位数 */
	private static final int BYTE_BITS = 8;

	/** BASE64的二进制范围 */
	private static final int BASE64_RANGE = 64;

	/** ASCII码的范围 */
	private static final int ASCII_LIMIT = 128;

	/** 两个字节的位数 */
	private static final int UNIT_16 = 16;

	/** 半字节的位数 */
	private static final int NIBBLE_BITS = 4;

	/** 组块二进制数 */
	private static final int BITS_PER_CHUNK = 24;

	/** 补码字符 */
	private static final char PAD_CHAR = '=';

	/** 最高位及符号位掩码 */
	private static final int SIGN_BIT_MASK = -(1 << (BYTE_BITS - 1));

	/**
	 * 是否使用URL安全字符
	 */
	private static final boolean URL_SAFE = false;

	/** 解码表 */
	private static final byte[] DECODE_TABLE = new byte[ASCII_LIMIT];

	/** 编码表 */
	private static final char[] ENCODE_TABLE = new char[BASE64_RANGE];

	/**
	 * 初始化数据
	 */
	static {

		// i and j are reused by every loop below, so each loop sets its own start value.
		int i, j;

		/*
		 * [A].数据初始化
		 */

		// 初始化数据
		for (i = 0; i < ASCII_LIMIT; ++i) {
			// -1 marks a char as not part of the alphabet, and isBase64Char relies on it. The
			// table is filled before the mappings are written, so only the 64 alphabet chars, set
			// below, are overwritten.
			DECODE_TABLE[i] = -1;
		}

		// 设置标记位
		for (i = 'Z'; i >= 'A'; --i) {
			// For example, 'C' becomes 2, and 'Z' becomes 25.
			DECODE_TABLE[i] = (byte) (i - 'A');
		}
		for (i = 'z'; i >= 'a'; --i) {
			// 'a' becomes 26, and 'z' becomes 51.
			DECODE_TABLE[i] = (byte) (i - 'a' + 26);
		}
		for (i = '9'; i >= '0'; --i) {
			// '0' becomes 52, and '9' becomes 61; with the two symbols below, the values 0 to 63
			// are all assigned.
			DECODE_TABLE[i] = (byte) (i - '0' + 52);
		}

		// 设置URL安全标记位
		DECODE_TABLE[URL_SAFE ? '-' : '+'] = 62;
		DECODE_TABLE[URL_SAFE ? '_' : '/'] = 63;

		/*
		 * [B].编码表
		 */

		// 大写
		for (i = 0; i <= 25; ++i) {
			// The encode table is the exact inverse of DECODE_TABLE, so encoded text decodes back
			// to the same bytes.
			ENCODE_TABLE[i] = (char) ('A' + i);
		}

		// 小写
		for (i = 26, j = 0; i <= 51; ++i, ++j) {
			ENCODE_TABLE[i] = (char) ('a' + j);
		}

		// 数字
		for (i = 52, j = 0; i <= 61; ++i, ++j) {
			ENCODE_TABLE[i] = (char) ('0' + j);
		}

		// 符号占位
		ENCODE_TABLE[62] = URL_SAFE ? '-' : '+';
		ENCODE_TABLE[63] = URL_SAFE ? '_' : '/';
	}

	/**
	 * 空白字符清除
	 * 
	 * @param tmpStr
	 *            : 字符组
	 * @return 清除空白后的有效长度
	 */
	private static int stripWhitespace(final char[] tmpStr) {
		// The array is compacted in place: each kept char is written at index len, and anything
		// after the returned length is left stale. For example, " A B" leaves 'A','B' at the front
		// and returns 2.
		int len = 0;

		if (tmpStr != null) {
			for (final char c : tmpStr) {
				if (!isWhitespace(c)) {
					tmpStr[len++] = c;
				}
			}
		}

		return len;
	}

	/**
	 * BASE64解码
	 * 
	 * @param tmpStr
	 *            : 待解码字串
	 * @return 解码后的字串
	 */
	public static String decode(final String tmpStr) {
		if (tmpStr == null) {
			return null;
		}

		int i;
		char por1, por2, por3, por4;
		byte ord1, ord2, ord3, ord4;

		// 去除空白字符
		final char[] strChr = tmpStr.toCharArray();
		// Only the first strLen chars of strChr are valid from here on; tmpCur never goes past
		// strLen, because it stops at len * 4.
		final int strLen = stripWhitespace(strChr);

		// 若长度非4的倍数,则无效
		if (strLen % 4 != 0) {
			// For example, five data chars give 5 % 4 = 1, so the input is rejected.
			return null;
		}

		// 空串处理
		if (strLen == 0) {
			// Input made only of whitespace reaches this point with strLen 0, so it decodes to "".
			return "";
		}

		// The buffer assumes three bytes per group; when the last group is padded, a shorter array
		// is built instead.
		final int len = strLen / 4;
		final byte tmpBytes[] = new byte[len * 3];
		int tmpCur = 0;

		/*
		 * [A].前几组转码
		 */
		for (i = 0; i < len - 1; ++i) {
			// 获取数据
			por1 = strChr[tmpCur++];
			// The check comes before the table lookup, which keeps the index below 128. Because
			// '=' fails it, padding in any group but the last makes decode return null.
			if (!isBase64Char(por1)) {
				return null;
			}
			por2 = strChr[tmpCur++];
			if (!isBase64Char(por2)) {
				return null;
			}
			por3 = strChr[tmpCur++];
			if (!isBase64Char(por3)) {
				return null;
			}
			por4 = strChr[tmpCur++];
			if (!isBase64Char(por4)) {
				return null;
			}

			// 查表
			ord1 = DECODE_TABLE[por1];
			ord2 = DECODE_TABLE[por2];
			ord3 = DECODE_TABLE[por3];
			ord4 = DECODE_TABLE[por4];

			/*
			 * 计算接下来3个字节 1,2/2,3/3,4
			 */

			tmpBytes[i * 3 + 0] = (byte) ((ord1 << 2) | (ord2 >> 4));// 第一个组合位
			// Four 6-bit values form 24 bits and give three bytes, and the byte cast drops the
			// high bits of the shifts. For example, the values 19, 22, 5 and 46 give (76|1)=77,
			// (96|1)=97, and (320|46)=366, which is 110 after the cast.
			tmpBytes[i * 3 + 1] = (byte) (((ord2 & 15) << 4) | ((ord3 >> 2) & 15));// 第二个组合位
			tmpBytes[i * 3 + 2] = (byte) ((ord3 << 6) | ord4); // 第三个组合位
		}

		/*
		 * [B].最后一组转码
		 */

		// 获取数据
		por1 = strChr[tmpCur++];
		// After the loop, i equals len - 1, so i * 3 is where the last group's bytes start, even
		// when len is 1 and the loop never ran.
		if (!isBase64Char(por1)) {
			return null;
		}
		por2 = strChr[tmpCur++];
		if (!isBase64Char(por2)) {
			return null;
		}

		// 查表
		ord1 = DECODE_TABLE[por1];
		ord2 = DECODE_TABLE[por2];

		// 获取数据
		por3 = strChr[tmpCur++];
		por4 = strChr[tmpCur++];
		// With no padding, the last group fills the final three slots, and control reaches the
		// return of the full tmpBytes at the end.
		if (isBase64Char(por3) && isBase64Char(por4)) { // 都不是补码
			ord3 = DECODE_TABLE[por3];
			ord4 = DECODE_TABLE[por4];

			/*
			 * 计算接下来3个字节 1,2/2,3/3,4
			 */
			tmpBytes[i * 3 + 0] = (byte) ((ord1 << 2) | (ord2 >> 4));// 第一个组合位
			tmpBytes[i * 3 + 1] = (byte) (((ord2 & 15) << 4) | ((ord3 >> 2) & 15));// 第二个组合位
			tmpBytes[i * 3 + 2] = (byte) ((ord3 << 6) | ord4); // 第三个组合位

		} else if (isPadding(por3) && isPadding(por4)) { // 都是补码
			// 判断是否正确
			if ((ord2 & 15) != 0) {
				// Two '=' chars leave 12 bits, of which only 8 form a byte, so the low four bits
				// of ord2 must be zero. For example, values 19 and 16 pass, since 16 & 15 = 0, and
				// give byte 77.
				return null;
			}

			// 计算最后一个字节
			final byte pad[] = new byte[i * 3 + 1];
			// The result has length i * 3 + 1: the full groups copied over, plus the single
			// decoded byte.
			System.arraycopy(tmpBytes, 0, pad, 0, i * 3);
			pad[i * 3] = (byte) ((ord1 << 2) | (ord2 >> 4));

			return new String(pad);

		} else if (!isPadding(por3) && isPadding(por4)) { // 有一位是补码
			// One '=' leaves 18 bits, of which 16 form two bytes, so the low two bits of ord3 must
			// be zero; the result has length i * 3 + 2.
			ord3 = DECODE_TABLE[por3];

			// 判断是否正确
			if ((ord3 & 3) != 0) {
				return null;
			}

			// 计算接下来2个字节
			final byte pad[] = new byte[i * 3 + 2];
			System.arraycopy(tmpBytes, 0, pad, 0, i * 3);
			pad[i * 3] = (byte) ((ord1 << 2) | (ord2 >> 4));// 第一个组合位
			pad[i * 3 + 1] = (byte) (((ord2 & 15) << 4) | ((ord3 >> 2) & 15));// 第二个组合位

			return new String(pad);

		} else { // 补码位数不正确,无效
			// This branch covers a '=' in the third position followed by a data char, as in
			// "AB=C".
			return null;
		}

		// new String(byte[]) uses the platform default charset, so the bytes must be valid text in
		// that charset to come back unchanged.
		return new String(tmpBytes);
	}

	/**
	 * BASE64编码
	 * 
	 * @param tmpBytes
	 *            : 待编码字节组
	 * @return 编码后的字串
	 */
	public static String encode(final byte[] tmpBytes) {
		if (tmpBytes == null) {
			return null;
		}

		int tmpCur = 0;

		// 获取转码数
		final int bitWorkingSet = tmpBytes.length * BYTE_BITS;
		// The bit count is zero only for a zero-length array.
		if (bitWorkingSet == 0) {
			return "";
		}

		// 不足一组的余数位数
		final int bitRem = bitWorkingSet % BITS_PER_CHUNK;

		// 完整的组数,三个字节一组
		final int nbrChunks = bitWorkingSet / BITS_PER_CHUNK;

		// 每组4个字符,有余数时多一组
		final char[] encode = new char[(bitRem != 0 ? nbrChunks + 1 : nbrChunks) * 4];

		/*
		 * [A].正常转码
		 */
		int generatedBits = 0;
		// bitRem can only be 0, 8 or 16, because length * 8 mod 24 is one of these. For example, 5
		// bytes give 40 bits: one full group, bitRem 16, and 8 output chars ending in one '='.
		for (int tmpRem = 0; tmpRem < nbrChunks; ++tmpRem) {
			final byte b1 = tmpBytes[tmpCur++];
			final byte b2 = tmpBytes[tmpCur++];
			final byte b3 = tmpBytes[tmpCur++];

			final byte low2 = (byte) (b2 & 15);// 第二个字节低4位
			final byte low1 = (byte) (b1 & 3);// 第一个字节低2位

			// 第一个字节高6位
			final byte val1 = (b1 & SIGN_BIT_MASK) == 0 ? (byte) (b1 >> 2)
					: (byte) ((b1) >> 2 ^ 0xc0);

			// 第二个字节高4位
			final byte val2 = (b2 & SIGN_BIT_MASK) == 0 ? (byte) (b2 >> 4)
					: (byte) ((b2) >> 4 ^ 0xf0);

			// 第三个字节高2位
			final byte val3 = (b3 & SIGN_BIT_MASK) == 0 ? (byte) (b3 >> 6)
					: (byte) ((b3) >> 6 ^ 0xfc);

			// val1 to val3 hold the unsigned high bits. For a negative byte, >> copies the sign
			// bit in, and XOR with 0xc0, 0xf0 or 0xfc clears those copies. For example, b1 = -1
			// gives -1 >> 2 = -1, and XOR 0xc0 leaves low byte 0x3F = 63, the same as 255 >>> 2.
			encode[generatedBits++] = ENCODE_TABLE[val1];
			// The low two bits of b1 sit above the high four bits of b2, so the index stays within
			// 0 to 63 (at most 48 + 15).
			encode[generatedBits++] = ENCODE_TABLE[val2 | (low1 << 4)];
			encode[generatedBits++] = ENCODE_TABLE[val3 | (low2 << 2)];
			// The mask & 63 keeps the low six bits even for a negative b3, so this needs no sign
			// handling.
			encode[generatedBits++] = ENCODE_TABLE[b3 & 63];
		}

		/*
		 * [B].截尾转码
		 */
		switch (bitRem) {

		// One leftover byte gives 8 bits, which become two chars followed by "==".
		case BYTE_BITS: {
			// 获取数据
			final byte b1 = tmpBytes[tmpCur];

			final byte val1 = (byte) (b1 & 3);// 第一个字节低2位

			// 第一个字节高6位
			final byte val2 = (b1 & SIGN_BIT_MASK) == 0 ? (byte) (b1 >> 2)
					: (byte) ((b1) >> 2 ^ 0xc0);

			encode[generatedBits++] = ENCODE_TABLE[val2];
			// The low two bits of b1 move to the top of a 6-bit index, and the remaining four bits
			// stay zero, which is what decode's ord2 & 15 check requires.
			encode[generatedBits++] = ENCODE_TABLE[val1 << 4];
			encode[generatedBits++] = PAD_CHAR;
			encode[generatedBits++] = PAD_CHAR;
			break;
		}
		// Two leftover bytes give 16 bits, which become three chars followed by a single '='.
		case UNIT_16: {
			final byte b1 = tmpBytes[tmpCur];
			final byte b2 = tmpBytes[tmpCur + 1];

			final byte val1 = (byte) (b2 & 15);// 第二个字节低4位
			final byte val2 = (byte) (b1 & 3);// 第一个字节低2位

			// 第一个字节高6位
			final byte val3 = (b1 & SIGN_BIT_MASK) == 0 ? (byte) (b1 >> 2)
					: (byte) ((b1) >> 2 ^ 0xc0);

			// 第二个字节高4位
			final byte val4 = (b2 & SIGN_BIT_MASK) == 0 ? (byte) (b2 >> 4)
					: (byte) ((b2) >> 4 ^ 0xf0);

			encode[generatedBits++] = ENCODE_TABLE[val3];
			encode[generatedBits++] = ENCODE_TABLE[val4 | (val2 << 4)];
			// The low four bits of b2 move up by two, leaving the lowest two bits zero, which
			// matches decode's ord3 & 3 check.
			encode[generatedBits++] = ENCODE_TABLE[(val1 << 2)];
			encode[generatedBits++] = PAD_CHAR;
			break;
		}
		}

		// The output length is always a multiple of four, because every group, including the
		// padded one, writes exactly four chars.
		return new String(encode);
	}

	/**************************************************************************
	 * * * * * * * * * * * * * * * * 局部函数
	 * *********************************
	 * * * * * * * * * * * * * * * * * * * * * *
	 **************************************************************************/

	/**
	 * 判断是不是空字符
	 * 
	 * @param ch
	 *            : 待判字符
	 * @return true/false
	 */
	private static boolean isWhitespace(final char ch) {
		// Only these four chars count as whitespace; any other control char is kept and then fails
		// isBase64Char during decode.
		switch (ch) {
		case ' ':
		case '\n':
		case '\r':
		case '\t':
			return true;
		default:
			return false;
		}
	}

	/**
	 * 判断是不是补码字符
	 * 
	 * @param ch
	 *            : 待判字符
	 * @return true/false
	 */
	private static boolean isPadding(final char ch) {
		return ch == PAD_CHAR;
	}

	/**
	 * 判断是不是BASE64字符
	 * 
	 * @param ch
	 *            : 待判字符
	 * @return true/false
	 */
	private static boolean isBase64Char(final char ch) {
		// The < 128 test runs first, so DECODE_TABLE is never indexed out of range. The '=' char
		// keeps its -1 entry, so padding is not a Base64 char here.
		return ch < ASCII_LIMIT && DECODE_TABLE[ch] != -1;
	}

} // end of Base64
