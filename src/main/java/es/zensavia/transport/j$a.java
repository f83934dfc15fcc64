/*
 * Answers a yes/no check in a(): it takes an object from b.a(), logs two debug lines, and either
 * returns false early or passes a string read through getString to that object's a method. Each
 * logger is reached through a call site linked on first use: bootstrapHandle finds the static
 * bootstrap gV, Linkage.site runs it, and the resulting CallSite or LinkageError is stored once in
 * a shared AtomicReferenceArray so later calls reuse it. gV turns its encoded argument into a
 * class, member name and descriptor and binds a constant call site to that method.
 */
package es.zensavia.transport;

import es.zensavia.a.a;
import es.zensavia.transport.d.b;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.slf4j.Logger;

public final class j$a implements a {
  @Override
  public final boolean a() {
    b transportCheck = b.a();
    j$a.firstLogger().debug(e$Transport$a.q(""));
    // The early return skips the getString lookup and the second debug line when c() reports
    // false.
    if (!transportCheck.c()) {
      return false;
    }
    String password = es.zensavia.transport.a.a.a().getString(e$Transport$a.q(""));
    j$a.secondLogger().debug(e$Transport$a.q(""));
    return transportCheck.a(password);
  }

  // Decodes owner class, member name and descriptor from string2 (keyed by string) and links a constant call site.
  private static Object gV(MethodHandles.Lookup lookup, String string, MethodType methodType, String string2) {
    boolean unusedFlag = false;
    Object unusedObject = null;
    boolean done = false;
    Exception exception = null;
    while (!done) {
      try {
        int hashD;
                int hashB;
                int hashA;
                int[] keys;
                char[] keyChars;
                int value;
                int hashC;
                char[] data;
                MethodHandle target;
                // Set before any work, so an exception caught below ends the loop after a single
                // attempt and falls through to the BootstrapMethodError.
                done = true;
                hashA = 0;
                hashB = 0;
                hashD = 0;
                hashC = 0;
                keys = new int[4];
                // The key string needs at least eight chars; a shorter one throws
                // ArrayIndexOutOfBoundsException, which ends in BootstrapMethodError.
                keyChars = string.toCharArray();
                // Two chars pack into one int, the odd-indexed one in the high half, e.g. chars
                // 0x61 and 0x62 give 0x00620061.
                keys[0] = keyChars[1] << 16 | keyChars[0];
                keys[1] = keyChars[3] << 16 | keyChars[2];
                keys[2] = keyChars[5] << 16 | keyChars[4];
                keys[3] = keyChars[7] << 16 | keyChars[6];
                data = string2.toCharArray();
                value = data.length;
                for (int i = 0; i < value; ++i) {
                    // The four hash words are stirred through 48 more rounds at the start of every
                    // block of eight chars; they are never reset, so each block's mask depends on
                    // all earlier blocks.
                    if (i % 8 == 0) {
                        for (int j = 0; j <= 47; ++j) {
                            hashB += hashA + (hashA << 6 ^ hashA >> 8) + (keys[j % 4] + j);
                            hashA += hashB + (hashB << 6 ^ hashB >> 8) + (keys[j % 4] + j);
                            hashD += hashC + (hashC << 6 ^ hashC >> 8) + (keys[j % 4] + j);
                            hashC += hashD + (hashD << 6 ^ hashD >> 8) + (keys[j % 4] + j);
                        }
                    }
                    // Within a block, positions 0 and 4 use the high half of hashA, 1 and 5 the
                    // low half of hashB, 2 and 6 the high half of hashC, and 3 and 7 the low half
                    // of hashD; XOR applied again with the same key restores the input.
                    switch (i % 8) {
                        case 7: {
                            data[i] = (char)(hashD ^ data[i]);
                            break;
                        }
                        case 6: {
                            data[i] = (char)(hashC >> 16 ^ data[i]);
                            break;
                        }
                        case 5: {
                            data[i] = (char)(hashB ^ data[i]);
                            break;
                        }
                        case 4: {
                            data[i] = (char)(hashA >> 16 ^ data[i]);
                            break;
                        }
                        case 3: {
                            data[i] = (char)(hashD ^ data[i]);
                            break;
                        }
                        case 2: {
                            data[i] = (char)(hashC >> 16 ^ data[i]);
                            break;
                        }
                        case 1: {
                            data[i] = (char)(hashB ^ data[i]);
                            break;
                        }
                        case 0: {
                            data[i] = (char)(hashA >> 16 ^ data[i]);
                        }
                    }
                }
                // Decoded layout: data[1] is the class name length n and the name starts at index
                // 2; data[n+2] is the member name length m, the name starts at n+3, and the
                // descriptor runs from n+3+m to the end. With n=5 and m=3, the class is at 2..6,
                // data[7]=3, the name is at 8..10, and the descriptor starts at 11.
                Class<?> clazz = Class.forName(new String(data, 2, data[1]));
                value = data[0];
                Object handle = null;
                // Only the value 184 in data[0] picks a static lookup; every other value looks up
                // a virtual method.
                switch (value) {
                    case 184: {
                        handle = lookup.findStatic(clazz, new String(data, data[1] + 3, data[data[1] + 2]), MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3, data.length - (data[1] + data[data[1] + 2] + 3)), j$a.class.getClassLoader()));
                        break;
                    }
                    default: {
                        handle = lookup.findVirtual(clazz, new String(data, data[1] + 3, data[data[1] + 2]), MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3, data.length - (data[1] + data[data[1] + 2] + 3)), j$a.class.getClassLoader()));
                    }
                }
                // asType adapts the handle to the call site's requested type and throws
                // WrongMethodTypeException if the types cannot be converted.
                target = ((MethodHandle)handle).asType(methodType);
                return new ConstantCallSite(target);
      }
      catch (Exception caught) {
        exception = caught;
        continue;
      }
    }
    Exception lastException = exception;
    throw new BootstrapMethodError();
  }

  /**
   * The first call links cell 0 and caches either the call site or the LinkageError; later calls
   * reuse that cell and rethrow the same error if linking failed.
   */
  private static Logger firstLogger() {
    Object callSite = null;
    Linkage linkage = (Linkage)Linkage.cells.get(0);
    if (linkage == null) {
      try {
        callSite = Linkage.site(j$a.bootstrapHandle(), MethodHandles.lookup(), (String)"", j$a.loggerType(), (Object)"");
        linkage = Linkage.keep(0, callSite, null);
      }
      catch (LinkageError linkageError) {
        linkage = Linkage.keep(0, (Object)null, linkageError);
      }
    }
    try {
      MethodHandle target = ((CallSite)linkage.get()).getTarget();
      // invokeExact needs the target type to be exactly () -> Logger, which Linkage.site has
      // already checked against loggerType().
      return (Logger)target.invokeExact();
    }
    catch (Throwable throwable) {
      throw Linkage.pass(throwable);
    }
  }

  /**
   * Looks up gV by its four-argument type and caches the handle or the mapped LinkageError in cell
   * 1, so both logger call sites share one lookup.
   */
  private static MethodHandle bootstrapHandle() {
    MethodHandle methodHandle = null;
    Linkage linkage = (Linkage)Linkage.cells.get(1);
    if (linkage == null) {
      try {
        methodHandle = MethodHandles.lookup().findStatic(j$a.class, "", j$a.bootstrapType());
        linkage = Linkage.keep(1, (Object)methodHandle, null);
      }
      catch (ReflectiveOperationException reflectiveOperationException) {
        linkage = Linkage.keep(1, (Object)null, Linkage.failure(reflectiveOperationException));
      }
      catch (LinkageError linkageError) {
        linkage = Linkage.keep(1, (Object)null, linkageError);
      }
    }
    return (MethodHandle)linkage.get();
  }

  private static MethodType bootstrapType() {
    Class<?>[] parameters = new Class<?>[]{MethodHandles.Lookup.class, String.class, MethodType.class, String.class};
    return MethodType.methodType(Object.class, parameters);
  }

  private static MethodType loggerType() {
    return MethodType.methodType(Logger.class, new Class<?>[0]);
  }

  /**
   * Same as firstLogger but uses cell 2, so each debug call gets its own call site.
   */
  private static Logger secondLogger() {
    Object secondCallSite = null;
    Linkage linkage = (Linkage)Linkage.cells.get(2);
    if (linkage == null) {
      try {
        secondCallSite = Linkage.site(j$a.bootstrapHandle(), MethodHandles.lookup(), (String)"", j$a.loggerType(), (Object)"");
        linkage = Linkage.keep(2, secondCallSite, null);
      }
      catch (LinkageError linkageError) {
        linkage = Linkage.keep(2, (Object)null, linkageError);
      }
    }
    try {
      MethodHandle target = ((CallSite)linkage.get()).getTarget();
      return (Logger)target.invokeExact();
    }
    catch (Throwable throwable) {
      throw Linkage.pass(throwable);
    }
  }

  /**
   * Holds one linking result, either a value or the error to rethrow. Cells 0 and 2 hold logger
   * call sites and cell 1 holds the bootstrap handle.
   */
  private static final class Linkage {
    static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(3);
    final Object value;
    final LinkageError error;

    Linkage(Object object, LinkageError linkageError) {
      this.value = object;
      this.error = linkageError;
    }

    static Linkage keep(int cell, Object object, LinkageError linkageError) {
      // compareAndSet keeps only the first result stored; a thread that loses the race reads back
      // the winner's entry, so all callers see one outcome.
      Linkage.cells.compareAndSet(cell, (Linkage)null, new Linkage(object, linkageError));
      return (Linkage)Linkage.cells.get(cell);
    }

    Object get() {
      if (this.error != null) {
        throw this.error;
      }
      return this.value;
    }

    /**
     * arguments[2] must be the MethodType being requested; the bootstrap result is rejected unless
     * it is a CallSite whose target has exactly that type.
     */
    static Object site(MethodHandle methodHandle, Object ... arguments) {
      try {
        MethodHandle target;
        Object made = methodHandle.invokeWithArguments(arguments);
        if (!(made instanceof CallSite)) {
          throw new ClassCastException();
        }
        if (!(target = ((CallSite)made).getTarget()).type().equals(arguments[2])) {
          throw new WrongMethodTypeException();
        }
        return made;
      }
      catch (Error error) {
        throw error;
      }
      catch (Throwable throwable) {
        throw new BootstrapMethodError(throwable);
      }
    }

    static Object constant(MethodHandle methodHandle, Object ... arguments) {
      try {
        // Requires a bootstrap taking a Lookup first and at least two parameters; the identity
        // handle on the class in arguments[2] then casts the result to that type.
        if (methodHandle.type().parameterCount() < 2 || methodHandle.type().parameterType(0) != MethodHandles.Lookup.class) {
          throw new BootstrapMethodError();
        }
        MethodHandle identity = MethodHandles.identity((Class<?>)arguments[2]);
        Object result = methodHandle.invokeWithArguments(arguments);
        return identity.invoke(result);
      }
      catch (Error error) {
        throw error;
      }
      catch (Throwable throwable) {
        throw new BootstrapMethodError(throwable);
      }
    }

    /**
     * Turns a reflective exception into the matching LinkageError: a LinkageError cause is
     * returned as is, and otherwise IllegalAccess, NoSuchMethod and NoSuchField exceptions map to
     * their Error forms, with IncompatibleClassChangeError for the rest.
     */
    static LinkageError failure(ReflectiveOperationException reflectiveOperationException) {
      if (reflectiveOperationException.getCause() instanceof LinkageError) {
        return (LinkageError)reflectiveOperationException.getCause();
      }
      LinkageError error = new IncompatibleClassChangeError(reflectiveOperationException.getMessage());
      if (reflectiveOperationException instanceof IllegalAccessException) {
        error = new IllegalAccessError(reflectiveOperationException.getMessage());
      }
      if (reflectiveOperationException instanceof NoSuchMethodException) {
        error = new NoSuchMethodError(reflectiveOperationException.getMessage());
      }
      if (reflectiveOperationException instanceof NoSuchFieldException) {
        error = new NoSuchFieldError(reflectiveOperationException.getMessage());
      }
      // The cause is the exception's own cause when it has one, otherwise the exception itself.
      error.initCause(reflectiveOperationException.getCause() == null ? reflectiveOperationException : reflectiveOperationException.getCause());
      return error;
    }

    /**
     * The cast to X is erased, so a checked Throwable is rethrown without being declared; the
     * RuntimeException return type lets callers write throw pass(t) so the compiler treats that
     * line as ending the method.
     */
    @SuppressWarnings("unchecked")
    static <X extends Throwable> RuntimeException pass(Throwable throwable) throws X {
      throw (X) throwable;
    }
  }

}
