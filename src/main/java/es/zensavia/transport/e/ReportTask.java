/*
 * A TimerTask whose run hands the counter c.count, joined to a text from a$c$1.z, to System.err
 * and then passes the Runtime object and the same counter to another call. Each call goes through
 * a private helper that, on first use, runs the bootstrap BC to turn an encoded description into a
 * method handle. The helper then keeps the call site, or the linkage error, in one slot of the
 * shared Linkage table and afterwards invokes the target with an exact signature. Slots are filled
 * with compare-and-set, so threads that race on a first call all end up using the same stored
 * result.
 */
package es.zensavia.transport.e;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
	 * {@link TimerTask} que escribe en la salida de error un texto con el <br/>
	 * contador {@link c#count}.
	 */
final class ReportTask extends TimerTask {

		ReportTask(final c server) {
		}

		@Override
		public final void run() {

			// The calls run from the inside out. invoke2 gets the new builder and the counter and
			// returns a StringBuilder, invoke1 turns that into a String, and invoke0 receives
			// System.err together with that String. Each call site is resolved the first time run
			// reaches it.
			invoke0(System.err,
					invoke1(invoke2(new StringBuilder(a$c$1.z("")),
							c.count)));
			// invoke4 takes no arguments and returns a Runtime, which goes to invoke3 together
			// with the counter, whose value is read again at this point.
			invoke3(invoke4(), c.count);

		}

	/**
	 * Método de arranque de invokedynamic: descifra la descripción del método
	 * destino y devuelve un {@link ConstantCallSite} enlazado a él.
	 */
	private static Object BC(MethodHandles.Lookup oclass, String lsite, MethodType methodType, String function) {

		// The handle found below, after being adapted to methodType, becomes the fixed target of
		// the returned site.
		MethodHandle tempFunction;

		try {
			// The four state words start at zero on every call, so the keystream depends only on
			// the key built from lsite, and the same inputs always produce the same description.
			int v1 = 0, v2 = 0, v3 = 0, v4 = 0;

			int[] odd_o = new int[4];

			// Clave a partir del nombre del sitio
			char[] lDesc = lsite.toCharArray();

			// Each key word packs two chars, the odd one in the high half. For example, chars 0x41
			// and 0x42 at indexes 0 and 1 give (0x42 << 16) | 0x41 = 0x00420041. lsite needs at
			// least 8 chars; fewer cause an index exception, which the catch below turns into
			// BootstrapMethodError.
			odd_o[0] = (lDesc[1] << 16) | (lDesc[0]);
			odd_o[1] = (lDesc[3] << 16) | (lDesc[2]);
			odd_o[2] = (lDesc[5] << 16) | (lDesc[4]);
			odd_o[3] = (lDesc[7] << 16) | (lDesc[6]);

			// Descifrado de la descripción
			char[] aux = function.toCharArray();

			for (int i = 0, lLength = aux.length; i < lLength; i++) {

				// The state is stirred for 48 more rounds at the start of every 8-char block
				// without being reset, so each block's masks depend on every round that came
				// before.
				if (i % 8 == 0) {
					for (int round = 0; round <= 47; round++) {
						v2 += v1 + ((v1 << 6) ^ (v1 >> 8)) + (odd_o[round % 4] + round);
						v1 += v2 + ((v2 << 6) ^ (v2 >> 8)) + (odd_o[round % 4] + round);
						v4 += v3 + ((v3 << 6) ^ (v3 >> 8)) + (odd_o[round % 4] + round);
						v3 += v4 + ((v4 << 6) ^ (v4 >> 8)) + (odd_o[round % 4] + round);
					}
				}

				// Positions 0 and 4 use the high half of v1, 1 and 5 the low half of v2, 2 and 6
				// the high half of v3, and 3 and 7 the low half of v4. The char cast keeps only 16
				// bits, so the sign from the arithmetic shift does not matter, and chars 4 to 7
				// reuse the masks of chars 0 to 3.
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

			// Layout after decoding: aux[0] is the kind, aux[1] is the length of the class name,
			// and the class name starts at index 2. For example, with aux[1] = 16 the class name
			// is chars 2 to 17, aux[18] holds the method name length L, the name is chars 19 to
			// 18+L, and the descriptor runs from 19+L to the end.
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
								ReportTask.class.getClassLoader()));

				break;

			default:
				found = oclass.findVirtual(executioncall,
						new String(aux, aux[1] + 3, aux[aux[1] + 2]),
						MethodType.fromMethodDescriptorString(
								new String(aux, aux[1] + aux[aux[1] + 2] + 3,
										aux.length - (aux[1] + aux[aux[1] + 2] + 3)),
								ReportTask.class.getClassLoader()));
				break;
			}

			// asType adapts the found handle to the caller's site type, so the helper's
			// invokeExact matches. If the types cannot be adapted, the resulting exception is
			// caught below.
			tempFunction = found.asType(methodType);
		} catch (Exception e) {
			// Every Exception, such as a missing class or method, a bad descriptor or an index out
			// of range, becomes the same BootstrapMethodError with no cause attached.
			throw new BootstrapMethodError();
		}

		return new ConstantCallSite(tempFunction);
	}

	// Accesos enlazados mediante invokedynamic a través de BC

	private static void invoke0(final Object a0, final Object a1) {
		// Slot 0 has type (Object, Object) void. On the first call a site is built from the shared
		// bootstrap handle and this class's lookup; if linking fails, the error is stored so that
		// each later call rethrows it instead of trying again.
		Linkage site = Linkage.cells.get(0);
		if (site == null) {
			try {
				site = Linkage.keep(0, Linkage.site(dyn$0(), MethodHandles.lookup(), "", dyn$1(), ""), null);
			} catch (LinkageError ex) {
				site = Linkage.keep(0, null, ex);
			}
		}
		try {
			// get rethrows a stored linkage error before the target is read.
			MethodHandle invoker = ((CallSite) site.get()).getTarget();
			invoker.invokeExact(a0, a1);
		} catch (Throwable ex) {
			// pass rethrows the throwable unchanged, including checked ones from the target,
			// without wrapping it.
			throw Linkage.pass(ex);
		}
	}

	/**
	 * Slot 1 holds the bootstrap handle that every call site in this class shares; a reflective
	 * lookup failure is stored as the matching LinkageError.
	 */
	private static java.lang.invoke.MethodHandle dyn$0() {
		Linkage site = Linkage.cells.get(1);
		if (site == null) {
			try {
				site = Linkage.keep(1, MethodHandles.lookup().findStatic(ReportTask.class, "", dyn$2()), null);
			} catch (ReflectiveOperationException ex) {
				site = Linkage.keep(1, null, Linkage.failure(ex));
			} catch (LinkageError ex) {
				site = Linkage.keep(1, null, ex);
			}
		}
		return (MethodHandle) site.get();
	}

	/**
	 * Matches BC's shape: (Lookup, String, MethodType, String) Object.
	 */
	private static java.lang.invoke.MethodType dyn$2() {
		Class<?>[] param_types = { MethodHandles.Lookup.class, String.class, MethodType.class, String.class, };
		return MethodType.methodType(Object.class, param_types);
	}

	private static java.lang.invoke.MethodType dyn$1() {
		Class<?>[] param_types = { Object.class, Object.class, };
		return MethodType.methodType(void.class, param_types);
	}

	/**
	 * Slot 2, type (Object) String.
	 */
	private static java.lang.String invoke1(final Object a0) {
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
			return (String) invoker.invokeExact(a0);
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}

	private static java.lang.invoke.MethodType dyn$3() {
		Class<?>[] param_types = { Object.class, };
		return MethodType.methodType(String.class, param_types);
	}

	/**
	 * Slot 3, type (Object, int) StringBuilder.
	 */
	private static java.lang.StringBuilder invoke2(final Object a0, final int a1) {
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
			return (StringBuilder) invoker.invokeExact(a0, a1);
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}

	private static java.lang.invoke.MethodType dyn$4() {
		Class<?>[] param_types = { Object.class, int.class, };
		return MethodType.methodType(StringBuilder.class, param_types);
	}

	/**
	 * Slot 4, type (Object, int) void.
	 */
	private static void invoke3(final Object a0, final int a1) {
		Linkage site = Linkage.cells.get(4);
		if (site == null) {
			try {
				site = Linkage.keep(4, Linkage.site(dyn$0(), MethodHandles.lookup(), "", dyn$5(), ""), null);
			} catch (LinkageError ex) {
				site = Linkage.keep(4, null, ex);
			}
		}
		try {
			MethodHandle invoker = ((CallSite) site.get()).getTarget();
			invoker.invokeExact(a0, a1);
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}

	private static java.lang.invoke.MethodType dyn$5() {
		Class<?>[] param_types = { Object.class, int.class, };
		return MethodType.methodType(void.class, param_types);
	}

	/**
	 * Slot 5, type () Runtime.
	 */
	private static java.lang.Runtime invoke4() {
		Linkage site = Linkage.cells.get(5);
		if (site == null) {
			try {
				site = Linkage.keep(5, Linkage.site(dyn$0(), MethodHandles.lookup(), "", dyn$6(), ""), null);
			} catch (LinkageError ex) {
				site = Linkage.keep(5, null, ex);
			}
		}
		try {
			MethodHandle invoker = ((CallSite) site.get()).getTarget();
			return (Runtime) invoker.invokeExact();
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}

	private static java.lang.invoke.MethodType dyn$6() {
		Class<?>[] param_types = {};
		return MethodType.methodType(Runtime.class, param_types);
	}

	private static final class Linkage {
		/**
		 * Six slots, indexed 0 to 5 by the helpers above. A slot stays null until its first
		 * resolution.
		 */
		static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray(6);

		final Object value;
		final LinkageError error;

		Linkage(Object value, LinkageError error) {
			this.value = value;
			this.error = error;
		}

		/**
		 * The first writer wins, and a thread that loses the race drops its own result and returns
		 * the one already stored.
		 */
		static Linkage keep(int cell, Object value, LinkageError error) {
			cells.compareAndSet(cell, null, new Linkage(value, error));
			return cells.get(cell);
		}

		Object get() {
			if (error != null) {
				throw error;
			}
			return value;
		}

		/**
		 * info[2] must be the site's MethodType. A result that is not a CallSite, or whose target
		 * type differs from it, is rejected. Errors pass through as they are, and any other
		 * throwable is wrapped in BootstrapMethodError.
		 */
		static Object site(MethodHandle bsm, Object... info) {
			try {
				Object result = bsm.invokeWithArguments(info);
				if (!(result instanceof CallSite)) {
					throw new ClassCastException();
				}
				if (!((CallSite) result).getTarget().type().equals(info[2])) {
					throw new WrongMethodTypeException();
				}
				return result;
			} catch (Error value) {
				throw value;
			} catch (Throwable value) {
				throw new BootstrapMethodError(value);
			}
		}

		/**
		 * Accepts only a bootstrap whose first parameter is a Lookup and that takes two or more
		 * parameters. Its result goes through identity for the class in info[2], which casts the
		 * value to that class.
		 */
		static Object constant(MethodHandle bsm, Object... info) {
			try {
				if (bsm.type().parameterCount() < 2 || bsm.type().parameterType(0) != MethodHandles.Lookup.class) {
					throw new BootstrapMethodError();
				}
				return MethodHandles.identity((Class) info[2]).invoke(bsm.invokeWithArguments(info));
			} catch (Error value) {
				throw value;
			} catch (Throwable value) {
				throw new BootstrapMethodError(value);
			}
		}

		/**
		 * A LinkageError cause is returned as it is. Otherwise IncompatibleClassChangeError is the
		 * default, and the three subclasses checked below are disjoint, so at most one of them
		 * replaces it.
		 */
		static LinkageError failure(ReflectiveOperationException value) {
			if (value.getCause() instanceof LinkageError) {
				return (LinkageError) value.getCause();
			}
			LinkageError error = new IncompatibleClassChangeError(value.getMessage());
			if (value instanceof IllegalAccessException) {
				error = new IllegalAccessError(value.getMessage());
			}
			if (value instanceof NoSuchMethodException) {
				error = new NoSuchMethodError(value.getMessage());
			}
			if (value instanceof NoSuchFieldException) {
				error = new NoSuchFieldError(value.getMessage());
			}
			((Throwable) error).initCause(value.getCause() == null ? value : value.getCause());
			return error;
		}

		/**
		 * Declared to return RuntimeException so callers can write throw pass(ex), yet it always
		 * throws the value it is given.
		 */
		static <T extends Throwable> RuntimeException pass(Throwable value) throws T {
			throw (T) value;
		}
	}
}
