/*
 * Builds a fingerprint-authentication crypto object around an AES/CBC/PKCS7 encrypting cipher
 * whose key is kept in the Android Keystore. The constructor loads the keystore, and both
 * buildCryptoObject and initCipher go through getKey. On first use getKey generates a 256-bit key
 * that requires user authentication; the caller then initializes a cipher in encrypt mode with it.
 * When the stored key can no longer be used, buildCryptoObject deletes it so the next call
 * generates a fresh one, while initCipher only returns false and leaves the key in place.
 */
package us.zoom.androidlib.util;

import android.hardware.fingerprint.FingerprintManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

/**
 * A helper class to set up FingerprintManager.CryptoObject
 *
 */
public class CryptoObjectHelper {
    /**
     * Loaded once in the constructor and shared by key lookup, generation and deletion.
     */
    final KeyStore keyStore;
    static final String KEYSTORE_NAME = "AndroidKeyStore";
    static final String KEY_ALGORITHM = KeyProperties.KEY_ALGORITHM_AES;
    static final String BLOCK_MODE = KeyProperties.BLOCK_MODE_CBC;
    static final String ENCRYPTION_PADDING = KeyProperties.ENCRYPTION_PADDING_PKCS7;
    /**
     * Resolves to "AES/CBC/PKCS7Padding", which must match the block mode and padding the key was
     * generated with, or cipher init fails.
     */
    static final String TRANSFORMATION = KEY_ALGORITHM + "/" + BLOCK_MODE + "/" + ENCRYPTION_PADDING;
    private static final String KEY_NAME = "CryptoObjectHelp";
    private static final String TAG = "CryptoObjectHelp";
    private static final String HAS_FINGER_KEY = "hasFingerKey";

    public CryptoObjectHelper() throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        keyStore = KeyStore.getInstance(KEYSTORE_NAME);
        // Loading with no stream or password prepares the Android keystore, and must happen before
        // any entry is queried.
        keyStore.load(null);
    }

    private Cipher createCipher() throws Exception {
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance(TRANSFORMATION);
            // getKey may generate the key here as a side effect, the first time a cipher is
            // needed.
            cipher.init(Cipher.ENCRYPT_MODE, getKey());
        } catch (KeyPermanentlyInvalidatedException | UnrecoverableKeyException e) {
            ZMLog.e(TAG, "createCipher: keystore changed,  " + e.toString());
            // Removing the entry makes the next getKey generate a new key, but this call still
            // fails with the wrapped exception.
            keyStore.deleteEntry(KEY_NAME);
            throw new Exception("Could not create the cipher for fingerprint authentication.", e);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            ZMLog.e(TAG, "createCipher: keystore error,  " + e.toString());
            // A missing algorithm or padding yields null rather than an exception, and
            // buildCryptoObject passes that null on to its caller.
            return null;
        }
        return cipher;
    }

    private void createKey() throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchProviderException {
        KeyGenerator keyGenerator = KeyGenerator.getInstance(KEY_ALGORITHM, KEYSTORE_NAME);
        keyGenerator.init(new KeyGenParameterSpec.Builder(
                KEY_NAME,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(BLOCK_MODE)
                .setEncryptionPaddings(ENCRYPTION_PADDING)
                .setUserAuthenticationRequired(true)
                .setKeySize(256)
                .build());
        keyGenerator.generateKey();

    }

    private SecretKey getKey() throws InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException {
        // Generates the key on demand, so callers never need to create it first.
        if (!keyStore.isKeyEntry(KEY_NAME)) {
            createKey();
        }
        // The cast holds because the entry was produced by the AES KeyGenerator in createKey.
        return (SecretKey) keyStore.getKey(KEY_NAME, null);
    }

    /**
     * Returns null when the cipher algorithm or padding is unavailable. An unusable key propagates
     * as an Exception after its entry has been deleted.
     */
    public FingerprintManager.CryptoObject buildCryptoObject() throws Exception {
        Cipher cipher = createCipher();
        if (cipher == null) {
            return null;
        }
        return new FingerprintManager.CryptoObject(cipher);
    }

    /**
     * Checks whether a cipher can be initialized with the stored key, creating the key if it is
     * absent. Any failure returns false, and unlike createCipher it leaves an unusable key in the
     * keystore.
     */
    public boolean initCipher() {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, getKey());
        } catch (KeyPermanentlyInvalidatedException | UnrecoverableKeyException e) {
            ZMLog.e(TAG, "initCipher: keystore error,  " + e.toString());
            return false;
        } catch (Exception e) {
            ZMLog.e(TAG, "initCipher: " + e.toString());
            return false;
        }
        return true;
    }
}
