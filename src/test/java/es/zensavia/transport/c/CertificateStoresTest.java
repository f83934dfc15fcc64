/*
 * Builds two PKCS12 stores with the JDK's keytool in a temporary folder and points the shared
 * settings at them before any test runs. It then checks the aliases, certificates and subject
 * names the stores hand back, and that the transport store opens only with its password.
 */
package es.zensavia.transport.c;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import es.zensavia.transport.d.b;

/**
 * The certificate stores of {@link a}: the transport key store and the crypto device, each a
 * PKCS12 file made here with keytool and named by the settings.
 */
class CertificateStoresTest {

	private static final String PASSWORD = "changeit";

	@TempDir
	static Path folder;

	@BeforeAll
	static void makeStores() throws Exception {
		// The settings and both store classes are singletons that read these keys only on first
		// use, so the stores must not be created earlier in the same JVM.
		final es.zensavia.transport.a.a settings = es.zensavia.transport.a.a.a();
		settings.setProperty("transport.keystore", keyStore("transport"));
		settings.setProperty("transport.keystore.password", PASSWORD);
		settings.setProperty("crypto.keystore", keyStore("crypto"));
		settings.setProperty("crypto.keystore.password", PASSWORD);
	}

	private static String keyStore(final String alias) throws Exception {
		final String file = folder.resolve(alias + ".p12").toString();
		// keytool gives each key pair the subject CN=<alias> and one password for both store and
		// key, which the CN= checks below rely on; a nonzero exit fails setup.
		final Process keytool = new ProcessBuilder(
				Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair",
				"-alias", alias, "-dname", "CN=" + alias, "-keyalg", "RSA", "-validity", "2",
				"-storetype", "PKCS12", "-keystore", file, "-storepass", PASSWORD, "-keypass", PASSWORD)
				.inheritIO().start();
		assertEquals(0, keytool.waitFor());
		return file;
	}

	@Test
	void handsBackTheAliasesAndCertificatesOfTheStores() {
		assertEquals("transport", a.b());
		assertEquals("CN=transport", a.c().getSubjectX500Principal().getName());
		assertEquals("crypto", a.f());
		assertEquals("CN=crypto", a.e().getSubjectX500Principal().getName());

		final Map<String, List<String>> aliases = a.a();
		assertTrue(aliases.values().stream().anyMatch(list -> list.contains("crypto")));
		for (final Map.Entry<String, List<String>> store : aliases.entrySet()) {
			final Map<String, X509Certificate> certificates = a.a(store.getKey());
			// Comparing with a list copy makes the order of the certificates matter, not only
			// which aliases are present.
			assertEquals(store.getValue(), List.copyOf(certificates.keySet()));
			certificates.forEach((alias, certificate) ->
					assertEquals("CN=" + alias, certificate.getSubjectX500Principal().getName()));
		}
	}

	@Test
	void refusesAnUnknownStore() {
		assertThrows(IllegalArgumentException.class, () -> a.a("unknown"));
	}

	@Test
	void transportStoreOpensOnlyWithItsPassword() {
		assertTrue(b.a().c());
		assertTrue(b.a().a(PASSWORD));
		assertFalse(b.a().a("wrong"));
		// A null password is refused before the store is opened.
		assertFalse(b.a().a(null));
	}
}
