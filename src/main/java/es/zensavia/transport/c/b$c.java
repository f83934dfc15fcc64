package es.zensavia.transport.c;

/**
 * Ocultador de cadenas: devuelve su argumento sin cambios.
 */
final class b$c {

	static String R(final String text) {
		return text;
	}
}
