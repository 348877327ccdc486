/*
 * Registers a JCA provider that serves a KeyStore, an RSA KeyPairGenerator and an AES
 * KeyGenerator, all inner objects sharing the provider's entries map. A generator learns its alias
 * from the Android spec given to its initialize method and records each key it makes under that
 * alias. The KeyStore only reads that map and deletes from it. Objects obtained from an earlier
 * provider instance keep using that instance's map after install() runs again.
 */
package keystore;

import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for Android's "AndroidKeyStore" provider, which Robolectric does not have: the key store
 * holds the RSA key pairs and AES keys generated through this provider, under the alias their spec
 * names, in memory. install() puts a fresh, empty one in place (one per test, like a fresh device).
 */
public final class StandInKeyStore extends Provider {

    /**
     * Both the provider name and the KeyStore type use this string, so KeyStore.getInstance(NAME)
     * finds this store whether or not the provider is named.
     */
    private static final String NAME = "AndroidKeyStore";

    /** Alias to KeyPair or SecretKey. */
    private final Map<String, Object> entries = new ConcurrentHashMap<>();

    public static void install() {
        // addProvider returns -1 and changes nothing when a provider of that name is already
        // installed, so without the removal the old map would survive. The new provider goes last
        // in preference order, so its RSA and AES services are reached only when the caller names
        // this provider.
        Security.removeProvider(NAME);
        Security.addProvider(new StandInKeyStore());
    }

    private StandInKeyStore() {
        super(NAME, 1.0, "stand-in for the Android key store");
        // Service's default newInstance loads the named class by reflection and calls a
        // no-argument constructor, which these inner classes lack because they need the enclosing
        // provider; each service therefore builds its object itself.
        putService(new Service(this, "KeyStore", NAME, Store.class.getName(), null, null) {
            @Override
            public Object newInstance(Object parameter) {
                return new Store();
            }
        });
        putService(new Service(this, "KeyPairGenerator", "RSA", PairGenerator.class.getName(), null, null) {
            @Override
            public Object newInstance(Object parameter) {
                return new PairGenerator();
            }
        });
        putService(new Service(this, "KeyGenerator", "AES", SecretGenerator.class.getName(), null, null) {
            @Override
            public Object newInstance(Object parameter) {
                return new SecretGenerator();
            }
        });
    }

    /**
     * Only these two Android spec types carry an alias; any other spec, including null, is
     * rejected with InvalidAlgorithmParameterException.
     */
    private static String aliasOf(AlgorithmParameterSpec spec) throws InvalidAlgorithmParameterException {
        if (spec instanceof KeyPairGeneratorSpec) {
            return ((KeyPairGeneratorSpec) spec).getKeystoreAlias();
        }
        if (spec instanceof KeyGenParameterSpec) {
            return ((KeyGenParameterSpec) spec).getKeystoreAlias();
        }
        throw new InvalidAlgorithmParameterException("no key store alias in " + spec);
    }

    private final class PairGenerator extends KeyPairGeneratorSpi {
        private String alias;
        private int size = 2048;

        @Override
        public void initialize(int keysize, SecureRandom random) {
            size = keysize;
        }

        @Override
        public void initialize(AlgorithmParameterSpec spec, SecureRandom random) throws InvalidAlgorithmParameterException {
            alias = aliasOf(spec);
            // A KeyGenParameterSpec's size is never read here, so with such a spec the pair keeps
            // 2048 bits or the size from an earlier initialize(int).
            if (spec instanceof KeyPairGeneratorSpec && ((KeyPairGeneratorSpec) spec).getKeySize() > 0) {
                size = ((KeyPairGeneratorSpec) spec).getKeySize();
            }
        }

        /**
         * Without a spec-based initialize the alias is null, ConcurrentHashMap rejects null keys,
         * and the failing put surfaces as IllegalStateException.
         */
        @Override
        public KeyPair generateKeyPair() {
            try {
                // The key material comes from the JDK's SunRsaSign provider; this class only
                // records the pair under its alias.
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
                generator.initialize(size);
                KeyPair pair = generator.generateKeyPair();
                // Generating again under the same alias replaces the earlier entry.
                entries.put(alias, pair);
                return pair;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private final class SecretGenerator extends KeyGeneratorSpi {
        private String alias;

        @Override
        protected void engineInit(SecureRandom random) {
        }

        @Override
        protected void engineInit(AlgorithmParameterSpec spec, SecureRandom random) throws InvalidAlgorithmParameterException {
            alias = aliasOf(spec);
        }

        @Override
        protected void engineInit(int keysize, SecureRandom random) {
        }

        @Override
        protected SecretKey engineGenerateKey() {
            // Always a 256-bit key, since the initialize methods that take a key size ignore it.
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            entries.put(alias, key);
            return key;
        }
    }

    /** The certificate of a key pair: only its public key is read. */
    private static final class PublicKeyCertificate extends Certificate {
        private final PublicKey key;

        PublicKeyCertificate(PublicKey key) {
            super("X.509");
            this.key = key;
        }

        @Override
        public byte[] getEncoded() {
            return key.getEncoded();
        }

        /**
         * Both verify overloads return without checking anything, so verification never fails.
         */
        @Override
        public void verify(PublicKey key) {
        }

        @Override
        public void verify(PublicKey key, String sigProvider) {
        }

        @Override
        public String toString() {
            return "stand-in certificate of " + key;
        }

        @Override
        public PublicKey getPublicKey() {
            return key;
        }
    }

    private final class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            Object entry = entries.get(alias);
            // A key pair yields its private key and a secret key is returned as stored; an unknown
            // alias gives null, and the password is ignored.
            return entry instanceof KeyPair ? ((KeyPair) entry).getPrivate() : (Key) entry;
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            Object entry = entries.get(alias);
            // Only key pairs have a chain, of exactly one certificate that wraps the public key;
            // secret keys and unknown aliases give null.
            return entry instanceof KeyPair
                    ? new Certificate[]{new PublicKeyCertificate(((KeyPair) entry).getPublic())} : null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            Certificate[] chain = engineGetCertificateChain(alias);
            return chain == null ? null : chain[0];
        }

        @Override
        public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protection) {
            // Anything stored that is not a KeyPair is a SecretKey from the AES generator, so the
            // cast holds; an unknown alias gives null.
            Object entry = entries.get(alias);
            if (entry instanceof KeyPair) {
                return new KeyStore.PrivateKeyEntry(((KeyPair) entry).getPrivate(), engineGetCertificateChain(alias));
            }
            return entry == null ? null : new KeyStore.SecretKeyEntry((SecretKey) entry);
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            // No creation time is kept: a present alias reports the current time on each call.
            return entries.containsKey(alias) ? new Date() : null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) throws KeyStoreException {
            // Entries arrive only through the generators above; all three import methods refuse.
            throw new KeyStoreException("keys enter the Android key store through its generators");
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
            throw new KeyStoreException("keys enter the Android key store through its generators");
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
            throw new KeyStoreException("keys enter the Android key store through its generators");
        }

        @Override
        public void engineDeleteEntry(String alias) {
            entries.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            // Enumerates the live key set of the ConcurrentHashMap, which tolerates changes made
            // during the enumeration.
            return Collections.enumeration(entries.keySet());
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return entries.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return entries.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            // Every stored entry is a key entry, and none is a certificate-only entry.
            return entries.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException("the Android key store is not written to streams");
        }

        /**
         * Accepts any stream and does nothing, so the KeyStore.load call that must precede other
         * KeyStore calls always succeeds, while storing always throws.
         */
        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }
    }
}
