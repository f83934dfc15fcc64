package ru.centerinform.crypto;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.X509Certificate;

import es.zensavia.transport.a.a;

/**
 * Stand-in for the crypto device library (the device cannot be had here): its certificate
 * and alias come from a PKCS12 file named by the settings ({@code crypto.keystore},
 * {@code crypto.keystore.password}).
 */
public class b {

	private static b instance;

	private final String alias;
	private final X509Certificate certificate;

	private b(final String file, final String password) throws IOException, GeneralSecurityException {
		final KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(file)) {
			store.load(in, password.toCharArray());
		}
		alias = store.aliases().nextElement();
		certificate = (X509Certificate) store.getCertificate(alias);
	}

	public static synchronized b a() {
		if (instance == null) {
			final a config = a.a();
			try {
				instance = new b(config.getString("crypto.keystore", "crypto.p12"),
						config.getString("crypto.keystore.password", ""));
			} catch (IOException | GeneralSecurityException e) {
				throw new IllegalStateException("crypto device not available", e);
			}
		}
		return instance;
	}

	public X509Certificate e() {
		return certificate;
	}

	public String f() {
		return alias;
	}
}
