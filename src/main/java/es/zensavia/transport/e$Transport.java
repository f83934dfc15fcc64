package es.zensavia.transport;

/**
 * Ocultador de cadenas: devuelve su argumento sin cambios.
 */
public final class e$Transport {

	public static String M(final String text) {
		return text;
	}
}
