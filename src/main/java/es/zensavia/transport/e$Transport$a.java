package es.zensavia.transport;

/**
 * Ocultador de cadenas: devuelve su argumento sin cambios.
 */
final class e$Transport$a {

	static String q(final String text) {
		return text;
	}
}
