package es.zensavia.transport.e;

/**
 * Ocultador de cadenas: devuelve su argumento sin cambios.
 */
final class a$d {

	static String w(final String text) {
		return text;
	}
}
