/*
 * Starts a Jetty server on a configured port that serves two web application contexts behind a
 * request log, and stops it on request. b() checks configuration and resolves each war location.
 * It optionally attaches BASIC authentication and a cross-origin filter to each context, then
 * starts the server and blocks on join until it stops. e() stops the server held in the shared
 * server field. Many calls go through static helpers that link a CallSite on first use via the
 * bootstrap method EY and cache it, or the linking error, in one cell of Linkage.cells.
 */
package es.zensavia.transport.service;

import es.zensavia.transport.a.a;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.net.URL;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.EnumSet;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.servlet.DispatcherType;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jetty.security.ConstraintMapping;
import org.eclipse.jetty.security.ConstraintSecurityHandler;
import org.eclipse.jetty.security.authentication.BasicAuthenticator;
import org.eclipse.jetty.server.NCSARequestLog;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.server.handler.RequestLogHandler;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlets.CrossOriginFilter;
import org.eclipse.jetty.util.security.Constraint;
import org.eclipse.jetty.webapp.WebAppContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Expone el servidor web.
 *
 */
public class WebServer extends AbstractService {

	private static final Logger LOG = LoggerFactory.getLogger(WebServer.class);

	/**
	 * Habilita el servicio.
	 */
	private static boolean enabled = true;

	/**
	 * Habilita la seguridad del segundo contexto.
	 */
	private static boolean secureSecondEndPoint = true;
	/**
	 * Habilita la seguridad del primer contexto.
	 */
	private static boolean secureFirstEndPoint = true;

	/**
	 * Servidor.
	 */
	private Server server;

	/**
	 * Constructor que establece el nombre.
	 */
	public WebServer() {
		super(AbstractService$AbstractService.o(""), 100);
	}

	@Override
	public final boolean d() {
		// No code in this class assigns enabled after its initialisation to true, so this returns
		// true.
		return enabled;
	}

	@Override
	public final void b() throws Exception {
		LOG.info(AbstractService$AbstractService.o(""));
		// Every setting in this method is read from the object a.a() returns; configureSecurity
		// fetches it again rather than receiving it as a parameter.
		final a config = a.a();

		// The flag defaults to false, and then the next value is not required. When it is true, a
		// null value aborts startup with IllegalArgumentException before the server exists.
		final boolean portEnabled = config.a(AbstractService$AbstractService.o(""), false);
		if (portEnabled) {
			final String allowedHeaders = config.a(AbstractService$AbstractService.o(""));
			if (allowedHeaders == null) {
				throw new IllegalArgumentException(AbstractService$AbstractService.o(""));
			}
		}
		// This value is required whatever the flag says; a null result aborts startup before any
		// Jetty object is created, so nothing needs stopping.
		final String origin = config.a(AbstractService$AbstractService.o(""));
		if (origin == null) {
			throw new IllegalArgumentException(AbstractService$AbstractService.o(""));
		}
		// Falls back to 8080 when the key is missing.
		final int port = config.getInt(AbstractService$AbstractService.o(""), 8080);


		// StringUtils.split without separator splits on whitespace and drops empty tokens, and
		// join rejoins them with the configured separator; "x  y" gives tokens x and y joined by
		// it. A missing value makes split and join return null, so both isNotBlank checks below
		// are false and no cross-origin filter is added.
		final String allowedOrigin = StringUtils.join(StringUtils.split(config.getString(AbstractService$AbstractService.o(""))), AbstractService$AbstractService.o(""));

		// Only constructs the server bound to port; nothing accepts requests until server.start()
		// below.
		server = new Server(port);

		final ContextHandlerCollection contexts = new ContextHandlerCollection();
		// The same base path feeds both war resolutions and the request-log file name.
		final String path = config.getString(AbstractService$AbstractService.o(""));
		// Evaluated once and reused for both endpoints, so one flag decides whether either
		// configured war location may replace the resolved one.
		final boolean path1BundledWar = checkFlag(AbstractService$AbstractService.o(""));
		// Resolves the base path with two more segments through the call site in cell 4; normalize
		// then drops redundant . and .. elements before the conversions.
		Path war = resolvePath(path, new String[]{AbstractService$AbstractService.o(""), AbstractService$AbstractService.o("")});
		war = war.normalize();
		// war.toUri() is passed through the call sites in cells 3 and 2, giving the string handed
		// to setWar.
		String warLoc = urlToString(toUrl(war.toUri()));
		// Logs the resolved path with a Boolean from exists, called with no link options; a
		// missing war shows in the log but does not stop startup here.
		LOG.info(AbstractService$AbstractService.o(""), war.toString(), boxBoolean(exists(war, new LinkOption[0])));
		// a configured location replaces the resolved war
		if(path1BundledWar && config.containsKey(AbstractService$AbstractService.o(""))) {
			warLoc = config.getString(AbstractService$AbstractService.o(""));
		}
		WebAppContext firstEndPoint = new WebAppContext();
		// Each WebAppContext needs its own context path so that ContextHandlerCollection can tell
		// the two apart when dispatching.
		firstEndPoint.setContextPath(AbstractService$AbstractService.o(""));
		firstEndPoint.setWar(warLoc);

		// configureSecurity can still leave the context unprotected when no credentials are
		// configured.
		if(secureFirstEndPoint) {
			configureSecurity(firstEndPoint);
		}

		if (StringUtils.isNotBlank(allowedOrigin)) {
			// Anonymous FilterHolder subclass whose instance initialiser sets two init parameters,
			// one being the joined origin list; the anonymous class can capture allowedOrigin only
			// because it is final.
			firstEndPoint.addFilter(new FilterHolder(new CrossOriginFilter()) {{
						setInitParameter(AbstractService$AbstractService.o(""), allowedOrigin);
						setInitParameter(AbstractService$AbstractService.o(""),
								AbstractService$AbstractService.o(""));
					}},
					AbstractService$AbstractService.o(""),
					dispatcherTypes(DispatcherType.class));
		}

		contexts.addHandler(firstEndPoint);

		// The second context repeats the first one's steps with its own cells 10, 12, 11, 9 and 8,
		// so changing one endpoint's resolution means changing its own helpers.
		WebAppContext secondEndPoint = new WebAppContext();
		secondEndPoint.setContextPath(AbstractService$AbstractService.o(""));

		war = resolvePath2(path, new String[]{AbstractService$AbstractService.o(""), AbstractService$AbstractService.o("")});
		war = war.normalize();
		warLoc = toUriString(toUrl2(war.toUri()));
		LOG.info(AbstractService$AbstractService.o(""), war.toString(), boxBoolean2(exists2(war, new LinkOption[0])));
		// a configured location replaces the resolved war
		if(path1BundledWar && config.containsKey(AbstractService$AbstractService.o(""))) {
			warLoc = config.getString(AbstractService$AbstractService.o(""));
		}
		// Unlike the first context, security is set before setWar; both calls only configure a
		// context that is not started until server.start().
		if(secureSecondEndPoint) {
			configureSecurity(secondEndPoint);
		}
		secondEndPoint.setWar(warLoc);
		if (StringUtils.isNotBlank(allowedOrigin)) {
			secondEndPoint.addFilter(new FilterHolder(new CrossOriginFilter()) {{
						setInitParameter(AbstractService$AbstractService.o(""), allowedOrigin);
						setInitParameter(AbstractService$AbstractService.o(""),
								AbstractService$AbstractService.o(""));
					}},
					AbstractService$AbstractService.o(""),
					dispatcherTypes2(DispatcherType.class));
		}
		contexts.addHandler(secondEndPoint);

		// Wrapping the contexts in a RequestLogHandler makes every request reaching the server
		// pass through the log handler on its way to the contexts.
		RequestLogHandler requestLogHandler = new RequestLogHandler();

		NCSARequestLog requestLog = new NCSARequestLog();
		// The file name is built by appending path to a new StringBuilder through cell 16, then a
		// suffix through cell 15, and converting the result through cell 14.
		requestLog.setFilename(logFileName(appendString(appendString2(new StringBuilder(), path), AbstractService$AbstractService.o(""))));
		// A filename date format makes the log roll over by date, and retainDays of 1 keeps rolled
		// files for one day.
		requestLog.setFilenameDateFormat(AbstractService$AbstractService.o(""));
		requestLog.setRetainDays(1);
		requestLog.setAppend(true);
		requestLog.setExtended(true);
		// The time zone id comes from the TimeZone produced by cell 18, turned into a string
		// through cell 17.
		requestLog.setLogTimeZone(timeZoneId(defaultTimeZone()));
		requestLog.setLogLatency(true);
		requestLog.setLogServer(true);
		requestLogHandler.setRequestLog(requestLog);
		requestLogHandler.setHandler(contexts);

		server.setHandler(requestLogHandler);

		// Registers the server with Jetty's shutdown hook, so a JVM exit stops it even if e() is
		// never called.
		server.setStopAtShutdown(true);

		LOG.info(AbstractService$AbstractService.o(""));

		// join blocks the calling thread until the server stops, so b() returns only after a stop
		// such as e() from another thread or the shutdown hook.
		server.start();
		LOG.debug(server.dump());
		server.join();
	}

	/**
	 * Protects context with BASIC authentication against one login and password from
	 * configuration. If either is null or empty, isEmpty is true, a message is logged and the
	 * context keeps no security handler, so it serves without authentication. Otherwise one
	 * constraint requiring authentication for one role is mapped to a path spec; a new handler is
	 * built per call, so both endpoints get separate handlers sharing the same credentials.
	 */
	private static void configureSecurity(WebAppContext context) {
		final a config = a.a();
		final String login = config.getString(AbstractService$AbstractService.o(""));
		final String password = config.getString(AbstractService$AbstractService.o(""));
		if(StringUtils.isEmpty(login) || StringUtils.isEmpty(password)) {
			LOG.info(AbstractService$AbstractService.o(""));
			return;
		}
		LOG.info(AbstractService$AbstractService.o(""));
		ConstraintSecurityHandler security = new ConstraintSecurityHandler();

		Constraint constraint = new Constraint();
		constraint.setName(AbstractService$AbstractService.o(""));
		constraint.setAuthenticate( true );
		constraint.setRoles(new String[]{AbstractService$AbstractService.o("")});

		ConstraintMapping mapping = new ConstraintMapping();
		mapping.setPathSpec(AbstractService$AbstractService.o(""));
		mapping.setConstraint(constraint);

		// singletonList goes through cell 19 to supply the List that setConstraintMappings takes.
		security.setConstraintMappings(singletonList(mapping) );
		security.setAuthenticator(new BasicAuthenticator() );
		security.setLoginService(new OptLoginService(login, password));
		context.setSecurityHandler(security);
	}

	@Override
	public final void e() {
		// super.e() runs first, so the base class's stop work happens before the server stops.
		super.e();
		try {
			LOG.info(OptLoginService$WebServer.g(""));
			// If b() never assigned server, this throws NullPointerException, which the catch logs
			// like any other stop failure instead of propagating.
			server.stop();
		} catch (Exception e) {
			LOG.info(OptLoginService$WebServer.g(""), e);
		}
	}

	/**
	 * Bootstrap method that builds a ConstantCallSite from the encoded string. The first eight
	 * chars of name form four 32-bit key words, two chars each with the odd index in the high
	 * half, so name needs at least eight chars or the index error ends in BootstrapMethodError.
	 * Each char of encoded is XORed with bits of k0..k3, the high half for even offsets and the
	 * low 16 bits for odd ones.
	 */
	private static Object EY(MethodHandles.Lookup lookup, String name, MethodType concreteType, String encoded) {
		boolean attempted = false;
		Exception exception = null;
		// a single pass: on failure the loop ends and a BootstrapMethodError is thrown
		while (!attempted) {
			MethodHandle target;
			try {
				attempted = true;
				/*
				 * The call site name supplies the key that decodes the owner class,
				 * the method name and the method descriptor.
				 */
				int k0 = 0, k1 = 0, k2 = 0, k3 = 0;
				final int[] key = new int[4];
				final int z = 47;
				final char[] msg = name.toCharArray();
				key[0] = msg[1] << 16 | msg[0];
				key[1] = msg[3] << 16 | msg[2];
				key[2] = msg[5] << 16 | msg[4];
				key[3] = msg[7] << 16 | msg[6];
				final char[] msg2 = encoded.toCharArray();
				for (int j = 0; j < msg2.length; ++j) {
					// k0..k3 are never reset, so each block of eight chars continues the mixing of
					// the previous block; with z = 47 the inner loop runs 48 rounds per block, so
					// a 10-char string mixes at j = 0 and j = 8, 96 rounds in total.
					if (j % 8 == 0) {
						for (int x = 0; x <= z; ++x) {
							k1 += k0 + (k0 << 6 ^ k0 >> 8) + (key[x % 4] + x);
							k0 += k1 + (k1 << 6 ^ k1 >> 8) + (key[x % 4] + x);
							k3 += k2 + (k2 << 6 ^ k2 >> 8) + (key[x % 4] + x);
							k2 += k3 + (k3 << 6 ^ k3 >> 8) + (key[x % 4] + x);
						}
					}
					switch (j % 8) {
						case 0: msg2[j] = (char)(k0 >> 16 ^ msg2[j]); break;
						case 1: msg2[j] = (char)(k1 ^ msg2[j]); break;
						case 2: msg2[j] = (char)(k2 >> 16 ^ msg2[j]); break;
						case 3: msg2[j] = (char)(k3 ^ msg2[j]); break;
						case 4: msg2[j] = (char)(k0 >> 16 ^ msg2[j]); break;
						case 5: msg2[j] = (char)(k1 ^ msg2[j]); break;
						case 6: msg2[j] = (char)(k2 >> 16 ^ msg2[j]); break;
						case 7: msg2[j] = (char)(k3 ^ msg2[j]); break;
					}
				}
				// Decoded layout: char 0 picks the lookup kind, char 1 is the owner class name
				// length n, chars 2 to n+1 the name, char n+2 the method name length m, the next m
				// chars the method name, and the rest the method descriptor.
				final Class referenced = Class.forName(new String(msg2, 2, (int)msg2[1]));
				MethodHandle resolved;
				// 184 selects findStatic; every other value selects findVirtual, where the
				// receiver becomes the handle's first parameter.
				switch (msg2[0]) {
					case 184: {
						resolved = lookup.findStatic(referenced, new String(msg2, 3 + msg2[1], (int)msg2[2 + msg2[1]]), MethodType.fromMethodDescriptorString(new String(msg2, 3 + (int)msg2[1] + (int)msg2[2 + (int)msg2[1]], msg2.length - (3 + (int)msg2[1] + (int)msg2[2 + (int)msg2[1]])), WebServer.class.getClassLoader()));
						break;
					}
					default: {
						resolved = lookup.findVirtual(referenced, new String(msg2, 3 + msg2[1], (int)msg2[2 + msg2[1]]), MethodType.fromMethodDescriptorString(new String(msg2, 3 + (int)msg2[1] + (int)msg2[2 + (int)msg2[1]], msg2.length - (3 + (int)msg2[1] + (int)msg2[2 + (int)msg2[1]])), WebServer.class.getClassLoader()));
						break;
					}
				}
				// asType adds boxing and reference casts so the handle type equals concreteType,
				// which Linkage.site checks and invokeExact needs; an impossible conversion throws
				// and is caught below.
				target = resolved.asType(concreteType);

			} catch (Exception e) {
				// Covers exceptions from decoding indexes, Class.forName, the lookup and asType
				// alike.
				exception = e;
				continue;
			}
			return new ConstantCallSite(target);
		}
		throw new BootstrapMethodError();
	}

	/**
	 * Each helper of this shape links lazily. The first call builds a CallSite through
	 * bootstrapHandle and Linkage.site and stores it in its own cell, here 0, and later calls
	 * reuse it. A LinkageError is stored as well, so later calls rethrow it without relinking.
	 * invokeExact needs the target type to equal objectToBoolean exactly, and anything the target
	 * throws is rethrown unchanged by Linkage.pass.
	 */
	private static boolean checkFlag(Object value) {
		Linkage linked = Linkage.cells.get(0);
		if (linked == null) {
			try {
				linked = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToBoolean(), ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(0, null, error);
			}
		}
		try {
			return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(value);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Looks up a static method of WebServer with bootstrapType through this class's own lookup,
	 * which can reach private members; cell 1 holds the handle for every helper. Linkage.failure
	 * turns a reflective failure into the matching LinkageError, which is cached, so all later
	 * linking rethrows it.
	 */
	private static MethodHandle bootstrapHandle() {
		Linkage linked = Linkage.cells.get(1);
		if (linked == null) {
			try {
				linked = Linkage.keep(1, MethodHandles.lookup().findStatic(WebServer.class, "", bootstrapType()), null);
			} catch (ReflectiveOperationException error) {
				linked = Linkage.keep(1, null, Linkage.failure(error));
			} catch (LinkageError error) {
				linked = Linkage.keep(1, null, error);
			}
		}
		return (MethodHandle) linked.get();
	}

	/**
	 * (Lookup, String, MethodType, String)Object, the argument order Linkage.site passes: lookup,
	 * name, expected call-site type and encoded string.
	 */
	private static MethodType bootstrapType() {
		Class<?>[] parameters = {MethodHandles.Lookup.class, String.class, MethodType.class, String.class};
		return MethodType.methodType(Object.class, parameters);
	}

	private static MethodType objectToBoolean() {
		Class<?>[] parameters = {Object.class};
		return MethodType.methodType(boolean.class, parameters);
	}

	/**
	 * Cell 2 with an (Object)String type; toUriString, logFileName and timeZoneId share that type
	 * but own separate cells, so each links on its own.
	 */
	private static String urlToString(Object value) {
		Linkage linked = Linkage.cells.get(2);
		if (linked == null) {
			try {
				linked = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToString(), ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(2, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(value);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType objectToString() {
		Class<?>[] parameters = {Object.class};
		return MethodType.methodType(String.class, parameters);
	}

	/**
	 * Cell 3, typed (Object)URL.
	 */
	private static URL toUrl(Object value) {
		Linkage linked = Linkage.cells.get(3);
		if (linked == null) {
			try {
				linked = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToUrl(), ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(3, null, error);
			}
		}
		try {
			return (URL) ((CallSite) linked.get()).getTarget().invokeExact(value);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType objectToUrl() {
		Class<?>[] parameters = {Object.class};
		return MethodType.methodType(URL.class, parameters);
	}

	/**
	 * invokeExact uses the declared parameter types Object and String[], not the runtime classes,
	 * as the call type, which must match objectStringArrayToPath.
	 */
	private static Path resolvePath(Object first, String[] more) {
		Linkage linked = Linkage.cells.get(4);
		if (linked == null) {
			try {
				linked = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectStringArrayToPath(), ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(4, null, error);
			}
		}
		try {
			return (Path) ((CallSite) linked.get()).getTarget().invokeExact(first, more);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType objectStringArrayToPath() {
		Class<?>[] parameters = {Object.class, String[].class};
		return MethodType.methodType(Path.class, parameters);
	}

	/**
	 * Cell 5; the primitive argument keeps the call type (boolean)Boolean.
	 */
	private static Boolean boxBoolean(boolean value) {
		Linkage linked = Linkage.cells.get(5);
		if (linked == null) {
			try {
				linked = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanToBoxed(), ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(5, null, error);
			}
		}
		try {
			return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(value);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType booleanToBoxed() {
		Class<?>[] parameters = {boolean.class};
		return MethodType.methodType(Boolean.class, parameters);
	}

	/**
	 * Cell 6; the empty LinkOption array passed by b() is forwarded unchanged.
	 */
	private static boolean exists(Object path, LinkOption[] options) {
		Linkage linked = Linkage.cells.get(6);
		if (linked == null) {
			try {
				linked = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectLinkOptionsToBoolean(), ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(6, null, error);
			}
		}
		try {
			return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(path, options);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType objectLinkOptionsToBoolean() {
		Class<?>[] parameters = {Object.class, LinkOption[].class};
		return MethodType.methodType(boolean.class, parameters);
	}

	/**
	 * Cell 7; b() passes DispatcherType.class and uses the returned EnumSet as the cross-origin
	 * filter's dispatcher types.
	 */
	private static EnumSet dispatcherTypes(Object value) {
		Linkage linked = Linkage.cells.get(7);
		if (linked == null) {
			try {
				linked = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToEnumSet(), ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(7, null, error);
			}
		}
		try {
			return (EnumSet) ((CallSite) linked.get()).getTarget().invokeExact(value);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType objectToEnumSet() {
		Class<?>[] parameters = {Object.class};
		return MethodType.methodType(EnumSet.class, parameters);
	}

	/**
	 * Cell 8, used by the second endpoint in place of urlToString.
	 */
	private static String toUriString(Object value) {
		Linkage linked = Linkage.cells.get(8);
		if (linked == null) {
			try {
				linked = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToString(), ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(8, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(value);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Cell 9, the second endpoint's counterpart of toUrl; it links separately from cell 3 despite
	 * the same type.
	 */
	private static URL toUrl2(Object value) {
		Linkage linked = Linkage.cells.get(9);
		if (linked == null) {
			try {
				linked = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToUrl(), ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(9, null, error);
			}
		}
		try {
			return (URL) ((CallSite) linked.get()).getTarget().invokeExact(value);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Cell 10, the second endpoint's counterpart of resolvePath in cell 4.
	 */
	private static Path resolvePath2(Object first, String[] more) {
		Linkage linked = Linkage.cells.get(10);
		if (linked == null) {
			try {
				linked = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectStringArrayToPath(), ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(10, null, error);
			}
		}
		try {
			return (Path) ((CallSite) linked.get()).getTarget().invokeExact(first, more);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Cell 11, the second endpoint's counterpart of boxBoolean.
	 */
	private static Boolean boxBoolean2(boolean value) {
		Linkage linked = Linkage.cells.get(11);
		if (linked == null) {
			try {
				linked = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanToBoxed(), ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(11, null, error);
			}
		}
		try {
			return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(value);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Cell 12, the second endpoint's counterpart of exists.
	 */
	private static boolean exists2(Object path, LinkOption[] options) {
		Linkage linked = Linkage.cells.get(12);
		if (linked == null) {
			try {
				linked = Linkage.keep(12, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectLinkOptionsToBoolean(), ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(12, null, error);
			}
		}
		try {
			return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(path, options);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Cell 13, the second endpoint's counterpart of dispatcherTypes.
	 */
	private static EnumSet dispatcherTypes2(Object value) {
		Linkage linked = Linkage.cells.get(13);
		if (linked == null) {
			try {
				linked = Linkage.keep(13, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToEnumSet(), ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(13, null, error);
			}
		}
		try {
			return (EnumSet) ((CallSite) linked.get()).getTarget().invokeExact(value);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Cell 14, the last step when building the request-log file name.
	 */
	private static String logFileName(Object value) {
		Linkage linked = Linkage.cells.get(14);
		if (linked == null) {
			try {
				linked = Linkage.keep(14, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToString(), ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(14, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(value);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Cells 15 and 16 share twoObjectsToStringBuilder; b() calls appendString2 first with the new
	 * builder and path, then this one on its result.
	 */
	private static StringBuilder appendString(Object builder, Object value) {
		Linkage linked = Linkage.cells.get(15);
		if (linked == null) {
			try {
				linked = Linkage.keep(15, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToStringBuilder(), ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(15, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, value);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType twoObjectsToStringBuilder() {
		Class<?>[] parameters = {Object.class, Object.class};
		return MethodType.methodType(StringBuilder.class, parameters);
	}

	private static StringBuilder appendString2(Object builder, Object value) {
		Linkage linked = Linkage.cells.get(16);
		if (linked == null) {
			try {
				linked = Linkage.keep(16, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToStringBuilder(), ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(16, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, value);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Cell 17; b() passes it the TimeZone from defaultTimeZone.
	 */
	private static String timeZoneId(Object value) {
		Linkage linked = Linkage.cells.get(17);
		if (linked == null) {
			try {
				linked = Linkage.keep(17, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToString(), ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(17, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(value);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Cell 18, the only helper with no arguments, so invokeExact is called with none.
	 */
	private static TimeZone defaultTimeZone() {
		Linkage linked = Linkage.cells.get(18);
		if (linked == null) {
			try {
				linked = Linkage.keep(18, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", noArgsToTimeZone(), ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(18, null, error);
			}
		}
		try {
			return (TimeZone) ((CallSite) linked.get()).getTarget().invokeExact();
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType noArgsToTimeZone() {
		Class<?>[] parameters = {};
		return MethodType.methodType(TimeZone.class, parameters);
	}

	/**
	 * Cell 19, typed (Object)List.
	 */
	private static List singletonList(Object value) {
		Linkage linked = Linkage.cells.get(19);
		if (linked == null) {
			try {
				linked = Linkage.keep(19, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToList(), ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(19, null, error);
			}
		}
		try {
			return (List) ((CallSite) linked.get()).getTarget().invokeExact(value);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType objectToList() {
		Class<?>[] parameters = {Object.class};
		return MethodType.methodType(List.class, parameters);
	}

	/**
	 * Guarda los call sites y handles resueltos, o el error de enlace.
	 */
	private static final class Linkage {
		/**
		 * Twenty cells for indexes 0 to 19: cell 1 holds the bootstrap MethodHandle and every
		 * other cell a CallSite.
		 */
		static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(20);
		final Object value; final LinkageError error; Linkage(Object x, LinkageError y) { value = x; error = y; }
					/**
					 * compareAndSet only fills an empty cell, so when threads race the first
					 * stored Linkage wins and each caller gets that one back, even if its own
					 * value or error differed.
					 */
					static Linkage keep(int cell, Object value, LinkageError error) { cells.compareAndSet(cell, null, new Linkage(value, error)); return cells.get(cell); }
					/**
					 * Rethrows the cached error on every call, so a failed link is never retried.
					 */
					Object get() throws LinkageError { if (error != null) { throw error; } else { return value; } }
					/**
					 * Calls the bootstrap handle with lookup, name, type and encoded string, then
					 * requires a CallSite whose target type equals a[2], the helper's MethodType.
					 * Errors pass through; any other Throwable is wrapped in BootstrapMethodError,
					 * which the helpers catch as a LinkageError and cache.
					 */
					static Object site(MethodHandle f, Object... a) { try { Object x = f.invokeWithArguments(a); if (!(x instanceof CallSite)) { throw new ClassCastException(); }
						if (!((CallSite)x).getTarget().type().equals(a[2])) { throw new WrongMethodTypeException(); } else return x; } catch (Error x) { throw x; } catch (Throwable x) { throw new BootstrapMethodError(x); } }
					static Object constant(MethodHandle f, Object... a) { try { if (f.type().parameterCount() < 2 || f.type().parameterType(0) != MethodHandles.Lookup.class) { throw new BootstrapMethodError(); }
						return MethodHandles.identity((Class<?>)a[2]).invoke(f.invokeWithArguments(a)); } catch (Error x) { throw x; } catch (Throwable x) { throw new BootstrapMethodError(x); } }
					/**
					 * Keeps a LinkageError cause as it is. Otherwise it maps
					 * IllegalAccessException, NoSuchMethodException and NoSuchFieldException to
					 * the matching Error, and anything else to IncompatibleClassChangeError, with
					 * the cause attached, or the exception itself when it has none.
					 */
					static LinkageError failure(ReflectiveOperationException x) { if (x.getCause() instanceof LinkageError) { return (LinkageError) x.getCause(); }
						LinkageError x0 = new IncompatibleClassChangeError(x.getMessage());
						if (x instanceof IllegalAccessException) { x0 = new IllegalAccessError(x.getMessage()); }
						if (x instanceof NoSuchMethodException) { x0 = new NoSuchMethodError(x.getMessage()); }
						if (x instanceof NoSuchFieldException) { x0 = new NoSuchFieldError(x.getMessage()); }
						x0.initCause(x.getCause() == null ? x : x.getCause()); return x0; }
					/**
					 * The cast to T is erased, so the original Throwable, checked or not, is
					 * thrown unchanged; the RuntimeException return type only lets callers write
					 * throw so the compiler sees the method end.
					 */
					@SuppressWarnings("unchecked") static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T { throw (T) thrown; }
						}
}
