/*
 * Decrypts the Base64 config text with a key derived from a password.
 */
package com.selletec.vpn.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The config's encoding: AES/CBC/PKCS5Padding, key SHA-256 of the password, zero IV, Base64 text.
 */
public class AESCrypt
{
  public static String decrypt(String password, String text) throws GeneralSecurityException
  {
    // SHA-256 gives 32 bytes, so the key is AES-256.
    byte[] key = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
    cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
    // Trimming first lets a trailing newline pass; malformed Base64 throws
    // IllegalArgumentException, and decryption failures throw GeneralSecurityException.
    return new String(cipher.doFinal(Base64.decode(text.trim(), Base64.DEFAULT)), StandardCharsets.UTF_8);
  }
}
