/*
 * Encrypts and decrypts strings with AES in ECB mode and PKCS5 padding. The key is the first 16
 * bytes of the UTF-8 key string's SHA-256, so a key string of any length yields a 128-bit key.
 * Text is UTF-8 on both sides, and cipher text is standard Base64.
 */
package com.welnefen.ads.internals.net.security.crypto;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with a 128-bit key taken from the SHA-256 of the key string; the cipher text travels as
 * Base64. A bad key or text throws IllegalStateException.
 */
public class Crypt {
    public static String encrypt(String text, String key) {
        // With PKCS5 padding, a 5-byte text pads to 16 bytes (24 Base64 characters), and a 16-byte
        // text to 32 bytes (44 characters).
        byte[] data = run(Cipher.ENCRYPT_MODE, key, text.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(data);
    }

    public static String decrypt(String text, String key) {
        // Trim drops surrounding whitespace. Invalid Base64 makes decode throw
        // IllegalArgumentException here, before run, so that case is not converted to
        // IllegalStateException.
        byte[] data = run(Cipher.DECRYPT_MODE, key, Base64.getDecoder().decode(text.trim()));
        return new String(data, StandardCharsets.UTF_8);
    }

    private static byte[] run(int mode, String key, byte[] data) {
        try {
            // A null key throws NullPointerException, which the catch below does not convert.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(Arrays.copyOf(digest, 16), "AES"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            // A wrong key or damaged cipher text usually fails padding with BadPaddingException, a
            // GeneralSecurityException, and ends up here.
            throw new IllegalStateException("crypt error:" + e.getMessage(), e);
        }
    }
}
