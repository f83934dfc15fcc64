/*
 * A timer task whose run method makes several indirect calls, each through a method handle that is
 * linked once at run time and then cached. Each helper reads its own cell in Linkage.cells. On
 * first use it gets a bootstrap handle from cell 1 and invokes it with a lookup, the helper's own
 * MethodType and two strings. It then keeps either the returned call site or the LinkageError. KB
 * has the same bootstrap shape: it decodes its last string into a class name, a member name and a
 * descriptor, finds that method and wraps it in a ConstantCallSite.
 */
package es.zensavia.transport;

import java.lang.invoke.ConstantCallSite;
import java.util.TimerTask;

final class TransportTask extends TimerTask {
	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		// The inner calls run first. A StringBuilder seeded with the value from e$Transport$a.q
		// and Transport.exitStatus goes through cell 3, the result goes through cell 2 to a
		// String, and cell 0 receives that String together with System.err.
		printError(System.err, toText(appendCode(new StringBuilder(e$Transport$a.q("")), Transport.exitStatus))); //$NON-NLS-1$
        // Runs only after the cell 0 call returns: cell 5 supplies a Runtime, which is passed with
        // the same Transport.exitStatus to cell 4.
        exit(runtime(), Transport.exitStatus);
	}

	/**
	 * The key must hold at least eight chars. Any exception, from a short key to a failed class or
	 * method lookup, ends the loop and surfaces as a BootstrapMethodError with no cause.
	 */
	private static Object KB(java.lang.invoke.MethodHandles.Lookup lookup, String key, java.lang.invoke.MethodType type, String encoded) {
		boolean isCompleted = false;
		Exception error = null;
		while(!isCompleted) {
			try {
				int index, slot;
				int[] seed = new int[4];
				char[] seedChars = key.toCharArray();
				// Two 16-bit chars pack into each seed int, low char first; for example chars
				// 0x0001 and 0x0002 give 0x00020001.
				seed[0] = seedChars[0] | (seedChars[1] << 16);
				seed[1] = seedChars[2] | (seedChars[3] << 16);
				seed[2] = seedChars[4] | (seedChars[5] << 16);
				seed[3] = seedChars[6] | (seedChars[7] << 16);
				// The four mixing words start at zero and are never reset, so each block's key
				// stream depends on every earlier block's mixing.
				int a, b, c, d; a = b = c = d = 0; 
				char[] plainText = encoded.toCharArray();
				// every 8 chars the key stream is remixed from the seed
				for(index = 0, slot = 0; index < plainText.length; index++, slot %= 8) {
					if(slot == 0) {
						for(int r = 0; r <= 47; r++) {
							// Each of the 48 rounds adds seed[r % 4] + r, cycling through the four
							// seed words twelve times.
							b += a + ((a << 6) ^ (a >> 8)) + (seed[r % 4] + r);
							a += b + ((b << 6) ^ (b >> 8)) + (seed[r % 4] + r);
							d += c + ((c << 6) ^ (c >> 8)) + (seed[r % 4] + r);
							c += d + ((d << 6) ^ (d >> 8)) + (seed[r % 4] + r);
						}
					}
					// Positions 0-3 and 4-7 of a block use the same words. a and c contribute
					// their high halves and b and d their low 16 bits, because the compound XOR
					// narrows the result to char.
					switch(slot) {
						case 0:
							plainText[index] ^= (a >> 16);
							break;
						case 4:
							plainText[index] ^= (a >> 16);
							break;
						case 1:
							plainText[index] ^= b;
							break;
						case 5:
							plainText[index] ^= b;
							break;
						case 2:
							plainText[index] ^= (c >> 16);
							break;
						case 6:
							plainText[index] ^= (c >> 16);
							break;
						case 3:
							plainText[index] ^= d;
							break;
						case 7:
							plainText[index] ^= d;
							break;
					}
					slot++;
				}
				// Decoded layout: char 0 is the call kind and char 1 the class-name length n, with
				// the class name in chars 2..n+1. Char n+2 holds the member-name length, then
				// comes the name, and the descriptor runs to the end. For example, n = 5 puts the
				// name length at index 7 and the name from index 8.
				Class<?> clazz = Class.forName(new String(plainText, 2, plainText[1]));
				java.lang.invoke.MethodHandle method;
				// first char selects a static (0xB8, invokestatic) or a virtual lookup
				switch(plainText[0]) {
					case '\u00b8':
						method = lookup.findStatic(clazz, new String(plainText, plainText[1] + 2 + 1, plainText[plainText[1] + 2]), java.lang.invoke.MethodType.fromMethodDescriptorString(new String(plainText, plainText[1] + plainText[plainText[1] + 2] + 2 + 1, plainText.length - (plainText[1] + plainText[plainText[1] + 2] + 2 + 1)), TransportTask.class.getClassLoader()));
						break;
					default:
						method = lookup.findVirtual(clazz, new String(plainText, plainText[1] + 2 + 1, plainText[plainText[1] + 2]), java.lang.invoke.MethodType.fromMethodDescriptorString(new String(plainText, plainText[1] + plainText[plainText[1] + 2] + 2 + 1, plainText.length - (plainText[1] + plainText[plainText[1] + 2] + 2 + 1)), TransportTask.class.getClassLoader()));
						break;
				}
				// asType adapts the found handle to the exact type the caller requested, which
				// Linkage.callSite then compares with args[2].
				method = method.asType(type);
				return new ConstantCallSite(method);
			} catch (Exception e) {
				isCompleted = true;
				error = e;
			}
		}
    	throw new BootstrapMethodError();
	}

	/**
	 * On the first call a link attempt is made for cell 0. A LinkageError from it is stored, so
	 * every later call rethrows that same error instead of retrying.
	 */
	private static void printError(Object stream, Object text) {
		Object result;
		Linkage link = Linkage.cells.get(0);
		if (link == null) {
			try {
				link = Linkage.keep(0, Linkage.callSite(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "".intern(), printErrorType(), "".intern()), null);
			} catch (LinkageError err) {
				link = Linkage.keep(0, null, err);
			}
		}
		result = link.get();
        try {
            ((java.lang.invoke.CallSite) result).getTarget().invokeExact(stream, text);
        } catch (Throwable e) { throw Linkage.pass(e); }
	}

	private static java.lang.invoke.MethodHandle bootstrapHandle() {
		Object result;
		// Cell 1 holds the shared bootstrap handle, a static method of this class with
		// bootstrapType's signature. Reflective failures are converted by Linkage.failure into
		// LinkageErrors before being stored.
		Linkage link = Linkage.cells.get(1);
		if (link == null) {
			try {
				link = Linkage.keep(1, java.lang.invoke.MethodHandles.lookup().findStatic(TransportTask.class, "".intern(), bootstrapType()), null);
			} catch (ReflectiveOperationException e) {
				link = Linkage.keep(1, null, Linkage.failure(e));
			} catch (LinkageError err) {
				link = Linkage.keep(1, null, err);
			}
		}
		result = link.get();
    	return (java.lang.invoke.MethodHandle) result;
	}

	private static java.lang.invoke.MethodType bootstrapType() {
		return java.lang.invoke.MethodType.methodType(Object.class, new Class<?>[] { java.lang.invoke.MethodHandles.Lookup.class, String.class, java.lang.invoke.MethodType.class, String.class });
	}
	private static java.lang.invoke.MethodType printErrorType() {
		return java.lang.invoke.MethodType.methodType(void.class, new Class<?>[] { Object.class, Object.class });
	}
	private static String toText(Object builder) {
		Object result;
		Linkage link = Linkage.cells.get(2);
		if (link == null) {
			try {
				link = Linkage.keep(2, Linkage.callSite(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "".intern(), toTextType(), "".intern()), null);
			} catch (LinkageError err) {
				link = Linkage.keep(2, null, err);
			}
		}
		result = link.get();
        try {
            // invokeExact requires the call-site type to equal toTextType exactly, which callSite
            // has already checked.
            return (String) ((java.lang.invoke.CallSite) result).getTarget().invokeExact(builder);
        } catch (Throwable e) { throw Linkage.pass(e); }
	}
	private static java.lang.invoke.MethodType toTextType() {
		return java.lang.invoke.MethodType.methodType(String.class, new Class<?>[] { Object.class });
	}
	private static StringBuilder appendCode(Object builder, int code) {
		Object result;
		Linkage link = Linkage.cells.get(3);
		if (link == null) {
			try {
				link = Linkage.keep(3, Linkage.callSite(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "".intern(), appendCodeType(), "".intern()), null);
			} catch (LinkageError err) {
				link = Linkage.keep(3, null, err);
			}
		}
		result = link.get();
        try {
            // The int code is passed unboxed, matching the int parameter in appendCodeType.
            return (StringBuilder) ((java.lang.invoke.CallSite) result).getTarget().invokeExact(builder, code);
        } catch (Throwable e) { throw Linkage.pass(e); }
	}
	private static java.lang.invoke.MethodType appendCodeType() {
		return java.lang.invoke.MethodType.methodType(StringBuilder.class, new Class<?>[] { Object.class, int.class });
	}
	private static void exit(Object receiver, int status) {
		Object result;
		Linkage link = Linkage.cells.get(4);
		if (link == null) {
			try {
				link = Linkage.keep(4, Linkage.callSite(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "".intern(), exitType(), "".intern()), null);
			} catch (LinkageError err) {
				link = Linkage.keep(4, null, err);
			}
		}
		result = link.get();
        try {
            ((java.lang.invoke.CallSite) result).getTarget().invokeExact(receiver, status);
        } catch (Throwable e) { throw Linkage.pass(e); }
	}
	private static java.lang.invoke.MethodType exitType() {
		return java.lang.invoke.MethodType.methodType(void.class, new Class<?>[] { Object.class, int.class });
	}
	private static Runtime runtime() {
		Object result;
		Linkage link = Linkage.cells.get(5);
		if (link == null) {
			try {
				link = Linkage.keep(5, Linkage.callSite(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "".intern(), runtimeType(), "".intern()), null);
			} catch (LinkageError err) {
				link = Linkage.keep(5, null, err);
			}
		}
		result = link.get();
        try {
            return (Runtime) ((java.lang.invoke.CallSite) result).getTarget().invokeExact();
        } catch (Throwable e) { throw Linkage.pass(e); }
	}
	private static java.lang.invoke.MethodType runtimeType() {
		return java.lang.invoke.MethodType.methodType(Runtime.class, new Class<?>[] {  });
	}

	private static final class Linkage {
		/**
		 * One cell per indirect call, indexed 0 to 5; a null cell means that call has not been
		 * linked yet.
		 */
		static final java.util.concurrent.atomic.AtomicReferenceArray<Linkage> cells = new java.util.concurrent.atomic.AtomicReferenceArray<Linkage>(6);
		final Object value;
		final LinkageError error;

		Linkage(Object object, LinkageError linkageError) {
			value = object;
			error = linkageError;
		}

		static Linkage keep(int slot, Object result, LinkageError error) {
			// compareAndSet lets only the first stored outcome win when threads race. Every caller
			// then returns the stored winner, so all threads see one result.
			cells.compareAndSet(slot, null, new Linkage(result, error));
			return cells.get(slot);
		}

		Object get() {
			if (error != null) throw error;
			return value;
		}

		static Object callSite(java.lang.invoke.MethodHandle mh, Object... args) {
			try {
				Object value = mh.invokeWithArguments(args);
				if (!(value instanceof java.lang.invoke.CallSite)) throw new ClassCastException();
				// args[2] is the MethodType the caller passed, so a call site of any other type is
				// rejected here rather than failing later in invokeExact.
				if (!((java.lang.invoke.CallSite) value).getTarget().type().equals(args[2])) throw new java.lang.invoke.WrongMethodTypeException();
				return value;
			} catch (Error error) {
				throw error;
			} catch (Throwable thrown) {
				throw new BootstrapMethodError(thrown);
			}
		}

		static Object constant(java.lang.invoke.MethodHandle mh, Object... args) {
			try {
				// Requires a bootstrap with at least two parameters and a Lookup first. Its result
				// goes through an identity handle for the Class in args[2], which casts it to that
				// type.
				if (mh.type().parameterCount() < 2 || mh.type().parameterType(0) != java.lang.invoke.MethodHandles.Lookup.class) throw new BootstrapMethodError();
				return java.lang.invoke.MethodHandles.identity((Class<?>) args[2]).invoke(mh.invokeWithArguments(args));
			} catch (Error error) {
				throw error;
			} catch (Throwable thrown) {
				throw new BootstrapMethodError(thrown);
			}
		}

		static LinkageError failure(ReflectiveOperationException e) {
			// A LinkageError cause is returned as is. Otherwise each later check overrides the
			// default, so NoSuchMethodException becomes NoSuchMethodError, and an unmatched
			// exception stays IncompatibleClassChangeError.
			if (e.getCause() instanceof LinkageError) return (LinkageError) e.getCause();
			LinkageError result = new IncompatibleClassChangeError(e.getMessage());
			if (e instanceof IllegalAccessException) result = new IllegalAccessError(e.getMessage());
			if (e instanceof NoSuchMethodException) result = new NoSuchMethodError(e.getMessage());
			if (e instanceof NoSuchFieldException) result = new NoSuchFieldError(e.getMessage());
			result.initCause(e.getCause() == null ? e : e.getCause());
			return result;
		}

		static <T extends Throwable> RuntimeException pass(Throwable it) throws T {
			// The unchecked cast to T lets a checked Throwable escape without a throws clause.
			// Callers write throw Linkage.pass(e) so the compiler treats the statement as never
			// completing.
			throw (T) it;
		}
	}
}
