package es.zensavia.transport.a;

import java.util.Properties;

import org.apache.commons.configuration.ConfigurationConverter;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;

/**
 * Configuración del transporte: una única instancia leída del fichero
 * {@code transport.properties}.
 */
public class a extends PropertiesConfiguration {

	private static a instance;

	private a() throws ConfigurationException {
		super("transport.properties");
	}

	/**
	 * Devuelve la configuración compartida, leyéndola la primera vez.
	 */
	public static synchronized a a() {
		if (instance == null) {
			try {
				instance = new a();
			} catch (ConfigurationException e) {
				throw new IllegalStateException(e);
			}
		}
		return instance;
	}

	public String a(final String key) {
		return getString(key);
	}

	public boolean a(final String key, final boolean defaultValue) {
		return getBoolean(key, defaultValue);
	}

	public int a(final String key, final int defaultValue) {
		return getInt(key, defaultValue);
	}

	public long a(final String key, final long defaultValue) {
		return getLong(key, defaultValue);
	}

	/** Indica si la clave está definida. */
	public boolean b(final String key) {
		return containsKey(key);
	}

	/**
	 * Textos de error, por mensaje o por clase de la excepción: las claves
	 * {@code error.*} de la configuración.
	 */
	public static Properties c() {
		return ConfigurationConverter.getProperties(a().subset("error"));
	}
}
