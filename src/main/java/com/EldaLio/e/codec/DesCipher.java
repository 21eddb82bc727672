/*
 * Encrypts and decrypts strings with Triple DES in CBC mode with PKCS5 padding, keyed from a
 * string and using the same fixed eight-byte IV in both directions. encrypt turns UTF-8 text into
 * ciphertext, Base64-encodes it and URL-encodes the result. decrypt reverses only the Base64 and
 * cipher steps.
 */
package com.EldaLio.e.codec;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Des 3的加密
 *
 */
public class DesCipher {

    /**
     * 偏移量,保护向量IV
     */
    private static final String IV = "01234567";
    /**
     * 加密解密的字符编码方式
     */
    private static final String CHARSET = "UTF-8";

    /**
     * DES加密
     *
     * @param data 待加密的字符串
     * @param key  加密的密钥
     */
    public static String encrypt(String data, String key)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The key string's bytes come from the platform default charset. DESedeKeySpec uses the
        // first 24 of them and throws InvalidKeyException when there are fewer, so encrypt and
        // decrypt must be given the same key string.
        DESedeKeySpec dks = new DESedeKeySpec(key.getBytes());
        // 实例化一个密钥工厂
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
        // 创建一个密匙对象
        SecretKey secretKey = keyFactory.generateSecret(dks);
        // 三个参数:算法，算法模式，补码方式
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        // 创建保护向量对象
        IvParameterSpec iv = new IvParameterSpec(IV.getBytes());
        // 初始化加密对象
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
        // 加密之后
        byte[] bt = cipher.doFinal(data.getBytes(CHARSET));
        // Base64 编码后再做 URL 编码
        return URLEncoder.encode(Base64.encode(bt), CHARSET);
    }

    /**
     * DES解密
     *
     * @param data 待解密的字符串
     * @param key  解密使用的密钥
     */
    public static String decrypt(String data, String key)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        DESedeKeySpec dks = new DESedeKeySpec(key.getBytes());
        // 实例化一个密钥工厂
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
        // 创建一个密匙对象
        SecretKey secretKey = keyFactory.generateSecret(dks);
        // 三个参数:算法，算法模式，补码方式
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        // 创建保护向量对象
        IvParameterSpec iv = new IvParameterSpec(IV.getBytes());
        // 初始化解密对象
        cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
        // This expects the Base64 text, not encrypt's URL-encoded output: when that output holds
        // escapes for '+', '/' or '=', the '%' reaches decodeChar and throws. Padding keeps
        // ciphertext a multiple of 8 bytes; for example, 5 bytes of text become 8 bytes and 12
        // Base64 characters.
        byte[] bt = cipher.doFinal(Base64.decode(data));
        // The bytes are read back as UTF-8, matching the charset encrypt used for the plaintext.
        return new String(bt, CHARSET);
    }
}
