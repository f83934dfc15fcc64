package es.zensavia.transport.util;

import java.io.IOException;

/**
 * Procesa el valor del token leído de la configuración.
 */
public class e {

	/** No hay cifrado configurado: el valor se devuelve tal como se leyó. */
	public static String a(final String value) throws IOException {
		return value;
	}
}
