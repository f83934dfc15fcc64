/*
 * Limits how often each named method may be called and checks dates against an optional cutoff
 * time, and exposes lookups of tenant lists and maps, sending nearly every library call through
 * method-handle call sites that are linked lazily. Each private helper owns one slot in
 * Linkage.cells. On first use it links that slot with the bootstrap handle from bootstrapHandle,
 * stores either the CallSite or the LinkageError, and then calls the target with invokeExact. hQ,
 * which has that bootstrap signature, builds a key from the call-site name, XOR-decodes its
 * encoded argument into a class name, a member name and a descriptor, and binds a static or
 * virtual handle. The shared state is lastCalls, seeded when the class initialises and updated by
 * a(String), and the volatile cutoff, which a(Date) writes and a() and b(Date) read.
 */
package es.zensavia.transport;

import es.zensavia.transport.f.a;
import es.zensavia.transport.f.d;
import es.zensavia.transport.f.f;
import es.zensavia.transport.f.h;

import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class d_2 {

	/**
	 * Last accepted call time per method key. Only keys seeded here are ever limited, because
	 * a(String) returns early when a key is missing and stores a time only after finding one.
	 */
	private static final Map<String, Date> lastCalls;
	static {
		lastCalls = new HashMap<>();
		// Seeds every name in f.methods with the epoch, Date(0), so the first checked call of each
		// method sees a very large elapsed time and passes. Duplicate names collapse into a single
		// entry.
		final String[] methods = f.methods;
		for (int index = 0; index < methods.length; index++) {
			final String method = methods[index];
			lastCalls.put(keyOf(method), new Date(0));
		}
	}

	private static final Logger LOG = LoggerFactory.getLogger(d_2.class);

	/**
	 * Reference time for b(Date). A null value turns that check off. The field is volatile so a
	 * value set through a(Date) on one thread is seen by b(Date) on another.
	 */
	private static volatile Date cutoff = null;

	// Rejects a repeated call of the same method made before i.secondsBetweenCalls seconds have passed.
	public static void a(final String method) {
		// The read goes through lookupKey, a call site separate from the keyOf one used for
		// seeding and the storeKey one used for the write.
		final Date last = lastCalls.get(lookupKey(method));
		LOG.debug(e$Transport.M(""), method, last);
		// A method with no seeded entry is let through and its time is not recorded.
		if (last == null) {
			LOG.debug(e$Transport.M(""), method);
			return;
		}
		final Date now = new Date();

		// Whole seconds, truncated by integer division. A previous call 4.7 s ago gives 4, and the
		// epoch seed gives the full time since 1970.
		final long elapsed = (nowMillis(now) - lastMillis(last)) / 1000;
		LOG.debug(e$Transport.M(""),
				new Object[] { method, boxElapsed(elapsed), boxLimit(i.secondsBetweenCalls) });
		// With secondsBetweenCalls at 10 and elapsed at 4, this throws and reports 6 seconds left.
		// With elapsed at 10 the call passes. A rejected call does not update the stored time, so
		// the wait is measured from the last accepted call.
		if (elapsed < i.secondsBetweenCalls) {
			LOG.warn(e$Transport.M(""), method, boxDelta(i.secondsBetweenCalls - elapsed));
			// The message is built inside out. appendSubject gets the new builder and the method,
			// its result flows through appendMiddle, then appendNumber with the seconds left, then
			// appendSuffix, and finishLast yields the String.
			throw new IllegalStateException(
					finishLast(appendSuffix(appendNumber(appendMiddle(
							appendSubject(new StringBuilder(e$Transport.M("")),
									method),
							e$Transport.M("")),
							i.secondsBetweenCalls - elapsed), e$Transport.M(""))));
		}
		// The current time is stored only after the check passes, through the storeKey call site.
		lastCalls.put(storeKey(method), now);
	}

	public static Date a() {
		// May return null when no cutoff has been set or it was cleared.
		return cutoff;
	}

	public static void a(final Date date) {
		// Passing null turns off the check in b(Date).
		cutoff = date;
	}

	public static void b(final Date date) {
		// With no cutoff, every date is accepted.
		if (cutoff == null) {
			return;
		}
		// The gap is in whole minutes, truncated: 30 min 59 s after the cutoff gives 30. Dates
		// before the cutoff give a negative count and never throw.
		final long minutes = (millisOf(date) - cutoffMillis(cutoff)) / 1000 / 60;
		// The test is strictly greater. With minutesPastCutoff at 30, a count of 30 passes and 31
		// throws.
		if (minutes > a.minutesPastCutoff) {
			// Built the same way as the message in a(String): appendCutoff with the cutoff, then
			// appendMarker, appendInt with the allowed minutes, appendText, and finally
			// finishCutoff, which gives the String.
			throw new IllegalStateException(
					finishCutoff(appendText(appendInt(appendMarker(
							appendCutoff(new StringBuilder(e$Transport.M("")),
									cutoff),
							e$Transport.M("")),
							a.minutesPastCutoff), e$Transport.M(""))));

		}
	}

	public static Date a(final m em) {
		// Each element of the two-element array, 8 and then 0, is boxed through its own call site.
		// The array and em go to dateFor, and the Date it returns is passed back unchanged.
		return dateFor(em, new Integer[] { boxEight(8), boxZero(0) });
	}

	public static void b() throws IllegalStateException {
		// Holder, then k, then list, each through its own call site. The list call receives a
		// string and a one-element array holding the boxed 0.
		final h_2 transportHolder = currentHolder();
		final k api = configOf(transportHolder);
		final List<h> tenants = listFor(api,
				e$Transport$a.q(""), new Integer[] { boxNone(0) });
		// An empty list returns normally. Any element at all raises IllegalStateException.
		if (!tenants.isEmpty()) {
			throw new IllegalStateException(e$Transport$a.q(""));
		}

	}

	/**
	 * Follows the same holder, k and list chain as b(), through different call sites, and returns
	 * the list size instead of throwing.
	 */
	public static int c() {
		final h_2 transportHolder = holderOf();
		final k api = configFor(transportHolder);
		final List<h> tenants = listCount(api,
				e$Transport.M(""), new Integer[] { boxDefault(0) });
		return tenants.size();
	}

	public static Map<String, String> d() {
		final h_2 transportHolder = holderAt();
		final k api = configAt(transportHolder);
		// The empty array means no extra Integer arguments reach mapOf.
		return mapOf(api, new Integer[0]);
	}

	/**
	 * The caller's varargs array goes to mapFor as it is. A call with no arguments passes an empty
	 * array, as Java's varargs rules give.
	 */
	public static Map<String, String> a(final Integer... meta) {
		final h_2 transportHolder = holderIn();
		final f_2 tenantFactory = factoryOf(transportHolder);
		return mapFor(tenantFactory, meta);
	}

	/**
	 * Like a(Integer...), but through itemsOf, returning a list of d.
	 */
	public static List<d> b(final Integer... meta) {
		final h_2 transportHolder = holderNow();
		final f_2 tenantFactory = factoryFor(transportHolder);
		return itemsOf(tenantFactory, meta);
	}

	public static List<h> b(final String contentType) {
		final h_2 transportHolder = holderSelf();
		final k api = configIn(transportHolder);
		// contentType goes to listByName together with the k obtained from the holder.
		return listByName(api, contentType);
	}

	// Bootstrap for the call sites below: decodes the target class, member name and
	// descriptor from the encoded argument with a key taken from the call-site name.
	private static Object hQ(final MethodHandles.Lookup caller,
			final String invokedName, final MethodType invokedType,
			final String encodedBytecodeString) {
		// The loop runs at most once. cnt becomes 2 before any work, so an exception hits
		// continue, the test cnt == 0 fails, and BootstrapMethodError is thrown. Otherwise the
		// call site is returned on the first pass.
		int cnt = 0;
		Exception re = null;
		while (cnt == 0) {
			MethodHandle methodHandle;
			try {
				cnt = 2;

				// Four 32-bit keys come from the first eight chars of invokedName, packed in pairs
				// with the second char high. If the name starts 'a','b', keys[0] = ('b' << 16) |
				// 'a' = 0x00620061. A name shorter than eight chars throws here and ends in
				// BootstrapMethodError.
				final int[] keys = new int[4];
				final char[] invokedNameChars = invokedName.toCharArray();
				keys[0] = (int) ((invokedNameChars[1] << 16) | (invokedNameChars[0]));
				keys[1] = (int) ((invokedNameChars[3] << 16) | (invokedNameChars[2]));
				keys[2] = (int) ((invokedNameChars[5] << 16) | (invokedNameChars[4]));
				keys[3] = (int) ((invokedNameChars[7] << 16) | (invokedNameChars[6]));

				// toCharArray gives a fresh array, so decoding in place does not touch the
				// argument string.
				final char[] bytecode = encodedBytecodeString.toCharArray();

				// The four state words start at zero and carry over from block to block, so each
				// block's stream depends on all the mixing before it.
				int left = 0;
				int right = 0;
				int temp = 0;
				int result = 0;
				final int size = bytecode.length;
				int n = 0;
				int r = 0;

				for (int i = 0; i < size; i++) {
					// At the start of each eight-char block, 48 rounds run. Each round adds a
					// shift-and-xor mix of one word, plus keys[n % 4] + n, to another word. left
					// and right mix each other, and so do result and temp. Int overflow simply
					// wraps.
					if ((i % 8) == 0) {
						for (n = 0; n <= 47; n++) {
							left += (right + ((right << 6) ^ (right >> 8)))
									+ (keys[n % 4] + n);
							right += (left + ((left << 6) ^ (left >> 8)))
									+ (keys[n % 4] + n);
							result += (temp + ((temp << 6) ^ (temp >> 8)))
									+ (keys[n % 4] + n);
							temp += (result + ((result << 6) ^ (result >> 8)))
									+ (keys[n % 4] + n);
						}
					}
					// Even positions take the upper 16 bits of right or temp through >> 16. Odd
					// positions take left or result whole, of which the char cast keeps the low 16
					// bits. Positions 4 to 7 read the same words as 0 to 3, because there is no
					// mixing inside a block.
					switch (i % 8) {
					case 0: {
						r = right >> 16;
						break;
					}
					case 1: {
						r = left;
						break;
					}
					case 2: {
						r = temp >> 16;
						break;
					}
					case 3: {
						r = result;
						break;
					}
					case 4: {
						r = right >> 16;
						break;
					}
					case 5: {
						r = left;
						break;
					}
					case 6: {
						r = temp >> 16;
						break;
					}
					case 7: {
						r = result;
						break;
					}
					}
					// XOR with the same stream would restore the input, so encoding and decoding
					// are one operation.
					bytecode[i] = (char) (r ^ bytecode[i]);
				}

				// Decoded layout: char 0 picks the lookup kind, char 1 is the class-name length L,
				// and the name follows from char 2. Char L+2 holds the member-name length M, the
				// name starts at L+3, and the descriptor runs from L+M+3 to the end. With L=5 and
				// M=3, the class is chars 2–6, the length is char 7, the name is chars 8–10 and
				// the descriptor starts at 11.
				final Class<?> type = Class.forName(
						new String(bytecode, 2, bytecode[1]));
				// 0xB8 is the JVM invokestatic opcode and selects findStatic. Any other value
				// selects findVirtual, whose handle takes the receiver as its first parameter.
				switch (bytecode[0]) {
				case 0xB8: {
					// Types in the descriptor are resolved through d_2's class loader, not the
					// caller's.
					methodHandle = caller.findStatic(
							type,
							new String(bytecode, bytecode[1] + 3,
									bytecode[bytecode[1] + 2]),
							MethodType
									.fromMethodDescriptorString(
											new String(
													bytecode,
													bytecode[1]
															+ bytecode[bytecode[1] + 2]
															+ 3,
													bytecode.length
															- bytecode[1]
															- bytecode[bytecode[1] + 2]
															- 3),
											d_2.class
													.getClassLoader()));
					break;
				}
				default: {
					methodHandle = caller.findVirtual(
							type,
							new String(bytecode, bytecode[1] + 3,
									bytecode[bytecode[1] + 2]),
							MethodType
									.fromMethodDescriptorString(
											new String(
													bytecode,
													bytecode[1]
															+ bytecode[bytecode[1] + 2]
															+ 3,
													bytecode.length
															- bytecode[1]
															- bytecode[bytecode[1] + 2]
															- 3),
											d_2.class
													.getClassLoader()));
				}
				}
				// asType adapts the handle to the call-site type, for example an Object parameter
				// to the real receiver class. If no adaptation exists it throws, which leads to
				// BootstrapMethodError.
				methodHandle = methodHandle.asType(invokedType);
			} catch (final Exception e) {
				re = e;
				continue;
			}
			// A ConstantCallSite keeps its target fixed once it is linked.
			return new ConstantCallSite(methodHandle);
		}
		throw new BootstrapMethodError();
	}

	/**
	 * String key for seeding lastCalls, using cell 0. This first helper shows the pattern that
	 * every helper below repeats with its own cell and method type.
	 */
	private static String keyOf(java.lang.Object id0) {
		d_2.Linkage linkage = d_2.Linkage.cells.get(0);
		// A null cell means the site has not been linked yet. Racing threads may both link, but
		// keep stores only the first result and both go on with the stored entry.
		if (linkage == null) {
			try {
				linkage = d_2.Linkage.keep(0,
						d_2.Linkage.link(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "",
								toStringType(), ""),
						null);
			} catch (final java.lang.LinkageError error) {
				// Storing the error means every later call rethrows the same LinkageError without
				// trying to link again.
				linkage = d_2.Linkage.keep(0, null, error);
			}
		}
		try {
			// get throws the stored LinkageError if linking failed.
			final java.lang.invoke.CallSite callSite = (java.lang.invoke.CallSite) linkage.get();
			// invokeExact needs the call's static type, here (Object)String, to match the target
			// type exactly. link has already checked that the target type equals toStringType, so
			// changing this cast or the argument type would raise WrongMethodTypeException.
			return (java.lang.String) callSite.getTarget().invokeExact(id0);
		} catch (final java.lang.Throwable error) {
			// pass rethrows any Throwable, checked or not, without wrapping it.
			throw d_2.Linkage.pass(error);
		}
	}

	/**
	 * Finds, once, in cell 1, a static method of d_2 with bootstrapType's signature. Reflective
	 * failures are turned into LinkageErrors by failure and stored, so each helper's link step
	 * then rethrows them.
	 */
	private static java.lang.invoke.MethodHandle bootstrapHandle() {
		d_2.Linkage linkage = d_2.Linkage.cells.get(1);
		if (linkage == null) {
			try {
				linkage = d_2.Linkage.keep(1,
						java.lang.invoke.MethodHandles.lookup().findStatic(
								d_2.class, "",
								bootstrapType()),
						null);
			} catch (final java.lang.ReflectiveOperationException error) {
				linkage = d_2.Linkage.keep(1, null,
						d_2.Linkage.failure(error));
			} catch (final java.lang.LinkageError error) {
				linkage = d_2.Linkage.keep(1, null, error);
			}
		}
		return (java.lang.invoke.MethodHandle) linkage.get();
	}

	private static java.lang.invoke.MethodType bootstrapType() {
		// (Lookup, String, MethodType, String) returning Object, the parameter list hQ declares.
		return java.lang.invoke.MethodType
				.methodType(
						java.lang.Object.class,
						new java.lang.Class[] {
								java.lang.invoke.MethodHandles.Lookup.class,
								java.lang.String.class,
								java.lang.invoke.MethodType.class,
								java.lang.String.class });
	}

	private static java.lang.invoke.MethodType toStringType() {
		// (Object)String, shared by the sites in cells 0, 2, 8, 13 and 16.
		return java.lang.invoke.MethodType.methodType(java.lang.String.class,
				new java.lang.Class[] { java.lang.Object.class });
	}

	/**
	 * Key for reading lastCalls in a(String), cell 2.
	 */
	private static String lookupKey(java.lang.Object id0) {
		d_2.Linkage linkage = d_2.Linkage.cells.get(2);
		if (linkage == null) {
			try {
				linkage = d_2.Linkage.keep(2,
						d_2.Linkage.link(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "",
								toStringType(), ""),
						null);
			} catch (final java.lang.LinkageError error) {
				linkage = d_2.Linkage.keep(2, null, error);
			}
		}
		try {
			final java.lang.invoke.CallSite callSite = (java.lang.invoke.CallSite) linkage.get();
			return (java.lang.String) callSite.getTarget().invokeExact(id0);
		} catch (final java.lang.Throwable error) {
			throw d_2.Linkage.pass(error);
		}
	}

	/**
	 * Cell 3, (Object)long, applied to the current Date in a(String).
	 */
	private static long nowMillis(java.lang.Object id0) {
		d_2.Linkage linkage = d_2.Linkage.cells.get(3);
		if (linkage == null) {
			try {
				linkage = d_2.Linkage.keep(3,
						d_2.Linkage.link(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "",
								toLongType(), ""),
						null);
			} catch (final java.lang.LinkageError error) {
				linkage = d_2.Linkage.keep(3, null, error);
			}
		}
		try {
			final java.lang.invoke.CallSite callSite = (java.lang.invoke.CallSite) linkage.get();
			return (long) callSite.getTarget().invokeExact(id0);
		} catch (final java.lang.Throwable error) {
			throw d_2.Linkage.pass(error);
		}
	}

	private static java.lang.invoke.MethodType toLongType() {
		// (Object)long, shared by cells 3, 4, 14 and 15.
		return java.lang.invoke.MethodType.methodType(java.lang.Long.TYPE,
				new java.lang.Class[] { java.lang.Object.class });
	}

	/**
	 * Cell 4, applied to the stored Date. The difference between this and cell 3 gives the elapsed
	 * milliseconds.
	 */
	private static long lastMillis(java.lang.Object id0) {
		d_2.Linkage linkage = d_2.Linkage.cells.get(4);
		if (linkage == null) {
			try {
				linkage = d_2.Linkage.keep(4,
						d_2.Linkage.link(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "",
								toLongType(), ""),
						null);
			} catch (final java.lang.LinkageError error) {
				linkage = d_2.Linkage.keep(4, null, error);
			}
		}
		try {
			final java.lang.invoke.CallSite callSite = (java.lang.invoke.CallSite) linkage.get();
			return (long) callSite.getTarget().invokeExact(id0);
		} catch (final java.lang.Throwable error) {
			throw d_2.Linkage.pass(error);
		}
	}

	/**
	 * Cell 5, long to Long. The boxed value only serves as a debug log argument.
	 */
	private static java.lang.Long boxElapsed(long id0) {
		d_2.Linkage linkage = d_2.Linkage.cells.get(5);
		if (linkage == null) {
			try {
				linkage = d_2.Linkage.keep(5,
						d_2.Linkage.link(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "",
								boxLongType(), ""),
						null);
			} catch (final java.lang.LinkageError error) {
				linkage = d_2.Linkage.keep(5, null, error);
			}
		}
		try {
			final java.lang.invoke.CallSite callSite = (java.lang.invoke.CallSite) linkage.get();
			return (java.lang.Long) callSite.getTarget().invokeExact(id0);
		} catch (final java.lang.Throwable error) {
			throw d_2.Linkage.pass(error);
		}
	}

	private static java.lang.invoke.MethodType boxLongType() {
		// long to Long, shared by cells 5, 6 and 7.
		return java.lang.invoke.MethodType.methodType(
				java.lang.Long.class,
				new java.lang.Class[] { java.lang.Long.TYPE });
	}

	/**
	 * Cell 6, boxes the configured interval for the debug log.
	 */
	private static java.lang.Long boxLimit(long id0) {
		d_2.Linkage linkage = d_2.Linkage.cells.get(6);
		if (linkage == null) {
			try {
				linkage = d_2.Linkage.keep(6,
						d_2.Linkage.link(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "",
								boxLongType(), ""),
						null);
			} catch (final java.lang.LinkageError error) {
				linkage = d_2.Linkage.keep(6, null, error);
			}
		}
		try {
			final java.lang.invoke.CallSite callSite = (java.lang.invoke.CallSite) linkage.get();
			return (java.lang.Long) callSite.getTarget().invokeExact(id0);
		} catch (final java.lang.Throwable error) {
			throw d_2.Linkage.pass(error);
		}
	}

	/**
	 * Cell 7, boxes the seconds left for the warning log.
	 */
	private static java.lang.Long boxDelta(long id0) {
		d_2.Linkage linkage = d_2.Linkage.cells.get(7);
		if (linkage == null) {
			try {
				linkage = d_2.Linkage.keep(7,
						d_2.Linkage.link(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "",
								boxLongType(), ""),
						null);
			} catch (final java.lang.LinkageError error) {
				linkage = d_2.Linkage.keep(7, null, error);
			}
		}
		try {
			final java.lang.invoke.CallSite callSite = (java.lang.invoke.CallSite) linkage.get();
			return (java.lang.Long) callSite.getTarget().invokeExact(id0);
		} catch (final java.lang.Throwable error) {
			throw d_2.Linkage.pass(error);
		}
	}

	/**
	 * Cell 8, the last step of the rate-limit message, which turns the builder into a String.
	 */
	private static String finishLast(java.lang.Object id0) {
		d_2.Linkage linkage = d_2.Linkage.cells.get(8);
		if (linkage == null) {
			try {
				linkage = d_2.Linkage.keep(8,
						d_2.Linkage.link(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "",
								toStringType(), ""),
						null);
			} catch (final java.lang.LinkageError error) {
				linkage = d_2.Linkage.keep(8, null, error);
			}
		}
		try {
			final java.lang.invoke.CallSite callSite = (java.lang.invoke.CallSite) linkage.get();
			return (java.lang.String) callSite.getTarget().invokeExact(id0);
		} catch (final java.lang.Throwable error) {
			throw d_2.Linkage.pass(error);
		}
	}

	/**
	 * Cell 9, the fourth link in the rate-limit message chain.
	 */
	private static StringBuilder appendSuffix(final java.lang.Object id0,
			final java.lang.Object id1) {
		d_2.Linkage linkage = d_2.Linkage.cells.get(9);
		if (linkage == null) {
			try {
				linkage = d_2.Linkage.keep(9,
						d_2.Linkage.link(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "",
								appendObjectType(), ""),
						null);
			} catch (final java.lang.LinkageError error) {
				linkage = d_2.Linkage.keep(9, null, error);
			}
		}
		try {
			final java.lang.invoke.CallSite callSite = (java.lang.invoke.CallSite) linkage.get();
			return (java.lang.StringBuilder) callSite.getTarget().invokeExact(
					id0, id1);
		} catch (final java.lang.Throwable error) {
			throw d_2.Linkage.pass(error);
		}
	}

	private static java.lang.invoke.MethodType appendObjectType() {
		// (Object, Object) returning StringBuilder, shared by cells 9, 11, 12, 17, 19 and 20.
		// Declaring the first parameter as Object lets one shape serve every append step.
		return java.lang.invoke.MethodType
				.methodType(
						java.lang.StringBuilder.class,
						new java.lang.Class[] { java.lang.Object.class,
								java.lang.Object.class });
	}

	/**
	 * Cell 10 takes a long second argument, the seconds left in a(String).
	 */
	private static StringBuilder appendNumber(final java.lang.Object id0,
			long id1) {
		d_2.Linkage linkage = d_2.Linkage.cells.get(10);
		if (linkage == null) {
			try {
				linkage = d_2.Linkage.keep(10,
						d_2.Linkage.link(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "",
								appendLongType(), ""),
						null);
			} catch (final java.lang.LinkageError error) {
				linkage = d_2.Linkage.keep(10, null, error);
			}
		}
		try {
			final java.lang.invoke.CallSite callSite = (java.lang.invoke.CallSite) linkage.get();
			return (java.lang.StringBuilder) callSite.getTarget().invokeExact(
					id0, id1);
		} catch (final java.lang.Throwable error) {
			throw d_2.Linkage.pass(error);
		}
	}

	private static java.lang.invoke.MethodType appendLongType() {
		// (Object, long) returning StringBuilder, used only by cell 10.
		return java.lang.invoke.MethodType.methodType(
				java.lang.StringBuilder.class,
				new java.lang.Class[] { java.lang.Object.class,
						java.lang.Long.TYPE });
	}

	/**
	 * Cell 11, the second step of the rate-limit message.
	 */
	private static StringBuilder appendMiddle(final java.lang.Object id0,
			final java.lang.Object id1) {
		d_2.Linkage linkage = d_2.Linkage.cells.get(11);
		if (linkage == null) {
			try {
				linkage = d_2.Linkage.keep(11,
						d_2.Linkage.link(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "",
								appendObjectType(), ""),
						null);
			} catch (final java.lang.LinkageError error) {
				linkage = d_2.Linkage.keep(11, null, error);
			}
		}
		try {
			final java.lang.invoke.CallSite callSite = (java.lang.invoke.CallSite) linkage.get();
			return (java.lang.StringBuilder) callSite.getTarget().invokeExact(
					id0, id1);
		} catch (final java.lang.Throwable error) {
			throw d_2.Linkage.pass(error);
		}
	}

	/**
	 * Cell 12, the first step of the rate-limit message, which receives the new builder and the
	 * method name.
	 */
	private static StringBuilder appendSubject(final java.lang.Object id0,
			final java.lang.Object id1) {
		d_2.Linkage linkage = d_2.Linkage.cells.get(12);
		if (linkage == null) {
			try {
				linkage = d_2.Linkage.keep(12,
						d_2.Linkage.link(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "",
								appendObjectType(), ""),
						null);
			} catch (final java.lang.LinkageError error) {
				linkage = d_2.Linkage.keep(12, null, error);
			}
		}
		try {
			final java.lang.invoke.CallSite callSite = (java.lang.invoke.CallSite) linkage.get();
			return (java.lang.StringBuilder) callSite.getTarget().invokeExact(
					id0, id1);
		} catch (final java.lang.Throwable error) {
			throw d_2.Linkage.pass(error);
		}
	}

	/**
	 * Cell 13, the key under which a(String) stores the new call time.
	 */
	private static String storeKey(java.lang.Object id0) {
		d_2.Linkage linkage = d_2.Linkage.cells.get(13);
		if (linkage == null) {
			try {
				linkage = d_2.Linkage.keep(13,
						d_2.Linkage.link(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "",
								toStringType(), ""),
						null);
			} catch (final java.lang.LinkageError error) {
				linkage = d_2.Linkage.keep(13, null, error);
			}
		}
		try {
			final java.lang.invoke.CallSite callSite = (java.lang.invoke.CallSite) linkage.get();
			return (java.lang.String) callSite.getTarget().invokeExact(id0);
		} catch (final java.lang.Throwable error) {
			throw d_2.Linkage.pass(error);
		}
	}

	/**
	 * Cell 14, applied to the date passed to b(Date).
	 */
	private static long millisOf(java.lang.Object id0) {
		d_2.Linkage linkage = d_2.Linkage.cells.get(14);
		if (linkage == null) {
			try {
				linkage = d_2.Linkage.keep(14,
						d_2.Linkage.link(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "",
								toLongType(), ""),
						null);
			} catch (final java.lang.LinkageError error) {
				linkage = d_2.Linkage.keep(14, null, error);
			}
		}
		try {
			final java.lang.invoke.CallSite callSite = (java.lang.invoke.CallSite) linkage.get();
			return (long) callSite.getTarget().invokeExact(id0);
		} catch (final java.lang.Throwable error) {
			throw d_2.Linkage.pass(error);
		}
	}

	/**
	 * Cell 15, applied to the cutoff. Subtracting it from cell 14's result gives the gap in
	 * milliseconds.
	 */
	private static long cutoffMillis(java.lang.Object id0) {
		d_2.Linkage linkage = d_2.Linkage.cells.get(15);
		if (linkage == null) {
			try {
				linkage = d_2.Linkage.keep(15,
						d_2.Linkage.link(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "",
								toLongType(), ""),
						null);
			} catch (final java.lang.LinkageError error) {
				linkage = d_2.Linkage.keep(15, null, error);
			}
		}
		try {
			final java.lang.invoke.CallSite callSite = (java.lang.invoke.CallSite) linkage.get();
			return (long) callSite.getTarget().invokeExact(id0);
		} catch (final java.lang.Throwable error) {
			throw d_2.Linkage.pass(error);
		}
	}

	/**
	 * Cell 16, the step that turns the cutoff message builder into a String.
	 */
	private static String finishCutoff(java.lang.Object id0) {
		d_2.Linkage linkage = d_2.Linkage.cells.get(16);
		if (linkage == null) {
			try {
				linkage = d_2.Linkage.keep(16,
						d_2.Linkage.link(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "",
								toStringType(), ""),
						null);
			} catch (final java.lang.LinkageError error) {
				linkage = d_2.Linkage.keep(16, null, error);
			}
		}
		try {
			final java.lang.invoke.CallSite callSite = (java.lang.invoke.CallSite) linkage.get();
			return (java.lang.String) callSite.getTarget().invokeExact(id0);
		} catch (final java.lang.Throwable error) {
			throw d_2.Linkage.pass(error);
		}
	}

	/**
	 * Cell 17, the fourth step of the cutoff message.
	 */
	private static StringBuilder appendText(final java.lang.Object id0,
			final java.lang.Object id1) {
		d_2.Linkage linkage = d_2.Linkage.cells.get(17);
		if (linkage == null) {
			try {
				linkage = d_2.Linkage.keep(17,
						d_2.Linkage.link(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "",
								appendObjectType(), ""),
						null);
			} catch (final java.lang.LinkageError error) {
				linkage = d_2.Linkage.keep(17, null, error);
			}
		}
		try {
			final java.lang.invoke.CallSite callSite = (java.lang.invoke.CallSite) linkage.get();
			return (java.lang.StringBuilder) callSite.getTarget().invokeExact(
					id0, id1);
		} catch (final java.lang.Throwable error) {
			throw d_2.Linkage.pass(error);
		}
	}

	/**
	 * Cell 18, takes an int, the allowed minutes past the cutoff.
	 */
	private static StringBuilder appendInt(final java.lang.Object id0, int id1) {
		d_2.Linkage linkage = d_2.Linkage.cells.get(18);
		if (linkage == null) {
			try {
				linkage = d_2.Linkage.keep(18,
						d_2.Linkage.link(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "",
								appendIntType(), ""),
						null);
			} catch (final java.lang.LinkageError error) {
				linkage = d_2.Linkage.keep(18, null, error);
			}
		}
		try {
			final java.lang.invoke.CallSite callSite = (java.lang.invoke.CallSite) linkage.get();
			return (java.lang.StringBuilder) callSite.getTarget().invokeExact(
					id0, id1);
		} catch (final java.lang.Throwable error) {
			throw d_2.Linkage.pass(error);
		}
	}

	private static java.lang.invoke.MethodType appendIntType() {
		// (Object, int) returning StringBuilder, used only by cell 18.
		return java.lang.invoke.MethodType
				.methodType(
						java.lang.StringBuilder.class,
						new java.lang.Class[] { java.lang.Object.class,
								java.lang.Integer.TYPE });
	}

	/**
	 * Cell 19, the second step of the cutoff message.
	 */
	private static StringBuilder appendMarker(final java.lang.Object id0,
			final java.lang.Object id1) {
		d_2.Linkage linkage = d_2.Linkage.cells.get(19);
		if (linkage == null) {
			try {
				linkage = d_2.Linkage.keep(19,
						d_2.Linkage.link(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "",
								appendObjectType(), ""),
						null);
			} catch (final java.lang.LinkageError error) {
				linkage = d_2.Linkage.keep(19, null, error);
			}
		}
		try {
			final java.lang.invoke.CallSite callSite = (java.lang.invoke.CallSite) linkage.get();
			return (java.lang.StringBuilder) callSite.getTarget().invokeExact(
					id0, id1);
		} catch (final java.lang.Throwable error) {
			throw d_2.Linkage.pass(error);
		}
	}

	/**
	 * Cell 20, the first step of the cutoff message, which receives the new builder and the cutoff
	 * Date.
	 */
	private static StringBuilder appendCutoff(final java.lang.Object id0,
			final java.lang.Object id1) {
		d_2.Linkage linkage = d_2.Linkage.cells.get(20);
		if (linkage == null) {
			try {
				linkage = d_2.Linkage.keep(20,
						d_2.Linkage.link(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "",
								appendObjectType(), ""),
						null);
			} catch (final java.lang.LinkageError error) {
				linkage = d_2.Linkage.keep(20, null, error);
			}
		}
		try {
			final java.lang.invoke.CallSite callSite = (java.lang.invoke.CallSite) linkage.get();
			return (java.lang.StringBuilder) callSite.getTarget().invokeExact(
					id0, id1);
		} catch (final java.lang.Throwable error) {
			throw d_2.Linkage.pass(error);
		}
	}

	/**
	 * Cell 21, used by a(m). It takes the object and an Integer array and returns a Date.
	 */
	private static java.util.Date dateFor(java.lang.Object id0,
			java.lang.Integer[] id1) {
		d_2.Linkage linkage = d_2.Linkage.cells.get(21);
		if (linkage == null) {
			try {
				linkage = d_2.Linkage.keep(21,
						d_2.Linkage.link(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "",
								dateForType(), ""),
						null);
			} catch (final java.lang.LinkageError error) {
				linkage = d_2.Linkage.keep(21, null, error);
			}
		}
		try {
			final java.lang.invoke.CallSite callSite = (java.lang.invoke.CallSite) linkage.get();
			return (java.util.Date) callSite.getTarget().invokeExact(id0, id1);
		} catch (final java.lang.Throwable error) {
			throw d_2.Linkage.pass(error);
		}
	}

	private static java.lang.invoke.MethodType dateForType() {
		// (Object, Integer[]) returning Date, used only by cell 21.
		return java.lang.invoke.MethodType.methodType(
				java.util.Date.class,
				new java.lang.Class[] { java.lang.Object.class,
						java.lang.Integer[].class });
	}

	/**
	 * Cell 22, boxes the first array element in a(m).
	 */
	private static java.lang.Integer boxEight(int id0) {
		d_2.Linkage linkage = d_2.Linkage.cells.get(22);
		if (linkage == null) {
			try {
				linkage = d_2.Linkage.keep(22,
						d_2.Linkage.link(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "",
								boxIntType(), ""),
						null);
			} catch (final java.lang.LinkageError error) {
				linkage = d_2.Linkage.keep(22, null, error);
			}
		}
		try {
			final java.lang.invoke.CallSite callSite = (java.lang.invoke.CallSite) linkage.get();
			return (java.lang.Integer) callSite.getTarget().invokeExact(id0);
		} catch (final java.lang.Throwable error) {
			throw d_2.Linkage.pass(error);
		}
	}

	private static java.lang.invoke.MethodType boxIntType() {
		// int to Integer, shared by cells 22, 23, 27 and 31.
		return java.lang.invoke.MethodType.methodType(
				java.lang.Integer.class,
				new java.lang.Class[] { java.lang.Integer.TYPE });
	}

	/**
	 * Cell 23, boxes the second array element in a(m).
	 */
	private static java.lang.Integer boxZero(int id0) {
		d_2.Linkage linkage = d_2.Linkage.cells.get(23);
		if (linkage == null) {
			try {
				linkage = d_2.Linkage.keep(23,
						d_2.Linkage.link(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "",
								boxIntType(), ""),
						null);
			} catch (final java.lang.LinkageError error) {
				linkage = d_2.Linkage.keep(23, null, error);
			}
		}
		try {
			final java.lang.invoke.CallSite callSite = (java.lang.invoke.CallSite) linkage.get();
			return (java.lang.Integer) callSite.getTarget().invokeExact(id0);
		} catch (final java.lang.Throwable error) {
			throw d_2.Linkage.pass(error);
		}
	}

	/**
	 * Cell 24, the list query in b(), whose result decides whether b() throws.
	 */
	private static java.util.List listFor(java.lang.Object id0,
			java.lang.Object id1, java.lang.Integer[] id2) {
		d_2.Linkage linkage = d_2.Linkage.cells.get(24);
		if (linkage == null) {
			try {
				linkage = d_2.Linkage.keep(24,
						d_2.Linkage.link(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "",
								listForType(), ""),
						null);
			} catch (final java.lang.LinkageError error) {
				linkage = d_2.Linkage.keep(24, null, error);
			}
		}
		try {
			final java.lang.invoke.CallSite callSite = (java.lang.invoke.CallSite) linkage.get();
			return (java.util.List) callSite.getTarget().invokeExact(id0, id1,
					id2);
		} catch (final java.lang.Throwable error) {
			throw d_2.Linkage.pass(error);
		}
	}

	private static java.lang.invoke.MethodType listForType() {
		// (Object, Object, Integer[]) returning List, shared by cells 24 and 28.
		return java.lang.invoke.MethodType.methodType(
				java.util.List.class,
				new java.lang.Class[] { java.lang.Object.class,
						java.lang.Object.class,
						java.lang.Integer[].class });
	}

	/**
	 * Cell 25, gets k from the holder for b().
	 */
	private static k configOf(java.lang.Object id0) {
		d_2.Linkage linkage = d_2.Linkage.cells.get(25);
		if (linkage == null) {
			try {
				linkage = d_2.Linkage.keep(25,
						d_2.Linkage.link(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "",
								configType(), ""),
						null);
			} catch (final java.lang.LinkageError error) {
				linkage = d_2.Linkage.keep(25, null, error);
			}
		}
		try {
			final java.lang.invoke.CallSite callSite = (java.lang.invoke.CallSite) linkage.get();
			return (k) callSite.getTarget().invokeExact(id0);
		} catch (final java.lang.Throwable error) {
			throw d_2.Linkage.pass(error);
		}
	}

	private static java.lang.invoke.MethodType configType() {
		// (Object) returning k, shared by cells 25, 29, 33 and 42.
		return java.lang.invoke.MethodType
				.methodType(
						k.class,
						new java.lang.Class[] { java.lang.Object.class });
	}

	/**
	 * Cell 26, takes no arguments and returns the holder used by b().
	 */
	private static h_2 currentHolder() {
		d_2.Linkage linkage = d_2.Linkage.cells.get(26);
		if (linkage == null) {
			try {
				linkage = d_2.Linkage.keep(26,
						d_2.Linkage.link(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "",
								holderType(), ""),
						null);
			} catch (final java.lang.LinkageError error) {
				linkage = d_2.Linkage.keep(26, null, error);
			}
		}
		try {
			final java.lang.invoke.CallSite callSite = (java.lang.invoke.CallSite) linkage.get();
			return (h_2) callSite.getTarget().invokeExact();
		} catch (final java.lang.Throwable error) {
			throw d_2.Linkage.pass(error);
		}
	}

	private static java.lang.invoke.MethodType holderType() {
		// No parameters, returning h_2, shared by cells 26, 30, 34, 37, 40 and 43.
		return java.lang.invoke.MethodType.methodType(
				h_2.class,
				new java.lang.Class[] {});
	}

	/**
	 * Cell 27, boxes the single array element in b().
	 */
	private static java.lang.Integer boxNone(int id0) {
		d_2.Linkage linkage = d_2.Linkage.cells.get(27);
		if (linkage == null) {
			try {
				linkage = d_2.Linkage.keep(27,
						d_2.Linkage.link(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "",
								boxIntType(), ""),
						null);
			} catch (final java.lang.LinkageError error) {
				linkage = d_2.Linkage.keep(27, null, error);
			}
		}
		try {
			final java.lang.invoke.CallSite callSite = (java.lang.invoke.CallSite) linkage.get();
			return (java.lang.Integer) callSite.getTarget().invokeExact(id0);
		} catch (final java.lang.Throwable error) {
			throw d_2.Linkage.pass(error);
		}
	}

	/**
	 * Cell 28, the list query whose size c() returns.
	 */
	private static java.util.List listCount(java.lang.Object id0,
			java.lang.Object id1, java.lang.Integer[] id2) {
		d_2.Linkage linkage = d_2.Linkage.cells.get(28);
		if (linkage == null) {
			try {
				linkage = d_2.Linkage.keep(28,
						d_2.Linkage.link(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "",
								listForType(), ""),
						null);
			} catch (final java.lang.LinkageError error) {
				linkage = d_2.Linkage.keep(28, null, error);
			}
		}
		try {
			final java.lang.invoke.CallSite callSite = (java.lang.invoke.CallSite) linkage.get();
			return (java.util.List) callSite.getTarget().invokeExact(id0, id1,
					id2);
		} catch (final java.lang.Throwable error) {
			throw d_2.Linkage.pass(error);
		}
	}

	/**
	 * Cell 29, gets k for c().
	 */
	private static k configFor(java.lang.Object id0) {
		d_2.Linkage linkage = d_2.Linkage.cells.get(29);
		if (linkage == null) {
			try {
				linkage = d_2.Linkage.keep(29,
						d_2.Linkage.link(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "",
								configType(), ""),
						null);
			} catch (final java.lang.LinkageError error) {
				linkage = d_2.Linkage.keep(29, null, error);
			}
		}
		try {
			final java.lang.invoke.CallSite callSite = (java.lang.invoke.CallSite) linkage.get();
			return (k) callSite.getTarget().invokeExact(id0);
		} catch (final java.lang.Throwable error) {
			throw d_2.Linkage.pass(error);
		}
	}

	/**
	 * Cell 30, the holder for c().
	 */
	private static h_2 holderOf() {
		d_2.Linkage linkage = d_2.Linkage.cells.get(30);
		if (linkage == null) {
			try {
				linkage = d_2.Linkage.keep(30,
						d_2.Linkage.link(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "",
								holderType(), ""),
						null);
			} catch (final java.lang.LinkageError error) {
				linkage = d_2.Linkage.keep(30, null, error);
			}
		}
		try {
			final java.lang.invoke.CallSite callSite = (java.lang.invoke.CallSite) linkage.get();
			return (h_2) callSite.getTarget().invokeExact();
		} catch (final java.lang.Throwable error) {
			throw d_2.Linkage.pass(error);
		}
	}

	/**
	 * Cell 31, boxes the single array element in c().
	 */
	private static java.lang.Integer boxDefault(int id0) {
		d_2.Linkage linkage = d_2.Linkage.cells.get(31);
		if (linkage == null) {
			try {
				linkage = d_2.Linkage.keep(31,
						d_2.Linkage.link(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "",
								boxIntType(), ""),
						null);
			} catch (final java.lang.LinkageError error) {
				linkage = d_2.Linkage.keep(31, null, error);
			}
		}
		try {
			final java.lang.invoke.CallSite callSite = (java.lang.invoke.CallSite) linkage.get();
			return (java.lang.Integer) callSite.getTarget().invokeExact(id0);
		} catch (final java.lang.Throwable error) {
			throw d_2.Linkage.pass(error);
		}
	}

	/**
	 * Cell 32, the map query in d().
	 */
	private static java.util.Map mapOf(java.lang.Object id0,
			java.lang.Integer[] id1) {
		d_2.Linkage linkage = d_2.Linkage.cells.get(32);
		if (linkage == null) {
			try {
				linkage = d_2.Linkage.keep(32,
						d_2.Linkage.link(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "",
								mapForType(), ""),
						null);
			} catch (final java.lang.LinkageError error) {
				linkage = d_2.Linkage.keep(32, null, error);
			}
		}
		try {
			final java.lang.invoke.CallSite callSite = (java.lang.invoke.CallSite) linkage.get();
			return (java.util.Map) callSite.getTarget().invokeExact(id0, id1);
		} catch (final java.lang.Throwable error) {
			throw d_2.Linkage.pass(error);
		}
	}

	private static java.lang.invoke.MethodType mapForType() {
		// (Object, Integer[]) returning Map, shared by cells 32 and 35.
		return java.lang.invoke.MethodType.methodType(
				java.util.Map.class,
				new java.lang.Class[] { java.lang.Object.class,
						java.lang.Integer[].class });
	}

	/**
	 * Cell 33, gets k for d().
	 */
	private static k configAt(java.lang.Object id0) {
		d_2.Linkage linkage = d_2.Linkage.cells.get(33);
		if (linkage == null) {
			try {
				linkage = d_2.Linkage.keep(33,
						d_2.Linkage.link(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "",
								configType(), ""),
						null);
			} catch (final java.lang.LinkageError error) {
				linkage = d_2.Linkage.keep(33, null, error);
			}
		}
		try {
			final java.lang.invoke.CallSite callSite = (java.lang.invoke.CallSite) linkage.get();
			return (k) callSite.getTarget().invokeExact(id0);
		} catch (final java.lang.Throwable error) {
			throw d_2.Linkage.pass(error);
		}
	}

	/**
	 * Cell 34, the holder for d().
	 */
	private static h_2 holderAt() {
		d_2.Linkage linkage = d_2.Linkage.cells.get(34);
		if (linkage == null) {
			try {
				linkage = d_2.Linkage.keep(34,
						d_2.Linkage.link(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "",
								holderType(), ""),
						null);
			} catch (final java.lang.LinkageError error) {
				linkage = d_2.Linkage.keep(34, null, error);
			}
		}
		try {
			final java.lang.invoke.CallSite callSite = (java.lang.invoke.CallSite) linkage.get();
			return (h_2) callSite.getTarget().invokeExact();
		} catch (final java.lang.Throwable error) {
			throw d_2.Linkage.pass(error);
		}
	}

	/**
	 * Cell 35, the map query in a(Integer...), called on an f_2 rather than a k.
	 */
	private static java.util.Map mapFor(java.lang.Object id0,
			java.lang.Integer[] id1) {
		d_2.Linkage linkage = d_2.Linkage.cells.get(35);
		if (linkage == null) {
			try {
				linkage = d_2.Linkage.keep(35,
						d_2.Linkage.link(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "",
								mapForType(), ""),
						null);
			} catch (final java.lang.LinkageError error) {
				linkage = d_2.Linkage.keep(35, null, error);
			}
		}
		try {
			final java.lang.invoke.CallSite callSite = (java.lang.invoke.CallSite) linkage.get();
			return (java.util.Map) callSite.getTarget().invokeExact(id0, id1);
		} catch (final java.lang.Throwable error) {
			throw d_2.Linkage.pass(error);
		}
	}

	/**
	 * Cell 36, gets f_2 from the holder for a(Integer...).
	 */
	private static f_2 factoryOf(java.lang.Object id0) {
		d_2.Linkage linkage = d_2.Linkage.cells.get(36);
		if (linkage == null) {
			try {
				linkage = d_2.Linkage.keep(36,
						d_2.Linkage.link(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "",
								factoryType(), ""),
						null);
			} catch (final java.lang.LinkageError error) {
				linkage = d_2.Linkage.keep(36, null, error);
			}
		}
		try {
			final java.lang.invoke.CallSite callSite = (java.lang.invoke.CallSite) linkage.get();
			return (f_2) callSite.getTarget().invokeExact(id0);
		} catch (final java.lang.Throwable error) {
			throw d_2.Linkage.pass(error);
		}
	}

	private static java.lang.invoke.MethodType factoryType() {
		// (Object) returning f_2, shared by cells 36 and 39.
		return java.lang.invoke.MethodType.methodType(
				f_2.class,
				new java.lang.Class[] { java.lang.Object.class });
	}

	/**
	 * Cell 37, the holder for a(Integer...).
	 */
	private static h_2 holderIn() {
		d_2.Linkage linkage = d_2.Linkage.cells.get(37);
		if (linkage == null) {
			try {
				linkage = d_2.Linkage.keep(37,
						d_2.Linkage.link(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "",
								holderType(), ""),
						null);
			} catch (final java.lang.LinkageError error) {
				linkage = d_2.Linkage.keep(37, null, error);
			}
		}
		try {
			final java.lang.invoke.CallSite callSite = (java.lang.invoke.CallSite) linkage.get();
			return (h_2) callSite.getTarget().invokeExact();
		} catch (final java.lang.Throwable error) {
			throw d_2.Linkage.pass(error);
		}
	}

	/**
	 * Cell 38, the list query in b(Integer...).
	 */
	private static java.util.List itemsOf(java.lang.Object id0,
			java.lang.Integer[] id1) {
		d_2.Linkage linkage = d_2.Linkage.cells.get(38);
		if (linkage == null) {
			try {
				linkage = d_2.Linkage.keep(38,
						d_2.Linkage.link(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "",
								itemsType(), ""),
						null);
			} catch (final java.lang.LinkageError error) {
				linkage = d_2.Linkage.keep(38, null, error);
			}
		}
		try {
			final java.lang.invoke.CallSite callSite = (java.lang.invoke.CallSite) linkage.get();
			return (java.util.List) callSite.getTarget().invokeExact(id0, id1);
		} catch (final java.lang.Throwable error) {
			throw d_2.Linkage.pass(error);
		}
	}

	private static java.lang.invoke.MethodType itemsType() {
		// Same parameters as mapForType but returning List, used only by cell 38.
		return java.lang.invoke.MethodType.methodType(
				java.util.List.class,
				new java.lang.Class[] { java.lang.Object.class,
						java.lang.Integer[].class });
	}

	/**
	 * Cell 39, gets f_2 for b(Integer...).
	 */
	private static f_2 factoryFor(java.lang.Object id0) {
		d_2.Linkage linkage = d_2.Linkage.cells.get(39);
		if (linkage == null) {
			try {
				linkage = d_2.Linkage.keep(39,
						d_2.Linkage.link(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "",
								factoryType(), ""),
						null);
			} catch (final java.lang.LinkageError error) {
				linkage = d_2.Linkage.keep(39, null, error);
			}
		}
		try {
			final java.lang.invoke.CallSite callSite = (java.lang.invoke.CallSite) linkage.get();
			return (f_2) callSite.getTarget().invokeExact(id0);
		} catch (final java.lang.Throwable error) {
			throw d_2.Linkage.pass(error);
		}
	}

	/**
	 * Cell 40, the holder for b(Integer...).
	 */
	private static h_2 holderNow() {
		d_2.Linkage linkage = d_2.Linkage.cells.get(40);
		if (linkage == null) {
			try {
				linkage = d_2.Linkage.keep(40,
						d_2.Linkage.link(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "",
								holderType(), ""),
						null);
			} catch (final java.lang.LinkageError error) {
				linkage = d_2.Linkage.keep(40, null, error);
			}
		}
		try {
			final java.lang.invoke.CallSite callSite = (java.lang.invoke.CallSite) linkage.get();
			return (h_2) callSite.getTarget().invokeExact();
		} catch (final java.lang.Throwable error) {
			throw d_2.Linkage.pass(error);
		}
	}

	/**
	 * Cell 41, the list query in b(String), with k and the content type as arguments.
	 */
	private static java.util.List listByName(java.lang.Object id0,
			java.lang.Object id1) {
		d_2.Linkage linkage = d_2.Linkage.cells.get(41);
		if (linkage == null) {
			try {
				linkage = d_2.Linkage.keep(41,
						d_2.Linkage.link(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "",
								listByNameType(), ""),
						null);
			} catch (final java.lang.LinkageError error) {
				linkage = d_2.Linkage.keep(41, null, error);
			}
		}
		try {
			final java.lang.invoke.CallSite callSite = (java.lang.invoke.CallSite) linkage.get();
			return (java.util.List) callSite.getTarget().invokeExact(id0, id1);
		} catch (final java.lang.Throwable error) {
			throw d_2.Linkage.pass(error);
		}
	}

	private static java.lang.invoke.MethodType listByNameType() {
		// (Object, Object) returning List, used only by cell 41.
		return java.lang.invoke.MethodType.methodType(
				java.util.List.class,
				new java.lang.Class[] { java.lang.Object.class,
						java.lang.Object.class });
	}

	/**
	 * Cell 42, gets k for b(String).
	 */
	private static k configIn(java.lang.Object id0) {
		d_2.Linkage linkage = d_2.Linkage.cells.get(42);
		if (linkage == null) {
			try {
				linkage = d_2.Linkage.keep(42,
						d_2.Linkage.link(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "",
								configType(), ""),
						null);
			} catch (final java.lang.LinkageError error) {
				linkage = d_2.Linkage.keep(42, null, error);
			}
		}
		try {
			final java.lang.invoke.CallSite callSite = (java.lang.invoke.CallSite) linkage.get();
			return (k) callSite.getTarget().invokeExact(id0);
		} catch (final java.lang.Throwable error) {
			throw d_2.Linkage.pass(error);
		}
	}

	/**
	 * Cell 43, the holder for b(String).
	 */
	private static h_2 holderSelf() {
		d_2.Linkage linkage = d_2.Linkage.cells.get(43);
		if (linkage == null) {
			try {
				linkage = d_2.Linkage.keep(43,
						d_2.Linkage.link(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "",
								holderType(), ""),
						null);
			} catch (final java.lang.LinkageError error) {
				linkage = d_2.Linkage.keep(43, null, error);
			}
		}
		try {
			final java.lang.invoke.CallSite callSite = (java.lang.invoke.CallSite) linkage.get();
			return (h_2) callSite.getTarget().invokeExact();
		} catch (final java.lang.Throwable error) {
			throw d_2.Linkage.pass(error);
		}
	}

	// Holds each linked call site, or the error its linkage failed with, by cell index.
	private static final class Linkage {
		/**
		 * 44 slots, indices 0 to 43, one for each helper above. A new helper needs an unused index
		 * and a larger array, or get and compareAndSet throw IndexOutOfBoundsException.
		 */
		static final java.util.concurrent.atomic.AtomicReferenceArray<d_2.Linkage> cells =
				new java.util.concurrent.atomic.AtomicReferenceArray<d_2.Linkage>(
						44);

		/**
		 * The linked CallSite, or the bootstrap handle for cell 1. It is null whenever error is
		 * set.
		 */
		final java.lang.Object value;

		/**
		 * Non-null when linking failed. get then rethrows it on every use.
		 */
		final java.lang.LinkageError error;

		Linkage(final java.lang.Object value,
				final java.lang.LinkageError error) {
			this.value = value;
			this.error = error;
		}

		static d_2.Linkage keep(int site, java.lang.Object value,
				java.lang.LinkageError error) {
			// compareAndSet installs an entry only into an empty slot, so the first writer wins.
			// Reading the slot back gives late writers the winner's entry, not their own.
			cells.compareAndSet(site, null, new d_2.Linkage(value, error));
			return cells.get(site);
		}

		java.lang.Object get() {
			if (this.error != null) {
				throw this.error;
			}
			return this.value;
		}

		/**
		 * Runs the bootstrap with (lookup, name, type, encoded string) and returns the CallSite
		 * only after checking it.
		 */
		static java.lang.Object link(
				final java.lang.invoke.MethodHandle bootstrap,
				final java.lang.Object... arguments) {
			try {
				final java.lang.Object result = bootstrap
						.invokeWithArguments(arguments);
				// A result that is not a CallSite becomes ClassCastException, which is then
				// wrapped in BootstrapMethodError.
				if (!(result instanceof java.lang.invoke.CallSite)) {
					throw new java.lang.ClassCastException();
				}
				// arguments[2] is the MethodType the helper passed. The target must match it
				// exactly, because the helper calls it with invokeExact.
				if (!((java.lang.invoke.CallSite) result).getTarget().type()
						.equals(arguments[2])) {
					throw new java.lang.invoke.WrongMethodTypeException();
				}
				return result;
			} catch (final java.lang.Error error) {
				throw error;
			} catch (final java.lang.Throwable error) {
				throw new java.lang.BootstrapMethodError(error);
			}
		}

		static java.lang.Object constant(
				final java.lang.invoke.MethodHandle bootstrap,
				final java.lang.Object... arguments) {
			try {
				// Requires at least two parameters, the first of type Lookup, before running the
				// bootstrap.
				if (bootstrap.type().parameterCount() < 2
						|| bootstrap.type()
								.parameterType(0) != java.lang.invoke.MethodHandles.Lookup.class) {
					throw new java.lang.BootstrapMethodError();
				}
				// identity of the class in arguments[2], called with invoke, casts the bootstrap
				// result to that class. A value of the wrong class raises ClassCastException,
				// which is wrapped in BootstrapMethodError.
				return java.lang.invoke.MethodHandles
						.identity((java.lang.Class<?>) arguments[2])
						.invoke(bootstrap.invokeWithArguments(arguments));
			} catch (final java.lang.Error error) {
				throw error;
			} catch (final java.lang.Throwable error) {
				throw new java.lang.BootstrapMethodError(error);
			}
		}

		static java.lang.LinkageError failure(
				final java.lang.ReflectiveOperationException error) {
			// A LinkageError cause is returned as it is.
			if (error
					.getCause() instanceof java.lang.LinkageError) {
				return (java.lang.LinkageError) error.getCause();
			}
			// IncompatibleClassChangeError is the default. The three exception types below are
			// distinct, so at most one replaces it: a NoSuchMethodException becomes
			// NoSuchMethodError with the same message.
			java.lang.LinkageError result =
					new java.lang.IncompatibleClassChangeError(error.getMessage());
			if (error instanceof java.lang.IllegalAccessException) {
				result = new java.lang.IllegalAccessError(error.getMessage());
			}
			if (error instanceof java.lang.NoSuchMethodException) {
				result = new java.lang.NoSuchMethodError(error.getMessage());
			}
			if (error instanceof java.lang.NoSuchFieldException) {
				result = new java.lang.NoSuchFieldError(error.getMessage());
			}
			// The cause is the original cause when there is one, and otherwise the exception
			// itself.
			result.initCause(error.getCause() != null ? error.getCause()
					: error);
			return result;
		}

		/**
		 * T is erased to Throwable, so the cast never fails and t is thrown as it is, even when
		 * checked. The declared return value is never produced; it lets callers write throw
		 * pass(error) so that Java's reachability rules are satisfied.
		 */
		static <T extends java.lang.Throwable> java.lang.RuntimeException pass(
				java.lang.Throwable t) throws T {
			throw (T) t;
		}
	}
}
