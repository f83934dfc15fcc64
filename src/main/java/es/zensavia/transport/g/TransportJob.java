/*
 * Runs scheduled work under Quartz through two job classes whose execute methods make their calls
 * through cached method-handle call sites rather than direct calls. Each call helper reads its
 * slot in a static Linkage array. If the slot is empty, it links the slot once through a bootstrap
 * handle, then invokes the call site's target with exactly matching types. The bootstrap decodes a
 * per-call string, keyed by the first eight chars of the name, into an owner class, method name
 * and descriptor, and wraps the resolved handle in a ConstantCallSite. A linking failure is
 * cached, so later calls on that slot rethrow the same error.
 */
package es.zensavia.transport.g;

import es.zensavia.transport.f_2;
import es.zensavia.transport.h_2;
import es.zensavia.transport.m;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Quartz job that runs the transport processing steps. */
@DisallowConcurrentExecution
public class TransportJob implements Job {

  private static final Logger log = LoggerFactory.getLogger(TransportJob.class);

  /**
   * Passed unchanged as the int argument to both process and computeCount and boxed for the debug
   * log; nothing in this class assigns it.
   */
  private static int count = 30;

  /** Enables the two extra steps at the end of each run. */
  public static boolean enabled = false;

  /**
   * Runs the steps in a fixed order. It first obtains the h_2 holder, derives an m from it and
   * runs process with count. It then derives an f_2 from the same holder and runs computeCount.
   * apply and applyAgain run only while enabled is true. Any Throwable, including a cached linkage
   * error, is logged and swallowed, so Quartz never receives a JobExecutionException from here.
   */
  @Override
  public void execute(JobExecutionContext context) throws JobExecutionException {
    log.info(d$b$1.B(""));
    try {
      // The holder is fetched first because getM, getF, apply and applyAgain all take it.
      h_2 transportHolder = getH();
      m em = getM(transportHolder);
      log.debug(d$b$1.B(""), boxCount(count));
      // The int returned by process is discarded; only a thrown exception changes the flow.
      process(em, count);
      f_2 emf = getF(transportHolder);
      computeCount(emf, count);
      // enabled is read on each run, so a change takes effect at the next execution.
      if (enabled) {
        log.debug(d$b$1.B(""));
        apply(transportHolder, d$b$1.B(""));
        // applyAgain runs only after apply has returned normally, on the same holder, with its own
        // string argument.
        applyAgain(transportHolder, d$b$1.B(""));
      }
      log.info(d$b$1.B(""));
    } catch (Throwable t) {
      // Because the Throwable is swallowed, the trigger keeps firing. @DisallowConcurrentExecution
      // keeps runs of the same job detail from overlapping.
      log.error(d$b$1.B(""), t);
    }
  }

  // Decodes the call-site data with a key derived from the name and resolves the target method.
  private static Object rR(MethodHandles.Lookup lookup, String name, MethodType type, String data) {
    // state is set to 2 as the first step of the body, so the loop body runs exactly once. A
    // successful pass returns a call site. A caught exception leaves state at 2, the loop ends,
    // and the BootstrapMethodError below is thrown.
    for (int state = 0; state == 0; ) {
      try {
        state = 2;
        int keyA = 0;
        int keyB = 0;
        int keyC = 0;
        int keyD = 0;
        // Packs chars 0 to 7 of the name into four ints, with the odd-index char in the high half.
        // For example, chars 0x0041 and 0x0042 give key[0] = 0x00420041. A name shorter than eight
        // chars throws an index error, which ends in BootstrapMethodError.
        int[] key = new int[4];
        char[] nameChars = name.toCharArray();
        key[0] = nameChars[1] << 16 | nameChars[0];
        key[1] = nameChars[3] << 16 | nameChars[2];
        key[2] = nameChars[5] << 16 | nameChars[4];
        key[3] = nameChars[7] << 16 | nameChars[6];
        char[] chars = data.toCharArray();
        // The four state ints start at zero on every call and carry over between blocks. At the
        // start of each block of eight chars they advance 48 more rounds, so every block is masked
        // with fresh values.
        for (int i = 0, length = chars.length; i < length; i++) {
          if (i % 8 == 0) {
            for (int round = 0; round <= 47; round++) {
              keyB += keyA + ((keyA << 6) ^ (keyA >> 8)) + (key[round % 4] + round);
              keyA += keyB + ((keyB << 6) ^ (keyB >> 8)) + (key[round % 4] + round);
              keyD += keyC + ((keyC << 6) ^ (keyC >> 8)) + (key[round % 4] + round);
              keyC += keyD + ((keyD << 6) ^ (keyD >> 8)) + (key[round % 4] + round);
            }
          }
          // Positions 0 and 4 use the high 16 bits of keyA, 1 and 5 the low 16 bits of keyB (the
          // char cast truncates), 2 and 6 the high bits of keyC, and 3 and 7 the low bits of keyD.
          // For example, i = 9 gives 9 % 8 = 1, which is keyB as advanced for the second block.
          switch (i % 8) {
            case 0:
              chars[i] = (char) ((keyA >> 16) ^ chars[i]);
              break;
            case 1:
              chars[i] = (char) (keyB ^ chars[i]);
              break;
            case 2:
              chars[i] = (char) ((keyC >> 16) ^ chars[i]);
              break;
            case 3:
              chars[i] = (char) (keyD ^ chars[i]);
              break;
            case 4:
              chars[i] = (char) ((keyA >> 16) ^ chars[i]);
              break;
            case 5:
              chars[i] = (char) (keyB ^ chars[i]);
              break;
            case 6:
              chars[i] = (char) ((keyC >> 16) ^ chars[i]);
              break;
            case 7:
              chars[i] = (char) (keyD ^ chars[i]);
              break;
            default:
              break;
          }
        }
        // The decoded layout is as follows. chars[0] holds the lookup kind and chars[1] the
        // owner-name length n, followed by the owner name. chars[n+2] holds the method-name length
        // k, followed by the name. The rest is the descriptor. With n = 5 and k = 3, the owner
        // spans 2 to 6, the name 8 to 10, and the descriptor runs from 11 to the end.
        Class<?> owner = Class.forName(new String(chars, 2, (int) chars[1]));
        MethodHandle handle = null;
        // 184 selects a static lookup; any other value selects a virtual lookup on the owner.
        switch (chars[0]) {
          case 184:
            handle =
                lookup.findStatic(
                    owner,
                    new String(chars, (int) chars[1] + 3, (int) chars[(int) chars[1] + 2]),
                    MethodType.fromMethodDescriptorString(
                        new String(
                            chars,
                            (int) chars[1] + (int) chars[(int) chars[1] + 2] + 3,
                            chars.length - ((int) chars[1] + (int) chars[(int) chars[1] + 2] + 3)),
                        TransportJob.class.getClassLoader()));
            break;
          default:
            handle =
                lookup.findVirtual(
                    owner,
                    new String(chars, (int) chars[1] + 3, (int) chars[(int) chars[1] + 2]),
                    MethodType.fromMethodDescriptorString(
                        new String(
                            chars,
                            (int) chars[1] + (int) chars[(int) chars[1] + 2] + 3,
                            chars.length - ((int) chars[1] + (int) chars[(int) chars[1] + 2] + 3)),
                        TransportJob.class.getClassLoader()));
            break;
        }
        // asType adapts the found handle to the call's generic type, so the helpers' invokeExact
        // calls match. The ConstantCallSite target never changes after linking.
        return new ConstantCallSite(handle.asType(type));
      } catch (Exception ignored) {
      }
    }
    // Reached only after an exception in the single pass; the original exception is not attached.
    throw new BootstrapMethodError();
  }

  /**
   * Slot 0 converts the holder to an m. It is linked on the first call, and later calls reuse the
   * cached call site or rethrow the cached error without retrying.
   */
  private static m getM(Object h) {
    Linkage linked = Linkage.cells.get(0);
    if (linked == null)
      try {
        linked =
            Linkage.keep(
                0,
                Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", mType(), ""),
                null);
      } catch (LinkageError error) {
        linked = Linkage.keep(0, null, error);
      }
    try {
      // invokeExact needs the exact static type. The cast to m and the Object argument form
      // (Object)m, matching mType; any other shape throws WrongMethodTypeException.
      return (m) ((CallSite) linked.get()).getTarget().invokeExact(h);
    } catch (Throwable thrown) {
      // Rethrows the original throwable unchanged and unchecked; the returned type only lets the
      // statement read as a throw.
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Slot 1 caches the handle to TransportJob's static bootstrap with type (Lookup, String,
   * MethodType, String)Object, the same shape as rR. failure turns a reflective exception into a
   * LinkageError so it can be cached like the others.
   */
  private static MethodHandle bootstrapHandle() {
    Linkage linked = Linkage.cells.get(1);
    if (linked == null)
      try {
        linked =
            Linkage.keep(
                1,
                MethodHandles.lookup()
                    .findStatic(TransportJob.class, "", bootstrapType()),
                null);
      } catch (ReflectiveOperationException error) {
        linked = Linkage.keep(1, null, Linkage.failure(error));
      } catch (LinkageError error) {
        linked = Linkage.keep(1, null, error);
      }
    return (MethodHandle) linked.get();
  }

  private static MethodType bootstrapType() {
    Class<?>[] parameters = {MethodHandles.Lookup.class, String.class, MethodType.class, String.class};
    return MethodType.methodType(Object.class, parameters);
  }

  private static MethodType mType() {
    Class<?>[] parameters = {Object.class};
    return MethodType.methodType(m.class, parameters);
  }

  /**
   * Slot 2 takes no arguments and returns the h_2 holder that the other steps use.
   */
  private static h_2 getH() {
    Linkage linked = Linkage.cells.get(2);
    if (linked == null)
      try {
        linked =
            Linkage.keep(
                2,
                Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", hType(), ""),
                null);
      } catch (LinkageError error) {
        linked = Linkage.keep(2, null, error);
      }
    try {
      return (h_2) ((CallSite) linked.get()).getTarget().invokeExact();
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  private static MethodType hType() {
    Class<?>[] parameters = {};
    return MethodType.methodType(h_2.class, parameters);
  }

  /**
   * Slot 3 boxes an int through its call site; execute uses it only for the debug log argument.
   */
  private static Integer boxCount(int i) {
    Linkage linked = Linkage.cells.get(3);
    if (linked == null)
      try {
        linked =
            Linkage.keep(
                3,
                Linkage.site(
                    bootstrapHandle(),
                    MethodHandles.lookup(),
                    "",
                    intBoxType(),
                    ""),
                null);
      } catch (LinkageError error) {
        linked = Linkage.keep(3, null, error);
      }
    try {
      return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(i);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  private static MethodType intBoxType() {
    Class<?>[] parameters = {int.class};
    return MethodType.methodType(Integer.class, parameters);
  }

  /**
   * Slot 4 shares objIntType with computeCount but has its own cell, so each links and caches its
   * own target.
   */
  private static int process(Object target, int c) {
    Linkage linked = Linkage.cells.get(4);
    if (linked == null)
      try {
        linked =
            Linkage.keep(
                4,
                Linkage.site(
                    bootstrapHandle(),
                    MethodHandles.lookup(),
                    "",
                    objIntType(),
                    ""),
                null);
      } catch (LinkageError error) {
        linked = Linkage.keep(4, null, error);
      }
    try {
      return (int) ((CallSite) linked.get()).getTarget().invokeExact(target, c);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  private static MethodType objIntType() {
    Class<?>[] parameters = {Object.class, int.class};
    return MethodType.methodType(int.class, parameters);
  }

  /**
   * Slot 5 receives the f_2 from getF and the same count as process.
   */
  private static int computeCount(Object f, int c) {
    Linkage linked = Linkage.cells.get(5);
    if (linked == null)
      try {
        linked =
            Linkage.keep(
                5,
                Linkage.site(
                    bootstrapHandle(),
                    MethodHandles.lookup(),
                    "",
                    objIntType(),
                    ""),
                null);
      } catch (LinkageError error) {
        linked = Linkage.keep(5, null, error);
      }
    try {
      return (int) ((CallSite) linked.get()).getTarget().invokeExact(f, c);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Slot 6 derives an f_2 from the holder with type (Object)f_2.
   */
  private static f_2 getF(Object h) {
    Linkage linked = Linkage.cells.get(6);
    if (linked == null)
      try {
        linked =
            Linkage.keep(
                6,
                Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", fType(), ""),
                null);
      } catch (LinkageError error) {
        linked = Linkage.keep(6, null, error);
      }
    try {
      return (f_2) ((CallSite) linked.get()).getTarget().invokeExact(h);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  private static MethodType fType() {
    Class<?>[] parameters = {Object.class};
    return MethodType.methodType(f_2.class, parameters);
  }

  /**
   * Slot 7 has type (Object,Object)void, which it shares with applyAgain in slot 8.
   */
  private static void apply(Object h, Object t) {
    Linkage linked = Linkage.cells.get(7);
    if (linked == null)
      try {
        linked =
            Linkage.keep(
                7,
                Linkage.site(
                    bootstrapHandle(),
                    MethodHandles.lookup(),
                    "",
                    voidObjObjType(),
                    ""),
                null);
      } catch (LinkageError error) {
        linked = Linkage.keep(7, null, error);
      }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(h, t);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  private static MethodType voidObjObjType() {
    Class<?>[] parameters = {Object.class, Object.class};
    return MethodType.methodType(void.class, parameters);
  }

  private static void applyAgain(Object h, Object t) {
    Linkage linked = Linkage.cells.get(8);
    if (linked == null)
      try {
        linked =
            Linkage.keep(
                8,
                Linkage.site(
                    bootstrapHandle(),
                    MethodHandles.lookup(),
                    "",
                    voidObjObjType(),
                    ""),
                null);
      } catch (LinkageError error) {
        linked = Linkage.keep(8, null, error);
      }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(h, t);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /** Caches the resolved call site, or the linkage error, of each slot. */
  private static final class Linkage {

    /**
     * Nine cells, indexed 0 to 8, one for each call helper of the outer class; a null cell means
     * not yet linked.
     */
    static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(9);

    /**
     * Callers set exactly one of these: a linked value with no error, or a null value with the
     * error.
     */
    final java.lang.Object value;
    final java.lang.LinkageError error;

    Linkage(java.lang.Object value, java.lang.LinkageError error) {
      this.value = value;
      this.error = error;
    }

    /**
     * compareAndSet installs an entry only into an empty cell. The returned entry may belong to
     * another thread that linked first, so callers must use the return value rather than the one
     * they built.
     */
    static Linkage keep(int cell, java.lang.Object value, java.lang.LinkageError error) {
      cells.compareAndSet(cell, null, new Linkage(value, error));
      return cells.get(cell);
    }

    /**
     * A stored error takes priority and is rethrown on every call, so a failed slot stays failed
     * for the life of the class.
     */
    java.lang.Object get() {
      if (error != null) throw error;
      return value;
    }

    /**
     * Calls the bootstrap with (lookup, name, type, data), where arguments[2] is the MethodType.
     * The result must be a CallSite whose target type equals that MethodType exactly. Errors pass
     * through unchanged. Other throwables are wrapped in BootstrapMethodError, a LinkageError, so
     * the helpers' catch caches them.
     */
    static java.lang.Object site(java.lang.invoke.MethodHandle bootstrap, java.lang.Object... arguments) {
      try {
        java.lang.Object made = bootstrap.invokeWithArguments(arguments);
        if (!(made instanceof java.lang.invoke.CallSite)) throw new ClassCastException();
        if (!((java.lang.invoke.CallSite) made).getTarget().type().equals(arguments[2]))
          throw new WrongMethodTypeException();
        return made;
      } catch (java.lang.Error error) {
        throw error;
      } catch (java.lang.Throwable thrown) {
        throw new BootstrapMethodError(thrown);
      }
    }

    static java.lang.Object constant(java.lang.invoke.MethodHandle bootstrap, java.lang.Object... arguments) {
      try {
        if (bootstrap.type().parameterCount() < 2
            || bootstrap.type().parameterType(0) != java.lang.invoke.MethodHandles.Lookup.class) {
          throw new BootstrapMethodError();
        }
        return java.lang.invoke.MethodHandles.identity((java.lang.Class<?>) arguments[2])
            .invoke(bootstrap.invokeWithArguments(arguments));
      } catch (java.lang.Error error) {
        throw error;
      } catch (java.lang.Throwable thrown) {
        throw new BootstrapMethodError(thrown);
      }
    }

    /**
     * Maps a reflective failure to a LinkageError, preferring an existing LinkageError cause. For
     * example, a NoSuchMethodException without a cause becomes a NoSuchMethodError whose cause is
     * that exception. Unmatched kinds fall back to IncompatibleClassChangeError.
     */
    static java.lang.LinkageError failure(java.lang.ReflectiveOperationException thrown) {
      if (thrown.getCause() instanceof java.lang.LinkageError) {
        return (java.lang.LinkageError) thrown.getCause();
      }
      java.lang.LinkageError error = new java.lang.IncompatibleClassChangeError(thrown.getMessage());
      if (thrown instanceof java.lang.IllegalAccessException)
        error = new java.lang.IllegalAccessError(thrown.getMessage());
      if (thrown instanceof java.lang.NoSuchMethodException)
        error = new java.lang.NoSuchMethodError(thrown.getMessage());
      if (thrown instanceof java.lang.NoSuchFieldException)
        error = new java.lang.NoSuchFieldError(thrown.getMessage());
      error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
      return error;
    }

    /**
     * At call sites T is inferred as RuntimeException, so callers need no throws clause. The
     * unchecked cast lets the original checked throwable escape unchanged.
     */
    static <T extends java.lang.Throwable> java.lang.RuntimeException pass(java.lang.Throwable thrown)
        throws T {
      throw (T) thrown;
    }
  }

  /** Quartz job that hands a new {@link d} on, unless the check that a setting enables finds nothing. */
  @DisallowConcurrentExecution
  public static class Job implements org.quartz.Job {

    private static final Logger LOG = LoggerFactory.getLogger(TransportJob.class);
    
    /**
     * If the boolean read through a.a.a() with default false is true, the method converts the
     * holder to an m, calls it with a one-element Integer array holding 1, and logs the result.
     * Only a result of 0 returns early. Otherwise, or when the boolean is false, a new d is passed
     * to consume.
     */
    @Override
    public void execute(JobExecutionContext context) throws JobExecutionException {
      LOG.info(d$b$1.B(""));
      if (es.zensavia.transport.a.a.a().a(d$b$1.B(""), false)) {
        // Evaluation order is getH, then toM, then boxInt(1), then callIntWithArray.
        int result = callIntWithArray(toM(getH()), new Integer[] { boxInt(1) });
        LOG.info(d$b$1.B(""), boxInt2(result));
        // Any nonzero result, negative included, falls through to consume.
        if (result == 0) {
          LOG.info(d$b$1.B(""));
          return;
        }
      } 
      consume(new d());
      LOG.info(d$b$1.B(""));
    }

    /**
     * Uses the same key packing, masking and layout as rR. A failure here throws
     * BootstrapMethodError at once, with no retry loop and without the cause.
     */
    private static Object bootstrap(MethodHandles.Lookup caller, String name, MethodType callType, String encoded) {
      MethodHandle handle;
      try {
        // The first eight chars of the name form the key for decoding the target descriptor.
        int[] keys = new int[4];
        char[] keyChars = name.toCharArray();
        keys[0] = keyChars[0] | keyChars[1] << 16;
        keys[1] = keyChars[2] | keyChars[3] << 16;
        keys[2] = keyChars[4] | keyChars[5] << 16;
        keys[3] = keyChars[6] | keyChars[7] << 16;

        int state0 = 0;
        int state1 = 0;
        int state2 = 0;
        int state3 = 0;
        char[] data = encoded.toCharArray();
        // As in rR, the states advance 48 rounds at each multiple of eight, and the chars at
        // positions i and i+4 of a block share one mask.
        for (int j = 0, length = data.length; j < length; j++) {
          if (j % 8 == 0) {
            for (int round = 0; round <= 47; round++) {
              state1 += state0 + (state0 << 6 ^ state0 >> 8) + (keys[round % 4] + round);
              state0 += state1 + (state1 << 6 ^ state1 >> 8) + (keys[round % 4] + round);
              state3 += state2 + (state2 << 6 ^ state2 >> 8) + (keys[round % 4] + round);
              state2 += state3 + (state3 << 6 ^ state3 >> 8) + (keys[round % 4] + round);
            } 
          }
          switch (j % 8) {
            case 0:
              data[j] = (char)(state0 >> 16 ^ data[j]);
              break;
            case 1:
              data[j] = (char)(state1 ^ data[j]);
              break;
            case 2:
              data[j] = (char)(state2 >> 16 ^ data[j]);
              break;
            case 3:
              data[j] = (char)(state3 ^ data[j]);
              break;
            case 4:
              data[j] = (char)(state0 >> 16 ^ data[j]);
              break;
            case 5:
              data[j] = (char)(state1 ^ data[j]);
              break;
            case 6:
              data[j] = (char)(state2 >> 16 ^ data[j]);
              break;
            case 7:
              data[j] = (char)(state3 ^ data[j]);
              break;
            default:
              break;
          } 
        } 
        Class<?> owner = Class.forName(new String(data, 2, data[1]));
        MethodHandle target;
        switch (data[0]) {
          case 184:
            target = caller.findStatic(owner, new String(data, data[1] + 3, data[data[1] + 2]),
                MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3,
                    data.length - (data[1] + data[data[1] + 2] + 3)), TransportJob.class.getClassLoader()));
            break;
          default:
            target = caller.findVirtual(owner, new String(data, data[1] + 3, data[data[1] + 2]),
                MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3,
                    data.length - (data[1] + data[data[1] + 2] + 3)), TransportJob.class.getClassLoader()));
            break;
        } 
        // Adapting to callType lets the caller's generic signature invoke a target declared with
        // concrete types.
        handle = target.asType(callType);
      } catch (Exception exception) {
        throw new BootstrapMethodError();
      }
      return new ConstantCallSite(handle);
    }

    private static final class Linkage {
      /**
       * Seven cells, separate from the outer class's nine, so slot numbers 0 to 6 here are
       * independent of the outer ones.
       */
      static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>(7);
      final Object value; final LinkageError error;
      Linkage(Object value, LinkageError error) {this.value = value; this.error = error;}
      static Linkage keep(int i, Object value, LinkageError error) {cells.compareAndSet(i, null, new Linkage(value, error)); return cells.get(i);}
      Object get() {if (error != null) throw error; return value;}
      static Object site(MethodHandle bsma, Object... args) {
        try {Object value = bsma.invokeWithArguments(args); if (!(value instanceof CallSite)) throw new ClassCastException(); if (!((CallSite) value).getTarget().type().equals(args[2])) throw new WrongMethodTypeException(); return value;}
        catch (Error e) {throw e;}
        catch (Throwable t) {throw new BootstrapMethodError(t);}
      }
      static Object constant(MethodHandle bsm, Object... args) {
        try {if (bsm.type().parameterCount() < 2 || bsm.type().parameterType(0) != MethodHandles.Lookup.class) throw new BootstrapMethodError(); return MethodHandles.identity((Class<?>) args[2]).invoke(bsm.invokeWithArguments(args));}
        catch (Error e) {throw e;}
        catch (Throwable t) {throw new BootstrapMethodError(t);}
      }
      static LinkageError failure(ReflectiveOperationException e) {
        if (e.getCause() instanceof LinkageError) return (LinkageError) e.getCause();
        LinkageError result = new IncompatibleClassChangeError(e.getMessage());
        if (e instanceof IllegalAccessException) result = new IllegalAccessError(e.getMessage());
        if (e instanceof NoSuchMethodException) result = new NoSuchMethodError(e.getMessage());
        if (e instanceof NoSuchFieldException) result = new NoSuchFieldError(e.getMessage());
        result.initCause(e.getCause() == null ? e : e.getCause());
        return result;
      }
      @SuppressWarnings("unchecked")
      static <T extends Throwable> RuntimeException pass(Throwable t) throws T {throw (T) t;}
    }

    /**
     * Slot 0 has type (Object, Integer[])int; the array is passed as a single argument, not
     * spread.
     */
    private static int callIntWithArray(Object context, Integer[] array) {
      Linkage linked = Linkage.cells.get(0); if (linked == null) {try {linked = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", intDescriptor(), ""), null);} catch (LinkageError e) {linked = Linkage.keep(0, null, e);}}
      try {return (int) ((CallSite) linked.get()).getTarget().invokeExact(context, array);}
      catch (Throwable t) {throw Linkage.<RuntimeException>pass(t);}
    }

    /**
     * Resolves the outer class's static bootstrap into this class's own cell 1, so both classes
     * link their call sites through the same bootstrap.
     */
    private static MethodHandle bootstrapHandle() {
      Linkage linked = Linkage.cells.get(1); if (linked == null) {try {linked = Linkage.keep(1, MethodHandles.lookup().findStatic(TransportJob.class, "", lookupDescriptor()), null);} catch (ReflectiveOperationException e) {linked = Linkage.keep(1, null, Linkage.failure(e));} catch (LinkageError e) {linked = Linkage.keep(1, null, e);}} return (MethodHandle) linked.get();
    }

    private static MethodType lookupDescriptor() {
      Class<?>[] parameters = new Class<?>[4];
      parameters[0] = MethodHandles.Lookup.class;
      parameters[1] = String.class;
      parameters[2] = MethodType.class;
      parameters[3] = String.class;
      return MethodType.methodType(Object.class, parameters);
    }

    private static MethodType intDescriptor() {
      Class<?>[] parameters = new Class<?>[2];
      parameters[0] = Object.class;
      parameters[1] = Integer[].class;
      return MethodType.methodType(int.class, parameters);
    }

    /**
     * Slot 2 converts the holder to an m, linked separately from the outer class's getM.
     */
    private static m toM(Object context) {
      Linkage linked = Linkage.cells.get(2); if (linked == null) {try {linked = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", mDescriptor(), ""), null);} catch (LinkageError e) {linked = Linkage.keep(2, null, e);}}
      try {return (m) ((CallSite) linked.get()).getTarget().invokeExact(context);}
      catch (Throwable t) {throw Linkage.<RuntimeException>pass(t);}
    }

    private static MethodType mDescriptor() {
      Class<?>[] parameters = new Class<?>[1];
      parameters[0] = Object.class;
      return MethodType.methodType(m.class, parameters);
    }

    /**
     * Slot 3 fetches the holder. Its cell is separate from the outer getH, so the two link and
     * fail independently.
     */
    private static h_2 getH() {
      Linkage linked = Linkage.cells.get(3); if (linked == null) {try {linked = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", hDescriptor(), ""), null);} catch (LinkageError e) {linked = Linkage.keep(3, null, e);}}
      try {return (h_2) ((CallSite) linked.get()).getTarget().invokeExact();}
      catch (Throwable t) {throw Linkage.<RuntimeException>pass(t);}
    }

    private static MethodType hDescriptor() {
      Class<?>[] parameters = new Class<?>[0];
      return MethodType.methodType(h_2.class, parameters);
    }

    /**
     * Slots 4 and 5 share the (int)Integer type but keep separate cells; boxInt feeds the array
     * argument and boxInt2 the log argument.
     */
    private static Integer boxInt(int value) {
      Linkage linked = Linkage.cells.get(4); if (linked == null) {try {linked = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", integerDescriptor(), ""), null);} catch (LinkageError e) {linked = Linkage.keep(4, null, e);}}
      try {return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(value);}
      catch (Throwable t) {throw Linkage.<RuntimeException>pass(t);}
    }

    private static MethodType integerDescriptor() {
      Class<?>[] parameters = new Class<?>[1];
      parameters[0] = Integer.TYPE;
      return MethodType.methodType(Integer.class, parameters);
    }

    private static Integer boxInt2(int value) {
      Linkage linked = Linkage.cells.get(5); if (linked == null) {try {linked = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", integerDescriptor(), ""), null);} catch (LinkageError e) {linked = Linkage.keep(5, null, e);}}
      try {return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(value);}
      catch (Throwable t) {throw Linkage.<RuntimeException>pass(t);}
    }

    /**
     * Slot 6 has type (Object)void and receives the new d as an Object.
     */
    private static void consume(Object value) {
      Linkage linked = Linkage.cells.get(6); if (linked == null) {try {linked = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidDescriptor(), ""), null);} catch (LinkageError e) {linked = Linkage.keep(6, null, e);}}
      try {((CallSite) linked.get()).getTarget().invokeExact(value);}
      catch (Throwable t) {throw Linkage.<RuntimeException>pass(t);}
    }

    private static MethodType voidDescriptor() {
      Class<?>[] parameters = new Class<?>[1];
      parameters[0] = Object.class;
      return MethodType.methodType(void.class, parameters);
    }
  }
}
