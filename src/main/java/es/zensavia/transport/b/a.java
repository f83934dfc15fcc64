/*
 * Sends a request whose body carries three text parts to a configurable address and returns the
 * response body as text. Every library call in the request method goes through a private siteN
 * helper that links lazily: on first use it builds a call site through the handle from
 * bootstrapHandle and the bootstrap vW, stores the outcome (a call site or a LinkageError) in its
 * own slot of Linkage.cells, and every later call reuses that slot. The address is the endpoint
 * given to a(String) or, when none is set, a static format filled with three static arguments. The
 * writer, the output stream and the input stream are closed in nested blocks that keep the first
 * failure and hand any close failure to a second call, and site80 runs on the connection on every
 * exit.
 */
package es.zensavia.transport.b;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.io.IOUtils;
import org.slf4j.LoggerFactory;

/**
 * Instances carry only the endpoint and the hostname verifier; the address parts, the format, the
 * verify flag and the charset are static, so every instance reads the same values.
 */
public class a {
    /**
     * Public and mutable, so any code can change it; it is read on every request that has no
     * endpoint, so a change takes effect on the next such request.
     */
    public static String secondUrlArg;
    /**
     * First of the three arguments passed with urlFormat to site0 when building the default
     * address; set once in the static initializer.
     */
    private static String firstUrlArg;
    /**
     * Third argument for the default address, passed after secondUrlArg in the same array.
     */
    private static String thirdUrlArg;
    /**
     * Format text handed to site0 together with the three arguments; the result becomes the
     * request address whenever endpoint is null.
     */
    private static String urlFormat;
    /**
     * Set to true in the static initializer; when true, HTTPS connections get this instance's
     * hostnameVerifier before any other setting is made.
     */
    private static boolean verifyHostname;
    /**
     * One charset name used in three places: the encoding of the request writer, the text written
     * in each part's charset line, and the decoding of the response in IOUtils.toString, so the
     * declared and actual encodings agree.
     */
    private static String charset;
    /**
     * Per-instance address override; null means the default built from the static format and
     * arguments is used.
     */
    private String endpoint;
    /**
     * Final and created in the constructor, so every instance has a verifier even if a(String) is
     * never called.
     */
    private final HostnameVerifier hostnameVerifier;

    static {
        LoggerFactory.getLogger(a.class);
        // The static values are assigned once, when the class is initialized, from the results of
        // a$a.J; nothing in the request path recomputes them.
        a.firstUrlArg = a$a.J("");
        a.secondUrlArg = a$a.J("");
        a.thirdUrlArg = a$a.J("");
        a.urlFormat = a$a.J("");
        // Hostname checking is enabled by default for HTTPS connections.
        a.verifyHostname = true;
        a.charset = a$a.J("");
    }

    /**
     * Creates an instance with no endpoint, so requests use the default address until a(String) is
     * called.
     */
    public a() {
        super();
        // The lambda looks up the default verifier at each verification rather than capturing it
        // now, so a default installed later through HttpsURLConnection.setDefaultHostnameVerifier
        // is the one that decides.
        this.hostnameVerifier = (hostname, session) ->
                HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

    /**
     * Sets the address used by later requests on this instance; passing null switches back to the
     * default address built from the static fields.
     */
    public final void a(final String endpoint) {
        this.endpoint = endpoint;
    }

    // Writes the request body in three parts and returns the response text; any status other than 200 fails.
    public final String a(final String content, final String first, final String second) throws IOException {
        try {
            // The default address is rebuilt on every call, so changes to the public secondUrlArg
            // are seen by the next request that has no endpoint.
            String address = (this.endpoint != null) ? this.endpoint : site0(a.urlFormat, new Object[] { a.firstUrlArg, a.secondUrlArg, a.thirdUrlArg });
            // site2 takes no arguments and returns a long, which site1 renders as text; that text
            // is the boundary written before each part, in the value passed to site8 and in the
            // closing line.
            final String boundary = site1(site2());
            // One line-end value is reused for every line break in the body, so all lines end the
            // same way.
            final String lineEnd = a$a$1.j("");
            // A malformed address makes the URL constructor throw MalformedURLException, which
            // reaches the caller unchanged through rethrow; the connection is cast to
            // HttpURLConnection, so an address with another scheme fails here with
            // ClassCastException.
            final HttpURLConnection connection = (HttpURLConnection)site3(new URL(address));
            try {
                // The verifier is installed only on HTTPS connections; plain HTTP connections skip
                // this step even when verifyHostname is true.
                if (a.verifyHostname && connection instanceof HttpsURLConnection) {
                    site4((HttpsURLConnection)connection, this.hostnameVerifier);
                }
                // These three calls and site8 all come before site11 asks for the output stream,
                // so whatever they set on the connection is already in place when the body is
                // written.
                site5(connection, false);
                site6(connection, false);
                site7(connection, true);
                // The value handed to site8 is a prefix from a$a$1.j with the boundary added after
                // it, so the boundary must be fixed before this line and the same text used in the
                // body.
                site8(connection, a$a$1.j(""), site9(site10(new StringBuilder(a$a$1.j("")), boundary)));
                // From here on the output stream is owned by this method and is closed on both the
                // success and the failure path below.
                final OutputStream output = site11(connection);
                // Holds the first failure raised while the output stream is open, so a failure on
                // closing it can be attached to that one instead of replacing it.
                Throwable outputError = null;
                try {
                    try {
                        // The PrintWriter is created with autoflush on, which flushes after
                        // println, printf and format; it wraps an OutputStreamWriter in the static
                        // charset, so characters are encoded in that charset before reaching the
                        // connection.
                        final PrintWriter writer = new PrintWriter(new OutputStreamWriter(output, a.charset), true);
                        // Tracks the first failure raised while writing, used by the close logic
                        // to decide whether a close failure is attached or thrown.
                        Throwable writerError = null;
                        try {
                            try {
                                // Opens the first part: a prefix with the boundary added is turned
                                // into text by site14, written by site13, and site12 ends the
                                // line; the calls run from the innermost outward.
                                site12(site13(writer, site14(site15(new StringBuilder(a$a$1.j("")), boundary))), lineEnd);
                                // Second line of the first part, a fixed value from a$a$1.j
                                // followed by a line end.
                                site16(site17(writer, a$a$1.j("")), lineEnd);
                                // Third line of the first part carries the static charset appended
                                // to a prefix, so the stated charset matches the writer's
                                // encoding.
                                site18(site19(writer, site20(site21(new StringBuilder(a$a$1.j("")), a.charset))), lineEnd);
                                // A line end on its own, separating the part's leading lines from
                                // its value.
                                site22(writer, lineEnd);
                                // Writes the first argument, ends its line, then site23 is applied
                                // to the writer before the next part begins.
                                site23(site24(site25(writer, first), lineEnd));
                                // Opens the second part with the same boundary, written the same
                                // way as the first part's opening line.
                                site26(site27(writer, site28(site29(new StringBuilder(a$a$1.j("")), boundary))), lineEnd);
                                // Fixed second line of the second part.
                                site30(site31(writer, a$a$1.j("")), lineEnd);
                                // Charset line of the second part, built from its own prefix and
                                // the static charset.
                                site32(site33(writer, site34(site35(new StringBuilder(a$a$1.j("")), a.charset))), lineEnd);
                                // Line end separating the second part's leading lines from its
                                // value.
                                site36(writer, lineEnd);
                                // Writes the second argument, ends the line, and applies site37 to
                                // the writer.
                                site37(site38(site39(writer, second), lineEnd));
                                // Opens the third part with the boundary line.
                                site40(site41(writer, site42(site43(new StringBuilder(a$a$1.j("")), boundary))), lineEnd);
                                // Fixed second line of the third part.
                                site44(site45(writer, a$a$1.j("")), lineEnd);
                                // Charset line of the third part.
                                site46(site47(writer, site48(site49(new StringBuilder(a$a$1.j("")), a.charset))), lineEnd);
                                // Unlike the first two parts, the single-argument call here,
                                // site50, runs right after the separating line end and before the
                                // value is written.
                                site50(site51(writer, lineEnd));
                                // The content is written by a void call that does not hand back
                                // the writer, so the line end after it is a separate step.
                                site52(writer, content);
                                // Ends the content line and applies site53 to the writer.
                                site53(site54(writer, lineEnd));
                                // Closing line: the boundary followed by a suffix from a$a$1.j, so
                                // the body ends with a line that differs from the part openers.
                                site55(site56(writer, site57(site58(site59(new StringBuilder(a$a$1.j("")), boundary), a$a$1.j("")))), lineEnd);
                                // Two single-argument calls on the writer after the last line;
                                // they run before the success-path close at site65.
                                site60(writer);
                                site61(writer);
                            }
                            catch (Throwable thrown) {
                                // Records the write failure before rethrowing, so the outer
                                // handler knows a close failure must be attached to it rather than
                                // thrown.
                                writerError = thrown;
                                throw thrown;
                            }
                        }
                        catch (Throwable thrown) {
                            // Because writerError is set in the inner handler before anything
                            // reaches here, a failure while writing always leads to the close
                            // attempt with site62.
                            if (writerError != null) {
                                try {
                                    // Closes the writer even though writing failed, so its
                                    // resources are released before the failure leaves this block.
                                    site62(writer);
                                }
                                catch (Throwable closeError) {
                                    // A failure while closing is handed with the write failure to
                                    // site63, so the write failure stays the one thrown below and
                                    // the close failure does not replace it.
                                    site63(writerError, closeError);
                                }
                            }
                            else {
                                site64(writer);
                            }
                            // The write failure leaves this block unchanged, after the writer has
                            // been closed.
                            throw thrown;
                        }
                        // On success the writer is closed here, before the output stream at
                        // site69, so whatever it still buffers reaches the stream before the
                        // stream is closed.
                        site65(writer);
                    }
                    catch (Throwable thrown) {
                        // Records any failure from creating or using the writer, so closing the
                        // output stream can attach its own failure to this one.
                        outputError = thrown;
                        throw thrown;
                    }
                }
                catch (Throwable thrown) {
                    // A null stream from site11 has nothing to close, and the failure is rethrown
                    // as is.
                    if (output != null) {
                        if (outputError != null) {
                            try {
                                // Closes the output stream on the failure path; a failure here is
                                // passed to site67 together with the recorded failure.
                                site66(output);
                            }
                            catch (Throwable closeError) {
                                site67(outputError, closeError);
                            }
                        }
                        else {
                            site68(output);
                        }
                    }
                    // Rethrows the writer or stream failure after cleanup; the connection step in
                    // the finally block still runs.
                    throw thrown;
                }
                // Success path: the stream is closed once, after the writer, and only when site11
                // returned a stream.
                if (output != null) {
                    site69(output);
                }
                // The status is read before the body, but it is checked only after the body has
                // been read and the stream closed, so a non-200 reply still has its body read and
                // the input released first.
                final int status = site70(connection);
                // The input stream is owned from here and closed on both paths below.
                final InputStream input = site71(connection);
                // Holds the first read failure, mirroring outputError, so a close failure is
                // attached to it rather than thrown.
                Throwable inputError = null;
                String response;
                try {
                    try {
                        // IOUtils.toString reads the stream to its end and decodes it in the
                        // static charset; an empty body gives an empty string, and the whole body
                        // is held in memory.
                        response = IOUtils.toString(input, a.charset);
                    }
                    catch (Throwable thrown) {
                        // Recorded so that the close failure below is attached to this read
                        // failure.
                        inputError = thrown;
                        throw thrown;
                    }
                }
                catch (Throwable thrown) {
                    // A null input has nothing to close; the read failure is simply rethrown.
                    if (input != null) {
                        if (inputError != null) {
                            try {
                                // Closes the input after a failed read, so the stream is released
                                // before the failure propagates.
                                site72(input);
                            }
                            catch (Throwable closeError) {
                                // A failure while closing is given with the read failure to
                                // site73, keeping the read failure as the one thrown.
                                site73(inputError, closeError);
                            }
                        }
                        else {
                            site74(input);
                        }
                    }
                    // Rethrows the read failure after cleanup; the finally block still runs on the
                    // connection.
                    throw thrown;
                }
                // Success path: closes the input exactly once, after the body has been fully read.
                if (input != null) {
                    site75(input);
                }
                // Any status but 200, including other 2xx codes such as 201 or 204, is treated as
                // a failure even when a body was read.
                if (status != 200) {
                    // The message is built from a prefix, the address, a second piece from a$a$1.j
                    // and the status, in that order; for a reply of 404 the status part of the
                    // message ends with 404. The response body is discarded on this path.
                    throw new RuntimeException(site76(site77(site78(site79(new StringBuilder(a$a$1.j("")), address), a$a$1.j("")), status)));
                }
                // Reached only with status 200, after every stream has been closed; the finally
                // block still runs before the caller gets the text.
                return response;
            }
            finally {
                // Runs on success and on every failure after the connection was obtained, so the
                // connection step in site80 is never skipped once site3 has returned.
                site80(connection);
            }
        }
        catch (Throwable thrown) {
            // Passes any failure through unchanged, checked or not; rethrow never returns, and the
            // throw keyword is there only so the compiler sees the method end here.
            throw rethrow(thrown);
        }
    }

    // Bootstrap for the call sites below: decodes owner class, method name and descriptor, keyed by the call-site name.
    private static Object vW(MethodHandles.Lookup lookup, String name, MethodType methodType, String encoded) {
        // The loop body runs once: attempted is set at the start, so an exception makes continue
        // end the loop and the method throws BootstrapMethodError without a cause.
        boolean attempted = false;
        while (!attempted) {
            MethodHandle methodHandle;
            try {
                attempted = true;
                // The four states start at zero on every call, so the keystream depends only on
                // the call-site name and the position in the text.
                int state0 = 0;
                int state1 = 0;
                int state2 = 0;
                int state3 = 0;
                // The key is four ints built from the first eight characters of the call-site
                // name; a name shorter than eight characters makes the index access throw, which
                // the catch turns into BootstrapMethodError.
                int[] keys = new int[4];
                char[] nameChars = name.toCharArray();
                // Each key packs two chars, the higher index in the top 16 bits; for chars 'A'
                // (0x41) at index 0 and 'B' (0x42) at index 1 the key is 0x00420041.
                keys[0] = nameChars[1] << 16 | nameChars[0];
                keys[1] = nameChars[3] << 16 | nameChars[2];
                keys[2] = nameChars[5] << 16 | nameChars[4];
                keys[3] = nameChars[7] << 16 | nameChars[6];
                char[] spec = encoded.toCharArray();
                int length = spec.length;
                // Each character is XORed in place with 16 bits taken from one of the four states,
                // so spec ends up holding the plain text used below.
                for (int index = 0; index < length; index++) {
                    // The states are stirred again at the start of every block of eight
                    // characters; they are not reset between blocks, so later blocks depend on all
                    // earlier rounds.
                    if (index % 8 == 0) {
                        // Forty-eight rounds per block; each round mixes one state pair with the
                        // key at round % 4 plus the round number, with int overflow wrapping
                        // silently.
                        for (int round = 0; round <= 47; round++) {
                            // state0 and state1 feed each other, and state2 and state3 form a
                            // second pair built the same way, so each pair supplies half of the
                            // eight positions.
                            state1 += state0 + (state0 << 6 ^ state0 >> 8) + (keys[round % 4] + round);
                            state0 += state1 + (state1 << 6 ^ state1 >> 8) + (keys[round % 4] + round);
                            state3 += state2 + (state2 << 6 ^ state2 >> 8) + (keys[round % 4] + round);
                            state2 += state3 + (state3 << 6 ^ state3 >> 8) + (keys[round % 4] + round);
                        }
                    }
                    // Positions 0 and 4 use the top 16 bits of state0, 1 and 5 the low 16 bits of
                    // state1, 2 and 6 the top of state2, 3 and 7 the low of state3; the char cast
                    // keeps only the low 16 bits of each result.
                    switch (index % 8) {
                        case 0:
                            // For state0 >> 16 the char cast keeps exactly the former top 16 bits,
                            // since the sign bits shifted in fall outside the char.
                            spec[index] = (char)(state0 >> 16 ^ spec[index]);
                            break;
                        case 1:
                            spec[index] = (char)(state1 ^ spec[index]);
                            break;
                        case 2:
                            spec[index] = (char)(state2 >> 16 ^ spec[index]);
                            break;
                        case 3:
                            spec[index] = (char)(state3 ^ spec[index]);
                            break;
                        case 4:
                            spec[index] = (char)(state0 >> 16 ^ spec[index]);
                            break;
                        case 5:
                            spec[index] = (char)(state1 ^ spec[index]);
                            break;
                        case 6:
                            spec[index] = (char)(state2 >> 16 ^ spec[index]);
                            break;
                        case 7:
                            spec[index] = (char)(state3 ^ spec[index]);
                            break;
                        default:
                            break;
                    }
                }
                // Text layout: spec[0] selects the lookup kind, spec[1] holds the owner name's
                // length, and the owner name starts at index 2; Class.forName uses this class's
                // loader.
                Class<?> owner = Class.forName(new String(spec, 2, spec[1]));
                MethodHandle target;
                // One marker value in spec[0] selects a static lookup; every other value selects a
                // virtual lookup on the owner.
                switch (spec[0]) {
                    case '\u00b8': {
                        // With spec[1] = 5 the owner spans indices 2 to 6, spec[7] holds the
                        // method name's length n, the name starts at 8, and the descriptor runs
                        // from 8 + n to the end; the descriptor is resolved with this class's
                        // loader.
                        target = lookup.findStatic(owner, new String(spec, spec[1] + 3, spec[spec[1] + 2]), MethodType.fromMethodDescriptorString(new String(spec, spec[1] + spec[spec[1] + 2] + 3, spec.length - (spec[1] + spec[spec[1] + 2] + 3)), a.class.getClassLoader()));
                        break;
                    }
                    default: {
                        // Same layout as the static branch; a virtual handle takes the receiver as
                        // its first parameter, which is why the helpers pass the connection,
                        // writer or stream first.
                        target = lookup.findVirtual(owner, new String(spec, spec[1] + 3, spec[spec[1] + 2]), MethodType.fromMethodDescriptorString(new String(spec, spec[1] + spec[spec[1] + 2] + 3, spec.length - (spec[1] + spec[spec[1] + 2] + 3)), a.class.getClassLoader()));
                        break;
                    }
                }
                // asType adapts the found handle to the call site's type, for example a virtual
                // handle taking an HttpURLConnection and a boolean to (Object, boolean)void,
                // inserting casts; an incompatible type throws WrongMethodTypeException and ends
                // in BootstrapMethodError.
                methodHandle = target.asType(methodType);
            }
            catch (Exception exception) {
                // Any failure in the lookup or decoding lands here; since attempted is already
                // true, the loop exits and the throw below runs.
                continue;
            }
            // A ConstantCallSite fixes the target for good, so each siteN helper runs the same
            // handle on every later call.
            return new ConstantCallSite(methodHandle);
        }
        // Thrown with no cause, so the reason for the failed lookup is not carried in this error.
        throw new BootstrapMethodError();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // The cast to T is unchecked and erased, so the throwable leaves as it is, checked or not,
        // without being wrapped or declared.
        throw (T) throwable;
    }

    /**
     * Runs the call site in cell 0 with the format and the argument array, returning the text used
     * as the address when no endpoint is set. On first use the cell is empty, so Linkage.site
     * bootstraps a call site of type (Object, Object[])String, keep stores it unless another
     * thread stored first, and later calls reuse the stored entry.
     */
    private static String site0(Object object, Object[] objectArray) {
        Linkage linkage;
        // Reads the cell once; a non-null entry means linking already happened, successfully or
        // not.
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(0);
        if (linkage == null) {
            try {
                // The two empty texts fill the name and encoded slots of the bootstrap arguments,
                // and the requested type is the one Linkage.site checks the target against.
                linkage2 = Linkage.keep(0, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.objectsToStringType(), ""), null);
            }
            catch (LinkageError error) {
                // A failed link is stored like a success, so every later call rethrows the same
                // LinkageError through get without trying to link again.
                linkage2 = Linkage.keep(0, null, error);
            }
        }
        try {
            // invokeExact needs the exact static type: the String cast and the (Object, Object[])
            // argument types must match objectsToStringType, or WrongMethodTypeException is
            // thrown.
            return (String)((CallSite)linkage2.get()).getTarget().invokeExact(object, objectArray);
        }
        catch (Throwable throwable) {
            // Any throwable from the target, a cached LinkageError included, leaves unchanged
            // through pass.
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Supplies the bootstrap handle to every siteN helper from cell 1, so the lookup on a runs
     * once however many sites link.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(1);
        if (linkage == null) {
            try {
                // Looks up a static method of a with bootstrapType's shape, the same parameter
                // list as vW.
                linkage2 = Linkage.keep(1, MethodHandles.lookup().findStatic(a.class, "", a.bootstrapType()), null);
            }
            catch (ReflectiveOperationException reflectiveOperationException) {
                // A ReflectiveOperationException is not a LinkageError, so failure converts it
                // before it is cached.
                linkage2 = Linkage.keep(1, null, Linkage.failure(reflectiveOperationException));
            }
            catch (LinkageError linkageError) {
                // A LinkageError from the lookup itself is cached directly.
                linkage2 = Linkage.keep(1, null, linkageError);
            }
        }
        // get throws the cached error if the lookup failed, so each siteN helper's linking step
        // fails with that error too.
        return (MethodHandle)linkage2.get();
    }

    /**
     * Lookup, String, MethodType, String returning Object, the same order as vW's parameters and
     * as the four arguments Linkage.site spreads into the bootstrap.
     */
    private static MethodType bootstrapType() {
        Class[] classArray = new Class[]{MethodHandles.Lookup.class, String.class, MethodType.class, String.class};
        return MethodType.methodType(Object.class, (Class[])classArray);
    }

    /**
     * Target type for site0: an Object and an Object array in, text out.
     */
    private static MethodType objectsToStringType() {
        Class[] classArray = new Class[]{Object.class, Object[].class};
        return MethodType.methodType(String.class, (Class[])classArray);
    }

    /**
     * Uses cell 2 to turn the number from site2 into the boundary text; the primitive long
     * parameter keeps the value unboxed through invokeExact.
     */
    private static String site1(long l) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(2);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(2, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.longToStringType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(2, null, linkageError);
            }
        }
        try {
            // The argument must be a primitive long here, matching longToStringType exactly, or
            // invokeExact rejects the call.
            return (String)((CallSite)linkage2.get()).getTarget().invokeExact(l);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Type (long)String; a boxed Long here would no longer match the exact call in site1.
     */
    private static MethodType longToStringType() {
        Class[] classArray = new Class[]{Long.TYPE};
        return MethodType.methodType(String.class, (Class[])classArray);
    }

    /**
     * Uses cell 3; takes no arguments and returns the long that site1 turns into the boundary.
     */
    private static long site2() {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(3);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(3, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.longType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(3, null, linkageError);
            }
        }
        try {
            // The (long) cast sets the expected return type to primitive long for invokeExact,
            // matching longType.
            return (long)((CallSite)linkage2.get()).getTarget().invokeExact();
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Type ()long, with an empty parameter list.
     */
    private static MethodType longType() {
        Class[] classArray = new Class[]{};
        return MethodType.methodType(Long.TYPE, (Class[])classArray);
    }

    /**
     * Uses cell 4 to obtain a connection for the URL; the caller casts the result to
     * HttpURLConnection.
     */
    private static URLConnection site3(Object object) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(4);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(4, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.urlConnectionType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(4, null, linkageError);
            }
        }
        try {
            // The result is typed URLConnection, matching urlConnectionType; the narrowing to
            // HttpURLConnection happens in the request method.
            return (URLConnection)((CallSite)linkage2.get()).getTarget().invokeExact(object);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Type (Object)URLConnection, so any object can be passed and vW's asType supplies the cast to
     * the real receiver.
     */
    private static MethodType urlConnectionType() {
        Class[] classArray = new Class[]{Object.class};
        return MethodType.methodType(URLConnection.class, (Class[])classArray);
    }

    /**
     * Uses cell 5; receives the HTTPS connection and the verifier, both widened to Object, and
     * returns nothing.
     */
    private static void site4(Object object, Object object2) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(5);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(5, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.pairVoidType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(5, null, linkageError);
            }
        }
        try {
            ((CallSite)linkage2.get()).getTarget().invokeExact(object, object2);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Type (Object, Object)void, shared by site4, site52, site63, site67 and site73.
     */
    private static MethodType pairVoidType() {
        Class[] classArray = new Class[]{Object.class, Object.class};
        return MethodType.methodType(Void.TYPE, (Class[])classArray);
    }

    /**
     * Uses cell 6; takes the connection and false, run first of the three boolean steps.
     */
    private static void site5(Object object, boolean bl) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(6);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(6, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.booleanVoidType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(6, null, linkageError);
            }
        }
        try {
            ((CallSite)linkage2.get()).getTarget().invokeExact(object, bl);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Type (Object, boolean)void, shared by site5, site6 and site7; the boolean stays primitive.
     */
    private static MethodType booleanVoidType() {
        Class[] classArray = new Class[]{Object.class, Boolean.TYPE};
        return MethodType.methodType(Void.TYPE, (Class[])classArray);
    }

    /**
     * Uses cell 7; takes the connection and false, run after site5.
     */
    private static void site6(Object object, boolean bl) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(7);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(7, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.booleanVoidType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(7, null, linkageError);
            }
        }
        try {
            ((CallSite)linkage2.get()).getTarget().invokeExact(object, bl);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 8; takes the connection and true, the last boolean step before site8.
     */
    private static void site7(Object object, boolean bl) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(8);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(8, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.booleanVoidType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(8, null, linkageError);
            }
        }
        try {
            ((CallSite)linkage2.get()).getTarget().invokeExact(object, bl);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 9; takes the connection, a text from a$a$1.j and the text holding the boundary,
     * and returns nothing.
     */
    private static void site8(Object object, Object object2, Object object3) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(9);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(9, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.tripleVoidType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(9, null, linkageError);
            }
        }
        try {
            ((CallSite)linkage2.get()).getTarget().invokeExact(object, object2, object3);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Type (Object, Object, Object)void, used only by site8.
     */
    private static MethodType tripleVoidType() {
        Class[] classArray = new Class[]{Object.class, Object.class, Object.class};
        return MethodType.methodType(Void.TYPE, (Class[])classArray);
    }

    /**
     * Uses cell 10; turns the builder holding the prefix and boundary into the text passed to
     * site8.
     */
    private static String site9(Object object) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(10);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(10, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.stringType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(10, null, linkageError);
            }
        }
        try {
            return (String)((CallSite)linkage2.get()).getTarget().invokeExact(object);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Type (Object)String, shared by every helper that turns a builder into text: site9, site14,
     * site20, site28, site34, site42, site48, site57 and site76.
     */
    private static MethodType stringType() {
        Class[] classArray = new Class[]{Object.class};
        return MethodType.methodType(String.class, (Class[])classArray);
    }

    /**
     * Uses cell 11; given the prefix builder and the boundary, yields the builder that site9 turns
     * into text.
     */
    private static StringBuilder site10(Object object, Object object2) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(11);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(11, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.builderType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(11, null, linkageError);
            }
        }
        try {
            return (StringBuilder)((CallSite)linkage2.get()).getTarget().invokeExact(object, object2);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Type (Object, Object)StringBuilder, shared by site10, site15, site21, site29, site35,
     * site43, site49, site58, site59, site78 and site79, each of which receives a builder and a
     * value.
     */
    private static MethodType builderType() {
        Class[] classArray = new Class[]{Object.class, Object.class};
        return MethodType.methodType(StringBuilder.class, (Class[])classArray);
    }

    /**
     * Uses cell 12; returns the stream the body is written to, which the request method closes on
     * both paths.
     */
    private static OutputStream site11(Object object) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(12);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(12, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.outputStreamType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(12, null, linkageError);
            }
        }
        try {
            return (OutputStream)((CallSite)linkage2.get()).getTarget().invokeExact(object);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Type (Object)OutputStream.
     */
    private static MethodType outputStreamType() {
        Class[] classArray = new Class[]{Object.class};
        return MethodType.methodType(OutputStream.class, (Class[])classArray);
    }

    /**
     * Uses cell 13; receives the writer and the line end and returns the writer, ending the first
     * part's boundary line.
     */
    private static PrintWriter site12(Object object, Object object2) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(13);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(13, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.writerType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(13, null, linkageError);
            }
        }
        try {
            return (PrintWriter)((CallSite)linkage2.get()).getTarget().invokeExact(object, object2);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Type (Object, Object)PrintWriter: the writer comes back so calls can be chained, as in the
     * part-writing lines.
     */
    private static MethodType writerType() {
        Class[] classArray = new Class[]{Object.class, Object.class};
        return MethodType.methodType(PrintWriter.class, (Class[])classArray);
    }

    /**
     * Uses cell 14; writes the first part's boundary text and hands the writer to site12.
     */
    private static PrintWriter site13(Object object, Object object2) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(14);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(14, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.writerType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(14, null, linkageError);
            }
        }
        try {
            return (PrintWriter)((CallSite)linkage2.get()).getTarget().invokeExact(object, object2);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 15; turns the first part's boundary builder into text.
     */
    private static String site14(Object object) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(15);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(15, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.stringType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(15, null, linkageError);
            }
        }
        try {
            return (String)((CallSite)linkage2.get()).getTarget().invokeExact(object);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 16; given the prefix builder and the boundary, yields the builder for the first
     * part's opening line.
     */
    private static StringBuilder site15(Object object, Object object2) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(16);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(16, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.builderType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(16, null, linkageError);
            }
        }
        try {
            return (StringBuilder)((CallSite)linkage2.get()).getTarget().invokeExact(object, object2);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 17; ends the first part's second line after site17 has written it.
     */
    private static PrintWriter site16(Object object, Object object2) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(17);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(17, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.writerType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(17, null, linkageError);
            }
        }
        try {
            return (PrintWriter)((CallSite)linkage2.get()).getTarget().invokeExact(object, object2);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 18; writes the fixed second line of the first part.
     */
    private static PrintWriter site17(Object object, Object object2) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(18);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(18, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.writerType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(18, null, linkageError);
            }
        }
        try {
            return (PrintWriter)((CallSite)linkage2.get()).getTarget().invokeExact(object, object2);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 19; ends the first part's charset line.
     */
    private static PrintWriter site18(Object object, Object object2) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(19);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(19, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.writerType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(19, null, linkageError);
            }
        }
        try {
            return (PrintWriter)((CallSite)linkage2.get()).getTarget().invokeExact(object, object2);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 20; writes the first part's charset line text.
     */
    private static PrintWriter site19(Object object, Object object2) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(20);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(20, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.writerType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(20, null, linkageError);
            }
        }
        try {
            return (PrintWriter)((CallSite)linkage2.get()).getTarget().invokeExact(object, object2);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 21; turns the first part's charset builder into text.
     */
    private static String site20(Object object) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(21);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(21, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.stringType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(21, null, linkageError);
            }
        }
        try {
            return (String)((CallSite)linkage2.get()).getTarget().invokeExact(object);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 22; given a prefix builder and the static charset, yields the builder for the
     * first part's charset line.
     */
    private static StringBuilder site21(Object object, Object object2) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(22);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(22, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.builderType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(22, null, linkageError);
            }
        }
        try {
            return (StringBuilder)((CallSite)linkage2.get()).getTarget().invokeExact(object, object2);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 23; writes the bare line end that separates the first part's leading lines from
     * its value.
     */
    private static PrintWriter site22(Object object, Object object2) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(23);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(23, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.writerType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(23, null, linkageError);
            }
        }
        try {
            return (PrintWriter)((CallSite)linkage2.get()).getTarget().invokeExact(object, object2);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 24; a single-argument call on the writer after the first value and its line end;
     * the writer's return value is not used.
     */
    private static void site23(Object object) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(24);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(24, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.voidType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(24, null, linkageError);
            }
        }
        try {
            ((CallSite)linkage2.get()).getTarget().invokeExact(object);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Type (Object)void, shared by the single-argument writer, stream and connection steps:
     * site23, site37, site50, site53, site60 to site62, site64 to site66, site68, site69, site72,
     * site74, site75 and site80.
     */
    private static MethodType voidType() {
        Class[] classArray = new Class[]{Object.class};
        return MethodType.methodType(Void.TYPE, (Class[])classArray);
    }

    /**
     * Uses cell 25; ends the line holding the first value.
     */
    private static PrintWriter site24(Object object, Object object2) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(25);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(25, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.writerType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(25, null, linkageError);
            }
        }
        try {
            return (PrintWriter)((CallSite)linkage2.get()).getTarget().invokeExact(object, object2);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 26; writes the first value as given and returns the writer for site24.
     */
    private static PrintWriter site25(Object object, Object object2) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(26);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(26, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.writerType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(26, null, linkageError);
            }
        }
        try {
            return (PrintWriter)((CallSite)linkage2.get()).getTarget().invokeExact(object, object2);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 27; ends the second part's boundary line.
     */
    private static PrintWriter site26(Object object, Object object2) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(27);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(27, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.writerType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(27, null, linkageError);
            }
        }
        try {
            return (PrintWriter)((CallSite)linkage2.get()).getTarget().invokeExact(object, object2);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 28; writes the second part's boundary text.
     */
    private static PrintWriter site27(Object object, Object object2) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(28);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(28, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.writerType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(28, null, linkageError);
            }
        }
        try {
            return (PrintWriter)((CallSite)linkage2.get()).getTarget().invokeExact(object, object2);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 29; turns the second part's boundary builder into text.
     */
    private static String site28(Object object) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(29);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(29, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.stringType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(29, null, linkageError);
            }
        }
        try {
            return (String)((CallSite)linkage2.get()).getTarget().invokeExact(object);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 30; given the prefix builder and the boundary, yields the builder for the second
     * part's opening line.
     */
    private static StringBuilder site29(Object object, Object object2) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(30);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(30, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.builderType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(30, null, linkageError);
            }
        }
        try {
            return (StringBuilder)((CallSite)linkage2.get()).getTarget().invokeExact(object, object2);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 31; ends the second part's fixed second line.
     */
    private static PrintWriter site30(Object object, Object object2) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(31);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(31, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.writerType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(31, null, linkageError);
            }
        }
        try {
            return (PrintWriter)((CallSite)linkage2.get()).getTarget().invokeExact(object, object2);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 32; writes the second part's fixed second line.
     */
    private static PrintWriter site31(Object object, Object object2) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(32);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(32, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.writerType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(32, null, linkageError);
            }
        }
        try {
            return (PrintWriter)((CallSite)linkage2.get()).getTarget().invokeExact(object, object2);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 33; ends the second part's charset line.
     */
    private static PrintWriter site32(Object object, Object object2) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(33);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(33, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.writerType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(33, null, linkageError);
            }
        }
        try {
            return (PrintWriter)((CallSite)linkage2.get()).getTarget().invokeExact(object, object2);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 34; writes the second part's charset text.
     */
    private static PrintWriter site33(Object object, Object object2) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(34);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(34, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.writerType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(34, null, linkageError);
            }
        }
        try {
            return (PrintWriter)((CallSite)linkage2.get()).getTarget().invokeExact(object, object2);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 35; turns the second part's charset builder into text.
     */
    private static String site34(Object object) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(35);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(35, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.stringType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(35, null, linkageError);
            }
        }
        try {
            return (String)((CallSite)linkage2.get()).getTarget().invokeExact(object);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 36; given a prefix builder and the static charset, yields the builder for the
     * second part's charset line.
     */
    private static StringBuilder site35(Object object, Object object2) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(36);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(36, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.builderType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(36, null, linkageError);
            }
        }
        try {
            return (StringBuilder)((CallSite)linkage2.get()).getTarget().invokeExact(object, object2);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 37; the bare line end before the second part's value.
     */
    private static PrintWriter site36(Object object, Object object2) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(37);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(37, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.writerType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(37, null, linkageError);
            }
        }
        try {
            return (PrintWriter)((CallSite)linkage2.get()).getTarget().invokeExact(object, object2);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 38; single-argument call on the writer after the second value's line, matching
     * site23 in the first part.
     */
    private static void site37(Object object) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(38);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(38, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.voidType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(38, null, linkageError);
            }
        }
        try {
            ((CallSite)linkage2.get()).getTarget().invokeExact(object);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 39; ends the line holding the second value.
     */
    private static PrintWriter site38(Object object, Object object2) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(39);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(39, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.writerType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(39, null, linkageError);
            }
        }
        try {
            return (PrintWriter)((CallSite)linkage2.get()).getTarget().invokeExact(object, object2);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 40; writes the second value and hands the writer to site38.
     */
    private static PrintWriter site39(Object object, Object object2) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(40);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(40, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.writerType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(40, null, linkageError);
            }
        }
        try {
            return (PrintWriter)((CallSite)linkage2.get()).getTarget().invokeExact(object, object2);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 41; ends the third part's boundary line.
     */
    private static PrintWriter site40(Object object, Object object2) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(41);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(41, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.writerType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(41, null, linkageError);
            }
        }
        try {
            return (PrintWriter)((CallSite)linkage2.get()).getTarget().invokeExact(object, object2);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 42; writes the third part's boundary text.
     */
    private static PrintWriter site41(Object object, Object object2) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(42);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(42, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.writerType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(42, null, linkageError);
            }
        }
        try {
            return (PrintWriter)((CallSite)linkage2.get()).getTarget().invokeExact(object, object2);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 43; turns the third part's boundary builder into text.
     */
    private static String site42(Object object) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(43);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(43, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.stringType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(43, null, linkageError);
            }
        }
        try {
            return (String)((CallSite)linkage2.get()).getTarget().invokeExact(object);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 44; given the prefix builder and the boundary, yields the builder for the third
     * part's opening line.
     */
    private static StringBuilder site43(Object object, Object object2) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(44);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(44, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.builderType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(44, null, linkageError);
            }
        }
        try {
            return (StringBuilder)((CallSite)linkage2.get()).getTarget().invokeExact(object, object2);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 45; ends the third part's fixed second line.
     */
    private static PrintWriter site44(Object object, Object object2) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(45);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(45, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.writerType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(45, null, linkageError);
            }
        }
        try {
            return (PrintWriter)((CallSite)linkage2.get()).getTarget().invokeExact(object, object2);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 46; writes the third part's fixed second line.
     */
    private static PrintWriter site45(Object object, Object object2) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(46);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(46, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.writerType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(46, null, linkageError);
            }
        }
        try {
            return (PrintWriter)((CallSite)linkage2.get()).getTarget().invokeExact(object, object2);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 47; ends the third part's charset line.
     */
    private static PrintWriter site46(Object object, Object object2) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(47);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(47, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.writerType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(47, null, linkageError);
            }
        }
        try {
            return (PrintWriter)((CallSite)linkage2.get()).getTarget().invokeExact(object, object2);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 48; writes the third part's charset text.
     */
    private static PrintWriter site47(Object object, Object object2) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(48);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(48, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.writerType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(48, null, linkageError);
            }
        }
        try {
            return (PrintWriter)((CallSite)linkage2.get()).getTarget().invokeExact(object, object2);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 49; turns the third part's charset builder into text.
     */
    private static String site48(Object object) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(49);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(49, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.stringType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(49, null, linkageError);
            }
        }
        try {
            return (String)((CallSite)linkage2.get()).getTarget().invokeExact(object);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 50; given a prefix builder and the static charset, yields the builder for the
     * third part's charset line.
     */
    private static StringBuilder site49(Object object, Object object2) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(50);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(50, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.builderType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(50, null, linkageError);
            }
        }
        try {
            return (StringBuilder)((CallSite)linkage2.get()).getTarget().invokeExact(object, object2);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 51; single-argument call on the writer made after the blank line and before the
     * content, a step the first two parts do not have.
     */
    private static void site50(Object object) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(51);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(51, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.voidType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(51, null, linkageError);
            }
        }
        try {
            ((CallSite)linkage2.get()).getTarget().invokeExact(object);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 52; writes the bare line end before the content and returns the writer for site50.
     */
    private static PrintWriter site51(Object object, Object object2) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(52);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(52, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.writerType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(52, null, linkageError);
            }
        }
        try {
            return (PrintWriter)((CallSite)linkage2.get()).getTarget().invokeExact(object, object2);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 53; writes the content with the writer as receiver and returns nothing, so the
     * line end is added by site54.
     */
    private static void site52(Object object, Object object2) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(53);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(53, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.pairVoidType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(53, null, linkageError);
            }
        }
        try {
            ((CallSite)linkage2.get()).getTarget().invokeExact(object, object2);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 54; single-argument call on the writer after the content line.
     */
    private static void site53(Object object) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(54);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(54, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.voidType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(54, null, linkageError);
            }
        }
        try {
            ((CallSite)linkage2.get()).getTarget().invokeExact(object);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 55; ends the line holding the content.
     */
    private static PrintWriter site54(Object object, Object object2) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(55);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(55, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.writerType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(55, null, linkageError);
            }
        }
        try {
            return (PrintWriter)((CallSite)linkage2.get()).getTarget().invokeExact(object, object2);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 56; ends the closing boundary line.
     */
    private static PrintWriter site55(Object object, Object object2) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(56);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(56, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.writerType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(56, null, linkageError);
            }
        }
        try {
            return (PrintWriter)((CallSite)linkage2.get()).getTarget().invokeExact(object, object2);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 57; writes the closing boundary text.
     */
    private static PrintWriter site56(Object object, Object object2) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(57);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(57, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.writerType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(57, null, linkageError);
            }
        }
        try {
            return (PrintWriter)((CallSite)linkage2.get()).getTarget().invokeExact(object, object2);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 58; turns the closing builder into text.
     */
    private static String site57(Object object) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(58);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(58, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.stringType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(58, null, linkageError);
            }
        }
        try {
            return (String)((CallSite)linkage2.get()).getTarget().invokeExact(object);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 59; adds the closing suffix after the boundary, the second step on that builder.
     */
    private static StringBuilder site58(Object object, Object object2) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(59);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(59, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.builderType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(59, null, linkageError);
            }
        }
        try {
            return (StringBuilder)((CallSite)linkage2.get()).getTarget().invokeExact(object, object2);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 60; given the prefix builder and the boundary, yields the builder for the closing
     * line, the first step on it.
     */
    private static StringBuilder site59(Object object, Object object2) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(60);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(60, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.builderType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(60, null, linkageError);
            }
        }
        try {
            return (StringBuilder)((CallSite)linkage2.get()).getTarget().invokeExact(object, object2);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 61; first of the two single-argument writer calls after the closing line.
     */
    private static void site60(Object object) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(61);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(61, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.voidType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(61, null, linkageError);
            }
        }
        try {
            ((CallSite)linkage2.get()).getTarget().invokeExact(object);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 62; second single-argument writer call, the last step before the success-path
     * close.
     */
    private static void site61(Object object) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(62);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(62, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.voidType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(62, null, linkageError);
            }
        }
        try {
            ((CallSite)linkage2.get()).getTarget().invokeExact(object);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 63; closes the writer after a write failure.
     */
    private static void site62(Object object) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(63);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(63, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.voidType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(63, null, linkageError);
            }
        }
        try {
            ((CallSite)linkage2.get()).getTarget().invokeExact(object);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 64; receives the write failure first and the close failure second, the order the
     * request method relies on to keep the write failure as the one thrown.
     */
    private static void site63(Object object, Object object2) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(64);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(64, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.pairVoidType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(64, null, linkageError);
            }
        }
        try {
            ((CallSite)linkage2.get()).getTarget().invokeExact(object, object2);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 65; the writer close step on the else branch of the write-failure handler.
     */
    private static void site64(Object object) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(65);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(65, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.voidType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(65, null, linkageError);
            }
        }
        try {
            ((CallSite)linkage2.get()).getTarget().invokeExact(object);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 66; closes the writer after all parts were written without failure.
     */
    private static void site65(Object object) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(66);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(66, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.voidType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(66, null, linkageError);
            }
        }
        try {
            ((CallSite)linkage2.get()).getTarget().invokeExact(object);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 67; closes the output stream after a failure while it was open.
     */
    private static void site66(Object object) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(67);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(67, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.voidType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(67, null, linkageError);
            }
        }
        try {
            ((CallSite)linkage2.get()).getTarget().invokeExact(object);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 68; receives the stream failure first and the close failure second.
     */
    private static void site67(Object object, Object object2) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(68);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(68, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.pairVoidType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(68, null, linkageError);
            }
        }
        try {
            ((CallSite)linkage2.get()).getTarget().invokeExact(object, object2);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 69; the stream close step on the else branch of the stream-failure handler.
     */
    private static void site68(Object object) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(69);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(69, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.voidType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(69, null, linkageError);
            }
        }
        try {
            ((CallSite)linkage2.get()).getTarget().invokeExact(object);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 70; closes the output stream on the success path, after the writer.
     */
    private static void site69(Object object) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(70);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(70, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.voidType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(70, null, linkageError);
            }
        }
        try {
            ((CallSite)linkage2.get()).getTarget().invokeExact(object);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 71; returns the status as a primitive int, which the request method compares with
     * 200.
     */
    private static int site70(Object object) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(71);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(71, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.intType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(71, null, linkageError);
            }
        }
        try {
            // The (int) cast keeps the expected return type primitive, matching intType exactly.
            return (int)((CallSite)linkage2.get()).getTarget().invokeExact(object);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Type (Object)int.
     */
    private static MethodType intType() {
        Class[] classArray = new Class[]{Object.class};
        return MethodType.methodType(Integer.TYPE, (Class[])classArray);
    }

    /**
     * Uses cell 72; returns the stream the response body is read from.
     */
    private static InputStream site71(Object object) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(72);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(72, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.inputStreamType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(72, null, linkageError);
            }
        }
        try {
            return (InputStream)((CallSite)linkage2.get()).getTarget().invokeExact(object);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Type (Object)InputStream.
     */
    private static MethodType inputStreamType() {
        Class[] classArray = new Class[]{Object.class};
        return MethodType.methodType(InputStream.class, (Class[])classArray);
    }

    /**
     * Uses cell 73; closes the input after a read failure.
     */
    private static void site72(Object object) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(73);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(73, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.voidType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(73, null, linkageError);
            }
        }
        try {
            ((CallSite)linkage2.get()).getTarget().invokeExact(object);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 74; receives the read failure first and the close failure second.
     */
    private static void site73(Object object, Object object2) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(74);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(74, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.pairVoidType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(74, null, linkageError);
            }
        }
        try {
            ((CallSite)linkage2.get()).getTarget().invokeExact(object, object2);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 75; the input close step on the else branch of the read-failure handler.
     */
    private static void site74(Object object) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(75);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(75, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.voidType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(75, null, linkageError);
            }
        }
        try {
            ((CallSite)linkage2.get()).getTarget().invokeExact(object);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 76; closes the input after a successful read.
     */
    private static void site75(Object object) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(76);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(76, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.voidType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(76, null, linkageError);
            }
        }
        try {
            ((CallSite)linkage2.get()).getTarget().invokeExact(object);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 77; turns the status message builder into the text of the RuntimeException.
     */
    private static String site76(Object object) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(77);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(77, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.stringType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(77, null, linkageError);
            }
        }
        try {
            return (String)((CallSite)linkage2.get()).getTarget().invokeExact(object);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 78; adds the primitive status code to the message builder, the last step before
     * site76.
     */
    private static StringBuilder site77(Object object, int n) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(78);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(78, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.intBuilderType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(78, null, linkageError);
            }
        }
        try {
            return (StringBuilder)((CallSite)linkage2.get()).getTarget().invokeExact(object, n);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Type (Object, int)StringBuilder, used only for the status code.
     */
    private static MethodType intBuilderType() {
        Class[] classArray = new Class[]{Object.class, Integer.TYPE};
        return MethodType.methodType(StringBuilder.class, (Class[])classArray);
    }

    /**
     * Uses cell 79; adds the fixed text that follows the address in the status message.
     */
    private static StringBuilder site78(Object object, Object object2) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(79);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(79, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.builderType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(79, null, linkageError);
            }
        }
        try {
            return (StringBuilder)((CallSite)linkage2.get()).getTarget().invokeExact(object, object2);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 80; given the prefix builder and the address, yields the builder that starts the
     * status message.
     */
    private static StringBuilder site79(Object object, Object object2) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(80);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(80, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.builderType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(80, null, linkageError);
            }
        }
        try {
            return (StringBuilder)((CallSite)linkage2.get()).getTarget().invokeExact(object, object2);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 81; the connection step that runs in the finally block on every exit.
     */
    private static void site80(Object object) {
        Linkage linkage;
        Linkage linkage2 = linkage = (Linkage)Linkage.cells.get(81);
        if (linkage == null) {
            try {
                linkage2 = Linkage.keep(81, Linkage.site(a.bootstrapHandle(), MethodHandles.lookup(), "", a.voidType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage2 = Linkage.keep(81, null, linkageError);
            }
        }
        try {
            ((CallSite)linkage2.get()).getTarget().invokeExact(object);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    // Lazily linked call sites, one cell per site; a failed link is kept and rethrown on every use.
    private static final class Linkage {
        /**
         * Eighty-two slots: slot 1 holds the bootstrap handle, and slot 0 and slots 2 to 81 hold
         * the call sites of site0 to site80. The atomic array lets a slot written on one thread be
         * seen on others.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(82);
        /**
         * A CallSite for the siteN slots, a MethodHandle for slot 1; null when linking failed.
         */
        final Object value;
        /**
         * Non-null only when linking failed; get throws it on every read.
         */
        final LinkageError error;

        Linkage(Object object, LinkageError linkageError) {
            this.value = object;
            this.error = linkageError;
        }

        /**
         * compareAndSet succeeds only while the slot is empty, so the first entry stored wins; a
         * thread that loses the race gets the winner's entry, which may be a cached failure even
         * if its own link worked.
         */
        static Linkage keep(int n, Object object, LinkageError linkageError) {
            cells.compareAndSet(n, null, new Linkage(object, linkageError));
            return (Linkage)cells.get(n);
        }

        /**
         * Throws the cached LinkageError if there is one, otherwise returns the stored value; the
         * caller casts it to CallSite or MethodHandle.
         */
        Object get() {
            Linkage linkage = this;
            if (linkage.error != null) {
                throw linkage.error;
            }
            return this.value;
        }

        /**
         * The four arguments are the lookup, the name, the requested type and the encoded text;
         * invokeWithArguments spreads them into the bootstrap handle.
         */
        static Object site(MethodHandle methodHandle, Object ... objectArray) {
            try {
                Object object = methodHandle.invokeWithArguments(objectArray);
                // A bootstrap result that is not a CallSite is rejected here, before any call
                // through it.
                if (!(object instanceof CallSite)) {
                    throw new ClassCastException();
                }
                // The target's type must equal the requested type in objectArray[2] exactly; the
                // siteN helpers call invokeExact with that type.
                if (!((CallSite)object).getTarget().type().equals(objectArray[2])) {
                    throw new WrongMethodTypeException();
                }
                return object;
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        /**
         * Runs a bootstrap handle and passes its result through an identity handle for the class
         * in objectArray[2], so a result of the wrong class fails there.
         */
        static Object constant(MethodHandle methodHandle, Object ... objectArray) {
            try {
                // The handle must take at least two parameters with a Lookup first, or the call is
                // refused before invoking.
                if (methodHandle.type().parameterCount() < 2 || methodHandle.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                // invoke rather than invokeExact lets the identity handle cast the bootstrap
                // result to the class in objectArray[2].
                return MethodHandles.identity((Class<?>)objectArray[2]).invoke(methodHandle.invokeWithArguments(objectArray));
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        /**
         * Turns a reflective failure into a LinkageError so it can be cached in a slot; a cause
         * that is already a LinkageError is returned as is.
         */
        static LinkageError failure(ReflectiveOperationException reflectiveOperationException) {
            if (reflectiveOperationException.getCause() instanceof LinkageError) {
                return (LinkageError)reflectiveOperationException.getCause();
            }
            // IncompatibleClassChangeError is the default; the checks below replace it with the
            // error matching the exception's type, and since the three types are distinct at most
            // one applies.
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
            // The cause is the underlying cause when there is one, otherwise the reflective
            // exception itself, so the first reason is kept in the chain.
            error.initCause(reflectiveOperationException.getCause() == null ? reflectiveOperationException : reflectiveOperationException.getCause());
            return error;
        }

        /**
         * Same unchecked throw as rethrow: the throwable leaves unchanged, checked or not, and the
         * RuntimeException return type lets callers write throw Linkage.pass(...).
         */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable throwable) throws T {
            throw (T) throwable;
        }
    }
}
