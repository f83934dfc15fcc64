/*
 * Opens a listening server socket on the configured port. When the static secure flag is set, it
 * decodes Base64 bytes into a KeyStore, initialises key and trust manager factories from that one
 * store, builds an SSLContext and binds an SSLServerSocket; otherwise it opens a plain
 * ServerSocket. Each step on the secure path goes through a private static helper that, on first
 * use, runs the bootstrap method to obtain a ConstantCallSite and caches it, or the LinkageError
 * it raised, in a fixed slot of Linkage.cells, then calls the site's target with invokeExact. All
 * helpers share that array, and slot 1 holds the bootstrap handle that every other slot needs
 * before it can link.
 */
package es.zensavia.transport.e;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.net.ServerSocket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SslServerSockets {
	/**
	 * Stays 0 until setPort is called; a ServerSocket bound to port 0 gets an ephemeral port
	 * chosen by the system.
	 */
	private int port;
	/**
	 * Static, so this one flag picks the secure or plain path for every instance.
	 */
	private static boolean secure = true;
	private static final Logger log = LoggerFactory.getLogger(c.class);

	/**
	 * On the secure path the order is fixed: the store must be loaded before either factory is
	 * initialised, and both factories must be initialised before their managers are read and
	 * passed into the context.
	 */
	public final ServerSocket create() throws IOException {
		ServerSocket serverSocket = null;
		if (secure) {
			try {
				// The same password array loads the store and later recovers its private keys.
				char[] password = passwordChars(a$d.w(""));
				final KeyStore keyStore = newKeyStore(a$d.w(""));
				// The helper's bytes are Base64 text; decodeBase64 turns them into the raw
				// keystore bytes.
				byte[] keyStoreBytes = Base64.decodeBase64(encodedKeyStore(a$d.w("")));
				InputStream is = new ByteArrayInputStream(keyStoreBytes);
				loadKeyStore(keyStore, is, password);
				final KeyManagerFactory keyManagerFactory = newKeyManagerFactory(a$d.w(
						""));
				initKeyManagerFactory(keyManagerFactory, keyStore, password);
				final TrustManagerFactory trustManagerFactory = newTrustManagerFactory(a$d.w(
						""));
				// The trust factory is built from the same store as the key factory, so the
				// certificates in that store serve both as this server's identity and as its trust
				// anchors.
				initTrustManagerFactory(trustManagerFactory, keyStore);
				final SSLContext context = newSslContext(a$d.w(""));
				initContext(context, keyManagers(keyManagerFactory), trustManagers(trustManagerFactory), null);
				final SSLServerSocketFactory serverFactory = serverSocketFactory(context);
				// The cast throws ClassCastException if the helper returns a socket that is not an
				// SSLServerSocket.
				final SSLServerSocket secureServerSocket = (SSLServerSocket) bindServerSocket(serverFactory, port);
				log.debug(a$d.w(""), boxPort(port));
				// Applied to the socket before it is returned, so callers only ever receive it
				// with this flag set.
				setFlag(secureServerSocket, true);
				serverSocket = secureServerSocket;
			} catch (CertificateException | KeyStoreException | SecurityException | NoSuchAlgorithmException
					| UnrecoverableKeyException | KeyManagementException e) {
				// Checked security and key-handling failures are logged and rethrown as
				// IllegalStateException; an IOException from loading or binding propagates
				// unchanged, as the signature declares.
				log.error(a$d.w(""), e);
				throw new IllegalStateException(e);
			}
		} else {
			serverSocket = new ServerSocket(port);
		}
		return serverSocket;
	}

	public final void setPort(final int port) {
		this.port = port;
	}

	// Decodes the encoded call site description and resolves it to a method handle.
	private static Object bootstrap(MethodHandles.Lookup lookup, String name, MethodType type, String info) {
		// The try sets state to 2 before any work, so if anything throws, continue re-tests the
		// loop condition, finds it false and falls through to BootstrapMethodError: linking is
		// attempted exactly once.
		int state = 0;
		while (state == 0) {
			MethodHandle target;
			try {
				state = 2;
				int key0 = 0;
				int key1 = 0;
				int key2 = 0;
				int key3 = 0;
				int[] k = new int[4];
				char[] key = name.toCharArray();
				// Packs the first eight chars of name into four ints, two per int with the
				// odd-indexed char in the high half; chars 0x0041 and 0x0042 give 0x00420041. A
				// name shorter than eight chars throws here and ends in BootstrapMethodError.
				k[0] = (key[1] << 16) | key[0];
				k[1] = (key[3] << 16) | key[2];
				k[2] = (key[5] << 16) | key[4];
				k[3] = (key[7] << 16) | key[6];
				char[] skey = info.toCharArray();
				// At every eighth char the four accumulators are stirred through 48 more rounds,
				// so each block of eight chars is XORed with fresh values that depend on all
				// earlier rounds.
				for (int i = 0, l = skey.length; i < l; i++) {
					if ((i % 8) == 0) {
						for (int j = 0; j <= 47; j++) {
							key1 += key0 + ((key0 << 6) ^ (key0 >> 8)) + (k[j % 4] + j);
							key0 += key1 + ((key1 << 6) ^ (key1 >> 8)) + (k[j % 4] + j);
							key3 += key2 + ((key2 << 6) ^ (key2 >> 8)) + (k[j % 4] + j);
							key2 += key3 + ((key3 << 6) ^ (key3 >> 8)) + (k[j % 4] + j);
						}
					}
					// Compound XOR on a char keeps only the low 16 bits: key0 and key2 supply
					// their high half through the shift, key1 and key3 their low half.
					switch (i % 8) {
						case 0: skey[i] ^= key0 >> 16; break;
						case 1: skey[i] ^= key1; break;
						case 2: skey[i] ^= key2 >> 16; break;
						case 3: skey[i] ^= key3; break;
						case 4: skey[i] ^= key0 >> 16; break;
						case 5: skey[i] ^= key1; break;
						case 6: skey[i] ^= key2 >> 16; break;
						case 7: skey[i] ^= key3; break;
						default: break;
					}
				}
				// Decoded layout: char 0 is an opcode, char 1 a class-name length n, then the
				// class name, a method-name length m, the method name, and the descriptor to the
				// end. For n=5, m=3: class name at 2–6, m at 7, method name at 8–10, descriptor
				// from 11.
				Class<?> clazz = Class.forName(new String(skey, 2, skey[1]));
				switch (skey[0]) {
					// 184 is the JVM invokestatic opcode; any other value is resolved as a virtual
					// method on the named class.
					case 184: // INVOKESTATIC
						{
							String cname = new String(skey, skey[1] + 2 + 1, skey[skey[1] + 2]);
							String desc = new String(skey, skey[1] + skey[skey[1] + 2] + 2 + 1, skey.length - (skey[1] + skey[skey[1] + 2] + 2 + 1));
							// The descriptor is parsed with this class's loader, so the types it
							// names must be visible from it.
							target = lookup.findStatic(clazz, cname, MethodType.fromMethodDescriptorString(desc, SslServerSockets.class.getClassLoader()));
						}
						break;
					default:
						{
							String buffer = new String(skey, skey[1] + 2 + 1, skey[skey[1] + 2]);
							String desc = new String(skey, skey[1] + skey[skey[1] + 2] + 2 + 1, skey.length - (skey[1] + skey[skey[1] + 2] + 2 + 1));
							target = lookup.findVirtual(clazz, buffer, MethodType.fromMethodDescriptorString(desc, SslServerSockets.class.getClassLoader()));
						}
						break;
				}
				// asType adapts the found handle to the call site's declared type, for example
				// casting the Object receiver to the real class; a mismatch throws and ends in
				// BootstrapMethodError.
				target = target.asType(type);
			} catch (Exception ex) {
				continue;
			}
			return new ConstantCallSite(target);
		}
		throw new BootstrapMethodError();
	}

	private static char[] passwordChars(Object arg) {
		// Fast path: once slot 0 holds an entry, later calls skip linking entirely.
		Linkage linked = Linkage.cells.get(0);
		if (linked == null) {
			try {
				// If two threads link at once, keep stores only the first entry, so every caller
				// ends up using the same call site.
				linked = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type1(), ""), null);
			} catch (LinkageError error) {
				// A linkage failure is cached too, so every later call rethrows the same error
				// instead of retrying.
				linked = Linkage.keep(0, null, error);
			}
		}
		try {
			// invokeExact demands that the static argument and return types here match type1
			// exactly; Linkage.site already checked that the target has that type.
			return (char[]) ((CallSite) linked.get()).getTarget().invokeExact(arg);
		} catch (Throwable thrown) {
			// pass rethrows the target's throwable unchanged, including checked exceptions this
			// method does not declare.
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Slot 1 holds the handle to the bootstrap method; every other helper calls this first, so a
	 * failure here is cached once and then surfaces from all of them.
	 */
	private static MethodHandle bootstrapHandle() {
		Linkage linked = Linkage.cells.get(1);
		if (linked == null) {
			try {
				linked = Linkage.keep(1, MethodHandles.lookup().findStatic(SslServerSockets.class, "", bootstrapType()), null);
			} catch (ReflectiveOperationException e) {
				// A reflective failure is turned into the matching LinkageError before being
				// cached.
				linked = Linkage.keep(1, null, Linkage.failure(e));
			} catch (LinkageError e) {
				linked = Linkage.keep(1, null, e);
			}
		}
		return (MethodHandle) linked.get();
	}

	private static MethodType bootstrapType() {
		// Matches the parameters of bootstrap: lookup, name, call-site type, encoded info.
		Class<?>[] bsmParams = { MethodHandles.Lookup.class, java.lang.String.class, java.lang.invoke.MethodType.class, java.lang.String.class };
		return MethodType.methodType(java.lang.Object.class, bsmParams);
	}

	/**
	 * Each typeN method fixes the exact call-site type for its slot; Object parameters leave it to
	 * the bootstrap's asType to cast to the real receiver.
	 */
	private static MethodType type1() {
		Class<?>[] p1 = { java.lang.Object.class };
		return MethodType.methodType(char[].class, p1);
	}

	/**
	 * Slot 2; same lazy link-then-invoke pattern as passwordChars.
	 */
	private static KeyStore newKeyStore(Object arg) throws KeyStoreException {
		Linkage linked = Linkage.cells.get(2);
		if (linked == null) {
			try {
				linked = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type2(), ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(2, null, error);
			}
		}
		try {
			return (KeyStore) ((CallSite) linked.get()).getTarget().invokeExact(arg);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType type2() {
		Class<?>[] p2 = { java.lang.Object.class };
		return MethodType.methodType(java.security.KeyStore.class, p2);
	}

	/**
	 * Slot 3; returns the Base64 text that create decodes.
	 */
	private static byte[] encodedKeyStore(Object arg) {
		Linkage linked = Linkage.cells.get(3);
		if (linked == null) {
			try {
				linked = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type3(), ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(3, null, error);
			}
		}
		try {
			return (byte[]) ((CallSite) linked.get()).getTarget().invokeExact(arg);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType type3() {
		Class<?>[] p3 = { java.lang.Object.class };
		return MethodType.methodType(byte[].class, p3);
	}

	/**
	 * Slot 4; the store and stream are passed as Object, matching type4.
	 */
	private static void loadKeyStore(Object store, Object stream, char[] password)
			throws IOException, NoSuchAlgorithmException, CertificateException {
		Linkage linked = Linkage.cells.get(4);
		if (linked == null) {
			try {
				linked = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type4(), ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(4, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(store, stream, password);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Slot 5 reuses type4 because its shape matches loadKeyStore, yet it links its own call site
	 * in its own slot.
	 */
	private static void initKeyManagerFactory(Object factory, Object store, char[] password)
			throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
		Linkage linked = Linkage.cells.get(5);
		if (linked == null) {
			try {
				linked = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type4(), ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(5, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(factory, store, password);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType type4() {
		Class<?>[] p4 = { java.lang.Object.class, java.lang.Object.class, char[].class };
		return MethodType.methodType(void.class, p4);
	}

	private static KeyManagerFactory newKeyManagerFactory(Object arg) throws NoSuchAlgorithmException {
		Linkage linked = Linkage.cells.get(6);
		if (linked == null) {
			try {
				linked = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type5(), ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(6, null, error);
			}
		}
		try {
			return (KeyManagerFactory) ((CallSite) linked.get()).getTarget().invokeExact(arg);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType type5() {
		Class<?>[] p5 = { java.lang.Object.class };
		return MethodType.methodType(javax.net.ssl.KeyManagerFactory.class, p5);
	}

	/**
	 * Slot 7 with the two-argument void type6.
	 */
	private static void initTrustManagerFactory(Object factory, Object store) throws KeyStoreException {
		Linkage linked = Linkage.cells.get(7);
		if (linked == null) {
			try {
				linked = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type6(), ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(7, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(factory, store);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType type6() {
		Class<?>[] p6 = { java.lang.Object.class, java.lang.Object.class };
		return MethodType.methodType(void.class, p6);
	}

	private static TrustManagerFactory newTrustManagerFactory(Object arg) throws NoSuchAlgorithmException {
		Linkage linked = Linkage.cells.get(8);
		if (linked == null) {
			try {
				linked = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type7(), ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(8, null, error);
			}
		}
		try {
			return (TrustManagerFactory) ((CallSite) linked.get()).getTarget().invokeExact(arg);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType type7() {
		Class<?>[] p7 = { java.lang.Object.class };
		return MethodType.methodType(javax.net.ssl.TrustManagerFactory.class, p7);
	}

	/**
	 * Slot 9; all four arguments, including the null passed by create, go straight to the target.
	 */
	private static void initContext(Object context, KeyManager[] keyManagers, TrustManager[] trustManagers, Object random)
			throws KeyManagementException {
		Linkage linked = Linkage.cells.get(9);
		if (linked == null) {
			try {
				linked = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type8(), ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(9, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(context, keyManagers, trustManagers, random);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType type8() {
		Class<?>[] p8 = { java.lang.Object.class, javax.net.ssl.KeyManager[].class, javax.net.ssl.TrustManager[].class, java.lang.Object.class };
		return MethodType.methodType(void.class, p8);
	}

	private static SSLContext newSslContext(Object arg) throws NoSuchAlgorithmException {
		Linkage linked = Linkage.cells.get(10);
		if (linked == null) {
			try {
				linked = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type9(), ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(10, null, error);
			}
		}
		try {
			return (SSLContext) ((CallSite) linked.get()).getTarget().invokeExact(arg);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType type9() {
		Class<?>[] p9 = { java.lang.Object.class };
		return MethodType.methodType(javax.net.ssl.SSLContext.class, p9);
	}

	private static KeyManager[] keyManagers(Object factory) {
		Linkage linked = Linkage.cells.get(11);
		if (linked == null) {
			try {
				linked = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type10(), ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(11, null, error);
			}
		}
		try {
			return (KeyManager[]) ((CallSite) linked.get()).getTarget().invokeExact(factory);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType type10() {
		Class<?>[] p10 = { java.lang.Object.class };
		return MethodType.methodType(javax.net.ssl.KeyManager[].class, p10);
	}

	private static TrustManager[] trustManagers(Object factory) {
		Linkage linked = Linkage.cells.get(12);
		if (linked == null) {
			try {
				linked = Linkage.keep(12, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type11(), ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(12, null, error);
			}
		}
		try {
			return (TrustManager[]) ((CallSite) linked.get()).getTarget().invokeExact(factory);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType type11() {
		Class<?>[] p11 = { java.lang.Object.class };
		return MethodType.methodType(javax.net.ssl.TrustManager[].class, p11);
	}

	/**
	 * The port stays an unboxed int because type12 declares int; passing an Integer would break
	 * invokeExact.
	 */
	private static ServerSocket bindServerSocket(Object factory, int port) throws IOException {
		Linkage linked = Linkage.cells.get(13);
		if (linked == null) {
			try {
				linked = Linkage.keep(13, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type12(), ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(13, null, error);
			}
		}
		try {
			return (ServerSocket) ((CallSite) linked.get()).getTarget().invokeExact(factory, port);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType type12() {
		Class<?>[] p12 = { java.lang.Object.class, int.class };
		return MethodType.methodType(java.net.ServerSocket.class, p12);
	}

	private static SSLServerSocketFactory serverSocketFactory(Object context) {
		Linkage linked = Linkage.cells.get(14);
		if (linked == null) {
			try {
				linked = Linkage.keep(14, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type13(), ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(14, null, error);
			}
		}
		try {
			return (SSLServerSocketFactory) ((CallSite) linked.get()).getTarget().invokeExact(context);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType type13() {
		Class<?>[] p13 = { java.lang.Object.class };
		return MethodType.methodType(javax.net.ssl.SSLServerSocketFactory.class, p13);
	}

	/**
	 * Slot 15; returns an Integer, which create passes as the log argument.
	 */
	private static Integer boxPort(int port) {
		Linkage linked = Linkage.cells.get(15);
		if (linked == null) {
			try {
				linked = Linkage.keep(15, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type14(), ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(15, null, error);
			}
		}
		try {
			return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(port);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType type14() {
		Class<?>[] p14 = { int.class };
		return MethodType.methodType(java.lang.Integer.class, p14);
	}

	/**
	 * Slot 16, the last of the 17 slots in Linkage.cells.
	 */
	private static void setFlag(Object socket, boolean flag) {
		Linkage linked = Linkage.cells.get(16);
		if (linked == null) {
			try {
				linked = Linkage.keep(16, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type15(), ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(16, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(socket, flag);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType type15() {
		Class<?>[] p15 = { java.lang.Object.class, boolean.class };
		return MethodType.methodType(void.class, p15);
	}

	// Caches each linked call site (or its linkage failure) once per slot.
	private static final class Linkage {

		/**
		 * Indices 0 to 16 are each owned by one helper; an index outside that range throws
		 * IndexOutOfBoundsException.
		 */
		static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(17);

		final Object value;
		final LinkageError error;

		/**
		 * Helpers store either a linked value with a null error or a null value with the error
		 * that linking raised.
		 */
		Linkage(Object value, LinkageError error) {
			this.value = value;
			this.error = error;
		}

		/**
		 * compareAndSet only fills an empty slot, and reading back afterwards makes a caller that
		 * lost the race return the winner's entry.
		 */
		static Linkage keep(int index, Object value, LinkageError error) {
			cells.compareAndSet(index, null, new Linkage(value, error));
			return cells.get(index);
		}
		/**
		 * Rethrows the cached error on each call, so a failed slot fails the same way every time.
		 */
		Object get() {
			if (error != null) {
				throw error;
			}
			return value;
		}

		/**
		 * args is lookup, name, type and info, so args[2] is the expected MethodType; a result
		 * that is not a CallSite, or whose target type differs, is rejected.
		 */
		static Object site(MethodHandle bootstrap, Object... args) {
			try {
				Object value = bootstrap.invokeWithArguments(args);
				if (!(value instanceof CallSite)) {
					throw new ClassCastException();
				}
				MethodType callSiteType = ((CallSite) value).getTarget().type();
				if (!callSiteType.equals(args[2])) {
					throw new WrongMethodTypeException();
				}
				return value;
			} catch (Error e) {
				throw e;
			} catch (Throwable t) {
				throw new BootstrapMethodError(t);
			}
		}

		@SuppressWarnings("unused")
		static Object constant(MethodHandle bootstrap, Object... args) {
			try {
				if (bootstrap.type().parameterCount() >= 2
						&& bootstrap.type().parameterType(0) == MethodHandles.Lookup.class) {
					return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
				}
				throw new BootstrapMethodError();
			} catch (Error e) {
				throw e;
			} catch (Throwable t) {
				throw new BootstrapMethodError(t);
			}
		}

		/**
		 * Maps a reflective exception to the matching LinkageError: NoSuchMethodException becomes
		 * NoSuchMethodError, IllegalAccessException becomes IllegalAccessError, and any other
		 * becomes IncompatibleClassChangeError. A cause that is already a LinkageError is returned
		 * as it is.
		 */
		static LinkageError failure(ReflectiveOperationException e) {
			if (e.getCause() instanceof LinkageError) {
				return (LinkageError) e.getCause();
			}
			LinkageError x = new IncompatibleClassChangeError(e.getMessage());
			if (e instanceof IllegalAccessException) {
				x = new IllegalAccessError(e.getMessage());
			}
			if (e instanceof NoSuchMethodException) {
				x = new NoSuchMethodError(e.getMessage());
			}
			if (e instanceof NoSuchFieldException) {
				x = new NoSuchFieldError(e.getMessage());
			}
			// The new error's cause is the underlying cause when there is one, otherwise the
			// reflective exception itself.
			x.initCause(e.getCause() == null ? e : e.getCause());
			return x;
		}

		@SuppressWarnings({ "unchecked" })
		static <T extends Throwable> RuntimeException pass(Throwable x) throws T {
			throw (T) x;
		}

	}

}
