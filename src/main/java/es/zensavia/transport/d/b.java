package es.zensavia.transport.d;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.X509Certificate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import es.zensavia.transport.a.a;

/**
 * Almacén de claves del transporte: un fichero PKCS12 indicado por la
 * configuración ({@code transport.keystore}, {@code transport.keystore.password}).
 */
public class b {

	private static final Logger LOG = LoggerFactory.getLogger(b.class);

	private static b instance;

	private final File file;
	private String alias;
	private X509Certificate certificate;

	private b() {
		final a config = a.a();
		file = new File(config.getString("transport.keystore", "transport.p12"));
		final KeyStore store = open(config.getString("transport.keystore.password", "").toCharArray());
		try {
			if (store != null && store.size() > 0) {
				alias = store.aliases().nextElement();
				certificate = (X509Certificate) store.getCertificate(alias);
			}
		} catch (GeneralSecurityException e) {
			LOG.warn("No se pudo leer el certificado de {}", file, e);
		}
	}

	public static synchronized b a() {
		if (instance == null) {
			instance = new b();
		}
		return instance;
	}

	private KeyStore open(final char[] password) {
		try (InputStream in = new FileInputStream(file)) {
			final KeyStore keyStore = KeyStore.getInstance("PKCS12");
			keyStore.load(in, password);
			return keyStore;
		} catch (IOException | GeneralSecurityException e) {
			LOG.warn("No se pudo abrir el almacén {}: {}", file, e.getMessage());
			return null;
		}
	}

	/** Alias del certificado del transporte. */
	public String i() {
		return alias;
	}

	/** Certificado del transporte. */
	public X509Certificate d() {
		return certificate;
	}

	/** Indica si el fichero del almacén existe. */
	public boolean c() {
		return file.isFile();
	}

	/** Indica si la contraseña abre el almacén. */
	public boolean a(final String password) {
		return password != null && open(password.toCharArray()) != null;
	}

	/** Titular del certificado, que el cliente anota en su registro de actividad. */
	public String f() {
		final X509Certificate certificate = d();
		return certificate == null ? null : certificate.getSubjectX500Principal().getName();
	}
}
