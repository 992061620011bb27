/*
 * Decrypts a Base64 string with AES in CBC mode, using the SHA-256 digest of the passphrase's
 * UTF-8 bytes as the key, and returns the plaintext decoded as UTF-8.
 */
package app.media;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesDecryptor {
    public static final byte[] iv = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    public static String decrypt(String keyStr, String encryptedCode) throws GeneralSecurityException {
        try {
            MessageDigest msgDigest = MessageDigest.getInstance("SHA-256");
            byte[] bytesOfMessage = keyStr.getBytes("UTF-8");
            msgDigest.update(bytesOfMessage, 0, bytesOfMessage.length);
            // The 32-byte digest always gives a 256-bit AES key, whatever the passphrase length.
            SecretKeySpec secretKey = new SecretKeySpec(msgDigest.digest(), "AES");
            byte[] encryptedBytes = Base64.decode(encryptedCode, Base64.NO_WRAP);
            byte[] ivBytes = iv;
            Cipher aesCBC = Cipher.getInstance("AES/CBC/PKCS7Padding");
            aesCBC.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(ivBytes));
            // A wrong key or bad padding throws a GeneralSecurityException subclass here; the
            // encoding error caught below is wrapped in the same type, so callers handle one
            // exception.
            byte[] decryptedBytes = aesCBC.doFinal(encryptedBytes);
            return new String(decryptedBytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new GeneralSecurityException(e);
        }
    }
}
