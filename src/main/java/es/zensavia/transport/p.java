/*
 * Builds a transport configuration object `c` from stored preferences: an optional base URL, an
 * integer setting, logging flags, a cache file and a parser object. The helpers `callInt`,
 * `callString` and `callBoolean` each resolve their target on first use. They do this through a
 * bootstrap method that turns a packed character string into a method handle, then cache the
 * resulting call site in a shared four-slot array. Slot 1 of that array holds the bootstrap handle
 * itself. A failed resolution is cached as well, so each later call rethrows that same error
 * instead of retrying.
 */
package es.zensavia.transport;

import es.zensavia.a.c;
import es.zensavia.transport.a.a;
import es.zensavia.transport.d.b;

import java.io.File;

public final class p {

    /**
     * Name of the cache file, placed inside the directory chosen when `a()` builds the
     * configuration.
     */
    private static String fileName = e$Transport$a.q("");

    public static c a() {
        String baseUrl;
        // All preference reads below go through this one instance.
        a mitransportPreferences = a.a();
        baseUrl = mitransportPreferences
                .a(e$Transport$a.q(""));

        c Miconfiguracion = new c();


        // The base URL is applied only when it is non-null and `callInt` returns nonzero for it;
        // otherwise `c` is never called.
        if (baseUrl != null && callInt(baseUrl) != 0) {
            Miconfiguracion.c(baseUrl);
        }

        // Integer preference with a fallback of 16381 when nothing is stored.
        Miconfiguracion.a(mitransportPreferences
                .a(e$Transport$a.q(""), 16381));


        // Defaults to false, so activity logging stays off unless a value was stored.
        boolean log_activity = mitransportPreferences.a(e$Transport$a.q(""), false);
        if (log_activity) {
            Miconfiguracion.a(b.a().f());
        }

        // Defaults to true; when set, `callString` supplies the value passed to `b` after the flag
        // is switched on.
        boolean log_raw = mitransportPreferences.a(e$Transport$a.q(""), true);
        if (log_raw) {
            String log_raw_headers = callString();
            Miconfiguracion.a(true);
            Miconfiguracion.b(log_raw_headers);
        }

        boolean log_headers = mitransportPreferences.a(e$Transport$a.q(""), true);
        if (log_headers) {
            Miconfiguracion.b(true);
        }

        mitransportPreferences.a(e$Transport$a.q(""), 104857600L);

        // When the preference checked by `b` holds, the directory is the stored path itself.
        // Otherwise it is a named child of another stored path.
        File directory = mitransportPreferences.b(e$Transport$a.q("")) ? new File(mitransportPreferences.a(e$Transport$a.q(""))) : new File(mitransportPreferences.getString(e$Transport$a.q("")), e$Transport$a.q(""));

        File cache = new File(directory, fileName);

        // `callBoolean` runs on the cache file before the file is handed to the configuration.
        callBoolean(cache);

        Miconfiguracion.a(cache);

        // Defaults to true, so a fresh `j$a` is attached unless a stored value turns it off.
        boolean parseLog = mitransportPreferences.a(e$Transport$a.q(""), true);
        if (parseLog) {
            Miconfiguracion.a(new j$a());
        }

        return Miconfiguracion;
    }


    /**
     * Holds either a resolved value or the `LinkageError` raised while resolving it. `cells` is
     * shared by the helpers: 0 is the int call site, 1 the bootstrap handle, 2 the String call
     * site, 3 the boolean call site.
     */
    private static final class Linkage {
        static final java.util.concurrent.atomic.AtomicReferenceArray<Linkage> cells = new java.util.concurrent.atomic.AtomicReferenceArray<Linkage>(4);

        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * `compareAndSet` installs an entry only into an empty slot, so when threads race the
         * first entry wins and every caller gets that stored entry back.
         */
        static Linkage keep(int index, Object value, LinkageError error) {
            cells.compareAndSet(index, null, new Linkage(value, error));
            return cells.get(index);
        }

        /**
         * A cached failure is rethrown on every access; resolution is not retried.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }


        /**
         * Invokes the bootstrap with (lookup, name, type, extra) and requires a `CallSite` whose
         * target type equals `args[2]`, the requested `MethodType`. `Error`s pass through
         * unchanged and other throwables are wrapped in `BootstrapMethodError`.
         */
        static Object site(java.lang.invoke.MethodHandle bootstrap, Object... args) {
            try {
                Object result = bootstrap.invokeWithArguments(args);
                if (!(result instanceof java.lang.invoke.CallSite)) {
                    throw new ClassCastException();
                }
                if (!((java.lang.invoke.CallSite) result).getTarget().type().equals(args[2])) {
                    throw new java.lang.invoke.WrongMethodTypeException();
                }
                return result;
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }


        static Object constant(java.lang.invoke.MethodHandle bootstrap, Object... args) {
            try {
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != java.lang.invoke.MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return java.lang.invoke.MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }


        /**
         * Maps a reflective failure to the matching `LinkageError`: `IllegalAccessException` to
         * `IllegalAccessError`, `NoSuchMethodException` to `NoSuchMethodError`,
         * `NoSuchFieldException` to `NoSuchFieldError`, anything else to
         * `IncompatibleClassChangeError`. A cause that is already a `LinkageError` is returned as
         * is.
         */
        static LinkageError failure(ReflectiveOperationException cause) {
            if (cause.getCause() instanceof LinkageError) {
                return (LinkageError) cause.getCause();
            }
            LinkageError error = new IncompatibleClassChangeError(cause.getMessage());
            if (cause instanceof IllegalAccessException) {
                error = new IllegalAccessError(cause.getMessage());
            }
            if (cause instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(cause.getMessage());
            }
            if (cause instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(cause.getMessage());
            }
            // The underlying cause is attached when there is one; otherwise the reflective
            // exception itself is.
            error.initCause(cause.getCause() == null ? cause : cause.getCause());
            return error;
        }

        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
            throw (T) t;
        }
    }


    // Bootstrap: decodes the packed owner/name/descriptor and links a constant call site to it.
    private static Object IL(java.lang.invoke.MethodHandles.Lookup lookup, String ca, java.lang.invoke.MethodType expectedType, String str) {
        // Stays null unless decoding, lookup and adaptation all succeed.
        java.lang.invoke.MethodHandle method = null;
        boolean loop = false;
        Exception error = null;
        // The body runs once, since `loop` is set true at its start; any exception is recorded in
        // `error`.
        while (!loop) {
            try {
                loop = true;

                char c;
                int r;
                int f = 0;
                int s = 0;
                int j = 0;
                int h = 0;

                // Decoded in place in this array.
                char i[] = str.toCharArray();
                int k = i.length;

                // Four 32-bit keys, each built from two chars of `ca` with the odd-indexed char in
                // the high half; `ca` needs at least eight chars. For example, chars 0x0001 and
                // 0x0002 give `l[0]` = 0x00020001.
                int l[] = new int[4];
                {
                    c = ca.toCharArray()[1];
                    r = ca.toCharArray()[0];
                    l[0] = c << 16 | r;
                    c = ca.toCharArray()[3];
                    r = ca.toCharArray()[2];
                    l[1] = c << 16 | r;
                    c = ca.toCharArray()[5];
                    r = ca.toCharArray()[4];
                    l[2] = c << 16 | r;
                    c = ca.toCharArray()[7];
                    r = ca.toCharArray()[6];
                    l[3] = c << 16 | r;
                }

                // At every eighth char, four running state words advance 48 rounds mixed with the
                // keys. Each char is then XORed with the low 16 bits of one word, with `f` and `j`
                // shifted right by 16 first.
                for (int m = 0; m < k; m++) {
                    if ((m % 8 == 0)) {
                        for (int n = 0; n <= 47; n++) {
                            s += f + (f << 6 ^ f >> 8) + (l[n % 4] + n);
                            f += s + (s << 6 ^ s >> 8) + (l[n % 4] + n);
                            h += j + (j << 6 ^ j >> 8) + (l[n % 4] + n);
                            j += h + (h << 6 ^ h >> 8) + (l[n % 4] + n);
                        }
                    }
                    switch ((m % 8)) {
                        case 0:
                            i[m] = (char) (i[m] ^ f >> 16);
                            break;
                        case 1:
                            i[m] = (char) (i[m] ^ s);
                            break;
                        case 2:
                            i[m] = (char) (i[m] ^ j >> 16);
                            break;
                        case 3:
                            i[m] = (char) (i[m] ^ h);
                            break;
                        case 4:
                            i[m] = (char) (i[m] ^ f >> 16);
                            break;
                        case 5:
                            i[m] = (char) (i[m] ^ s);
                            break;
                        case 6:
                            i[m] = (char) (i[m] ^ j >> 16);
                            break;
                        case 7:
                            i[m] = (char) (i[m] ^ h);
                            break;
                    }
                }

                // Decoded layout: `i[0]` is a kind tag and `i[1]` the class-name length, with the
                // name starting at index 2. The method-name length sits at `i[1]+2`, the name
                // starts at `i[1]+3`, and the rest is a method descriptor. With `i[1]` = 5, the
                // class name fills 2..6, its length is at 7 and the method name starts at 8.
                Class<?> clazz = Class.forName(new String(i, 2, i[1]));


                switch (i[0]) {
                    case '\u00b8':

                        // The descriptor is resolved with `p`'s class loader, so the types it
                        // names must be visible to that loader.
                        method = lookup.findStatic(clazz, new String(i, i[1] + 3, i[i[1] + 2]), java.lang.invoke.MethodType.fromMethodDescriptorString(new String(i, i[1] + i[i[1] + 2] + 3, i.length - (i[1] + i[i[1] + 2] + 3)), (p.class).getClassLoader()));
                        break;
                    default:

                        // Any other tag gives a virtual handle, which takes the receiver as its
                        // first parameter.
                        method = lookup.findVirtual(clazz, new String(i, i[1] + 3, i[i[1] + 2]), java.lang.invoke.MethodType.fromMethodDescriptorString(new String(i, i[1] + i[i[1] + 2] + 3, i.length - (i[1] + i[i[1] + 2] + 3)), (p.class).getClassLoader()));
                        break;
                }

                // Adapts the handle to the exact type the call site asked for, so the
                // `invokeExact` calls in the helpers match.
                method = method.asType(expectedType);
            } catch (Exception e) {
                error = e;
            }
        }

        // Any failure in decoding, lookup or adaptation surfaces as this one
        // `BootstrapMethodError`.
        if (error != null) {
            throw new BootstrapMethodError();
        }

        // The target of a `ConstantCallSite` cannot change, so caching the site amounts to caching
        // the handle.
        return new java.lang.invoke.ConstantCallSite(method);
    }

    private static int callInt(Object obj) {
        Linkage cached = Linkage.cells.get(0);
        if (cached == null) {
            try {
                // `bootstrapHandle` can itself throw a `LinkageError`, which the catch below then
                // caches in slot 0.
                cached = Linkage.keep(0, Linkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", intObjectType(), ""), null);
            } catch (LinkageError e) {
                cached = Linkage.keep(0, null, e);
            }
        }

        try {
            // `invokeExact` needs the exact (Object)int type; the `Object` parameter and the int
            // cast produce it, and `site` already checked that the target has that type.
            return (int) ((java.lang.invoke.CallSite) cached.get()).getTarget().invokeExact(obj);
        } catch (Throwable e) {
            // Exceptions thrown by the target propagate unchanged.
            throw Linkage.<RuntimeException>pass(e);
        }
    }

    private static java.lang.invoke.MethodHandle bootstrapHandle() {
        Linkage cached = Linkage.cells.get(1);
        if (cached == null) {
            try {
                // Finds `p`'s own static bootstrap by name with the `bootstrapType` signature and
                // caches it in slot 1.
                cached = Linkage.keep(1, java.lang.invoke.MethodHandles.lookup().findStatic(p.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException e) {
                cached = Linkage.keep(1, null, Linkage.failure(e));
            } catch (LinkageError e) {
                cached = Linkage.keep(1, null, e);
            }
        }
        return (java.lang.invoke.MethodHandle) cached.get();
    }

    private static java.lang.invoke.MethodType bootstrapType() {
        // Matches `IL`'s signature: (Lookup, String, MethodType, String) returning Object.
        Class<?>[] args = {java.lang.invoke.MethodHandles.Lookup.class, String.class, java.lang.invoke.MethodType.class, String.class};
        return java.lang.invoke.MethodType.methodType(Object.class, args);
    }

    private static java.lang.invoke.MethodType intObjectType() {
        Class<?>[] args = {Object.class};
        return java.lang.invoke.MethodType.methodType(int.class, args);
    }

    private static boolean callBoolean(Object obj) {
        Linkage cached = Linkage.cells.get(3);
        if (cached == null) {
            try {
                // Same lazy pattern as `callInt`, using slot 3 and the (Object)boolean type.
                cached = Linkage.keep(3, Linkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", booleanObjectType(), ""), null);
            } catch (LinkageError e) {
                cached = Linkage.keep(3, null, e);
            }
        }

        try {
            // The `Object` parameter and boolean cast give the exact type `invokeExact` requires.
            return (boolean) ((java.lang.invoke.CallSite) cached.get()).getTarget().invokeExact(obj);
        } catch (Throwable e) {
            throw Linkage.<RuntimeException>pass(e);
        }
    }


    private static java.lang.invoke.MethodType booleanObjectType() {
        Class<?>[] args = {Object.class};
        return java.lang.invoke.MethodType.methodType(boolean.class, args);
    }


    private static String callString() {
        Linkage cached = Linkage.cells.get(2);
        if (cached == null) {
            try {
                // Same lazy pattern, using slot 2 and a no-argument type returning String.
                cached = Linkage.keep(2, Linkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", stringType(), ""), null);
            } catch (LinkageError e) {
                cached = Linkage.keep(2, null, e);
            }
        }

        try {
            // Called with no arguments and cast to String, matching `stringType` exactly.
            return (String) ((java.lang.invoke.CallSite) cached.get()).getTarget().invokeExact();
        } catch (Throwable e) {
            throw Linkage.<RuntimeException>pass(e);
        }
    }

    private static java.lang.invoke.MethodType stringType() {
        Class<?>[] args = {};
        return java.lang.invoke.MethodType.methodType(String.class, args);
    }


}
