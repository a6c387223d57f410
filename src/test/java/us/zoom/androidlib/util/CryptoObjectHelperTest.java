/*
 * Robolectric tests of the fingerprint CryptoObject helper, run against an in-memory security
 * provider registered under the name "AndroidKeyStore". Before each test the static key map and
 * failure flag are reset and the provider is added; after each test it is removed again by name.
 * The provider's KeyGenerator records the KeyGenParameterSpec it is given and stores each
 * generated key in keys under the spec's alias. Its KeyStore reads and deletes entries in that
 * same map, so a test can see exactly which key the helper created, reused or removed. Setting
 * unrecoverable makes every key lookup throw UnrecoverableKeyException.
 */
package us.zoom.androidlib.util;

import static org.junit.Assert.*;

import android.hardware.fingerprint.FingerprintManager;
import android.security.keystore.KeyGenParameterSpec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.*;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.*;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class CryptoObjectHelperTest {
    /** Keys held by the test "AndroidKeyStore" (Robolectric provides none). */
    private static final Map<String, SecretKey> keys = new HashMap<>();
    /**
     * When true, MemStore.engineGetKey throws instead of returning the key; tests flip it to
     * simulate a key that can no longer be used.
     */
    private static boolean unrecoverable;
    /**
     * The spec passed to the last engineInit; engineGenerateKey reads its key size and alias, so
     * init must come before generate.
     */
    private static KeyGenParameterSpec lastSpec;

    @Before
    public void registerKeyStore() {
        keys.clear();
        unrecoverable = false;
        // Security.addProvider appends the provider to the end of the preference list, and does
        // nothing if a provider with the same name is already installed.
        Security.addProvider(new TestAndroidKeyStore());
    }

    @After
    public void unregisterKeyStore() {
        // Removal is by name, matching the name given in the TestAndroidKeyStore constructor.
        Security.removeProvider("AndroidKeyStore");
    }

    @Test
    public void firstCryptoObjectCreatesKeyAndInitialisesCipher() throws Exception {
        FingerprintManager.CryptoObject crypto = new CryptoObjectHelper().buildCryptoObject();

        // The helper's keystore alias; MemGen stores the key here because that is the alias the
        // spec carried.
        SecretKey key = keys.get("CryptoObjectHelp");
        // The key length is the spec's key size divided by 8, so 32 bytes means the helper asked
        // for 256 bits.
        assertEquals(32, key.getEncoded().length);
        assertEquals("[CBC]/[PKCS7Padding]/true", Arrays.toString(lastSpec.getBlockModes()) + "/"
                + Arrays.toString(lastSpec.getEncryptionPaddings()) + "/" + lastSpec.isUserAuthenticationRequired());
        assertEquals("AES/CBC/PKCS7Padding", crypto.getCipher().getAlgorithm());
        // AES in CBC mode uses a 16-byte IV, one block, produced when the cipher is initialised
        // for encryption.
        assertEquals(16, crypto.getCipher().getIV().length);
        // A fresh helper finds the existing key and initialises its cipher, so initCipher reports
        // true.
        assertTrue(new CryptoObjectHelper().initCipher());
        new CryptoObjectHelper().buildCryptoObject();
        // Building again reuses the stored key rather than generating a new one, so the same
        // instance stays in the map.
        assertSame(key, keys.get("CryptoObjectHelp"));
    }

    @Test
    public void unrecoverableKeyIsDeletedByBuildButKeptByProbe() throws Exception {
        CryptoObjectHelper helper = new CryptoObjectHelper();
        helper.buildCryptoObject();
        SecretKey old = keys.get("CryptoObjectHelp");
        unrecoverable = true;

        // initCipher turns the lookup failure into false and leaves the key in place.
        assertFalse(helper.initCipher());
        assertSame(old, keys.get("CryptoObjectHelp"));
        // buildCryptoObject instead throws with the UnrecoverableKeyException as its cause, and
        // deletes the entry on the way.
        try {
            helper.buildCryptoObject();
            fail();
        } catch (Exception e) {
            assertTrue(e.getCause() instanceof UnrecoverableKeyException);
        }
        assertFalse(keys.containsKey("CryptoObjectHelp"));

        unrecoverable = false;
        // With lookups working again, the next build generates a new key because the old entry is
        // gone.
        assertNotNull(helper.buildCryptoObject());
        assertNotSame(old, keys.get("CryptoObjectHelp"));
    }

    /** Test helper: an in-memory KeyStore plus an AES KeyGenerator taking KeyGenParameterSpec. */
    static final class TestAndroidKeyStore extends Provider {
        /**
         * Provider name, version and description; the name is what the helper passes to KeyStore
         * and KeyGenerator getInstance.
         */
        TestAndroidKeyStore() {
            super("AndroidKeyStore", "1.0", "test keystore");
            // newInstance is overridden, so the class name string is never loaded by reflection.
            putService(new Service(this, "KeyStore", "AndroidKeyStore", "MemStore", null, null) {
                @Override public Object newInstance(Object param) { return new MemStore(); }
            });
            // Registers an AES KeyGenerator, so KeyGenerator.getInstance("AES", "AndroidKeyStore")
            // returns a MemGen.
            putService(new Service(this, "KeyGenerator", "AES", "MemGen", null, null) {
                @Override public Object newInstance(Object param) { return new MemGen(); }
            });
        }
    }

    static final class MemGen extends KeyGeneratorSpi {
        @Override protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            // The cast throws ClassCastException if the helper passes any spec other than a
            // KeyGenParameterSpec.
            lastSpec = (KeyGenParameterSpec) params;
        }
        /**
         * Initialising without a spec is unsupported and fails the test.
         */
        @Override protected void engineInit(SecureRandom random) { throw new UnsupportedOperationException(); }
        @Override protected void engineInit(int size, SecureRandom random) { throw new UnsupportedOperationException(); }
        @Override protected SecretKey engineGenerateKey() {
            // For example, a 256-bit spec gives a 32-byte random key.
            byte[] bytes = new byte[lastSpec.getKeySize() / 8];
            new SecureRandom().nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            // Storing the key under the spec's alias mirrors a keystore-backed generator, so
            // MemStore can find it afterwards.
            keys.put(lastSpec.getKeystoreAlias(), key);
            return key;
        }
    }

    static final class MemStore extends KeyStoreSpi {
        /**
         * Returns null for an unknown alias; throws whenever unrecoverable is set, whatever the
         * alias.
         */
        @Override public Key engineGetKey(String alias, char[] password) throws UnrecoverableKeyException {
            if (unrecoverable) {
                throw new UnrecoverableKeyException("test");
            }
            return keys.get(alias);
        }
        /**
         * Entry queries, deletion and listing all read the shared keys map.
         */
        @Override public boolean engineIsKeyEntry(String alias) { return keys.containsKey(alias); }
        @Override public void engineDeleteEntry(String alias) { keys.remove(alias); }
        @Override public boolean engineContainsAlias(String alias) { return keys.containsKey(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(keys.keySet()); }
        @Override public int engineSize() { return keys.size(); }
        /**
         * Load and store are no-ops, so the helper can load the keystore with null arguments.
         */
        @Override public void engineLoad(InputStream stream, char[] password) { }
        @Override public void engineStore(OutputStream stream, char[] password) { }
        /**
         * Certificates are not modelled, and keys set directly are ignored; keys enter the map
         * only through MemGen.
         */
        @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
        @Override public Certificate engineGetCertificate(String alias) { return null; }
        @Override public Date engineGetCreationDate(String alias) { return null; }
        @Override public void engineSetKeyEntry(String a, Key k, char[] p, Certificate[] c) { }
        @Override public void engineSetKeyEntry(String a, byte[] k, Certificate[] c) { }
        @Override public void engineSetCertificateEntry(String a, Certificate c) { }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
    }
}
