package es.zensavia.transport.service;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Servicio con nombre: {@link #d()} indica si está habilitado, {@link #b()}
 * lo ejecuta y {@link #e()} lo detiene.
 */
public abstract class AbstractService {

	private static final Logger LOG = LoggerFactory.getLogger(AbstractService.class);

	private final String name;

	private final int order;

	protected AbstractService(final String name, final int order) {
		this.name = name;
		this.order = order;
	}

	public abstract boolean d();

	public abstract void b() throws Exception;

	public void e() {
		LOG.info("Deteniendo el servicio {} ({})", name, order);
	}
}
