/*
 * Runs as a Quartz job that fetches pending document ids, optionally encrypts each document, sends
 * it, and records a retry code and a status for each one. The run ends with one of two clean-up
 * calls. execute hands off to runTasks, which drives encryptBatch and sendBatch over one id list
 * and sendBatchFromF over two more lists; the send passes deliver each document through send. Most
 * outside calls go through a private siteN method that binds a call site once, caches it in the
 * shared Linkage cell array and then invokes its target with exact types. decodeBootstrap has the
 * bootstrap shape that handle0 looks up: it unscrambles its string argument into a class, a method
 * name and a descriptor, and returns a constant call site. The static mode flags are shared by
 * every instance and are read again on each run.
 */
package es.zensavia.transport;

import es.zensavia.transport.a.a;
import es.zensavia.transport.f.d;
import es.zensavia.transport.f.f;
import es.zensavia.transport.f.k;
import es.zensavia.transport.util.c;

import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.log4j.Logger;
import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.slf4j.LoggerFactory;

/**
 * Quartz job that transports the pending documents.
 */
@DisallowConcurrentExecution
public class TransportJob implements Job {

    /**
     * The slf4j logger gets the progress and failure lines of every run. errorLog below is a
     * separate log4j logger whose category name is computed at class initialisation. It is written
     * only from the IOException branch of sendBatch, for the error and for the error-code text.
     */
    private static final org.slf4j.Logger log = LoggerFactory.getLogger(TransportJob.class);

    private static final Logger errorLog = Logger.getLogger(e$Transport$a.q(""));
    private static boolean intoTransaction = false;

    // Select which transport modes run
    public static boolean useFirstMode = false;
    /**
     * With the defaults, useFirstMode false and useSecondMode true, only sendBatch runs on the
     * first list. With both set, encryptBatch runs first and leaves the status write to sendBatch.
     */
    public static boolean useSecondMode = true;
    /**
     * Defaults to false. sendBatch then sends the bytes from document.c() instead of document.a().
     */
    public static boolean useRawBytes;

    /**
     * @param jec
     *
     * @throws JobExecutionException
     */
    @Override
    public void execute(final JobExecutionContext jec) throws JobExecutionException {

        // Quartz calls this on each trigger. Because of @DisallowConcurrentExecution, Quartz does
        // not start a second execution of the same job detail while one is running. execute never
        // throws JobExecutionException itself, but an unchecked exception from the clean-up step
        // at the end of runTasks reaches Quartz from here.
        log.info(e$Transport.M(""));
        runTasks();
    } // execute()

    /**
     * Runs three phases in a fixed order: the first store's id list through the encrypt and send
     * modes, the second store's two lists through sendBatchFromF, then one clean-up call. The
     * first two phases each sit in a try that catches Throwable. A failure in one of them, even an
     * Error, is logged and the next phase still runs.
     */
    public final void runTasks() {
        log.info(e$Transport.M(""));

        // em comes from the cell-0 site applied to the cell-2 site's result. The same em goes to
        // both encryptBatch and sendBatch, so whatever state it carries is shared by the two modes
        // within one run.
        final m em = site0(site1());

        try {
            // The filter is an Integer[] of two values made from 8 and 0 by the sites in cells 4
            // and 5. The raw List returned is assigned to List<Long> without a check, so a
            // non-Long element would only fail when the loops unbox it.
            final List<Long> documentsToTransport = site2(em, new Integer[]{site3(8), site4(0)});
            // An empty list skips both modes and both progress lines. sendBatch is therefore never
            // called with an empty list.
            if (!documentsToTransport.isEmpty()) {
                log.info(e$Transport.M(""), site5(documentsToTransport.size()));
                // encryptBatch has to run before sendBatch. When useSecondMode is also true,
                // encryptBatch skips its own status write and relies on sendBatch to record the
                // result for the same ids.
                if (useFirstMode) {
                    encryptBatch(documentsToTransport, em);
                }

                if (useSecondMode) {
                    sendBatch(documentsToTransport, em);
                }
                log.info(e$Transport.M(""));
            }
        }
        catch (final Throwable e) {
            log.error(e$Transport.M(""), e);
        }

        // The second phase gets its own emf from the sites in cells 7 and 8, independent of em. A
        // failure in the first phase does not prevent this lookup.
        final f_2 emf = site6(site7());
        try {

            // This list uses a one-value filter made from 8, and the list fetched at 98 uses one
            // made from 0. The two lists are processed one after the other with no check for ids
            // they have in common.
            final List<Long> docsFileStorage = site8(emf, new Integer[]{site9(8)});
            if (!docsFileStorage.isEmpty()) {
                log.info(e$Transport.M(""), site10(docsFileStorage.size()));
                // sendBatchFromF can throw ConfigurationException, and an exception from its
                // document fetch also escapes it. Any of these goes to the catch below, which also
                // skips the zero-retry list when the first list raised it.
                sendBatchFromF(docsFileStorage, emf);
                log.info(e$Transport.M(""));
            }

            final List<Long> docsFileStorageZeroRetry = site11(emf, new Integer[]{site12(0)});
            if (!docsFileStorageZeroRetry.isEmpty()) {
                log.info(e$Transport.M(""), site13(docsFileStorageZeroRetry.size()));
                sendBatchFromF(docsFileStorageZeroRetry, emf);
                log.info(e$Transport.M(""));
            }
        }
        catch (final Throwable e) {
            log.error(e$Transport.M(""), e);
        }

        // The branch is read anew on each run from a.a(), with true as the second argument. This
        // part is outside any try, so an exception from here on leaves runTasks and then execute.
        final boolean purgeActive = a.a().a(e$Transport.M(""), true);
        if (purgeActive) {
            log.debug(e$Transport.M(""));
            // The two-argument call in cell 15 receives 1 and an f_2 obtained through cells 16 and
            // 17. That f_2 is fetched separately from emf above. The int result is discarded.
            site14(site15(site16()), 1);
        }
        else {
            // Otherwise the three-argument call in cell 18 receives an f_2 from cells 19 and 20, a
            // computed string and 1. Its int result is also dropped.
            site17(site18(site19()), e$Transport.M(""), 1);
        }

        log.info(e$Transport.M(""));
    }

    /**
     * Encrypts each document with the batch encryption provider
     *
     * @param documentsToTransport List with all documents
     */
    private static void encryptBatch(final List<Long> documentsToTransport, final m em) {

        log.debug(e$Transport.M(""));

        // The provider string is read once per batch and applied through the cell-21 site to a
        // single new encryptor. Every document in the batch shares that encryptor.
        final a configuration = a.a();
        final String provider = configuration.getString(e$Transport.M(""));

        final es.zensavia.transport.b.a encryptor = new es.zensavia.transport.b.a();
        site20(encryptor, provider);

        // Ids are handled in list order. A failed encryption does not stop the loop, because each
        // catch below assigns a code and a content and the loop moves on.
        for (final Long id : documentsToTransport) {
            // Fetching the document and reading its payload bytes and channel happen before the
            // try. A failure there escapes encryptBatch, ends the whole first phase in runTasks
            // and skips sendBatch for this run.
            final k document = site21(em, site22(id));
            final byte[] payloadBytes = document.c();
            final String channel = document.e();
            log.debug(e$Transport.M(""), document.e());
            String content = null;

            int retryCounter;

            try {
                final byte[] publicKey = document.a();

                // The payload bytes are decoded as UTF-8, so malformed sequences become
                // replacement characters instead of raising an error. A null payload throws
                // NullPointerException here, which the RuntimeException branch turns into code 9.
                final String payload = new String(payloadBytes, StandardCharsets.UTF_8);
                // The encryptor receives the text, the channel and a value computed by c.b from
                // the document's a() bytes. The String it returns is kept as the content to
                // record.
                final String encrypted = site23(encryptor, payload, channel, c.b(publicKey));
                log.debug(e$Transport.M(""), payload, encrypted);

                // Code 2 marks a successful encryption, distinct from the 1 that sendBatch uses
                // for a successful send. Failures get 8 for IOException, 9 for unchecked
                // exceptions and 10 for any other checked exception.
                retryCounter = 2;
                content = encrypted;
            }
            catch (final IOException ioe) {
                // The log text is built by appending the document to a StringBuilder seeded with a
                // prefix (cell 26) and turning it into a String (cell 25). The content recorded
                // for this failure comes from the exception through cell 27.
                log.error(site24(site25(new StringBuilder(e$Transport.M("")), document)), ioe);
                retryCounter = 8;
                content = site26(ioe);
            }
            catch (final RuntimeException e) {
                // The catch order matters. IOException is tested first and RuntimeException before
                // Exception, so an unchecked failure gets 9 and never falls through to 10. Its
                // message and content use cells 29, 28 and 30.
                log.error(site27(site28(new StringBuilder(e$Transport.M("")), document)), e);
                retryCounter = 9;
                content = site29(e);
            }
            catch (final Exception e) {
                // Only checked exceptions other than IOException reach this branch. Its log text
                // and content use cells 32, 31 and 33.
                log.error(site30(site31(new StringBuilder(e$Transport.M("")), document)), e);
                retryCounter = 10;
                content = site32(e);
            }
            // Every branch above sets a positive code, so whether the write happens depends only
            // on useSecondMode. When the send pass is enabled, sendBatch writes the status for the
            // same id later in the run.
            if (!useSecondMode && retryCounter > 0) {
                // The content is turned into bytes with UTF-8 through cell 35. It is then stored
                // through cell 34 together with em, the document and the code. The boolean result
                // is discarded.
                site33(em, document, retryCounter, site34(content, StandardCharsets.UTF_8));
            }
        }
    }

    /**
     * Method that implements the transport
     *
     * @param documentsToTransport it is a list of documents id
     */
    private void sendBatch(final List<Long> documentsToTransport, final m em) {

        log.debug(e$Transport$a.q(""));

        // lastError becomes true at the first failed document and stays true for the rest of the
        // batch. It gates both the per-document call below and the final call after the loop.
        boolean lastError = false;
        for (final Long id : documentsToTransport) {
            // The fetch sits outside the try. If it fails, sendBatch is left at once, the
            // remaining ids are skipped, the final call at 250 is not made, and runTasks's catch
            // logs the exception.
            final k document = site35(em, site36(id));
            // The call on document.d() runs for each document up to and including the first one
            // that fails. Example: with ids 1, 2 and 3 where 2 fails, it runs for 1 and 2 but not
            // for 3.
            if (!lastError) {
                site37(document.d());
            }

            int retryCounter;
            String status;
            try {
                final String channel = document.e();
                final byte[] publicKey;
                // With useRawBytes set, the bytes sent come from a(), which encryptBatch uses as
                // the key input. Otherwise they come from c(), the bytes that encryptBatch decodes
                // as the payload. Apart from that, the two branches differ only in their debug
                // text.
                if (useRawBytes) {
                    publicKey = document.a();
                    log.debug(e$Transport$a.q(""));
                }
                else {
                    publicKey = document.c();
                    log.debug(e$Transport$a.q(""));
                }

                // docType is computed the same way for every document in this path, so send picks
                // the same key entry for all of them. sendBatchFromF instead takes the type from
                // each document.
                final String docType = e$Transport$a.q("");
                // A fresh, empty, raw-typed map is passed as the metadata, which the compiler
                // accepts against Map<String, String> with an unchecked warning. send reports
                // failure only by throwing.
                send(channel, docType, publicKey, new HashMap());

                // Code 1 marks a delivered document. Reaching this line means send returned
                // normally.
                retryCounter = 1;
                status = e$Transport$a.q("");
            }
            catch (final IOException ioe) {
                log.error(e$Transport$a.q(""), ioe);
                // An IOException gets code 8, and its status text comes from the exception through
                // cell 39. Besides the normal log line, the exception also goes to errorLog before
                // the error-code lookup below.
                retryCounter = 8;
                status = site38(ioe);
                lastError = true;
                errorLog.error(e$Transport$a.q(""), ioe);
                // Looks up an error code text by the root cause, then by its class
                final Throwable cause = site40(ioe);
                // name and cls are strings taken from the root cause (cells 41 and 40) and from
                // its class (cell 42). cause.getClass() runs with no null check, and anything
                // thrown inside this catch block leaves sendBatch to runTasks's catch.
                final String name = site39(cause);
                final String cls = site41(cause.getClass());
                // The Properties object comes from a.c() on each IOException. Exactly one of the
                // three branches below writes an info line to errorLog for the failure.
                final Properties props = a.c();
                if (site42(props, name)) {
                    errorLog.info(site43(props, name));
                }
                else if (site44(props, cls)) {
                    errorLog.info(site45(props, cls));
                }
                else {
                    errorLog.info(e$Transport$a.q(""));
                }
            }
            catch (final ParserConfigurationException | TransformerException pce) {
                log.error(e$Transport$a.q(""), pce);
                // Parser-configuration and transformer failures share code 9. Unlike IOException,
                // they get no errorLog entry and no error-code lookup.
                retryCounter = 9;
                status = site46(pce);
                lastError = true;
            }
            catch (final Exception e) {
                log.error(site47(site48(new StringBuilder(e$Transport$a.q("")), document)), e);
                // Any other exception gets code 10. Its log message is built from the document
                // through cells 49 and 48, and its status text comes through cell 50.
                retryCounter = 10;
                status = site49(e);
                lastError = true;
            }
            // Each branch above sets 1, 8, 9 or 10, so the status is written for every document
            // that gets this far. The text is stored as UTF-8 bytes through cells 52 and 51.
            if (retryCounter > 0) {
                site50(em, document, retryCounter, site51(status, StandardCharsets.UTF_8));
            }
        }
        // Runs only if every document in the batch was sent. It gets a Date from em using a filter
        // made from 8 and 0 (cells 55 and 56 for the values, cell 54 for the Date) and hands that
        // Date to cell 53.
        if (!lastError) {
            site52(site53(em, new Integer[]{site54(8), site55(0)}));
        }

        log.debug(e$Transport$a.q(""));
    }

    /**
     * This method must implement the real transport. It must throw a
     * exception into a failed transport
     *
     * @param documentUiId it is the id of the document
     * @param docType it is the type of this transport
     * @param publicKey it is the content sent
     */
    static private void send(final String documentUiId, final String docType, final byte[] publicKey, Map<String, String> documentMetadata) throws IOException, ParserConfigurationException, TransformerException {

	    // The handle from cell 57 is fetched again on every call. The key set on it at 286 is
	    // therefore applied per document, not once per batch.
	    final es.zensavia.a.c eslBatch = site56();
	    final a configuration = a.a();
	    // When this flag is false, no key is chosen or set, and the delivery at 290 still happens.
	    if (configuration.a(e$Transport$a.q(""), true)) {
		    String keyName = null;
		    log.debug(e$Transport$a.q(""));
		    // Picks the key entry that matches the document type
		    switch (j$1.kindCases[f.b(docType) - 1]) {
		    case 1:
		        keyName = configuration.a(e$Transport$a.q(""));
		        break;

		    case 2:
		        keyName = configuration.a(e$Transport$a.q(""));
		        break;

		    case 3:
		        keyName = configuration.a(e$Transport$a.q(""));
		        break;
		    }

		    // keyName is passed on even when no case matched and it is still null.
		    eslBatch.c(keyName);
	    log.debug(e$Transport$a.q(""), docType, keyName);
	    }

	    // Any exception from here propagates to the caller, whose catch blocks turn its type into
	    // the retry code. This is the only way send reports a failed transport.
	    eslBatch.a(documentUiId, docType, publicKey, documentMetadata);
    }

    /**
     * Unlike sendBatch, it keeps no lastError state. Every id is attempted, each outcome is
     * recorded on its own, and nothing runs after the loop apart from the debug line.
     */
    private void sendBatchFromF(final List<Long> documentsToTransport, final f_2 emf) throws ConfigurationException {
        int retryCounter;
        final a configuration = a.a();
        final String provider = configuration.getString(e$Transport.M(""));

        final es.zensavia.transport.b.a encryptor = new es.zensavia.transport.b.a();
        site57(encryptor, provider);

        log.debug(e$Transport.M(""));

        for (final Long id : documentsToTransport) {

            // The id goes to cell 59 as a boxed Long, because that site's type takes two Object
            // values. The fetch is outside the try, so a failing fetch ends this batch and reaches
            // runTasks's catch.
            final d document = site58(emf, id);
            String status;
            try {

                final String channel = document.e();
                final byte[] publicKey = document.a();
                final String docType = document.f();
                final Date d = document.d();
                // A new formatter is built for each document. The date from d(), formatted with
                // it, becomes the single metadata entry sent with the document.
                final SimpleDateFormat sdf = new SimpleDateFormat(e$Transport.M(""));
                final String yearDocs = site59(sdf, d);
                final Map<String, String> docMetadata = new HashMap<>();
                docMetadata.put(e$Transport.M(""), yearDocs);
                // docType here is document.f(), so the key entry chosen in send can differ from
                // one document to the next.
                send(channel, docType, publicKey, docMetadata);
                // The codes match sendBatch: 1 for sent, 8 for IOException, 9 for parser or
                // transformer failures, 10 for anything else. Status texts come through cells 61,
                // 62 and 65.
                retryCounter = 1;
                status = e$Transport.M("");

            }
            catch (final IOException ioe) {
                log.error(e$Transport.M(""), ioe);
                retryCounter = 8;
                status = site60(ioe);

            }
            catch (final ParserConfigurationException | TransformerException pce) {
                log.error(e$Transport.M(""), pce);
                retryCounter = 9;
                status = site61(pce);
            }

            catch (final Exception e) {
                log.error(site62(site63(new StringBuilder(e$Transport.M("")), document)), e);
                retryCounter = 10;
                status = site64(e);
            }
            // Every branch sets a positive code, so the status is written for each fetched
            // document. The bytes come through cell 67 and the write goes through cell 66 with
            // emf.
            if (retryCounter > 0) {
                site65(emf, document, retryCounter, site66(status, StandardCharsets.UTF_8));
            }
        }
        log.debug(e$Transport.M(""));
    }

    /**
     * Has the Lookup, String, MethodType, String shape described by type0. It returns a
     * ConstantCallSite whose target is a static or virtual method resolved from the unscrambled
     * asis, adapted to invokedType. The first eight chars of invokedName form the key, so a
     * shorter name throws inside the try and ends as BootstrapMethodError.
     */
    private static Object decodeBootstrap(final MethodHandles.Lookup lookup,
            final String invokedName,
            final MethodType invokedType,
            final String asis)
    {
        Throwable error = null;
        Object result = null;
        boolean done = false;
        // done is set before any work, so the body runs once. An exception is kept in error and
        // replaced after the loop by a BootstrapMethodError that carries no cause.
        do try {
            done = true;
            int state1 = 0;
            int state2 = 0;
            int state3 = 0;
            int state4 = 0;
            final int[] key = new int[4];
            final char[] name = invokedName.toCharArray();
            // Each key word packs two chars, with the odd-indexed one in the high half. For
            // example, chars 0x41 and 0x42 at positions 0 and 1 give key[0] = 0x00420041.
            key[0] = name[1] << 16 | name[0];
            key[1] = name[3] << 16 | name[2];
            key[2] = name[5] << 16 | name[4];
            key[3] = name[7] << 16 | name[6];
            final char[] encrypted = asis.toCharArray();
            // The four states start at zero and are never reset between blocks. The values XORed
            // into chars 8 to 15 therefore depend on the rounds run for chars 0 to 7 as well.
            for (int i = 0, length = encrypted.length; i < length; i++) {
                if (i % 8 == 0) {
                    // Each 8-char block first runs 48 rounds, each feeding key[j % 4] + j into two
                    // state pairs. state2 and state1 feed each other, and so do state4 and state3.
                    // All of it is int arithmetic, so overflow wraps silently.
                    for (int j = 0; j <= 47; j++) {
                        state2 += state1 + (state1 << 6^state1 >> 8) + (key[j % 4] + j);
                        state1 += state2 + (state2 << 6^state2 >> 8) + (key[j % 4] + j);
                        state4 += state3 + (state3 << 6^state3 >> 8) + (key[j % 4] + j);
                        state3 += state4 + (state4 << 6^state4 >> 8) + (key[j % 4] + j);
                    }
                }
                // Positions 0 and 4 of a block take the high half of state1, 1 and 5 state2, 2 and
                // 6 the high half of state3, and 3 and 7 state4. The compound ^= narrows to char,
                // keeping only the low 16 bits. Since XOR undoes itself, this loop both scrambles
                // and unscrambles.
                switch(i % 8) {
                    case 0: {
                        encrypted[i] ^= state1 >> 16;
                        break;
                    }
                    case 1: {
                        encrypted[i] ^= state2;
                        break;
                    }
                    case 2: {
                        encrypted[i] ^= state3 >> 16;
                        break;
                    }
                    case 3: {
                        encrypted[i] ^= state4;
                        break;
                    }
                    case 4: {
                        encrypted[i] ^= state1 >> 16;
                        break;
                    }
                    case 5: {
                        encrypted[i] ^= state2;
                        break;
                    }
                    case 6: {
                        encrypted[i] ^= state3 >> 16;
                        break;
                    }
                    case 7: {
                        encrypted[i] ^= state4;
                        break;
                    }
                }
            }
            // After unscrambling, char 1 holds the length L of the owner class name, which starts
            // at index 2. Char L+2 holds the length N of the method name, which starts at L+3, and
            // the descriptor fills the rest. With L=5, N=3 and 20 chars: owner at 2–6, N at 7,
            // name at 8–10, descriptor at 11–19.
            final Class<?> owner = Class.forName(new String(encrypted, 2, encrypted[1]));
            MethodHandle handle = null;
            // Char 0 chooses the lookup: 184 gives findStatic, and any other value gives
            // findVirtual, whose handle takes the receiver as its first argument. The descriptor's
            // classes resolve through TransportJob's class loader.
            switch (encrypted[0]) {
                case 184: {
                    handle =
                            lookup.findStatic(
                                    owner,
                                    new String(encrypted, encrypted[1] + 3, encrypted[encrypted[1] + 2]),
                                    MethodType.fromMethodDescriptorString(
                                            new String(encrypted, encrypted[1] + encrypted[encrypted[1] + 2] + 3, encrypted.length - (encrypted[1] + encrypted[encrypted[1] + 2] + 3)),
                                            TransportJob.class.getClassLoader()));
                    break;
                }
                default: {
                    handle =
                            lookup.findVirtual(
                                    owner,
                                    new String(encrypted, encrypted[1] + 3, encrypted[encrypted[1] + 2]),
                                    MethodType.fromMethodDescriptorString(
                                            new String(encrypted, encrypted[1] + encrypted[encrypted[1] + 2] + 3, encrypted.length - (encrypted[1] + encrypted[encrypted[1] + 2] + 3)),
                                            TransportJob.class.getClassLoader()));
                    break;
                }
            }
            // asType adapts the found handle to invokedType, the Object-based shape the siteN
            // methods declare, so that bindCallSite's check against args[2] passes. If the handle
            // cannot be adapted, asType throws and the result is BootstrapMethodError.
            result = new ConstantCallSite(handle.asType(invokedType));
            done = true;
        } catch (final Exception e){
            error = e;
        } while (!done);
        if (error != null) {
            throw new BootstrapMethodError();
        }
        return result;
    }

    /**
     * Holds one fixed outcome for a cell: either the bound value or the LinkageError that binding
     * raised.
     */
    private static final class Linkage {
        /**
         * The array has 68 cells. Cell 1 holds the bootstrap handle from handle0, site0 uses cell
         * 0, and every other siteN uses cell N+1.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(68);
        final Object value;
        final LinkageError error;

        Linkage(final Object value, final LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet from null makes the first stored outcome final. If two threads bind the
         * same cell at once, both get back whichever was stored first, and the other result is
         * dropped. A stored error is just as permanent as a stored value.
         */
        static Linkage keep(final int cell, final Object e, final LinkageError problem) {
            cells.compareAndSet(cell, null, new Linkage(e, problem));
            return cells.get(cell);
        }

        /**
         * A cached failure is rethrown on every later use. A cell that failed once keeps failing
         * for the life of the class.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            else {
                return value;
            }
        }

        /**
         * args are the lookup, the name, the MethodType and the string argument, in that order,
         * matching type0. The result must be a CallSite whose target type equals args[2]. Anything
         * else raises WrongMethodTypeException or ClassCastException, which the catch below wraps.
         */
        static Object bindCallSite(final MethodHandle bm, final Object... args) {
            try {
                final Object result = bm.invokeWithArguments(args);
                if (result instanceof CallSite) {
                    if (!((CallSite) result).getTarget().type().equals(args[2])) {
                        throw new WrongMethodTypeException();
                    }
                    return result;
                }
                else {
                    throw new ClassCastException();
                }
            } catch (final Error ex) {
                throw ex;
            } catch (final Throwable ex) {
                throw new BootstrapMethodError(ex);
            }
        }

        /**
         * Requires a handle with at least two parameters, the first of them a Lookup. Its return
         * value is passed through an identity handle of the class in args[2], which casts the
         * value to that class or throws.
         */
        static Object constant(final MethodHandle da, final Object... args) {
            try {
                if (da.type().parameterCount() < 2 || da.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) args[2]).invoke(da.invokeWithArguments(args));
            } catch (final Error ex) {
                throw ex;
            } catch (final Throwable ex) {
                throw new BootstrapMethodError(ex);
            }
        }

        /**
         * Turns a reflective lookup failure into a LinkageError. A LinkageError cause is returned
         * as it is. Otherwise IllegalAccessException, NoSuchMethodException and
         * NoSuchFieldException map to their Error counterparts, and anything else becomes
         * IncompatibleClassChangeError.
         */
        static LinkageError failure(final ReflectiveOperationException problem) {
            if (problem.getCause() instanceof LinkageError) {
                return (LinkageError) problem.getCause();
            }
            else {
                LinkageError result = new IncompatibleClassChangeError(problem.getMessage());
                if (problem instanceof IllegalAccessException) {
                    result = new IllegalAccessError(problem.getMessage());
                }
                if (problem instanceof NoSuchMethodException) {
                    result = new NoSuchMethodError(problem.getMessage());
                }
                if (problem instanceof NoSuchFieldException) {
                    result = new NoSuchFieldError(problem.getMessage());
                }
                // The new error's cause is the original's cause when there is one, otherwise the
                // exception itself, so the stack trace still leads back to the reflective failure.
                result.initCause(problem.getCause() == null ? problem : problem.getCause());
                return result;
            }
        }

        /**
         * Rethrows any Throwable without wrapping it. The cast to T is erased, so checked
         * exceptions from a target leave the siteN methods without being declared. The
         * RuntimeException return type only lets callers write throw Linkage.pass(e); the method
         * never returns.
         */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(final Throwable e) throws T {
            throw (T) e;
        }
    }

    /**
     * Binds cell 0 on first use and reuses it afterwards. invokeExact needs the argument's static
     * type Object and the cast to m to match type1 exactly; changing either makes the call throw
     * WrongMethodTypeException. error is null at the keep call, so a successful bind stores only
     * the value.
     */
    private static m site0(final Object t) {
        Linkage result = Linkage.cells.get(0);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                0,
                                Linkage.bindCallSite(
                                        handle0(),
                                        MethodHandles.lookup(),
                                        "",
                                        type1(),
                                        ""),
                                error);
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(0, null, problem);
            }
        }
        try {
            return (m) ((CallSite)result.get()).getTarget().invokeExact(t);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Takes no arguments and uses cell 2 with type2. Its h_2 result feeds site0 to produce em.
     */
    private static h_2 site1() {
        Linkage result = Linkage.cells.get(2);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                2,
                                Linkage.bindCallSite(
                                        handle0(),
                                        MethodHandles.lookup(),
                                        "",
                                        type2(),
                                        ""),
                                error);
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(2, null, problem);
            }
        }
        try {
            return (h_2) ((CallSite)result.get()).getTarget().invokeExact();
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 3 with type3. The Integer[] must be passed with that static type for invokeExact, and
     * the raw List it returns becomes the first id list.
     */
    private static List
            site2(final Object out, final Integer[] interfaces) {
        Linkage result = Linkage.cells.get(3);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                3,
                                Linkage.bindCallSite(
                                        handle0(),
                                        MethodHandles.lookup(),
                                        "",
                                        type3(),
                                        ""),
                                error);
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(3, null, problem);
            }
        }
        try {
            return (List) ((CallSite)result.get()).getTarget().invokeExact(out, interfaces);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 4 with type4, int to Integer. It supplies the 8 in runTasks's first filter.
     */
    private static Integer site3(final int sig) {
        Linkage result = Linkage.cells.get(4);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                4,
                                Linkage.bindCallSite(
                                        handle0(),
                                        MethodHandles.lookup(),
                                        "",
                                        type4(),
                                        ""),
                                error);
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(4, null, problem);
            }
        }
        try {
            return (Integer) ((CallSite)result.get()).getTarget().invokeExact(sig);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Has the same type as site3 but its own cell 5, so its binding and any cached failure are
     * independent. It supplies the 0 in the first filter.
     */
    private static Integer site4(final int sig) {
        Linkage result = Linkage.cells.get(5);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                5,
                                Linkage.bindCallSite(
                                        handle0(),
                                        MethodHandles.lookup(),
                                        "",
                                        type4(),
                                        ""),
                                error);
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(5, null, problem);
            }
        }
        try {
            return (Integer) ((CallSite)result.get()).getTarget().invokeExact(sig);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 6. It boxes the size of the first list as the placeholder value of a log line.
     */
    private static Integer site5(final int n) {
        Linkage result = Linkage.cells.get(6);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                6,
                                Linkage.bindCallSite(
                                        handle0(),
                                        MethodHandles.lookup(),
                                        "",
                                        type4(),
                                        ""),
                                error);
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(6, null, problem);
            }
        }
        try {
            return (Integer) ((CallSite)result.get()).getTarget().invokeExact(n);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 7 with type5. It produces emf, which the second phase passes to sendBatchFromF.
     */
    private static f_2 site6(final Object t) {
        Linkage result = Linkage.cells.get(7);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                7,
                                Linkage.bindCallSite(
                                        handle0(),
                                        MethodHandles.lookup(),
                                        "",
                                        type5(),
                                        ""),
                                error);
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(7, null, problem);
            }
        }
        try {
            return (f_2) ((CallSite)result.get()).getTarget().invokeExact(t);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 8. It supplies the h_2 that site6 turns into emf.
     */
    private static h_2 site7() {
        Linkage result = Linkage.cells.get(8);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                8,
                                Linkage.bindCallSite(
                                        handle0(),
                                        MethodHandles.lookup(),
                                        "",
                                        type2(),
                                        ""),
                                error);
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(8, null, problem);
            }
        }
        try {
            return (h_2) ((CallSite)result.get()).getTarget().invokeExact();
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 9, called with the one-value filter made from 8. It returns docsFileStorage.
     */
    private static List
            site8(final Object out, final Integer[] interfaces) {
        Linkage result = Linkage.cells.get(9);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                9,
                                Linkage.bindCallSite(
                                        handle0(),
                                        MethodHandles.lookup(),
                                        "",
                                        type3(),
                                        ""),
                                error);
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(9, null, problem);
            }
        }
        try {
            return (List) ((CallSite)result.get()).getTarget().invokeExact(out, interfaces);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 10. It supplies the 8 for the docsFileStorage filter.
     */
    private static Integer site9(final int sig) {
        Linkage result = Linkage.cells.get(10);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                10,
                                Linkage.bindCallSite(
                                        handle0(),
                                        MethodHandles.lookup(),
                                        "",
                                        type4(),
                                        ""),
                                error);
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(10, null, problem);
            }
        }
        try {
            return (Integer) ((CallSite)result.get()).getTarget().invokeExact(sig);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 11. It boxes the docsFileStorage size for its log line.
     */
    private static Integer site10(final int n) {
        Linkage result = Linkage.cells.get(11);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                11,
                                Linkage.bindCallSite(
                                        handle0(),
                                        MethodHandles.lookup(),
                                        "",
                                        type4(),
                                        ""),
                                error);
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(11, null, problem);
            }
        }
        try {
            return (Integer) ((CallSite)result.get()).getTarget().invokeExact(n);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 12. It returns the zero-retry list from emf and the filter made from 0.
     */
    private static List
            site11(final Object out, final Integer[] interfaces) {
        Linkage result = Linkage.cells.get(12);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                12,
                                Linkage.bindCallSite(
                                        handle0(),
                                        MethodHandles.lookup(),
                                        "",
                                        type3(),
                                        ""),
                                error);
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(12, null, problem);
            }
        }
        try {
            return (List) ((CallSite)result.get()).getTarget().invokeExact(out, interfaces);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 13. It supplies the 0 for the zero-retry filter.
     */
    private static Integer site12(final int sig) {
        Linkage result = Linkage.cells.get(13);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                13,
                                Linkage.bindCallSite(
                                        handle0(),
                                        MethodHandles.lookup(),
                                        "",
                                        type4(),
                                        ""),
                                error);
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(13, null, problem);
            }
        }
        try {
            return (Integer) ((CallSite)result.get()).getTarget().invokeExact(sig);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 14. It boxes the zero-retry list size for the log.
     */
    private static Integer site13(final int n) {
        Linkage result = Linkage.cells.get(14);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                14,
                                Linkage.bindCallSite(
                                        handle0(),
                                        MethodHandles.lookup(),
                                        "",
                                        type4(),
                                        ""),
                                error);
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(14, null, problem);
            }
        }
        try {
            return (Integer) ((CallSite)result.get()).getTarget().invokeExact(n);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 15 with type6, whose primitive int return must match the (int) cast exactly. This is
     * the purge branch of runTasks.
     */
    private static int site14(final Object em, final int r) {
        Linkage result = Linkage.cells.get(15);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                15,
                                Linkage.bindCallSite(
                                        handle0(),
                                        MethodHandles.lookup(),
                                        "",
                                        type6(),
                                        ""),
                                error);
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(15, null, problem);
            }
        }
        try {
            return (int) ((CallSite)result.get()).getTarget().invokeExact(em, r);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 16. It supplies the f_2 that site14 receives.
     */
    private static f_2 site15(final Object t) {
        Linkage result = Linkage.cells.get(16);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                16,
                                Linkage.bindCallSite(
                                        handle0(),
                                        MethodHandles.lookup(),
                                        "",
                                        type5(),
                                        ""),
                                error);
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(16, null, problem);
            }
        }
        try {
            return (f_2) ((CallSite)result.get()).getTarget().invokeExact(t);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 17. It supplies the h_2 that site15 needs.
     */
    private static h_2 site16() {
        Linkage result = Linkage.cells.get(17);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                17,
                                Linkage.bindCallSite(
                                        handle0(),
                                        MethodHandles.lookup(),
                                        "",
                                        type2(),
                                        ""),
                                error);
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(17, null, problem);
            }
        }
        try {
            return (h_2) ((CallSite)result.get()).getTarget().invokeExact();
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 18 with type7, taking two Object values and an int. This is the non-purge branch of
     * runTasks.
     */
    private static int site17(
            final Object out,
            final Object s,
            final int interfaces)
    {
        Linkage result = Linkage.cells.get(18);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                18,
                                Linkage.bindCallSite(
                                        handle0(),
                                        MethodHandles.lookup(),
                                        "",
                                        type7(),
                                        ""),
                                error);
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(18, null, problem);
            }
        }
        try {
            return (int) ((CallSite)result.get()).getTarget().invokeExact(out, s, interfaces);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 19. It supplies the f_2 for site17.
     */
    private static f_2 site18(final Object t) {
        Linkage result = Linkage.cells.get(19);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                19,
                                Linkage.bindCallSite(
                                        handle0(),
                                        MethodHandles.lookup(),
                                        "",
                                        type5(),
                                        ""),
                                error);
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(19, null, problem);
            }
        }
        try {
            return (f_2) ((CallSite)result.get()).getTarget().invokeExact(t);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 20. It supplies the h_2 for site18.
     */
    private static h_2 site19() {
        Linkage result = Linkage.cells.get(20);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                20,
                                Linkage.bindCallSite(
                                        handle0(),
                                        MethodHandles.lookup(),
                                        "",
                                        type2(),
                                        ""),
                                error);
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(20, null, problem);
            }
        }
        try {
            return (h_2) ((CallSite)result.get()).getTarget().invokeExact();
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 21 with type8, returning void. Since the target returns void, the invokeExact is
     * written as a plain statement with no cast. It applies the provider to the encryptor in
     * encryptBatch.
     */
    private static void site20(final Object BC, final Object provider) {
        Linkage result = Linkage.cells.get(21);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                21,
                                Linkage.bindCallSite(
                                        handle0(),
                                        MethodHandles.lookup(),
                                        "",
                                        type8(),
                                        ""),
                                error);
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(21, null, problem);
            }
        }
        try {
            ((CallSite)result.get()).getTarget().invokeExact(BC, provider);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 22 with type9. It takes em and a primitive long id and returns the k document for
     * encryptBatch.
     */
    private static k site21(final Object em, final long id) {
        Linkage result = Linkage.cells.get(22);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                22,
                                Linkage.bindCallSite(
                                        handle0(),
                                        MethodHandles.lookup(),
                                        "",
                                        type9(),
                                        ""),
                                error);
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(22, null, problem);
            }
        }
        try {
            return (k) ((CallSite)result.get()).getTarget().invokeExact(em, id);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 23 with type10. It turns the boxed id into the long that site21 needs.
     */
    private static long site22(final Object tha) {
        Linkage result = Linkage.cells.get(23);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                23,
                                Linkage.bindCallSite(
                                        handle0(),
                                        MethodHandles.lookup(),
                                        "",
                                        type10(),
                                        ""),
                                error);
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(23, null, problem);
            }
        }
        try {
            return (long) ((CallSite)result.get()).getTarget().invokeExact(tha);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 24 with type11, whose four parameters are all Object. It returns the encrypted String
     * for one document in encryptBatch.
     */
    private static String site23(
            final Object instance,
            final Object payload,
            final Object key,
            final Object cls)
    {
        Linkage result = Linkage.cells.get(24);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                24,
                                Linkage.bindCallSite(
                                        handle0(),
                                        MethodHandles.lookup(),
                                        "",
                                        type11(),
                                        ""),
                                error);
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(24, null, problem);
            }
        }
        try {
            return (String) ((CallSite)result.get()).getTarget().invokeExact(instance, payload, key, cls);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 25 with type12. It turns the StringBuilder for the IOException log line into a String.
     */
    private static String site24(final Object t) {
        Linkage result = Linkage.cells.get(25);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                25,
                                Linkage.bindCallSite(
                                        handle0(),
                                        MethodHandles.lookup(),
                                        "",
                                        type12(),
                                        ""),
                                error);
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(25, null, problem);
            }
        }
        try {
            return (String) ((CallSite)result.get()).getTarget().invokeExact(t);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 26 with type13. It appends the document to the IOException prefix builder and returns
     * the builder.
     */
    private static StringBuilder site25(final Object tha, final Object errorCode) {
        Linkage result = Linkage.cells.get(26);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                26,
                                Linkage.bindCallSite(
                                        handle0(),
                                        MethodHandles.lookup(),
                                        "",
                                        type13(),
                                        ""),
                                error);
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(26, null, problem);
            }
        }
        try {
            return (StringBuilder) ((CallSite)result.get()).getTarget().invokeExact(tha, errorCode);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 27. It derives the content recorded for an IOException during encryption.
     */
    private static String site26(final Object t) {
        Linkage result = Linkage.cells.get(27);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                27,
                                Linkage.bindCallSite(
                                        handle0(),
                                        MethodHandles.lookup(),
                                        "",
                                        type12(),
                                        ""),
                                error);
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(27, null, problem);
            }
        }
        try {
            return (String) ((CallSite)result.get()).getTarget().invokeExact(t);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 28. It turns the builder for the unchecked-exception log line into a String.
     */
    private static String site27(final Object t) {
        Linkage result = Linkage.cells.get(28);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                28,
                                Linkage.bindCallSite(
                                        handle0(),
                                        MethodHandles.lookup(),
                                        "",
                                        type12(),
                                        ""),
                                error);
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(28, null, problem);
            }
        }
        try {
            return (String) ((CallSite)result.get()).getTarget().invokeExact(t);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 29. It appends the document for the unchecked-exception log line.
     */
    private static StringBuilder
            site28(final Object tha, final Object fileUiId)
    {
        Linkage result = Linkage.cells.get(29);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                29,
                                Linkage.bindCallSite(
                                        handle0(),
                                        MethodHandles.lookup(),
                                        "",
                                        type13(),
                                        ""),
                                error);
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(29, null, problem);
            }
        }
        try {
            return (StringBuilder) ((CallSite)result.get()).getTarget().invokeExact(tha, fileUiId);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 30. It derives the content recorded for an unchecked exception during encryption.
     */
    private static String site29(final Object t) {
        Linkage result = Linkage.cells.get(30);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                30,
                                Linkage.bindCallSite(
                                        handle0(),
                                        MethodHandles.lookup(),
                                        "",
                                        type12(),
                                        ""),
                                error);
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(30, null, problem);
            }
        }
        try {
            return (String) ((CallSite)result.get()).getTarget().invokeExact(t);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 31. It turns the builder for the other-exception log line into a String.
     */
    private static String site30(final Object t) {
        Linkage result = Linkage.cells.get(31);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                31,
                                Linkage.bindCallSite(
                                        handle0(),
                                        MethodHandles.lookup(),
                                        "",
                                        type12(),
                                        ""),
                                error);
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(31, null, problem);
            }
        }
        try {
            return (String) ((CallSite)result.get()).getTarget().invokeExact(t);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 32. It appends the document for the other-exception log line.
     */
    private static StringBuilder site31(final Object tha, final Object errorCode) {
        Linkage result = Linkage.cells.get(32);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                32,
                                Linkage.bindCallSite(
                                        handle0(),
                                        MethodHandles.lookup(),
                                        "",
                                        type13(),
                                        ""),
                                error);
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(32, null, problem);
            }
        }
        try {
            return (StringBuilder) ((CallSite)result.get()).getTarget().invokeExact(tha, errorCode);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 33. It derives the content recorded for any other exception during encryption.
     */
    private static String site32(final Object t) {
        Linkage result = Linkage.cells.get(33);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                33,
                                Linkage.bindCallSite(
                                        handle0(),
                                        MethodHandles.lookup(),
                                        "",
                                        type12(),
                                        ""),
                                error);
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(33, null, problem);
            }
        }
        try {
            return (String) ((CallSite)result.get()).getTarget().invokeExact(t);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 34 with type14. Its parameter types, two Object values, an int and a byte[], must stay
     * exactly as declared. It records the code and content for encryptBatch, and the boolean it
     * returns is dropped.
     */
    private static boolean site33(
            final Object instance,
            final Object document,
            final int elem,
            final byte[] interfaces)
    {
        Linkage result = Linkage.cells.get(34);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                34,
                                Linkage.bindCallSite(
                                        handle0(),
                                        MethodHandles.lookup(),
                                        "",
                                        type14(),
                                        ""),
                                error);
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(34, null, problem);
            }
        }
        try {
            return (boolean) ((CallSite)result.get()).getTarget().invokeExact(instance, document, elem, interfaces);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 35 with type15. It takes the content and UTF_8 and returns a byte[].
     */
    private static byte[] site34(final Object tha, final Object fileUiId) {
        Linkage result = Linkage.cells.get(35);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                35,
                                Linkage.bindCallSite(
                                        handle0(),
                                        MethodHandles.lookup(),
                                        "",
                                        type15(),
                                        ""),
                                error);
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(35, null, problem);
            }
        }
        try {
            return (byte[]) ((CallSite)result.get()).getTarget().invokeExact(tha, fileUiId);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 36. It fetches the k document for sendBatch, with the same type as site21 but bound
     * separately.
     */
    private static k site35(final Object em, final long id) {
        Linkage result = Linkage.cells.get(36);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                36,
                                Linkage.bindCallSite(
                                        handle0(),
                                        MethodHandles.lookup(),
                                        "",
                                        type9(),
                                        ""),
                                error);
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(36, null, problem);
            }
        }
        try {
            return (k) ((CallSite)result.get()).getTarget().invokeExact(em, id);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 37. It unboxes the id for site35.
     */
    private static long site36(final Object tha) {
        Linkage result = Linkage.cells.get(37);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                37,
                                Linkage.bindCallSite(
                                        handle0(),
                                        MethodHandles.lookup(),
                                        "",
                                        type10(),
                                        ""),
                                error);
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(37, null, problem);
            }
        }
        try {
            return (long) ((CallSite)result.get()).getTarget().invokeExact(tha);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 38 with type16. It is the per-document void call in sendBatch that stops after the
     * first failure.
     */
    private static void site37(final Object t) {
        Linkage result = Linkage.cells.get(38);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                38,
                                Linkage.bindCallSite(
                                        handle0(),
                                        MethodHandles.lookup(),
                                        "",
                                        type16(),
                                        ""),
                                error);
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(38, null, problem);
            }
        }
        try {
            ((CallSite)result.get()).getTarget().invokeExact(t);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 39. It derives the status text for an IOException in sendBatch.
     */
    private static String site38(final Object t) {
        Linkage result = Linkage.cells.get(39);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                39,
                                Linkage.bindCallSite(
                                        handle0(),
                                        MethodHandles.lookup(),
                                        "",
                                        type12(),
                                        ""),
                                error);
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(39, null, problem);
            }
        }
        try {
            return (String) ((CallSite)result.get()).getTarget().invokeExact(t);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 40. It produces the name key from the root cause.
     */
    private static String site39(final Object t) {
        Linkage result = Linkage.cells.get(40);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                40,
                                Linkage.bindCallSite(
                                        handle0(),
                                        MethodHandles.lookup(),
                                        "",
                                        type12(),
                                        ""),
                                error);
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(40, null, problem);
            }
        }
        try {
            return (String) ((CallSite)result.get()).getTarget().invokeExact(t);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 41 with type17. It returns the Throwable that sendBatch treats as the root cause of the
     * IOException.
     */
    private static Throwable site40(final Object tha) {
        Linkage result = Linkage.cells.get(41);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                41,
                                Linkage.bindCallSite(
                                        handle0(),
                                        MethodHandles.lookup(),
                                        "",
                                        type17(),
                                        ""),
                                error);
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(41, null, problem);
            }
        }
        try {
            return (Throwable) ((CallSite)result.get()).getTarget().invokeExact(tha);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 42. It produces the class key from the cause's Class object.
     */
    private static String site41(final Object t) {
        Linkage result = Linkage.cells.get(42);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                42,
                                Linkage.bindCallSite(
                                        handle0(),
                                        MethodHandles.lookup(),
                                        "",
                                        type12(),
                                        ""),
                                error);
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(42, null, problem);
            }
        }
        try {
            return (String) ((CallSite)result.get()).getTarget().invokeExact(t);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 43 with type18. It returns a primitive boolean for props and the name key.
     */
    private static boolean
            site42(final Object instance, final Object key)
    {
        Linkage result = Linkage.cells.get(43);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                43,
                                Linkage.bindCallSite(
                                        handle0(),
                                        MethodHandles.lookup(),
                                        "",
                                        type18(),
                                        ""),
                                error);
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(43, null, problem);
            }
        }
        try {
            return (boolean) ((CallSite)result.get()).getTarget().invokeExact(instance, key);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 44 with type19. It returns the text that errorLog gets when the name key matched.
     */
    private static String
            site43(final Object instance, final Object key)
    {
        Linkage result = Linkage.cells.get(44);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                44,
                                Linkage.bindCallSite(
                                        handle0(),
                                        MethodHandles.lookup(),
                                        "",
                                        type19(),
                                        ""),
                                error);
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(44, null, problem);
            }
        }
        try {
            return (String) ((CallSite)result.get()).getTarget().invokeExact(instance, key);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 45. It is the same boolean test as site42, applied to the class key, with its own cell.
     */
    private static boolean
            site44(final Object props, final Object key)
    {
        Linkage result = Linkage.cells.get(45);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                45,
                                Linkage.bindCallSite(
                                        handle0(),
                                        MethodHandles.lookup(),
                                        "",
                                        type18(),
                                        ""),
                                error);
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(45, null, problem);
            }
        }
        try {
            return (boolean) ((CallSite)result.get()).getTarget().invokeExact(props, key);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 46. It returns the errorLog text for the class key.
     */
    private static String
            site45(final Object instance, final Object key)
    {
        Linkage result = Linkage.cells.get(46);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                46,
                                Linkage.bindCallSite(
                                        handle0(),
                                        MethodHandles.lookup(),
                                        "",
                                        type19(),
                                        ""),
                                error);
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(46, null, problem);
            }
        }
        try {
            return (String) ((CallSite)result.get()).getTarget().invokeExact(instance, key);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 47. It derives the status text for a parser or transformer failure in sendBatch.
     */
    private static String site46(final Object t) {
        Linkage result = Linkage.cells.get(47);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                47,
                                Linkage.bindCallSite(
                                        handle0(),
                                        MethodHandles.lookup(),
                                        "",
                                        type12(),
                                        ""),
                                error);
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(47, null, problem);
            }
        }
        try {
            return (String) ((CallSite)result.get()).getTarget().invokeExact(t);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 48. It turns the builder for sendBatch's other-exception message into a String.
     */
    private static String site47(final Object t) {
        Linkage result = Linkage.cells.get(48);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                48,
                                Linkage.bindCallSite(
                                        handle0(),
                                        MethodHandles.lookup(),
                                        "",
                                        type12(),
                                        ""),
                                error);
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(48, null, problem);
            }
        }
        try {
            return (String) ((CallSite)result.get()).getTarget().invokeExact(t);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 49. It appends the document to that message.
     */
    private static StringBuilder site48(final Object tha, final Object channel) {
        Linkage result = Linkage.cells.get(49);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                49,
                                Linkage.bindCallSite(
                                        handle0(),
                                        MethodHandles.lookup(),
                                        "",
                                        type13(),
                                        ""),
                                error);
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(49, null, problem);
            }
        }
        try {
            return (StringBuilder) ((CallSite)result.get()).getTarget().invokeExact(tha, channel);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 50. It derives the status text for code 10 in sendBatch.
     */
    private static String site49(final Object t) {
        Linkage result = Linkage.cells.get(50);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                50,
                                Linkage.bindCallSite(
                                        handle0(),
                                        MethodHandles.lookup(),
                                        "",
                                        type12(),
                                        ""),
                                error);
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(50, null, problem);
            }
        }
        try {
            return (String) ((CallSite)result.get()).getTarget().invokeExact(t);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 51. It records the code and status bytes for each document in sendBatch.
     */
    private static boolean site50(
            final Object instance,
            final Object document,
            final int elem,
            final byte[] interfaces)
    {
        Linkage result = Linkage.cells.get(51);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                51,
                                Linkage.bindCallSite(
                                        handle0(),
                                        MethodHandles.lookup(),
                                        "",
                                        type14(),
                                        ""),
                                error);
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(51, null, problem);
            }
        }
        try {
            return (boolean) ((CallSite)result.get()).getTarget().invokeExact(instance, document, elem, interfaces);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 52. It turns the status text and UTF_8 into the bytes that site50 stores.
     */
    private static byte[] site51(final Object tha, final Object fileUiId) {
        Linkage result = Linkage.cells.get(52);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                52,
                                Linkage.bindCallSite(
                                        handle0(),
                                        MethodHandles.lookup(),
                                        "",
                                        type15(),
                                        ""),
                                error);
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(52, null, problem);
            }
        }
        try {
            return (byte[]) ((CallSite)result.get()).getTarget().invokeExact(tha, fileUiId);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 53. It is the void call sendBatch makes after the loop when no document failed.
     */
    private static void site52(final Object t) {
        Linkage result = Linkage.cells.get(53);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                53,
                                Linkage.bindCallSite(
                                        handle0(),
                                        MethodHandles.lookup(),
                                        "",
                                        type16(),
                                        ""),
                                error);
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(53, null, problem);
            }
        }
        try {
            ((CallSite)result.get()).getTarget().invokeExact(t);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 54 with type20. It returns the Date handed to site52.
     */
    private static Date site53(final Object out, final Integer[] interfaces) {
        Linkage result = Linkage.cells.get(54);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                54,
                                Linkage.bindCallSite(
                                        handle0(),
                                        MethodHandles.lookup(),
                                        "",
                                        type20(),
                                        ""),
                                error);
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(54, null, problem);
            }
        }
        try {
            return (Date) ((CallSite)result.get()).getTarget().invokeExact(out, interfaces);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 55. It supplies the 8 for site53's filter.
     */
    private static Integer site54(final int sig) {
        Linkage result = Linkage.cells.get(55);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                55,
                                Linkage.bindCallSite(
                                        handle0(),
                                        MethodHandles.lookup(),
                                        "",
                                        type4(),
                                        ""),
                                error);
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(55, null, problem);
            }
        }
        try {
            return (Integer) ((CallSite)result.get()).getTarget().invokeExact(sig);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 56. It supplies the 0 for site53's filter.
     */
    private static Integer site55(final int n) {
        Linkage result = Linkage.cells.get(56);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                56,
                                Linkage.bindCallSite(
                                        handle0(),
                                        MethodHandles.lookup(),
                                        "",
                                        type4(),
                                        ""),
                                error);
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(56, null, problem);
            }
        }
        try {
            return (Integer) ((CallSite)result.get()).getTarget().invokeExact(n);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 57 with type21, which takes no arguments. It returns the es.zensavia.a.c object that
     * send configures and delivers through.
     */
    private static es.zensavia.a.c site56() {
        Linkage result = Linkage.cells.get(57);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                57,
                                Linkage.bindCallSite(
                                        handle0(),
                                        MethodHandles.lookup(),
                                        "",
                                        type21(),
                                        ""),
                                error);
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(57, null, problem);
            }
        }
        try {
            return (es.zensavia.a.c) ((CallSite)result.get()).getTarget().invokeExact();
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 58. It applies the provider to the encryptor built in sendBatchFromF.
     */
    private static void site57(final Object BC, final Object provider) {
        Linkage result = Linkage.cells.get(58);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                58,
                                Linkage.bindCallSite(
                                        handle0(),
                                        MethodHandles.lookup(),
                                        "",
                                        type8(),
                                        ""),
                                error);
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(58, null, problem);
            }
        }
        try {
            ((CallSite)result.get()).getTarget().invokeExact(BC, provider);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 59 with type22. It takes emf and the boxed id and returns a d document.
     */
    private static d site58(final Object instance, final Object idd) {
        Linkage result = Linkage.cells.get(59);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                59,
                                Linkage.bindCallSite(
                                        handle0(),
                                        MethodHandles.lookup(),
                                        "",
                                        type22(),
                                        ""),
                                error);
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(59, null, problem);
            }
        }
        try {
            return (d) ((CallSite)result.get()).getTarget().invokeExact(instance, idd);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 60. It turns the formatter and the document's date into the metadata string.
     */
    private static String site59(final Object format, final Object date) {
        Linkage result = Linkage.cells.get(60);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                60,
                                Linkage.bindCallSite(
                                        handle0(),
                                        MethodHandles.lookup(),
                                        "",
                                        type19(),
                                        ""),
                                error);
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(60, null, problem);
            }
        }
        try {
            return (String) ((CallSite)result.get()).getTarget().invokeExact(format, date);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 61. It derives the status text for an IOException in sendBatchFromF.
     */
    private static String site60(final Object t) {
        Linkage result = Linkage.cells.get(61);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                61,
                                Linkage.bindCallSite(
                                        handle0(),
                                        MethodHandles.lookup(),
                                        "",
                                        type12(),
                                        ""),
                                error);
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(61, null, problem);
            }
        }
        try {
            return (String) ((CallSite)result.get()).getTarget().invokeExact(t);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 62. It derives the status text for a parser or transformer failure in sendBatchFromF.
     */
    private static String site61(final Object t) {
        Linkage result = Linkage.cells.get(62);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                62,
                                Linkage.bindCallSite(
                                        handle0(),
                                        MethodHandles.lookup(),
                                        "",
                                        type12(),
                                        ""),
                                error);
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(62, null, problem);
            }
        }
        try {
            return (String) ((CallSite)result.get()).getTarget().invokeExact(t);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 63. It turns the builder for sendBatchFromF's other-exception message into a String.
     */
    private static String site62(final Object t) {
        Linkage result = Linkage.cells.get(63);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                63,
                                Linkage.bindCallSite(
                                        handle0(),
                                        MethodHandles.lookup(),
                                        "",
                                        type12(),
                                        ""),
                                error);
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(63, null, problem);
            }
        }
        try {
            return (String) ((CallSite)result.get()).getTarget().invokeExact(t);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 64. It appends the document to that message.
     */
    private static StringBuilder site63(final Object tha, final Object errorCode) {
        Linkage result = Linkage.cells.get(64);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                64,
                                Linkage.bindCallSite(
                                        handle0(),
                                        MethodHandles.lookup(),
                                        "",
                                        type13(),
                                        ""),
                                error);
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(64, null, problem);
            }
        }
        try {
            return (StringBuilder) ((CallSite)result.get()).getTarget().invokeExact(tha, errorCode);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 65. It derives the status text for code 10 in sendBatchFromF.
     */
    private static String site64(final Object t) {
        Linkage result = Linkage.cells.get(65);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                65,
                                Linkage.bindCallSite(
                                        handle0(),
                                        MethodHandles.lookup(),
                                        "",
                                        type12(),
                                        ""),
                                error);
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(65, null, problem);
            }
        }
        try {
            return (String) ((CallSite)result.get()).getTarget().invokeExact(t);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 66. It records the code and status bytes through emf for each document in
     * sendBatchFromF.
     */
    private static boolean site65(
            final Object instance,
            final Object document,
            final int elem,
            final byte[] interfaces)
    {
        Linkage result = Linkage.cells.get(66);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                66,
                                Linkage.bindCallSite(
                                        handle0(),
                                        MethodHandles.lookup(),
                                        "",
                                        type14(),
                                        ""),
                                error);
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(66, null, problem);
            }
        }
        try {
            return (boolean) ((CallSite)result.get()).getTarget().invokeExact(instance, document, elem, interfaces);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 67, the last one in the array. It turns the status text and UTF_8 into bytes for
     * site65.
     */
    private static byte[] site66(final Object tha, final Object fileUiId) {
        Linkage result = Linkage.cells.get(67);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                67,
                                Linkage.bindCallSite(
                                        handle0(),
                                        MethodHandles.lookup(),
                                        "",
                                        type15(),
                                        ""),
                                error);
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(67, null, problem);
            }
        }
        try {
            return (byte[]) ((CallSite)result.get()).getTarget().invokeExact(tha, fileUiId);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Caches in cell 1 the static TransportJob method of type0 that each siteN uses as its
     * bootstrap. A reflective failure is turned into a LinkageError by failure and cached. Once
     * cell 1 holds a failure, every cell not yet bound fails with that same error.
     */
    private static MethodHandle handle0() {
        Linkage result = Linkage.cells.get(1);
        if (result == null) {
            LinkageError error = null;
            try {
                result =
                        Linkage.keep(
                                1,
                                MethodHandles.lookup()
                                        .findStatic(
                                                TransportJob.class,
                                                "",
                                                type0()),
                                error);
            }
            catch (final ReflectiveOperationException problem) {
                result = Linkage.keep(1, null, Linkage.failure(problem));
            }
            catch (final LinkageError problem) {
                result = Linkage.keep(1, null, problem);
            }
        }
        return (MethodHandle) result.get();
    }

    /**
     * Each typeN builds its MethodType on every call. That type has to equal the static signature
     * of the matching invokeExact, because bindCallSite compares it with the bound site's target
     * type.
     */
    private static MethodType type1() {
        return MethodType.methodType(
                m.class, new Class<?>[] { Object.class });
    }

    private static MethodType type4() {
        return MethodType.methodType(
                Integer.class, new Class<?>[] { Integer.TYPE });
    }

    private static MethodType type2() {
        return MethodType.methodType(
                h_2.class, new Class<?>[0]);
    }

    private static MethodType type8() {
        return MethodType.methodType(
                void.class, new Class<?>[] { Object.class, Object.class });
    }

    private static MethodType type5() {
        return MethodType.methodType(
                f_2.class, new Class<?>[] { Object.class });
    }

    private static MethodType type19() {
        return MethodType.methodType(
                String.class, new Class<?>[] { Object.class, Object.class });
    }

    private static MethodType type12() {
        return MethodType.methodType(
                String.class, new Class<?>[] { Object.class });
    }

    /**
     * Boolean.TYPE is the primitive boolean, matching the (boolean) casts in site33, site50 and
     * site65.
     */
    private static MethodType type14() {
        return MethodType.methodType(
                Boolean.TYPE,
                new Class<?>[] { Object.class, Object.class, Integer.TYPE, byte[].class });
    }

    private static MethodType type11() {
        return MethodType.methodType(
                String.class,
                new Class<?>[] { Object.class, Object.class, Object.class, Object.class });
    }

    private static MethodType type17() {
        return MethodType.methodType(
                Throwable.class, new Class<?>[] { Object.class });
    }

    private static MethodType type20() {
        return MethodType.methodType(
                java.util.Date.class, new Class<?>[] { Object.class, java.lang.Integer[].class });
    }

    /**
     * Void.TYPE is the same class as void.class, so site37 and site52 bind to void targets.
     */
    private static MethodType type16() {
        return MethodType.methodType(
                Void.TYPE, new Class<?>[] { Object.class });
    }

    private static MethodType type21() {
        return MethodType.methodType(
                es.zensavia.a.c.class, new Class<?>[0]);
    }

    private static MethodType type6() {
        return MethodType.methodType(
                Integer.TYPE, new Class<?>[] { Object.class, Integer.TYPE });
    }

    private static MethodType type13() {
        return MethodType.methodType(
                java.lang.StringBuilder.class, new Class<?>[] { Object.class, Object.class });
    }

    /**
     * Lists decodeBootstrap's four parameter types in order and an Object return. Only handle0
     * uses this type, for the bootstrap lookup.
     */
    private static MethodType type0() {
        return MethodType.methodType(
                java.lang.Object.class,
                new Class<?>[] {
                        java.lang.invoke.MethodHandles.Lookup.class, java.lang.String.class, java.lang.invoke.MethodType.class, java.lang.String.class });
    }

    private static MethodType type15() {
        return MethodType.methodType(
                byte[].class, new Class<?>[] { Object.class, Object.class });
    }

    private static MethodType type22() {
        return MethodType.methodType(
                d.class, new Class<?>[] { Object.class, Object.class });
    }

    private static MethodType type18() {
        return MethodType.methodType(
                Boolean.TYPE, new Class<?>[] { Object.class, Object.class });
    }

    private static MethodType type9() {
        return MethodType.methodType(
                k.class, new Class<?>[] { Object.class, Long.TYPE });
    }

    private static MethodType type3() {
        return MethodType.methodType(
                java.util.List.class,
                new Class<?>[] { Object.class, java.lang.Integer[].class });
    }

    private static MethodType type7() {
        return MethodType.methodType(
                Integer.TYPE,
                new Class<?>[] { Object.class, Object.class, Integer.TYPE });
    }

    private static MethodType type10() {
        return MethodType.methodType(
                Long.TYPE, new Class<?>[] { Object.class });
    }

}
