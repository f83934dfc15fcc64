package es.zensavia.transport.service;

import org.eclipse.jetty.security.HashLoginService;
import org.eclipse.jetty.security.UserStore;
import org.eclipse.jetty.util.security.Credential;

/**
 * Servicio de login con un único usuario, con el rol que exige la restricción
 * de {@link WebServer}.
 */
public class OptLoginService extends HashLoginService {

	public OptLoginService(final String login, final String password) {
		final UserStore users = new UserStore();
		users.addUser(login, Credential.getCredential(password),
				new String[] { AbstractService$AbstractService.o("") });
		setUserStore(users);
	}
}
