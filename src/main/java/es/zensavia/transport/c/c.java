/*
 * Methods a, b and c each load a Properties set from a class resource and pass it, with two more
 * strings, to a lazily linked method handle that returns a String; d joins the results of a and c
 * into one string. Each invokeN helper links its call site once, on first use, by running the
 * bootstrap method vc through Linkage.site. It caches the outcome in its own slot of the shared
 * Linkage.cells array. vc XOR-decodes its argument string into a class name, a method name and a
 * descriptor, then looks the method up as static or virtual.
 */
package es.zensavia.transport.c;

import es.zensavia.transport.Transport$Transport$a;

import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.apache.commons.lang.StringUtils;

public class c {

	/**
	 * Returns whatever the slot-0 call site yields for the loaded properties and the two lookup
	 * strings. A resource that fails to load still reaches the call, as an empty Properties.
	 */
	public static String a() {
		Properties properties = loadProperties(b$c.R("")); //$NON-NLS-1$
		String lookupVal = b$c.R(""); //$NON-NLS-1$
		String lookupName = b$c.R(""); //$NON-NLS-1$

		return c.invoke0(
				properties,
				lookupVal,
				lookupName
				);
	}

	/**
	 * Same shape as a, but the resource and strings come from b$d.y and the call goes through slot
	 * 2, so its linked target is independent of a's.
	 */
	public static String b() {
		Properties properties = loadProperties(b$d.y("")); //$NON-NLS-1$
		String lookupVal = b$d.y(""); //$NON-NLS-1$
		String lookupName = b$d.y(""); //$NON-NLS-1$

		return c.invoke1(
				properties,
				lookupVal,
				lookupName
				);
	}

	/**
	 * Same shape as a, through slot 3; a and c both take their values from b$c.R but link separate
	 * call sites.
	 */
	public static String c() {
		Properties properties = loadProperties(b$c.R("")); //$NON-NLS-1$
		String lookupVal = b$c.R(""); //$NON-NLS-1$
		String lookupName = b$c.R(""); //$NON-NLS-1$

		return c.invoke2(
				properties,
				lookupVal,
				lookupName
				);
	}

	/**
	 * The innermost call runs first: invoke6 (slot 7) gets a new StringBuilder and a's result,
	 * invoke5 (slot 6) gets that builder and a b$d.y value, invoke4 (slot 5) gets the padded
	 * result of c, and invoke3 (slot 4) turns the final builder into the String returned.
	 */
	public static String d() {
		// Both lookups finish before any builder work starts, so an exception from either leaves
		// no partial result.
		String one = c.a();
		String three = c.c();
		// c's result is left-padded with '0' to at least six characters, so "42" becomes "000042";
		// a value six or more long passes unchanged, and null stays null.
		return c.invoke3(
			c.invoke4(
				c.invoke5(
					c.invoke6(
						new StringBuilder(),
						one
					),
					b$d.y("")
				),
			StringUtils.leftPad(three, 6, '0')));
	}

	/**
	 * Never returns null: a null stream leaves the set empty, and a swallowed IOException may
	 * leave it empty or holding only the entries read before the failure.
	 */
	private static Properties loadProperties(String name) {
		Properties prop = new Properties();
		try (final InputStream in = openResource(c.class, name)){
			if (in != null) {
				prop.load(in);
				// Reached only after a successful load; if load throws, the stream skips this
				// slot-10 call but is still closed by the try-with-resources.
				c.invoke10(in);
			}
		} catch (IOException e) { /* Fail Silent */ }
		return prop;
	}

	/**
	 * Passes clazz and name to the slot-15 call site and wraps the InputStream it returns in a new
	 * Transport$Transport$a.
	 */
	static InputStream openResource(Class clazz, String name) {
		return new Transport$Transport$a(
				c.invoke15(
						clazz,
						name
				)
		);
	}

	// the bootstrap method used to link the call site
	private static Object vc(MethodHandles.Lookup caller, String name, MethodType callType, String args) {
		// target is only turned into a call site when the whole try body succeeds, because any
		// Exception jumps to continue and ends the loop.
		MethodHandle target = null;
		// a failed lookup is not retried: the loop ends and a BootstrapMethodError is thrown
		boolean attempted = false;
		while (!attempted) {
			try {
				attempted = true;
				// the call descriptor is decoded with a key derived from the name
				int x = 0, y = 0, z = 0, w = 0;
				int[] k = new int[4];
				char[] lookStr = name.toCharArray();
				// Four 32-bit key words are built from the first eight chars of name, two per word
				// with the odd-indexed char in the high 16 bits; chars 'A' (0x41) at 0 and 'B'
				// (0x42) at 1 give k[0] = 0x00420041. A name shorter than eight chars throws here,
				// which ends in BootstrapMethodError.
				k[0] = lookStr[1] << 16 | lookStr[0];
				k[1] = lookStr[3] << 16 | lookStr[2];
				k[2] = lookStr[5] << 16 | lookStr[4];
				k[3] = lookStr[7] << 16 | lookStr[6];
				final char[] callStr = args.toCharArray();
				final int strLen = callStr.length;
				for (int i = 0; i < strLen; i++) {
					// At the start of every block of eight chars, the four state words go through
					// 48 mixing rounds that fold in the key words. The state carries over between
					// blocks, so each char's keystream depends on its position from the start of
					// args.
					if (i % 8 == 0) {
						for (int j = 0; j <= 47; j++) {
							y += x + ((x<<6) ^ (x>>8)) + (k[j % 4] + j);
							x += y + ((y<<6) ^ (y>>8)) + (k[j % 4] + j);

							w += z + ((z<<6) ^ (z>>8)) + (k[j % 4] + j);
							z += w + ((w<<6) ^ (w>>8)) + (k[j % 4] + j);
						}
					}
					// Within a block, chars are XORed in turn with the high 16 bits of x and z and
					// the low bits of y and w. Only the low 16 bits survive the char assignment.
					switch (i % 8) {
						case 0: callStr[i] ^= x >> 16; break;
						case 1: callStr[i] ^= y; break;
						case 2: callStr[i] ^= z >> 16; break;
						case 3: callStr[i] ^= w; break;
						case 4: callStr[i] ^= x >> 16; break;
						case 5: callStr[i] ^= y; break;
						case 6: callStr[i] ^= z >> 16; break;
						case 7: callStr[i] ^= w; break;
					}
				}
				// Decoded layout: char 0 is the lookup kind, char 1 the class-name length, and the
				// class name starts at char 2. The next char holds the method-name length,
				// followed by the name, then the descriptor up to the end. With char 1 = 5, the
				// class name is chars 2..6, char 7 holds the name length L, the name starts at 8
				// and the descriptor at 8 + L.
				final Class<?> klass = Class.forName(new String(callStr, 2, (int) callStr[1]));
				// 0xB8, the JVM invokestatic opcode, selects a static lookup; any other kind is
				// looked up as virtual rather than rejected.
				switch (callStr[0]) {
					case 0xB8:
						target = caller.findStatic(
							klass,
							new String(callStr, callStr[1] + 3, callStr[callStr[1] + 2]),
							MethodType.fromMethodDescriptorString(
								new String(
										callStr,
										(callStr[1] + callStr[callStr[1] + 2] + 3),
										callStr.length - (callStr[1] + callStr[callStr[1] + 2] + 3)
								),
								c.class.getClassLoader()
							)
						);
						break;
					default:
						target = caller.findVirtual(
							klass,
							new String(callStr, callStr[1] + 3, callStr[callStr[1] + 2]),
							MethodType.fromMethodDescriptorString(
								new String(
										callStr,
										(callStr[1] + callStr[callStr[1] + 2] + 3),
										callStr.length - (callStr[1] + callStr[callStr[1] + 2] + 3)
								),
								c.class.getClassLoader()
							)
						);
						break;
				}
				// adapt the MethodHandle to the expected call site type
				target = target.asType(callType);
			} catch (Exception e) {
				continue;
			}
			// A ConstantCallSite means the linked target can never be rebound afterwards.
			return new ConstantCallSite(target);
		}
		throw new BootstrapMethodError();
	}

	private static MethodType methodType0() {
		return MethodType.methodType(Object.class, new Class<?>[]{MethodHandles.Lookup.class, String.class, MethodType.class, String.class});
	}

	/**
	 * Finds vc once and caches the handle, or the failure, in slot 1. A cached failure is a
	 * LinkageError, so every later call rethrows that same error from get().
	 */
	private static MethodHandle bootstrapHandle() {
		Linkage site = Linkage.cells.get(1);
		if (site == null) {
			try {
				site = Linkage.keep(1, MethodHandles.lookup().findStatic(c.class,
						"",
						methodType0()
				), null);
			} catch (ReflectiveOperationException e) {
				site = Linkage.keep(1, null, Linkage.failure(e));
			} catch (LinkageError e) {
				site = Linkage.keep(1, null, e);
			}
		}
		return (MethodHandle) site.get();
	}

	/**
	 * Site type for slots 0, 2 and 3: three Objects in, String out.
	 */
	private static MethodType methodType1() {
		return MethodType.methodType(String.class, new Class<?>[]{Object.class, Object.class, Object.class});
	}

	/**
	 * Links slot 0 on first use. If two threads race, keep stores only the first result and both
	 * use it.
	 */
	private static String invoke0(Object o1, Object o2, Object o3) {
		Linkage site = Linkage.cells.get(0);
		if (site == null) {
			try {
				site = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
						"",
						methodType1(),
						""
				), null);
			} catch (LinkageError e) {
				site = Linkage.keep(0, null, e);
			}
		}
		try {
			// invokeExact needs the arguments and the cast to match the site type exactly;
			// Linkage.site has already checked that the target's type equals methodType1.
			return (String) ((CallSite) site.get()).getTarget().invokeExact(o1, o2, o3);
		} catch (Throwable t) {
			// pass rethrows the original throwable unchanged, so callers see the target's own
			// exception, checked or not.
			throw Linkage.pass(t);
		}
	}

	private static String invoke1(Object o1, Object o2, Object o3) {
		Linkage site = Linkage.cells.get(2);
		if (site == null) {
			try {
				site = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
						"",
						methodType1(),
						""
				), null);
			} catch (LinkageError e) {
				site = Linkage.keep(2, null, e);
			}
		}
		try {
			return (String) ((CallSite) site.get()).getTarget().invokeExact(o1, o2, o3);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static String invoke2(Object o1, Object o2, Object o3) {
		Linkage site = Linkage.cells.get(3);
		if (site == null) {
			try {
				site = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
						"",
						methodType1(),
						""
				), null);
			} catch (LinkageError e) {
				site = Linkage.keep(3, null, e);
			}
		}
		try {
			return (String) ((CallSite) site.get()).getTarget().invokeExact(o1, o2, o3);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodType methodType2() {
		return MethodType.methodType(String.class, new Class<?>[]{Object.class});
	}

	private static String invoke3(Object o1) {
		Linkage site = Linkage.cells.get(4);
		if (site == null) {
			try {
				site = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
						"",
						methodType2(),
						""
				), null);
			} catch (LinkageError e) {
				site = Linkage.keep(4, null, e);
			}
		}
		try {
			return (String) ((CallSite) site.get()).getTarget().invokeExact(o1);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	/**
	 * Two Objects in, StringBuilder out; invoke4, invoke5 and invoke6 share this type, each on its
	 * own slot.
	 */
	private static MethodType methodType3() {
		return MethodType.methodType(StringBuilder.class, new Class<?>[]{Object.class, Object.class});
	}

	private static StringBuilder invoke4(Object o1, Object o2) {
		Linkage site = Linkage.cells.get(5);
		if (site == null) {
			try {
				site = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
						"",
						methodType3(),
						""
				), null);
			} catch (LinkageError e) {
				site = Linkage.keep(5, null, e);
			}
		}
		try {
			return (StringBuilder) ((CallSite) site.get()).getTarget().invokeExact(o1, o2);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static StringBuilder invoke5(Object o1, Object o2) {
		Linkage site = Linkage.cells.get(6);
		if (site == null) {
			try {
				site = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
						"",
						methodType3(),
						""
				), null);
			} catch (LinkageError e) {
				site = Linkage.keep(6, null, e);
			}
		}
		try {
			return (StringBuilder) ((CallSite) site.get()).getTarget().invokeExact(o1, o2);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static StringBuilder invoke6(Object o1, Object o2) {
		Linkage site = Linkage.cells.get(7);
		if (site == null) {
			try {
				site = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
						"",
						methodType3(),
						""
				), null);
			} catch (LinkageError e) {
				site = Linkage.keep(7, null, e);
			}
		}
		try {
			return (StringBuilder) ((CallSite) site.get()).getTarget().invokeExact(o1, o2);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodType methodType4() {
		return MethodType.methodType(void.class, new Class<?>[]{Object.class});
	}

	private static void invoke8(Object o1) {
		Linkage site = Linkage.cells.get(8);
		if (site == null) {
			try {
				site = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
						"",
						methodType4(),
						""
				), null);
			} catch (LinkageError e) {
				site = Linkage.keep(8, null, e);
			}
		}
		try {
			((CallSite) site.get()).getTarget().invokeExact(o1);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodType methodType5() {
		return MethodType.methodType(void.class, new Class<?>[]{Object.class, Object.class});
	}

	private static void invoke9(Object o1, Object o2) {
		Linkage site = Linkage.cells.get(9);
		if (site == null) {
			try {
				site = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
						"",
						methodType5(),
						""
				), null);
			} catch (LinkageError e) {
				site = Linkage.keep(9, null, e);
			}
		}
		try {
			((CallSite) site.get()).getTarget().invokeExact(o1, o2);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	/**
	 * Slot 10, called by loadProperties with the stream just loaded; the void site type means no
	 * result cast is needed.
	 */
	private static void invoke10(Object o1) {
		Linkage site = Linkage.cells.get(10);
		if (site == null) {
			try {
				site = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
						"",
						methodType4(),
						""
				), null);
			} catch (LinkageError e) {
				site = Linkage.keep(10, null, e);
			}
		}
		try {
			((CallSite) site.get()).getTarget().invokeExact(o1);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static void invoke11(Object o1) {
		Linkage site = Linkage.cells.get(11);
		if (site == null) {
			try {
				site = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
						"",
						methodType4(),
						""
				), null);
			} catch (LinkageError e) {
				site = Linkage.keep(11, null, e);
			}
		}
		try {
			((CallSite) site.get()).getTarget().invokeExact(o1);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static void invoke12(Object o1, Object o2) {
		Linkage site = Linkage.cells.get(12);
		if (site == null) {
			try {
				site = Linkage.keep(12, Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
						"",
						methodType5(),
						""
				), null);
			} catch (LinkageError e) {
				site = Linkage.keep(12, null, e);
			}
		}
		try {
			((CallSite) site.get()).getTarget().invokeExact(o1, o2);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static void invoke13(Object o1) {
		Linkage site = Linkage.cells.get(13);
		if (site == null) {
			try {
				site = Linkage.keep(13, Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
						"",
						methodType4(),
						""
				), null);
			} catch (LinkageError e) {
				site = Linkage.keep(13, null, e);
			}
		}
		try {
			((CallSite) site.get()).getTarget().invokeExact(o1);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static void invoke14(Object o1) {
		Linkage site = Linkage.cells.get(14);
		if (site == null) {
			try {
				site = Linkage.keep(14, Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
						"",
						methodType4(),
						""
				), null);
			} catch (LinkageError e) {
				site = Linkage.keep(14, null, e);
			}
		}
		try {
			((CallSite) site.get()).getTarget().invokeExact(o1);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodType methodType6() {
		return MethodType.methodType(InputStream.class, new Class<?>[]{Object.class, Object.class});
	}

	private static InputStream invoke15(Object o1, Object o2) {
		Linkage site = Linkage.cells.get(15);
		if (site == null) {
			try {
				site = Linkage.keep(15, Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
						"",
						methodType6(),
						""
				), null);
			} catch (LinkageError e) {
				site = Linkage.keep(15, null, e);
			}
		}
		try {
			return (InputStream) ((CallSite) site.get()).getTarget().invokeExact(o1, o2);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	/**
	 * Holds one linking outcome, the linked value or the LinkageError that prevented it; get()
	 * checks the error first, so a stored error always wins.
	 */
	private static final class Linkage {
		/**
		 * value[2] must be the expected MethodType: the bootstrap's result has to be a CallSite
		 * whose target type equals it exactly. Any Error passes through unchanged, and any other
		 * throwable, including the two raised here, becomes a BootstrapMethodError.
		 */
		static Object site(final MethodHandle linker, final Object... value)
				throws LinkageError {
			try {
				final Object ret = linker.invokeWithArguments(value);
				if (!(ret instanceof CallSite)) {
					throw new ClassCastException();
				}
				if (!((CallSite) ret).getTarget().type().equals(value[2])) {
					throw new WrongMethodTypeException();
				}
				return ret;
			} catch (Error e) {
				throw e;
			} catch (Throwable t) {
				throw new BootstrapMethodError(t);
			}
		}

		static Object constant(final MethodHandle linker, final Object... value)
				throws LinkageError {
			try {
				if (linker.type().parameterCount() < 2 || linker.type().parameterType(0) != MethodHandles.Lookup.class) {
					throw new BootstrapMethodError();
				}
				return MethodHandles.identity((Class<?>) value[2]).invoke(linker.invokeWithArguments(value));
			} catch (Error e) {
				throw e;
			} catch (Throwable t) {
				throw new BootstrapMethodError(t);
			}
		}

		/**
		 * Returns a LinkageError cause as is. Otherwise it picks IllegalAccessError,
		 * NoSuchMethodError or NoSuchFieldError by exception type, defaults to
		 * IncompatibleClassChangeError, and chains the cause, or the exception itself if it has
		 * none.
		 */
		static LinkageError failure(final ReflectiveOperationException exception) {
			if (exception.getCause() instanceof LinkageError) {
				return (LinkageError) exception.getCause();
			}
			LinkageError error = new IncompatibleClassChangeError(exception.getMessage());
			if (exception instanceof IllegalAccessException) {
				error = new IllegalAccessError(exception.getMessage());
			}
			if (exception instanceof NoSuchMethodException) {
				error = new NoSuchMethodError(exception.getMessage());
			}
			if (exception instanceof NoSuchFieldException) {
				error = new NoSuchFieldError(exception.getMessage());
			}
			error.initCause(exception.getCause() == null ? exception : exception.getCause());
			return error;
		}

		/**
		 * compareAndSet fills the slot only while it is empty, so under a race the first stored
		 * outcome, success or failure, is what every caller gets back.
		 */
		static Linkage keep(final int index, final Object linker, final LinkageError error)
				throws LinkageError {
			cells.compareAndSet(index, null, new Linkage(linker, error));
			return cells.get(index);
		}

		/**
		 * One slot per index from 0 to 15: slot 1 holds the bootstrap handle and the others hold
		 * call sites.
		 */
		static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(16);

		/**
		 * Throws t unchanged while the compiler treats it as unchecked, since T is inferred as
		 * RuntimeException; the return type only lets callers write throw pass(t).
		 */
		static <T extends Throwable> RuntimeException pass(final Throwable t) throws T {
			throw (T) t;
		}
		private final Object value;
		private final LinkageError error;
		Linkage(final Object linker, final LinkageError error) {
			this.value = linker;
			this.error = error;
		}

		Object get() throws LinkageError {
			if (error != null) {
				throw error;
			}
			return value;
		}
	}
}
