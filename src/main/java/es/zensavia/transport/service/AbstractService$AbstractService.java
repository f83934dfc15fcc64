package es.zensavia.transport.service;

/**
 * Ocultador de cadenas: devuelve su argumento sin cambios.
 */
final class AbstractService$AbstractService {

	static String o(final String text) {
		return text;
	}
}
