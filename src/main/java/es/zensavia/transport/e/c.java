/*
 * Serves a connection for one port with one worker thread per instance. start creates a
 * ServerThread once and hands it to a resolved call. connect logs, passes the worker, the stream
 * and the socket to resolved calls, and in a finally always creates a new Timer, hands it a
 * ReportTask with a 5000 ms delay, and makes calls with the Runtime object and 0. write splits the
 * incoming data and, when a resolved boolean call is true, sends its second piece through h.a
 * before writing it. Every invokeN helper resolves its target once through the bootstrap RD and
 * keeps the result in one slot of the shared 30-slot Linkage table.
 */
package es.zensavia.transport.e;

import es.zensavia.transport.util.h;

import java.io.IOException;
import java.io.PrintStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.lang.management.RuntimeMXBean;
import java.net.Socket;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * TransportServer.
 * Gestiona la conexión con un cliente del programa Transport y la escritura <br />
 * de los datos correspondientes.
 */
public class c {

	/**
	 * Contador estático que se incluye en el informe de {@link ReportTask}.
	 */
	public static int count = 0;

	/**
	 * Set only by the constructor and returned by getPort.
	 */
	private int port;

	/**
	 * Null until start runs, and a non-null value marks the instance as started. connect passes
	 * this field to call sites, so before start it passes null.
	 */
	private ServerThread worker;

	private final static Logger log = LoggerFactory.getLogger(c.class);
	/**
	 * Transforms the selected piece of data in write.
	 */
	private final h util = new h();

	/**
	 * Constructor.
	 * 
	 * @param port
	 *               port number.
	 */
	public c(final int port) {

		this.port = port;
	}

	/**
	 * Arranca el proceso de trabajo; falla si ya se había arrancado.
	 */
	public final void start() {

		if (worker != null) {
			// The message comes from a$d.w. A second call fails here, and the worker already
			// stored is kept.
			throw new IllegalStateException(a$d.w(""));
		} else {
			// The worker must be stored before invoke0 (slot 0, type (Object) void) receives it,
			// because connect reads the field.
			worker = new ServerThread(this);
			invoke0(worker);
		}

	}

	/**
	 * Escribe datos formateados en el flujo indicado.
	 * 
	 * @param data
	 *                        the data
	 * @param standardOutput
	 *                        the standard output
	 */
	final void write(final String data, final PrintStream standardOutput) {
		// The default text from a$c$1.z is written unchanged when invoke1 returns false.
		String bytesOutput = a$c$1.z("");
		if (invoke1()) {
			// StringUtils.split treats adjacent separators as one and drops empty pieces, so index
			// 1 is the second non-empty piece. Data with fewer than two pieces throws
			// ArrayIndexOutOfBoundsException, and null data gives a null array.
			String[] bytesArray = StringUtils.split(data, a$c$1.z(""));
			bytesOutput = bytesArray[1];
			bytesOutput = util.a(bytesOutput);
		}

		// Slot 3, type (Object, Object) void, receives the stream and the chosen text.
		invoke2(standardOutput, bytesOutput);
	}

	/**
	 * Atiende la conexión con un cliente y, al terminar, programa el informe
	 * de {@link ReportTask}.
	 * 
	 * @param standardOutput
	 *                          PrintStream para enviar datos a la salida estándar
	 * @param       socket
	 *                          Socket de conexión con un cliente
	 * @throws IOException
	 *                             excepción producida por problemas de
	 *                             intercambio de datos
	 */
	final void connect(final PrintStream standardOutput, final Socket socket) throws IOException {

		log.info(a$c$1.z(""));
		// The worker goes to slot 4 before anything is written to the stream.
		invoke3(worker);

		try {
			// Slot 5 gets the stream and a text; slot 6 then gets the stream alone.
			invoke4(standardOutput, a$c$1.z(""));
			invoke5(standardOutput);

			// The socket goes to slot 7 and the worker to slot 8. Any exception here, including
			// IOException, still reaches the finally block.
			invoke6(socket);

			invoke7(worker);

		} finally {
			try {
				// A new Timer is created on every call to connect.
				Timer timer = new Timer();
				// invoke8 (slot 9) boxes 5000L into the Long that fills the log placeholder.
				log.debug(a$c$1.z(""),
						invoke8(5000L));
				// Slot 10, type (Object, Object, long) void, receives the timer, the task and the
				// 5000 ms delay.
				invoke9(timer, new ReportTask(this), 5000L);

				// Slot 11 receives 0. A throwable from scheduling or from this call leads to slot
				// 12, which gets the Runtime from slot 13 and 0.
				invoke10(0);
			} catch (Throwable e) {
				invoke11(invoke12(), 0);
			} finally {
				// Runs in every case: slot 14 gets the Runtime from slot 15 and 0.
				invoke13(invoke14(), 0);
			}
		}
	}

	/**
	 * Escribe la cabecera en el flujo indicado.
	 * 
	 * @param standardOutput
	 *                          Referencia a la salida estándar
	 */
	static void printHeader(final PrintStream standardOutput) {

		// Slot 24 supplies the text, which goes with the stream to slot 23; slot 25 then receives
		// the stream.
		invoke22(standardOutput, invoke23());
		invoke24(standardOutput);

	}

	/**
	 * Escribe en el flujo indicado la primera parte del nombre de la JVM en
	 * ejecución.
	 * 
	 * @param standardOutput
	 *                          Referencia a la salida estándar
	 */
	static void printName(final PrintStream standardOutput) {

		// Slot 28 returns the RuntimeMXBean whose name is read directly.
		String name = invoke27().getName();

		// Slot 27 splits the name by a text from a$c$1.z and returns a String array whose first
		// element is written through slot 26. An empty array would throw here.
		invoke25(standardOutput, invoke26(name, a$c$1.z(""))[0]);
		// Slot 29 receives the stream after the name part has been written.
		invoke28(standardOutput);
	}

	/**
	 * Devuelve el puerto indicado en el constructor.
	 * 
	 * @return puerto
	 */
	public final int getPort() {
		return port;
	}

	/**
	 * Método de arranque de invokedynamic: descifra la descripción del método
	 * destino y devuelve un {@link ConstantCallSite} enlazado a él.
	 * 
	 * @param oclass     Lookup con el que se busca el método destino
	 * @param lsite      Nombre del sitio, usado como clave
	 * @param methodType Tipo del sitio de llamada
	 * @param function   Descripción cifrada del método destino
	 * @return La llamada a método a través de MethodHandles
	 */
	private static Object RD(MethodHandles.Lookup oclass, String lsite, MethodType methodType, String function) {

		// Works like the bootstrap of ReportTask, except that descriptor types are resolved with
		// c's class loader.
		MethodHandle tempFunction;

		try {
			// The state starts at zero on every call, so each site name always yields the same
			// keystream.
			int v1 = 0, v2 = 0, v3 = 0, v4 = 0;

			int[] odd_o = new int[4];

			// Clave a partir del nombre del sitio
			char[] lDesc = lsite.toCharArray();

			// Two chars per key word, the odd one in the high half, which needs a site name of at
			// least 8 chars.
			odd_o[0] = (lDesc[1] << 16) | (lDesc[0]);
			odd_o[1] = (lDesc[3] << 16) | (lDesc[2]);
			odd_o[2] = (lDesc[5] << 16) | (lDesc[4]);
			odd_o[3] = (lDesc[7] << 16) | (lDesc[6]);

			// Descifrado de la descripción
			char[] aux = function.toCharArray();

			for (int i = 0, lLength = aux.length; i < lLength; i++) {

				// Every 8 chars, 48 more rounds advance the state without resetting it.
				if (i % 8 == 0) {
					for (int round = 0; round <= 47; round++) {
						v2 += v1 + ((v1 << 6) ^ (v1 >> 8)) + (odd_o[round % 4] + round);
						v1 += v2 + ((v2 << 6) ^ (v2 >> 8)) + (odd_o[round % 4] + round);
						v4 += v3 + ((v3 << 6) ^ (v3 >> 8)) + (odd_o[round % 4] + round);
						v3 += v4 + ((v4 << 6) ^ (v4 >> 8)) + (odd_o[round % 4] + round);
					}
				}

				// Masks repeat within a block: high half of v1, low half of v2, high half of v3,
				// low half of v4, twice over.
				switch (i % 8) {
				case 0:
					aux[i] = (char) (aux[i] ^ (v1 >> 16));
					break;
				case 1:
					aux[i] = (char) (aux[i] ^ v2);
					break;
				case 2:
					aux[i] = (char) (aux[i] ^ (v3 >> 16));
					break;
				case 3:
					aux[i] = (char) (aux[i] ^ v4);
					break;

				case 4:
					aux[i] = (char) (aux[i] ^ (v1 >> 16));
					break;
				case 5:
					aux[i] = (char) (aux[i] ^ v2);
					break;
				case 6:
					aux[i] = (char) (aux[i] ^ (v3 >> 16));
					break;
				case 7:
					aux[i] = (char) (aux[i] ^ v4);
					break;
				}
			}

			// aux[1] is the length of the class name, which starts at index 2. The method name
			// length is at aux[1]+2, the name follows, and the descriptor fills the rest.
			Class<?> executioncall = Class.forName(new String(aux, 2, aux[1]));

			MethodHandle found;

			// 184 marca un método estático; en otro caso es virtual
			switch (aux[0]) {

			case 184:
				found = oclass.findStatic(executioncall,
						new String(aux, aux[1] + 3, aux[aux[1] + 2]),
						MethodType.fromMethodDescriptorString(
								new String(aux, aux[1] + aux[aux[1] + 2] + 3,
										aux.length - (aux[1] + aux[aux[1] + 2] + 3)),
								c.class.getClassLoader()));

				break;

			default:
				found = oclass.findVirtual(executioncall,
						new String(aux, aux[1] + 3, aux[aux[1] + 2]),
						MethodType.fromMethodDescriptorString(
								new String(aux, aux[1] + aux[aux[1] + 2] + 3,
										aux.length - (aux[1] + aux[aux[1] + 2] + 3)),
								c.class.getClassLoader()));
				break;
			}

			// Adapting to methodType lets the helpers call invokeExact with their own signatures.
			tempFunction = found.asType(methodType);
		} catch (Exception e) {
			// Any Exception from the steps above becomes a BootstrapMethodError with no cause.
			throw new BootstrapMethodError();
		}

		// A ConstantCallSite, so a resolved target never changes for the life of the slot.
		return new ConstantCallSite(tempFunction);
	}

	// Accesos enlazados mediante invokedynamic a través de RD

	private static void invoke0(final Object a0) {
		// Slot 0, type (Object) void. A failed link is stored so later calls rethrow the same
		// error.
		Linkage site = Linkage.cells.get(0);
		if (site == null) {
			try {
				site = Linkage.keep(0, Linkage.site(dyn$0(), MethodHandles.lookup(), "", dyn$1(), ""), null);
			} catch (LinkageError ex) {
				site = Linkage.keep(0, null, ex);
			}
		}
		try {
			MethodHandle invoker = ((CallSite) site.get()).getTarget();
			invoker.invokeExact(a0);
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}

	/**
	 * Slot 1 holds the shared bootstrap handle; reflective failures are converted by
	 * Linkage.failure.
	 */
	private static java.lang.invoke.MethodHandle dyn$0() {
		Linkage site = Linkage.cells.get(1);
		if (site == null) {
			try {
				site = Linkage.keep(1, MethodHandles.lookup().findStatic(c.class, "", dyn$2()), null);
			} catch (ReflectiveOperationException ex) {
				site = Linkage.keep(1, null, Linkage.failure(ex));
			} catch (LinkageError ex) {
				site = Linkage.keep(1, null, ex);
			}
		}
		return (MethodHandle) site.get();
	}

	/**
	 * The bootstrap shape: (Lookup, String, MethodType, String) Object.
	 */
	private static java.lang.invoke.MethodType dyn$2() {

		Class<?>[] param_types = { MethodHandles.Lookup.class, String.class, MethodType.class, String.class, };

		return MethodType.methodType(Object.class, param_types);
	}

	private static java.lang.invoke.MethodType dyn$1() {

		Class<?>[] param_types = { Object.class, };

		return MethodType.methodType(void.class, param_types);
	}

	/**
	 * Slot 2, type () boolean; its result picks the branch in write.
	 */
	private static boolean invoke1() {
		Linkage site = Linkage.cells.get(2);
		if (site == null) {
			try {
				site = Linkage.keep(2, Linkage.site(dyn$0(), MethodHandles.lookup(), "", dyn$3(), ""), null);
			} catch (LinkageError ex) {
				site = Linkage.keep(2, null, ex);
			}
		}
		try {
			MethodHandle invoker = ((CallSite) site.get()).getTarget();
			return (boolean) invoker.invokeExact();
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}

	private static java.lang.invoke.MethodType dyn$3() {

		Class<?>[] param_types = {};

		return MethodType.methodType(boolean.class, param_types);
	}

	/**
	 * Slot 3; dyn$4 is (Object, Object) void, also used by slots 5, 23 and 26.
	 */
	private static void invoke2(final Object a0, final Object a1) {
		Linkage site = Linkage.cells.get(3);
		if (site == null) {
			try {
				site = Linkage.keep(3, Linkage.site(dyn$0(), MethodHandles.lookup(), "", dyn$4(), ""), null);
			} catch (LinkageError ex) {
				site = Linkage.keep(3, null, ex);
			}
		}
		try {
			MethodHandle invoker = ((CallSite) site.get()).getTarget();
			invoker.invokeExact(a0, a1);
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}

	private static java.lang.invoke.MethodType dyn$4() {

		Class<?>[] param_types = { Object.class, Object.class, };

		return MethodType.methodType(void.class, param_types);
	}

	/**
	 * Slot 4 reuses the (Object) void type of dyn$1, as do slots 6, 7, 8, 25 and 29.
	 */
	private static void invoke3(final Object a0) {
		Linkage site = Linkage.cells.get(4);
		if (site == null) {
			try {
				site = Linkage.keep(4, Linkage.site(dyn$0(), MethodHandles.lookup(), "", dyn$1(), ""), null);
			} catch (LinkageError ex) {
				site = Linkage.keep(4, null, ex);
			}
		}
		try {
			MethodHandle invoker = ((CallSite) site.get()).getTarget();
			invoker.invokeExact(a0);
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}

	private static void invoke4(final Object a0, final Object a1) {
		Linkage site = Linkage.cells.get(5);
		if (site == null) {
			try {
				site = Linkage.keep(5, Linkage.site(dyn$0(), MethodHandles.lookup(), "", dyn$4(), ""), null);
			} catch (LinkageError ex) {
				site = Linkage.keep(5, null, ex);
			}
		}
		try {
			MethodHandle invoker = ((CallSite) site.get()).getTarget();
			invoker.invokeExact(a0, a1);
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}

	private static void invoke5(final Object a0) {
		Linkage site = Linkage.cells.get(6);
		if (site == null) {
			try {
				site = Linkage.keep(6, Linkage.site(dyn$0(), MethodHandles.lookup(), "", dyn$1(), ""), null);
			} catch (LinkageError ex) {
				site = Linkage.keep(6, null, ex);
			}
		}
		try {
			MethodHandle invoker = ((CallSite) site.get()).getTarget();
			invoker.invokeExact(a0);
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}

	private static void invoke6(final Object a0) {
		Linkage site = Linkage.cells.get(7);
		if (site == null) {
			try {
				site = Linkage.keep(7, Linkage.site(dyn$0(), MethodHandles.lookup(), "", dyn$1(), ""), null);
			} catch (LinkageError ex) {
				site = Linkage.keep(7, null, ex);
			}
		}
		try {
			MethodHandle invoker = ((CallSite) site.get()).getTarget();
			invoker.invokeExact(a0);
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}

	private static void invoke7(final Object a0) {
		Linkage site = Linkage.cells.get(8);
		if (site == null) {
			try {
				site = Linkage.keep(8, Linkage.site(dyn$0(), MethodHandles.lookup(), "", dyn$1(), ""), null);
			} catch (LinkageError ex) {
				site = Linkage.keep(8, null, ex);
			}
		}
		try {
			MethodHandle invoker = ((CallSite) site.get()).getTarget();
			invoker.invokeExact(a0);
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}

	/**
	 * Slot 9, type (long) Long.
	 */
	private static Long invoke8(final long a0) {
		Linkage site = Linkage.cells.get(9);
		if (site == null) {
			try {
				site = Linkage.keep(9, Linkage.site(dyn$0(), MethodHandles.lookup(), "", dyn$5(), ""), null);
			} catch (LinkageError ex) {
				site = Linkage.keep(9, null, ex);
			}
		}
		try {
			MethodHandle invoker = ((CallSite) site.get()).getTarget();
			return (Long) invoker.invokeExact(a0);
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}

	private static java.lang.invoke.MethodType dyn$5() {

		Class<?>[] param_types = { long.class, };

		return MethodType.methodType(Long.class, param_types);
	}

	/**
	 * Slot 10, type (Object, Object, long) void.
	 */
	private static void invoke9(final Object a0, final Object a1, final long a2) {
		Linkage site = Linkage.cells.get(10);
		if (site == null) {
			try {
				site = Linkage.keep(10, Linkage.site(dyn$0(), MethodHandles.lookup(), "", dyn$6(), ""), null);
			} catch (LinkageError ex) {
				site = Linkage.keep(10, null, ex);
			}
		}
		try {
			MethodHandle invoker = ((CallSite) site.get()).getTarget();
			invoker.invokeExact(a0, a1, a2);
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}

	private static java.lang.invoke.MethodType dyn$6() {

		Class<?>[] param_types = { Object.class, Object.class, long.class, };

		return MethodType.methodType(void.class, param_types);
	}

	/**
	 * Slot 11, type (int) void.
	 */
	private static void invoke10(final int a0) {
		Linkage site = Linkage.cells.get(11);
		if (site == null) {
			try {
				site = Linkage.keep(11, Linkage.site(dyn$0(), MethodHandles.lookup(), "", dyn$7(), ""), null);
			} catch (LinkageError ex) {
				site = Linkage.keep(11, null, ex);
			}
		}
		try {
			MethodHandle invoker = ((CallSite) site.get()).getTarget();
			invoker.invokeExact(a0);
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}

	private static java.lang.invoke.MethodType dyn$7() {

		Class<?>[] param_types = { int.class, };

		return MethodType.methodType(void.class, param_types);
	}

	/**
	 * Slots 12 and 14 share this (Object, int) void type.
	 */
	private static void invoke11(final Object a0, final int a1) {
		Linkage site = Linkage.cells.get(12);
		if (site == null) {
			try {
				site = Linkage.keep(12, Linkage.site(dyn$0(), MethodHandles.lookup(), "", dyn$8(), ""), null);
			} catch (LinkageError ex) {
				site = Linkage.keep(12, null, ex);
			}
		}
		try {
			MethodHandle invoker = ((CallSite) site.get()).getTarget();
			invoker.invokeExact(a0, a1);
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}

	private static java.lang.invoke.MethodType dyn$8() {

		Class<?>[] param_types = { Object.class, int.class, };

		return MethodType.methodType(void.class, param_types);
	}

	/**
	 * Slots 13 and 15 share the () Runtime type from dyn$9.
	 */
	private static Runtime invoke12() {
		Linkage site = Linkage.cells.get(13);
		if (site == null) {
			try {
				site = Linkage.keep(13, Linkage.site(dyn$0(), MethodHandles.lookup(), "", dyn$9(), ""), null);
			} catch (LinkageError ex) {
				site = Linkage.keep(13, null, ex);
			}
		}
		try {
			MethodHandle invoker = ((CallSite) site.get()).getTarget();
			return (Runtime) invoker.invokeExact();
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}

	private static java.lang.invoke.MethodType dyn$9() {

		Class<?>[] param_types = {};

		return MethodType.methodType(Runtime.class, param_types);
	}

	private static void invoke13(final Object a0, final int a1) {
		Linkage site = Linkage.cells.get(14);
		if (site == null) {
			try {
				site = Linkage.keep(14, Linkage.site(dyn$0(), MethodHandles.lookup(), "", dyn$8(), ""), null);
			} catch (LinkageError ex) {
				site = Linkage.keep(14, null, ex);
			}
		}
		try {
			MethodHandle invoker = ((CallSite) site.get()).getTarget();
			invoker.invokeExact(a0, a1);
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}

	private static Runtime invoke14() {
		Linkage site = Linkage.cells.get(15);
		if (site == null) {
			try {
				site = Linkage.keep(15, Linkage.site(dyn$0(), MethodHandles.lookup(), "", dyn$9(), ""), null);
			} catch (LinkageError ex) {
				site = Linkage.keep(15, null, ex);
			}
		}
		try {
			MethodHandle invoker = ((CallSite) site.get()).getTarget();
			return (Runtime) invoker.invokeExact();
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}

	private static void invoke22(final Object a0, final Object a1) {
		Linkage site = Linkage.cells.get(23);
		if (site == null) {
			try {
				site = Linkage.keep(23, Linkage.site(dyn$0(), MethodHandles.lookup(), "", dyn$4(), ""), null);
			} catch (LinkageError ex) {
				site = Linkage.keep(23, null, ex);
			}
		}
		try {
			MethodHandle invoker = ((CallSite) site.get()).getTarget();
			invoker.invokeExact(a0, a1);
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}

	/**
	 * Slot 24, type () String.
	 */
	private static String invoke23() {
		Linkage site = Linkage.cells.get(24);
		if (site == null) {
			try {
				site = Linkage.keep(24, Linkage.site(dyn$0(), MethodHandles.lookup(), "", dyn$10(), ""), null);
			} catch (LinkageError ex) {
				site = Linkage.keep(24, null, ex);
			}
		}
		try {
			MethodHandle invoker = ((CallSite) site.get()).getTarget();
			return (String) invoker.invokeExact();
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}

	private static java.lang.invoke.MethodType dyn$10() {

		Class<?>[] param_types = {};

		return MethodType.methodType(String.class, param_types);
	}

	private static void invoke24(final Object a0) {
		Linkage site = Linkage.cells.get(25);
		if (site == null) {
			try {
				site = Linkage.keep(25, Linkage.site(dyn$0(), MethodHandles.lookup(), "", dyn$1(), ""), null);
			} catch (LinkageError ex) {
				site = Linkage.keep(25, null, ex);
			}
		}
		try {
			MethodHandle invoker = ((CallSite) site.get()).getTarget();
			invoker.invokeExact(a0);
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}

	private static void invoke25(final Object a0, final Object a1) {
		Linkage site = Linkage.cells.get(26);
		if (site == null) {
			try {
				site = Linkage.keep(26, Linkage.site(dyn$0(), MethodHandles.lookup(), "", dyn$4(), ""), null);
			} catch (LinkageError ex) {
				site = Linkage.keep(26, null, ex);
			}
		}
		try {
			MethodHandle invoker = ((CallSite) site.get()).getTarget();
			invoker.invokeExact(a0, a1);
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}

	/**
	 * Slot 27, type (Object, Object) String[].
	 */
	private static String[] invoke26(final Object a0, final Object a1) {
		Linkage site = Linkage.cells.get(27);
		if (site == null) {
			try {
				site = Linkage.keep(27, Linkage.site(dyn$0(), MethodHandles.lookup(), "", dyn$11(), ""), null);
			} catch (LinkageError ex) {
				site = Linkage.keep(27, null, ex);
			}
		}
		try {
			MethodHandle invoker = ((CallSite) site.get()).getTarget();
			return (String[]) invoker.invokeExact(a0, a1);
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}

	private static java.lang.invoke.MethodType dyn$11() {

		Class<?>[] param_types = { Object.class, Object.class, };

		return MethodType.methodType(String[].class, param_types);
	}

	/**
	 * Slot 28, type () RuntimeMXBean.
	 */
	private static RuntimeMXBean invoke27() {
		Linkage site = Linkage.cells.get(28);
		if (site == null) {
			try {
				site = Linkage.keep(28, Linkage.site(dyn$0(), MethodHandles.lookup(), "", dyn$12(), ""), null);
			} catch (LinkageError ex) {
				site = Linkage.keep(28, null, ex);
			}
		}
		try {
			MethodHandle invoker = ((CallSite) site.get()).getTarget();
			return (RuntimeMXBean) invoker.invokeExact();
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}

	private static java.lang.invoke.MethodType dyn$12() {

		Class<?>[] param_types = {};

		return MethodType.methodType(RuntimeMXBean.class, param_types);
	}

	private static void invoke28(final Object a0) {
		Linkage site = Linkage.cells.get(29);
		if (site == null) {
			try {
				site = Linkage.keep(29, Linkage.site(dyn$0(), MethodHandles.lookup(), "", dyn$1(), ""), null);
			} catch (LinkageError ex) {
				site = Linkage.keep(29, null, ex);
			}
		}
		try {
			MethodHandle invoker = ((CallSite) site.get()).getTarget();
			invoker.invokeExact(a0);
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}

	private static final class Linkage {

		/**
		 * 30 slots. Each helper owns the fixed index it reads and writes.
		 */
		final static AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray(30);

		final Object instance;

		final LinkageError error;

		Linkage(final Object instance, final LinkageError error) {

			this.instance = instance;
			this.error = error;
		}

		/**
		 * Compare-and-set keeps the first stored result; every caller then returns that one.
		 */
		static Linkage keep(final int e, final Object instance, final LinkageError error) {

			cells.compareAndSet(e, null, new Linkage(instance, error));

			return cells.get(e);
		}

		Object get() {

			if (error != null) {

				throw error;
			}

			return instance;
		}

		/**
		 * params[2] is the expected MethodType. A non-CallSite result or a target of another type
		 * is rejected, and non-Error throwables are wrapped.
		 */
		static Object site(final MethodHandle builder, final Object... params) {

			try {

				final Object instance = builder.invokeWithArguments(params);

				if (!(instance instanceof CallSite)) {

					throw new ClassCastException();
				}

				if (!((CallSite) instance).getTarget().type().equals(params[2])) {

					throw new WrongMethodTypeException();
				}

				return instance;

			} catch (final Error e) {

				throw e;

			} catch (final Throwable e) {

				throw new BootstrapMethodError(e);
			}
		}

		/**
		 * Requires the first of at least two bootstrap parameters to be a Lookup, then casts the
		 * bootstrap's value to the class in params[2].
		 */
		static Object constant(final MethodHandle builder, final Object... params) {

			try {

				if (builder.type().parameterCount() < 2
						|| builder.type().parameterType(0) != MethodHandles.Lookup.class) {

					throw new BootstrapMethodError();
				}

				return MethodHandles.identity((Class) params[2]).invoke(builder.invokeWithArguments(params));

			} catch (final Error e) {

				throw e;

			} catch (final Throwable e) {

				throw new BootstrapMethodError(e);
			}
		}

		/**
		 * A LinkageError cause is returned directly. Otherwise the exception type picks the error,
		 * with IncompatibleClassChangeError as the default, and the cause chain is kept.
		 */
		static LinkageError failure(final ReflectiveOperationException wrapped) {

			if (wrapped.getCause() instanceof LinkageError) {

				return (LinkageError) wrapped.getCause();

			} else {

				LinkageError ex = new IncompatibleClassChangeError(wrapped.getMessage());

				if (wrapped instanceof IllegalAccessException) {
					ex = new IllegalAccessError(wrapped.getMessage());
				}

				if (wrapped instanceof NoSuchMethodException) {
					ex = new NoSuchMethodError(wrapped.getMessage());
				}

				if (wrapped instanceof NoSuchFieldException) {
					ex = new NoSuchFieldError(wrapped.getMessage());
				}

				ex.initCause(wrapped.getCause() == null ? wrapped : wrapped.getCause());

				return ex;
			}
		}

		/**
		 * Throws its argument unchecked; the return type only lets callers write throw pass(e).
		 */
		static <T extends Throwable> RuntimeException pass(final Throwable e) throws T {
			throw (T) e;
		}
	}
}
