/*
 * Serves one client socket on its own thread, handing the c given at construction an auto-flushing
 * PrintStream over the socket and the socket itself.
 */
package es.zensavia.transport.e;

import java.io.IOException;
import java.io.PrintStream;
import java.net.Socket;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Atiende, en su propio hilo, la conexión de un cliente.
 */
public class a extends Thread {

	private static final Logger LOG = LoggerFactory.getLogger(a.class);

	private final Socket socket;

	private final c config;

	public a(final Socket socket, final c config) {
		this.socket = socket;
		this.config = config;
	}

	@Override
	public void run() {
		try {
			config.connect(new PrintStream(socket.getOutputStream(), true), socket);
		} catch (IOException e) {
			// An IOException is logged with the peer address and ends the thread.
			LOG.error("Error en la conexión con {}", socket.getRemoteSocketAddress(), e);
		}
	}
}
