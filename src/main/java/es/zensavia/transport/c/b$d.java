package es.zensavia.transport.c;

/**
 * Ocultador de cadenas: devuelve su argumento sin cambios.
 */
final class b$d {

	static String y(final String text) {
		return text;
	}
}
