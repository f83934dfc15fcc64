/*
 * Loads transport settings at startup: initialize asks isEnabled whether loading applies and, if
 * so, loadSettings reads one value through a.a(), passes it through e.a and logs it. The decode,
 * isEnabled and shouldLog helpers each find their real target lazily. On first use, the bootstrap
 * method descrambles a descriptor string into a class, a method name and a signature, and the
 * resulting call site or error is cached in a Linkage cell. Later calls reuse that cell, so a
 * failed link is rethrown each time rather than retried. The token field calls decode, so the
 * first linking happens during class initialization.
 */
package es.zensavia.transport;

import es.zensavia.transport.a.a;
import es.zensavia.transport.util.e;

import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.apache.commons.configuration.ConfigurationException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TransportConfig {

	private static final Logger LOG = LoggerFactory.getLogger(TransportConfig.class);
	
	/**
	 * Computed during class initialization, so a failure in decode surfaces as an error from the
	 * first use of TransportConfig.
	 */
	private static final String token = 
			TransportConfig.decode(
					e$Transport.M(""), 
					e$Transport.M(""));

	/**
	 * Metodo para inicializar la configuracion.
	 * @return Devuelve false si no se ha podido leer el fichero de propiedades, true en otro caso.
	 * @throws ConfigurationException Excepcion, por si hay algun error en el fichero de propiedades.
	 */
	public static boolean initialize() throws ConfigurationException {

		// When isEnabled is true, loadSettings decides the result. Otherwise the result is true
		// whether or not the debug message is logged.
		if (isEnabled(e$Transport.M(""), token)) {
		    return loadSettings();
		} else if (shouldLog(e$Transport.M(""), token)) {
			LOG.debug(e$Transport.M(""));
		}

		// Skipping the load still counts as success, so false only ever comes from a failed read
		// in loadSettings.
		return true;
	}
	
	/**
	 * Metodo que carga las propiedades y procesa el valor leido.
	 * @return Devuelve true si se ha cargado bien, false si ha fallado la lectura.
	 * @throws ConfigurationException Excepcion, por si hay algun error en el fichero de propiedades
	 */
	private static boolean loadSettings() throws ConfigurationException {
		
		a securityParams;

		// Instanciamos las propiedades de nuestro fichero
        try {
        	LOG.info(e$Transport$a.q(""));
            // An IOException from here to the return below ends in the catch and a false result. A
            // ConfigurationException is not caught and reaches the caller of initialize.
            securityParams = a.a();

            // Cargamos el valor completo en otra variable
            String encryptedTokenValue = securityParams.getString(e$Transport$a.q(""), e$Transport$a.q(""));

            // Procesamos el valor leido de las propiedades
            String processedEncryptedTokenValue = e.a(encryptedTokenValue);
            LOG.info(e$Transport$a.q(""), processedEncryptedTokenValue);

            return true;
        } catch (IOException e) {
        	// The exception goes to the error log with its stack trace, followed by two
        	// informational messages.
        	LOG.error(e$Transport$a.q(""), e);
    		LOG.info(e$Transport$a.q(""));
    		LOG.info(e$Transport$a.q(""), e$Transport$a.q(""));
    		return false;
        }
	}
	
	/*
	 * Bootstrap method for the dynamic call sites
	 */
	private static Object bootstrap(
			MethodHandles.Lookup lookup,
			String caller,
			MethodType methodType,
			String args) {
		// Decodes the call descriptor and resolves the target method handle
		int state = 0;
		MethodHandle mh = null;
		Exception t = null;	
		
		// The body runs once because state becomes 2 at its start. After a caught exception,
		// continue re-tests the condition, leaves the loop and throws BootstrapMethodError.
		while (state == 0) {
			try {
				state = 2;
				int h0 = 0, h1 = 0, h2 = 0, h3 = 0;
				int[] k256 = new int[4];
				char[] secret = caller.toCharArray();
				// The first eight chars of caller form four 32-bit key words, two chars each, with
				// the lower index in the low half. For example, chars 0x41 and 0x42 give
				// 0x00420041. A caller name shorter than eight chars throws
				// ArrayIndexOutOfBoundsException, which is caught below.
				k256[0] = secret[1] << 16 | secret[0]; k256[1] = secret[3] << 16 | secret[2]; k256[2] = secret[5] << 16 | secret[4]; k256[3] = secret[7] << 16 | secret[6]; 	
				char[] input = args.toCharArray();
				int length = input.length;
				for (int i = 0; i < length; i++) {
					// Every eighth char, the four state words get 48 more mixing rounds, so each
					// block of eight chars uses fresh keystream.
					if (i % 8 == 0) {
						for (int j = 0; j <= 47; j++) {
							h1 += h0 + ((h0 << 6) ^ (h0 >> 8)) + (k256[j % 4] + j);
							h0 += h1 + ((h1 << 6) ^ (h1 >> 8)) + (k256[j % 4] + j);
							h3 += h2 + ((h2 << 6) ^ (h2 >> 8)) + (k256[j % 4] + j);
							h2 += h3 + ((h3 << 6) ^ (h3 >> 8)) + (k256[j % 4] + j);
						}
					}
					// Each char is XORed with 16 bits of a state word: the high half of h0 or h2,
					// or the low half of h1 or h3, because the char cast keeps only the low 16
					// bits.
					switch (i % 8) {
					case 0: input[i] = (char)((h0 >> 16) ^ input[i]); break;
					case 1: input[i] = (char)((h1) ^ input[i]); break;
					case 2: input[i] = (char)((h2 >> 16) ^ input[i]); break;
					case 3: input[i] = (char)((h3) ^ input[i]); break;
					case 4: input[i] = (char)((h0 >> 16) ^ input[i]); break;
					case 5: input[i] = (char)((h1) ^ input[i]); break;
					case 6: input[i] = (char)((h2 >> 16) ^ input[i]); break;
					case 7: input[i] = (char)((h3) ^ input[i]); break;
					}
				}
				// The decoded layout is: char 0 opcode, char 1 class-name length n, class name,
				// char n+2 method-name length m, method name, then the descriptor. With n=5 and
				// m=3, the name spans 8..10 and the descriptor starts at 11.
				Class<?> cls = Class.forName(new String(input, 2, (int)input[1]));
				
				switch (input[0]) {
				// 184 is the JVM invokestatic opcode. Any other value is looked up as virtual,
				// which adds the receiver as a leading parameter.
				case 184: // Static method
					mh = lookup.findStatic(cls, new String(input, (int)input[1]+3, (int)input[(int)input[1]+2]), MethodType.fromMethodDescriptorString(new String(input, (int)input[1]+(int)input[(int)input[1]+2]+3, input.length-((int)input[1]+(int)input[(int)input[1]+2]+3)), 
		        			TransportConfig.class.getClassLoader()));
					break;
				default: // Virtual or interface method
					mh = lookup.findVirtual(cls, new String(input, (int)input[1]+3, (int)input[(int)input[1]+2]), MethodType.fromMethodDescriptorString(new String(input, (int)input[1]+(int)input[(int)input[1]+2]+3, input.length-((int)input[1]+(int)input[(int)input[1]+2]+3)), 
		        			TransportConfig.class.getClassLoader()));
					break;
				}
				// Adapts the resolved handle to the call site's type. A mismatch is caught like a
				// lookup failure.
				mh = mh.asType(methodType);
			} catch (Exception e) {
				t = e;
				continue;
			}
			return new ConstantCallSite(mh);
		}
		
		throw new BootstrapMethodError();
	}
	
	@SuppressWarnings("all")
	private static final class Linkage {
		/**
		 * One cell per lazily linked item: 0 decode, 1 bootstrap handle, 2 isEnabled, 3 shouldLog.
		 */
		static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(
			4
		);
		
		final Object bsm;
		
		final LinkageError error;
		
		Linkage(Object bsm, LinkageError error) {
			this.bsm = bsm;
			this.error = error;
		}
		
		/**
		 * compareAndSet only fills an empty cell, so when threads race, the first stored Linkage
		 * wins and every caller gets that same one back.
		 */
		static Linkage remember(int index, Object value, LinkageError error) {
			cells.compareAndSet(index, null, new Linkage(value, error));
			return cells.get(index);
		}
		
		/**
		 * A cached error is rethrown as the same instance on every use.
		 */
		Object get() {
			if (error != null) throw error;
			return bsm;
		}
		
		static <T> T link(MethodHandle bsm, Object... args) {
			T result = null;
			
			try {
				Object temp = bsm.invokeWithArguments(args);
				if (!(temp instanceof CallSite)) throw new ClassCastException();
				T value = (T)temp;
				// args[2] is the requested MethodType, and the site's target must match it
				// exactly.
				if (!((CallSite)value).getTarget().type().equals(args[2])) {
					throw new WrongMethodTypeException();
				}
				result = value;
			} catch (Error err) {
				throw err;
			} catch (Throwable t) {
				throw new BootstrapMethodError(t);
			}
			return result;
		}
		
		static Object constant(MethodHandle bsm, Object... args) {
			Object result = null;
			
			try {
				// Requires at least two parameters with a Lookup first. The result is then checked
				// against the class in args[2] through an identity handle.
				if (bsm.type().parameterCount() < 2 || bsm.type().parameterType(0) != MethodHandles.Lookup.class) {
					throw new BootstrapMethodError();
				}
				result = MethodHandles.identity((Class<?>)args[2]).invoke(
					bsm.invokeWithArguments(args)
				);
			} catch (Error err) {
				throw err;
			} catch (Throwable t) {
				throw new BootstrapMethodError(t);
			}
			return result;
		}
		
		static LinkageError failure(ReflectiveOperationException e) {
			// A LinkageError cause is reused directly. Otherwise the exception type picks the
			// matching LinkageError subclass, defaulting to IncompatibleClassChangeError.
			if (e.getCause() instanceof LinkageError) return (LinkageError)e.getCause();
			
			LinkageError err = new IncompatibleClassChangeError(e.getMessage());
			if (e instanceof IllegalAccessException) err = new IllegalAccessError(e.getMessage());
			if (e instanceof NoSuchMethodException) err = new NoSuchMethodError(e.getMessage());
			if (e instanceof NoSuchFieldException) err = new NoSuchFieldError(e.getMessage());
			err.initCause(e.getCause() == null ? e : e.getCause());
			return err;
		}
		
		@SuppressWarnings("unchecked")
		static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
			// The unchecked cast lets a checked Throwable be thrown undeclared. The return type
			// lets callers write throw in front of the call.
			throw (T)t;
		}
	}
	
	/*
	 * Handler for dynamic decode
	 */
	private static String decode(Object arg1, Object arg2) {
		// Cell 0 caches the decode call site, so the bootstrap runs only on the first successful
		// or failed link.
		Linkage l = Linkage.cells.get(0);
		if (l == null) {
			try {
				l = Linkage.remember(0, Linkage.<CallSite>link(
					TransportConfig.bootstrapHandle(),
					MethodHandles.lookup(),
					"",
					TransportConfig.stringType(),
					""
				), null);
			} catch (LinkageError e) {
				l = Linkage.remember(0, null, e);
			}
		}
		
		try {
			// invokeExact needs the exact type (Object, Object)String, which is why both
			// parameters are declared Object and the result is cast.
			return (String)((CallSite)l.get()).getTarget().invokeExact(arg1, arg2);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	/*
	 * Type for decode bootstrap
	 */
	private static MethodType bootstrapType() {
		return MethodType.methodType(Object.class, MethodHandles.Lookup.class, String.class, MethodType.class, String.class);
	}
	
	/*
	 * Handle for decode bootstrap
	 */
	private static MethodHandle bootstrapHandle() {
		Linkage l = Linkage.cells.get(1);
		if (l == null) {
			try {
				// The bootstrap method is resolved by the given name and bootstrapType. A
				// reflective failure is converted by failure and cached.
				l = Linkage.remember(1,
					MethodHandles.lookup().findStatic(TransportConfig.class, "", TransportConfig.bootstrapType()),
					null);
			} catch (ReflectiveOperationException e) {
				l = Linkage.remember(1, null, Linkage.failure(e));
			} catch (LinkageError e) {
				l = Linkage.remember(1, null, e);
			}
		}
		return (MethodHandle)l.get();
	}
	
	/*
	 * Type for decode 
	 */
	private static MethodType stringType() {
			return MethodType.methodType(
				String.class, Object.class, Object.class
			);
	}
	
	/*
	 * Handler for dynamic isEnabled
	 */
	private static boolean isEnabled(Object arg1, Object arg2) {
		Linkage l = Linkage.cells.get(2);
		if (l == null) {
			try {
				l = Linkage.remember(2, Linkage.<CallSite>link(
					TransportConfig.bootstrapHandle(),
					MethodHandles.lookup(),
					"",
					TransportConfig.booleanType(),
					""
				), null);
			} catch (LinkageError e) {
				l = Linkage.remember(2, null, e);
			}
		}
		
		try {
			// The boolean cast keeps the call type equal to booleanType, as invokeExact requires.
			return (boolean)((CallSite)l.get()).getTarget().invokeExact(arg1, arg2);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	/*
	 * Handler for dynamic shouldLog
	 */
	private static boolean shouldLog(Object arg1, Object arg2) {
		Linkage l = Linkage.cells.get(3);
		if (l == null) {
			try {
				l = Linkage.remember(3, Linkage.<CallSite>link(
					TransportConfig.bootstrapHandle(),
					MethodHandles.lookup(),
					"",
					TransportConfig.booleanType(),
					""
				), null);
			} catch (LinkageError e) {
				l = Linkage.remember(3, null, e);
			}
		}
		
		try {
			return (boolean)((CallSite)l.get()).getTarget().invokeExact(arg1, arg2);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	/*
	 *  Type for isEnabled and shouldLog 
	 */
	private static MethodType booleanType() {
		// Shared by cells 2 and 3, whose targets both take two Objects and return boolean.
		return MethodType.methodType(
			boolean.class, Object.class, Object.class
		);
	}
}
