/*
 * Converts bytes to standard Base64 text and back, using '+', '/' and '=' padding and no line
 * breaks. encode packs each three bytes into a 24-bit int and emits four alphabet characters,
 * padding a final one or two bytes. decode maps each character through decodeChar, writes the
 * bytes into a ByteArrayOutputStream, and stops after the first padded group.
 */
package com.EldaLio.e.codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Base64 编码与解码
 */
class Base64 {
    /**
     * The array index is the 6-bit value ('A' 0, 'a' 26, '0' 52, '+' 62, '/' 63), and decodeChar
     * must stay its inverse.
     */
    private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
            .toCharArray();

    /**
     * '=' maps to 0, so padding adds no bits; any character outside the alphabet, including
     * whitespace inside a group, throws.
     */
    private static int decodeChar(char c) {
        int il;

        if (c >= 'A' && c <= 'Z') {
            // 65--90
            il = c - 65;
        } else if (c >= 'a' && c <= 'z') {
            // 97--122
            il = c - 97 + 26;
        } else if (c >= '0' && c <= '9') {
            // 48--57
            il = c - 48 + 26 + 26;
        } else {
            switch (c) {
                case '+':
                    il = 62;
                    break;
                case '/':
                    il = 63;
                    break;
                case '=':
                    il = 0;
                    break;
                default:
                    throw new RuntimeException("unexpected code: " + c);
            }
        }

        return il;
    }

    static String encode(byte[] octetString) {

        final int len = octetString.length;

        final StringBuffer sb = new StringBuffer(octetString.length * 3 / 2);
        final int end = len - 3;

        int i = 0;
        int lineBreak = 0;
        while (i <= end) {
            // Example: 0x4D 0x61 0x6E make d = 0x4D616E, whose 6-bit slices 19, 22, 5, 46 give
            // "TWFu".
            int d = (((octetString[i] & 0x0ff) << 16)
                    | ((octetString[i + 1] & 0x0ff) << 8)
                    | (octetString[i + 2] & 0x0ff));

            sb.append(ALPHABET[(d >> 18) & 0x3f]);
            sb.append(ALPHABET[(d >> 12) & 0x3f]);
            sb.append(ALPHABET[(d >> 6) & 0x3f]);
            sb.append(ALPHABET[d & 0x3f]);

            i += 3;

            if (lineBreak++ >= 14) {
                lineBreak = 0;
            }
        }

        // For leftovers, 0x4D 0x61 becomes "TWE=" and 0x4D alone becomes "TQ==". An empty array
        // skips both branches and gives "".
        if ((i - 0) == (len - 2)) {
            // 2 chars left over
            int d = ((octetString[i] & 0x0ff) << 16)
                    | ((octetString[++i] & 0x0ff) << 8);
            sb.append(ALPHABET[(d >> 18) & 0x3f]);
            sb.append(ALPHABET[(d >> 12) & 0x3f]);
            sb.append(ALPHABET[(d >> 6) & 0x3f]);
            sb.append("=");
        } else if ((i - 0) == (len - 1)) {
            // 1 char left over
            int d = ((octetString[i] & 0x0ff) << 16);
            sb.append(ALPHABET[(d >> 18) & 0x3f]);
            sb.append(ALPHABET[(d >> 12) & 0x3f]);
            sb.append("==");
        }

        return sb.toString();
    }

    private static void decode(String s, OutputStream os)
            throws IOException {
        int i = 0;

        int len = s.length();

        while (true) {
            // Whitespace is skipped only between four-character groups; a group cut short makes
            // charAt throw.
            while (i < len && s.charAt(i) <= ' ') {
                i++;
            }

            if (i == len) {
                break;
            }
            int tri = (decodeChar(s.charAt(i)) << 18)
                    + (decodeChar(s.charAt(i + 1)) << 12)
                    + (decodeChar(s.charAt(i + 2)) << 6)
                    + decodeChar(s.charAt(i + 3));

            // The first byte is always written. A '=' in the third or fourth position ends
            // decoding, so "TQ==" yields one byte, "TWE=" yields two, and any text after it is
            // ignored.
            os.write((tri >> 16) & 255);
            if (s.charAt(i + 2) == '=') {
                break;
            }
            os.write((tri >> 8) & 255);
            if (s.charAt(i + 3) == '=') {
                break;
            }
            os.write(tri & 255);

            i += 4;
        }
    }

    public static byte[] decode(String s) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {

            decode(s, baos);

        } catch (IOException e) {
            throw new RuntimeException();
        }
        byte[] decoded = baos.toByteArray();

        try {
            baos.close();
        } catch (IOException e) {
            System.err
                    .println("Error while decoding BASE64: " + e.toString());
        }
        return decoded;
    }
}
