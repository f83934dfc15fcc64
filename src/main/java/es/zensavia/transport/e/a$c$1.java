package es.zensavia.transport.e;

/**
 * Ocultador de cadenas: devuelve su argumento sin cambios.
 */
final class a$c$1 {

	static String z(final String text) {
		return text;
	}
}
