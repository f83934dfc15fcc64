package es.zensavia.transport.service;

/**
 * Ocultador de cadenas: devuelve su argumento sin cambios.
 */
final class OptLoginService$WebServer {

	static String g(final String text) {
		return text;
	}
}
