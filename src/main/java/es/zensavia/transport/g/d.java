/*
 * Downloads the pending files of one or three configured flows from an IUploadService, resumes
 * partly downloaded files chunk by chunk, and routes each downloaded file to one of several
 * handling branches before closing it on the service and removing the local copies. a() drives
 * everything: for each flow it fetches a batch of FileInfo entries, handles each entry in its own
 * try block, and fetches another batch as long as at least one file in the previous batch was
 * closed. saveFileInfo, deleteArchiveFile, deleteTransportFile and downloadFileChunks are called
 * only from a(). Most library and project calls go through a siteN method that links a CallSite
 * once through the IZ bootstrap. That method caches the CallSite, or the linking error, in the
 * shared Linkage.cells array under a fixed cell number.
 */
package es.zensavia.transport.g;

import es.zensavia.transport.f.k;
import es.zensavia.transport.h_2;
import es.zensavia.transport.j$a;
import es.zensavia.transport.m;
import es.zensavia.transport.util.h;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.xml.bind.JAXBElement;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.datacontract.schemas._2004._07.dataexchange.ArrayOfFileInfo;
import org.datacontract.schemas._2004._07.dataexchange.FileInfo;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import ru.fsrar.services.dataexchange._2014._03.IUploadService;
import ru.fsrar.services.dataexchange._2014._03.IUploadServiceGetFileChunkArgumentNullExceptionFaultFaultMessage;
import ru.fsrar.services.dataexchange._2014._03.IUploadServiceGetFileChunkArgumentOutOfRangeExceptionFaultFaultMessage;
import ru.fsrar.services.dataexchange._2014._03.IUploadServiceGetFileChunkSqlExceptionFaultFaultMessage;

/**
 * Загрузка файлов через сервис обмена (IUploadService)
 */

public class d {
    private static final org.slf4j.Logger LOG = LoggerFactory.getLogger(d.class);
    /**
     * Second logger, from log4j, named by a value from d$b$1.B. The per-flow failure handler
     * writes both the exception and the matched explanatory text to it.
     */
    private static final Logger ERROR_LOG = Logger.getLogger(d$b$1.B(""));
    /**
     * Used both as the length requested from getFileChunk and as the step added to the offset
     * after each call. With 16381, a 40000-byte file is requested at offsets 0, 16381 and 32762.
     */
    private int chunkSize = 16381; // размер одной части файла при загрузке
    /**
     * 100 * 1024 * 1024 is evaluated in int arithmetic as 104857600, which fits in an int before
     * widening to long. a() skips any entry whose reported size is larger, while
     * downloadFileChunks only logs when the bytes received exceed it.
     */
    private long maxFileSize = 100 * 1024 * 1024; // файлы больше этого размера пропускаем

    /**
     * Runs one full pass: it picks the flow ids, processes each flow, then optionally purges old
     * stored records. An Exception for one file is logged and the next file is tried. A Throwable
     * for a whole flow is logged and matched against a Properties table for an explanatory
     * message, then the next flow is tried. Only a failure in the final cleanup step, which sits
     * outside any try, leaves the method.
     */
    public final void a() {
        LOG.info(b$e.M(""));

        // The flag looked up on the next line chooses between three configured flow ids and a
        // single one, so flowIdList always has either one or three entries.
        es.zensavia.transport.a.a props = es.zensavia.transport.a.a.a();
        List<String> flowIdList = new ArrayList<>();
        if (props.a(b$e.M(""), true)) {
            LOG.debug(b$e.M(""));
            flowIdList.add(props.a(b$e.M("")));
            flowIdList.add(props.a(b$e.M("")));
            flowIdList.add(props.a(b$e.M("")));
        } else {
            LOG.debug(b$e.M(""));
            flowIdList.add(props.a(b$e.M("")));
        }

        // Each flow has its own try, so a Throwable from one flow is handled by the catch below
        // and the loop moves on to the next flow id.
        for (String flowId : flowIdList) {
            try {
                // A fresh object comes from site0 for every flow. client.c is given the flow id
                // before client.a is asked for the IUploadService, and client.a() later supplies
                // the parent for temporary files, so all three calls go to the same object.
                es.zensavia.a.c client = site0();
                LOG.debug(b$e.M(""), flowId);
                client.c(flowId);
                IUploadService uploadService = client.a(new HashMap<>());
                // Stays null unless the flag on the next line is true. With null, the exit check
                // before each entry is skipped entirely.
                es.zensavia.a.a exitChecker = null;
                if (es.zensavia.transport.a.a.a().a(b$e.M(""), true)) {
                    exitChecker = new j$a();
                }
                LOG.info(b$e.M(""));
                // First batch for this flow. If it is empty, the while loop below never runs and
                // nothing is downloaded for this flow.
                ArrayOfFileInfo filesToDownload = uploadService.getFilesToDownload();
                List<FileInfo> fileInfoList = filesToDownload.getFileInfo();
                // Повторяем выборку, пока в прошлой закрыт хотя бы один файл
                boolean filesClosed = true;
                // filesClosed starts true, so the first batch is always processed. After that, a
                // new batch is processed only if the previous one closed at least one file. A
                // batch in which every entry fails or is skipped for size therefore ends the loop
                // instead of refetching the same entries without end.
                while (filesClosed && !fileInfoList.isEmpty()) {
                    // Reset for each batch. Only a successful closeFile sets it back to true.
                    filesClosed = false;
                    //Выводим только число полученных документов, а не весь набор
                    LOG.debug(b$e.M(""), site1(fileInfoList.size()));
                    // Each entry is handled in its own try. A failure on one entry leaves it
                    // unclosed on the service, and the rest of the batch still runs.
                    for (FileInfo fileInfo : fileInfoList) {
                        try {
                            //проверка флага для безопасного выхода
                            if (exitChecker != null && !exitChecker.a()) {
                                // This IOException is caught by the entry's own catch, so the loop
                                // moves on to the next entry, which runs the same check. While the
                                // checker keeps returning false, every remaining entry fails here,
                                // nothing gets closed, and the while loop then ends.
                                throw new IOException(b$e.M(""));
                            }
                            // Each FileInfo field passes through its own site method. replyId,
                            // fileId and replyDocType are cast to String, and the size comes back
                            // from site4 as an int.
                            String replyId = (String) site2(fileInfo.getReplyId());
                            String fileId = (String) site3(fileInfo.getFileId());
                            int fileSize = site4(fileInfo.getFileSize());
                            String replyDocType = (String) site5(fileInfo.getReplyDocType());
                            JAXBElement<?> senderId = fileInfo.getSenderId();
                            LOG.debug(b$e.M(""), new Object[]{fileId, replyId, site6(fileSize), replyDocType});
                            // The int size is widened to long for this comparison. An oversized
                            // entry is only logged: closeFile is not called for it and filesClosed
                            // is left unchanged.
                            if (fileSize > maxFileSize) { // большие файлы пропускаем
                                LOG.error(b$e.M(""), new Object[]{fileId, replyId, site7(fileSize), replyDocType});

                            } else {
                                // The temporary file is named by fileId inside the directory from
                                // client.a(). A file left behind by an earlier failed pass with
                                // the same fileId is found again, and the chunked download appends
                                // to it.
                                File tmpFile = new File(client.a(), fileId);

                                //Проврека - полностью ли загружен файл. Если размер файла меньше, значит он частично там уже есть
                                if (site8(tmpFile) != fileSize) {
                                    //Скачиваем файлы частями
                                    downloadFileChunks(tmpFile, fileSize, fileId, uploadService);
                                }

                                LOG.debug(b$e.M(""), site9(senderId), site10(site11(tmpFile)));

                                //Общая информация по файлу
                                es.zensavia.a.b fileInfoRecord = new es.zensavia.a.b();
                                // The record receives tmpFile, fileId, replyId and replyDocType.
                                // Later code reads back b() as the key passed to site13 and the
                                // name of finalFile, and c() as the File that is read, copied or
                                // stored.
                                fileInfoRecord.a(tmpFile);
                                fileInfoRecord.a(fileId);
                                fileInfoRecord.b(replyId);
                                fileInfoRecord.c(replyDocType);

                                LOG.info(b$e.M(""), fileInfoRecord.a(), site12(fileInfoRecord.c()));

                                String recordKey = fileInfoRecord.b();
                                // site13 gets three arguments: the object from site14(site15()),
                                // the record key, and a one-element Integer array holding the
                                // boxed 1. A non-null k selects the XML branch; otherwise the
                                // site29 branch or the final-file check decides what happens.
                                k handler = site13(site14(site15()), recordKey, new Integer[]{site16(1)});
                                if (handler != null) {
                                    LOG.info(b$e.M(""),
                                            b$e.M(""),
                                            recordKey);

                                    File dataFile = fileInfoRecord.c();
                                    // The whole file is read into memory, decoded as UTF-8 and
                                    // logged in full at info level. The same String is later
                                    // re-encoded as UTF-8 bytes for site23.
                                    String xmlData = new String(FileUtils.readFileToByteArray(dataFile), StandardCharsets.UTF_8);

                                    LOG.info(b$e.M(""), xmlData);

                                    // 60 — код символа '<'
                                    int difference = site17(xmlData, 60);
                                    // When site17 returns a non-zero value for the text and code
                                    // 60, the parser gets site18's result for that value instead
                                    // of the text. With zero, the whole text is parsed unchanged.
                                    // site19 receives h.a() and the InputSource and returns the
                                    // DOM Document.
                                    Document docXml = site19(h.a(),
                                            new InputSource(new StringReader(
                                                    difference != 0 ?
                                                            site18(xmlData, difference)
                                                            : xmlData)));

                                    NodeList nList = docXml.getElementsByTagName(b$e.M(""));
                                    NodeList nList1 = docXml.getElementsByTagName(b$e.M(""));
                                    // rCode is 2 only when the first tag is absent and the second
                                    // occurs exactly once. Tag counts (0,1) give 2, while (0,2),
                                    // (1,1) or (0,0) give 12.
                                    int rCode = nList.getLength() == 0 && nList1.getLength() == 1 ? 2 : 12;

                                    m receiver = site20(site21());
                                    String handlerId = handler.e();
                                    // For code 2, site22 gets only the receiver and the handler
                                    // id. For code 12, site23 gets the handler object, the code
                                    // and the UTF-8 bytes of the full, uncut text, and a copy of
                                    // the data file is also written.
                                    if (rCode == 2) {
                                        LOG.info(b$e.M(""), handlerId);
                                        site22(receiver, handlerId);
                                    } else {
                                        LOG.info(b$e.M(""), handlerId);
                                        site23(receiver,
                                                handler, rCode, site24(xmlData, StandardCharsets.UTF_8));

                                        // The copy's name is a prefix from b$e.M followed by
                                        // handlerId, built through site26 and finished by site25.
                                        // The copy goes into the directory that site27 returns for
                                        // the data file, and FileUtils.copyFile overwrites an
                                        // existing file of that name.
                                        String targetFileName = site25(site26(new StringBuilder(b$e.M("")), handlerId));
                                        File targetFile = FileUtils.getFile(site27(dataFile), targetFileName);

                                        FileUtils.copyFile(dataFile, targetFile);
                                        LOG.info(b$e.M(""), site28(targetFile));
                                    }

                                } else if (site29(fileInfoRecord.b())) {
                                    // Reached when no k was found and site29 is true for the
                                    // record key. The record is stored through saveFileInfo, which
                                    // does nothing if its general value is already stored.
                                    LOG.info(b$e.M(""),
                                            fileInfoRecord.b(),
                                            fileInfoRecord.a());
                                    saveFileInfo(fileInfoRecord);
                                } else {
                                    es.zensavia.transport.a.a dirProps = es.zensavia.transport.a.a.a();
                                    // The base directory is the configured path when dirProps.b is
                                    // true for the key; otherwise it is a fixed child of the
                                    // directory named by getString. deleteArchiveFile builds its
                                    // directory the same way.
                                    File file = dirProps.b(b$e.M("")) ? new File(dirProps.a(b$e.M(""))) : new File(dirProps.getString(b$e.M("")), b$e.M(""));
                                    File finalFile = new File(file, fileInfoRecord.b());
                                    // The record is saved when site30 is false for finalFile or
                                    // site31 is true for it. Otherwise only a debug line is
                                    // written and nothing is stored, but the entry is still closed
                                    // below.
                                    if (!site30(finalFile) || site31(finalFile)) {
                                        LOG.info(b$e.M(""),
                                                fileInfoRecord.b(),
                                                fileInfoRecord.a());
                                        saveFileInfo(fileInfoRecord);
                                    } else
                                        LOG.debug(b$e.M(""), fileInfoRecord.b());
                                }
                                // Reached by every entry that got this far without an exception,
                                // whichever branch it took. Because it comes after processing, an
                                // entry whose processing throws stays open on the service and
                                // keeps its temporary file. If closeFile itself throws,
                                // filesClosed is not set and the local files are not removed.
                                uploadService.closeFile(fileId);
                                filesClosed = true;
                                LOG.debug(b$e.M(""), fileId);
                                // Local copies are removed only after the close succeeded.
                                // deleteArchiveFile's boolean result is ignored here, and failures
                                // inside either helper are only logged.
                                deleteArchiveFile(replyId);
                                deleteTransportFile(tmpFile);
                            }
                        } catch (Exception e) {
                            // Catches Exception only. An Error from an entry escapes to the
                            // per-flow catch and abandons the rest of this flow.
                            LOG.error(b$e.M(""), e);
                        }
                    }
                    // Повторяем вызов для следующей части выборки
                    filesToDownload = uploadService.getFilesToDownload();
                    // The refetch happens after every batch, even when nothing was closed. In that
                    // case the new list is fetched, but the while condition stops the loop.
                    fileInfoList = filesToDownload.getFileInfo();
                }
            } catch (Throwable ex) {
                // Any Throwable from this flow lands here, including ones from site0, client
                // setup, getFilesToDownload or an Error from an entry. The flow is abandoned and
                // the next flow id is tried.
                LOG.error(b$e.M(""), ex);
                ERROR_LOG.error(b$e.M(""), ex);
                // The Throwable returned by site33 supplies both lookup keys: its message text
                // from site32 and its class name from site34.
                Throwable cause = site33(ex);
                String messageText = site32(cause);
                String className = site34(cause.getClass());
                Properties errorMatchingList = es.zensavia.transport.a.a.c();
                // The message key is tried first and the class name second, so a message match
                // wins over a class match. With neither, a fixed default line from b$e.M is
                // written.
                if (site35(errorMatchingList, messageText)) {
                    //Если точное совпадение по сообщению
                    ERROR_LOG.info(site36(errorMatchingList, messageText));
                } else if (site37(errorMatchingList, className)) {
                    //Если нашли по классу ошибки
                    ERROR_LOG.info(site38(errorMatchingList, className));
                } else {
                    ERROR_LOG.info(b$e.M(""));
                }
            }
        }

        // Чистим старые записи: старше суток и старше недели
        if (es.zensavia.transport.a.a.a().a(b$e.M(""), true)) {
            LOG.debug(b$e.M(""));
            // The storage object comes from site39(site40()) and the current time from site41 on a
            // new Date. This cleanup runs once per pass, after all flows, and is outside any try,
            // so a failure here propagates out of a().
            es.zensavia.transport.k storage = site39(site40());
            long now = site41(new Date());
            // 1000L * 60 * 60 * 24 is 86,400,000 ms. The L suffix makes the whole product long.
            Timestamp deleteOutDate = new Timestamp(now - 1000L * 60 * 60 * 24); //- 1 день
            // site42 gets the one-day cutoff with a list of eight names; site43, below, gets the
            // one-week cutoff with an empty array.
            site42(storage, deleteOutDate, new String[]{b$e.M(""),
                    b$e.M(""),
                    b$e.M(""),
                    b$e.M(""),
                    b$e.M(""),
                    b$e.M(""),
                    b$e.M(""),
                    b$e.M("")});
            // 1000L * 60 * 60 * 24 * 7 is 604,800,000 ms.
            Timestamp deleteHasDate = new Timestamp(now - 1000L * 60 * 60 * 24 * 7); //- 1 неделя
            site43(storage, deleteHasDate, new String[0]);
        }

        LOG.info(b$e.M(""));
    }

    /**
     * Stores a downloaded file's content together with three values read from the record. If
     * site44 already finds an entry for the record's a() value, it returns silently without
     * opening the file. Once opened, the stream is closed before the method returns or throws.
     */
    private static void saveFileInfo(es.zensavia.a.b fileInfoRecord) throws IOException {
        String recordKey = fileInfoRecord.b();
        String general = fileInfoRecord.a();
        String sourceId = fileInfoRecord.d();
        es.zensavia.transport.k storage = site45(site46());
        if (site44(storage, general) != null) {
            return;
        }
        File transportFile = fileInfoRecord.c();
        // Opened only after the duplicate check, so the early-return path never holds a file
        // handle.
        FileInputStream stream = new FileInputStream(transportFile);
        // Holds the failure from the store call, so that a later close failure is attached to it
        // instead of replacing it.
        Throwable primary = null;
        try {
            try {
                // site47 receives the storage object, the record key, the general value, the
                // source id and the open stream. Its int result is not used.
                site47(storage, recordKey, general, sourceId, stream);
            } catch (Throwable t) {
                primary = t;
                throw t;
            }
        } catch (Throwable t) {
            // When the store call failed, the stream is closed via site48. Any error from that
            // close is passed to site49 together with the primary failure, and the primary failure
            // is rethrown.
            if (primary != null) {
                try {
                    site48(stream);
                } catch (Throwable closeError) {
                    site49(primary, closeError);
                }
            } else {
                site50(stream);
            }
            throw t;
        }
        // Success path: the stream is closed through site51 before the info log, so the log line
        // appears only after both storing and closing succeeded.
        site51(stream);
        LOG.info(d$b$1.B(""), fileInfoRecord.b(), fileInfoRecord.a());
    }

    /**
     * Removes the local copy named by the reply id from the data directory. It returns true
     * without touching the disk when site52 is true for the id, and also when site53 is true for
     * the file. Otherwise it returns what site55 gives for the file's Path, or false if that
     * throws IOException.
     */
    private static boolean deleteArchiveFile(String fileReplyId) {
        if (site52(fileReplyId)) {
            return true;
        }
        es.zensavia.transport.a.a props = es.zensavia.transport.a.a.a();
        // Same directory choice as in a(): the configured path when props.b is true for the key,
        // otherwise a fixed child of the directory from getString.
        File dataDir = props.b(d$b$1.B("")) ? new File(props.a(d$b$1.B(""))) : new File(props.getString(d$b$1.B("")), d$b$1.B(""));
        File delFile = new File(dataDir, fileReplyId);
        if (site53(delFile)) {
            return true;
        } else {
            LOG.info(d$b$1.B(""), site54(delFile));
            // Starts false, so an IOException from site55 yields false rather than an exception.
            // The caller in a() continues either way.
            boolean deleted = false;
            try {
                deleted = site55(site56(delFile));
            } catch (IOException ex) {
                LOG.warn(d$b$1.B(""), site57(delFile), ex);
            }
            return deleted;
        }
    }

    /**
     * Deletes the temporary download only when the flag is true. Otherwise it only logs, and the
     * file stays in client.a()'s directory, where the next pass with the same fileId looks for it.
     */
    private static void deleteTransportFile(File delFile) {
        es.zensavia.transport.a.a props = es.zensavia.transport.a.a.a();
        if (props.a(d$b$1.B(""), true)) {
            LOG.debug(d$b$1.B(""), site58(delFile));
            try {
                // site60 yields a Path for the file and site59 is called on it. An IOException is
                // logged as a warning with the name from site61 and is not rethrown.
                site59(site60(delFile));
            } catch (IOException ex) {
                LOG.warn(d$b$1.B(""), site61(delFile), ex);
            }
        } else {
            LOG.debug(d$b$1.B(""));
        }
    }

    /**
     * Получение файла частями, через вызов getFileChunk(), запись в outFile
     */
    private void downloadFileChunks(File outFile, int fileSize, String fileId, IUploadService uploadService)
            throws IUploadServiceGetFileChunkArgumentNullExceptionFaultFaultMessage,
            IUploadServiceGetFileChunkArgumentOutOfRangeExceptionFaultFaultMessage,
            IUploadServiceGetFileChunkSqlExceptionFaultFaultMessage, IOException {
        // Opened in append mode, so bytes already in outFile are kept and new chunks are written
        // after them. This lets a partly downloaded file continue from its current end instead of
        // starting over.
        FileOutputStream outputStream = new FileOutputStream(outFile, true);
        // Same role as in saveFileInfo: it keeps the download failure so that a close failure is
        // attached to it, not substituted for it.
        Throwable primary = null;
        try {
            try {
                // Дозагрузка начинается с текущего размера файла
                int offset = (int) site62(outFile);
                LOG.trace(b$e.M(""), new Object[]{fileId, site63(fileSize), site64(offset)});
                // receivedSize starts at the existing length and grows by the actual length of
                // each chunk, while offset grows by chunkSize. The two differ whenever the service
                // returns a different number of bytes than requested.
                int receivedSize = offset;

                // Example with fileSize 40000 and an empty file: requests go out at offsets 0,
                // 16381 and 32762, then offset becomes 49143 and the loop ends. With 20000 bytes
                // already present, only 20000 and 36381 are requested. If the starting offset
                // already reaches fileSize, no request is made.
                while (offset < fileSize) {
                    // Offset and length are boxed through site65 and site66 before the call. A
                    // service fault surfaces as one of the declared fault exceptions and
                    // propagates after the stream is closed.
                    byte[] receivedData = uploadService.getFileChunk(fileId, site65(offset), site66(chunkSize));
                    // A null chunk aborts the download with IllegalStateException. Bytes written
                    // so far stay in the file, so the next attempt starts from there.
                    if (receivedData == null) {
                        throw new IllegalStateException(b$e.M(""));
                    }

                    // site67 receives the stream and the chunk, and it runs before either counter
                    // advances.
                    site67(outputStream, receivedData);
                    offset += chunkSize;
                    receivedSize += receivedData.length;
                    LOG.trace(b$e.M(""), new Object[]{fileId, site68(fileSize), site69(receivedSize)});
                    // Going over the limit is only logged at error level. The loop keeps
                    // requesting until offset reaches fileSize.
                    if (receivedSize > maxFileSize) {
                        LOG.error(b$e.M(""), site70(receivedSize));
                    }
                }
            } catch (Throwable t) {
                primary = t;
                throw t;
            }
        } catch (Throwable t) {
            // After a failure the stream is closed through site71. An error from that close is
            // passed to site72 along with the original failure.
            if (primary != null) {
                try {
                    site71(outputStream);
                } catch (Throwable closeError) {
                    site72(primary, closeError);
                }
            } else {
                site73(outputStream);
            }
            // throw t compiles under this method's throws clause because Java's precise rethrow
            // limits t to the exceptions the try body can actually throw.
            throw t;
        }
        // Success path: the stream is closed via site74 once the loop has finished.
        site74(outputStream);
    }

    /**
     * Bootstrap that links every siteN call. It recovers a class name, a member name and a method
     * descriptor from encoded, then looks the member up through the caller's Lookup. It adapts the
     * member to the requested type and wraps it in a ConstantCallSite. Its signature matches
     * type0, which is how bootstrapHandle finds it. Any Exception during recovery or lookup ends
     * in BootstrapMethodError, which the siteN methods cache as a LinkageError.
     */
    private static Object IZ(MethodHandles.Lookup lookup, String key, MethodType type, String encoded) {
        // state is set to 2 at the start of the first attempt, so the loop body runs at most once.
        // Success returns from inside the body. The continue in the catch re-tests the condition,
        // leaves the loop and reaches the BootstrapMethodError.
        int state = 0;
        while (state == 0) {
            MethodHandle handle;
            try {
                state = 2;
                int k1 = 0;
                int k2 = 0;
                int k3 = 0;
                int k4 = 0;
                // The four seed words are built from the first eight characters of key, two chars
                // per word, one as the high 16 bits and one as the low 16 bits. For example,
                // seed[0] holds keyChars[1] in its high half and keyChars[0] in its low half.
                int[] seed = new int[4];
                char[] keyChars = key.toCharArray();
                seed[0] = keyChars[1] << 16 | keyChars[0];
                seed[1] = keyChars[3] << 16 | keyChars[2];
                seed[2] = keyChars[5] << 16 | keyChars[4];
                seed[3] = keyChars[7] << 16 | keyChars[6];
                char[] chars = encoded.toCharArray();
                int length = chars.length;
                // The character array is transformed in place, one position at a time. Positions
                // advance in groups of eight, and each group shares the same four running words.
                for (int pos = 0; pos < length; pos++) {
                    if (pos % 8 == 0) {
                        // At the start of each group of eight, the four running words are stirred
                        // through 48 rounds that mix in seed[round % 4] + round. k1 to k4 are not
                        // reset between groups, so every group depends on all earlier ones.
                        for (int round = 0; round <= 47; round++) {
                            k2 += k1 + (k1 << 6 ^ k1 >> 8) + (seed[round % 4] + round);
                            k1 += k2 + (k2 << 6 ^ k2 >> 8) + (seed[round % 4] + round);
                            k4 += k3 + (k3 << 6 ^ k3 >> 8) + (seed[round % 4] + round);
                            k3 += k4 + (k4 << 6 ^ k4 >> 8) + (seed[round % 4] + round);
                        }
                    }
                    // Each position is XORed with 16 bits of one running word, and the cast to
                    // char keeps only the low 16 bits. Positions 0 and 4 use the high half of k1,
                    // 1 and 5 the low half of k2, 2 and 6 the high half of k3, and 3 and 7 the low
                    // half of k4.
                    switch (pos % 8) {
                        case 0:
                            chars[pos] = (char) (k1 >> 16 ^ chars[pos]);
                            break;
                        case 1:
                            chars[pos] = (char) (k2 ^ chars[pos]);
                            break;
                        case 2:
                            chars[pos] = (char) (k3 >> 16 ^ chars[pos]);
                            break;
                        case 3:
                            chars[pos] = (char) (k4 ^ chars[pos]);
                            break;
                        case 4:
                            chars[pos] = (char) (k1 >> 16 ^ chars[pos]);
                            break;
                        case 5:
                            chars[pos] = (char) (k2 ^ chars[pos]);
                            break;
                        case 6:
                            chars[pos] = (char) (k3 >> 16 ^ chars[pos]);
                            break;
                        case 7:
                            chars[pos] = (char) (k4 ^ chars[pos]);
                            break;
                        default:
                            break;
                    }
                }
                // Recovered layout: chars[0] selects the lookup kind, and chars[1] is the length
                // of the class name starting at index 2. The char after the class name is the
                // member name length, the member name follows, and the rest is the method
                // descriptor. For a 10-char class name and a 4-char member name: class at 2..11,
                // length at 12, name at 13..16, descriptor from 17 to the end.
                Class<?> owner = Class.forName(new String(chars, 2, chars[1]));
                MethodHandle target;
                // Any other value of chars[0] is treated as a virtual lookup, whose handle takes
                // the receiver as its first argument.
                switch (chars[0]) {
                    // 0xB8 — код инструкции invokestatic
                    case '\u00b8':
                        // The descriptor is parsed against this class's loader, so every type it
                        // names must be visible from that loader.
                        target = lookup.findStatic(owner, new String(chars, chars[1] + 3, chars[chars[1] + 2]),
                                MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3,
                                chars.length - (chars[1] + chars[chars[1] + 2] + 3)), d.class.getClassLoader()));
                        break;
                    default:
                        target = lookup.findVirtual(owner, new String(chars, chars[1] + 3, chars[chars[1] + 2]),
                                MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3,
                                chars.length - (chars[1] + chars[chars[1] + 2] + 3)), d.class.getClassLoader()));
                        break;
                }
                // asType adapts the handle to the call site's type, for example by boxing or by
                // casting to Object parameters, so the CallSite's type equals the one Linkage.site
                // checks. Incompatible types throw here and end in BootstrapMethodError.
                handle = target.asType(type);
            } catch (Exception e) {
                continue;
            }
            // ConstantCallSite fixes the target permanently, which fits the one-time caching in
            // Linkage.cells.
            return new ConstantCallSite(handle);
        }
        throw new BootstrapMethodError();
    }

    /**
     * Pattern shared by every siteN method. It reads this site's cell (0 here). If the cell is
     * empty, it calls IZ through Linkage.site with this site's MethodType and stores the CallSite,
     * or the LinkageError, via Linkage.keep. It then invokes the target with invokeExact. Because
     * keep is compare-and-set, concurrent first calls may link twice, but all of them use the
     * first stored value.
     */
    private static es.zensavia.a.c site0() {
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.keep(0,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type1(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(0, null, error);
            }
        }
        try {
            // invokeExact requires the cast and argument types here to match type1 exactly: no
            // arguments, returning es.zensavia.a.c. Changing one side without the other throws
            // WrongMethodTypeException at run time.
            return (es.zensavia.a.c) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            // Linkage.pass rethrows whatever the target threw, checked or not, without wrapping
            // it. The throw keyword only satisfies the compiler, since pass never returns.
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Returns the bootstrap MethodHandle, found as a static method of d with type0's signature and
     * cached in cell 1. A reflective failure is converted by Linkage.failure into a LinkageError
     * and cached, so every later site link rethrows it.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(d.class, "", type0()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * Matches IZ's parameters (Lookup, String, MethodType, String) returning Object. Linkage.site
     * passes its arguments in this order, and args[2] is the MethodType it later compares.
     */
    private static MethodType type0() {
        Class<?>[] parameters = {MethodHandles.Lookup.class, String.class, MethodType.class, String.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Call type for cell 0: no arguments, returning the object a() uses as its client.
     */
    private static MethodType type1() {
        Class<?>[] parameters = {};
        return MethodType.methodType(es.zensavia.a.c.class, parameters);
    }

    /**
     * Cell 2, typed by type2 as int to Integer. a() passes the batch size and uses the result only
     * as a log argument.
     */
    private static Integer site1(int p0) {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type2(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * int to Integer. Shared by cells 2, 7, 8, 17, 64, 65, 66, 67, 69, 70 and 71.
     */
    private static MethodType type2() {
        Class<?>[] parameters = {int.class};
        return MethodType.methodType(Integer.class, parameters);
    }

    /**
     * Cell 3, Object to Object through type3. The return is cast to (Object) so invokeExact sees
     * exactly that type, and a() then casts the result to String as the reply id.
     */
    private static Object site2(Object p0) {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type3(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Object to Object, used by cells 3, 4, 6 and 10.
     */
    private static MethodType type3() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Cell 4. a() casts the result to String as the file id, which names the temp file and is used
     * for the chunk requests and for closeFile.
     */
    private static Object site3(Object p0) {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type3(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 5, typed by type4 (Object to int). It gives the size that a() compares with maxFileSize
     * and with site8's value for the temporary file.
     */
    private static int site4(Object p0) {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type4(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Object to int, used only by cell 5.
     */
    private static MethodType type4() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(int.class, parameters);
    }

    /**
     * Cell 6. a() casts the result to String as the reply document type given to the record.
     */
    private static Object site5(Object p0) {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type3(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 7. Boxes the size for the debug line that lists each entry.
     */
    private static Integer site6(int p0) {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type2(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(7, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 8. Boxes the size for the error line written when an entry is skipped for size.
     */
    private static Integer site7(int p0) {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type2(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(8, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 9, typed by type5 (Object to long). Its value for the temporary file decides whether
     * downloadFileChunks runs.
     */
    private static long site8(Object p0) {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(9,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type5(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(9, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Object to long, used by cells 9, 12, 42 and 63.
     */
    private static MethodType type5() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(long.class, parameters);
    }

    /**
     * Cell 10. Applied to the senderId element only to produce a log argument.
     */
    private static Object site9(Object p0) {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.keep(10,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type3(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(10, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 11, typed by type6 (long to Long). Boxes the value from site11 for the same debug line.
     */
    private static Long site10(long p0) {
        Linkage linked = Linkage.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage.keep(11,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type6(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(11, null, error);
            }
        }
        try {
            return (Long) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType type6() {
        Class<?>[] parameters = {long.class};
        return MethodType.methodType(Long.class, parameters);
    }

    /**
     * Cell 12. Returns a long for the temporary file, used only in that debug line.
     */
    private static long site11(Object p0) {
        Linkage linked = Linkage.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage.keep(12,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type5(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(12, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 13, typed by type7 (Object to Path). Applied to the record's file for the info log.
     */
    private static Path site12(Object p0) {
        Linkage linked = Linkage.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage.keep(13,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type7(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(13, null, error);
            }
        }
        try {
            return (Path) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Object to Path, used by cells 13, 57 and 61.
     */
    private static MethodType type7() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(Path.class, parameters);
    }

    /**
     * Cell 14, typed by type8 with an Integer[] third parameter. The array is passed as one
     * argument, not spread, because invokeExact matches the declared array type.
     */
    private static k site13(Object p0, Object p1, Integer[] p2) {
        Linkage linked = Linkage.cells.get(14);
        if (linked == null) {
            try {
                linked = Linkage.keep(14,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type8(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(14, null, error);
            }
        }
        try {
            return (k) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType type8() {
        Class<?>[] parameters = {Object.class, Object.class, Integer[].class};
        return MethodType.methodType(k.class, parameters);
    }

    /**
     * Cell 15. Receives the h_2 from site15 and returns the m that site13 gets as its first
     * argument.
     */
    private static m site14(Object p0) {
        Linkage linked = Linkage.cells.get(15);
        if (linked == null) {
            try {
                linked = Linkage.keep(15,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type9(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(15, null, error);
            }
        }
        try {
            return (m) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType type9() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(m.class, parameters);
    }

    /**
     * Cell 16: no arguments, returning h_2. It is typed by type10, as are cells 22, 41 and 47.
     */
    private static h_2 site15() {
        Linkage linked = Linkage.cells.get(16);
        if (linked == null) {
            try {
                linked = Linkage.keep(16,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type10(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(16, null, error);
            }
        }
        try {
            return (h_2) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType type10() {
        Class<?>[] parameters = {};
        return MethodType.methodType(h_2.class, parameters);
    }

    /**
     * Cell 17. Boxes the constant 1 placed in the array given to site13.
     */
    private static Integer site16(int p0) {
        Linkage linked = Linkage.cells.get(17);
        if (linked == null) {
            try {
                linked = Linkage.keep(17,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type2(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(17, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 18, typed by type11 (Object, int to int). Called with the XML text and code 60, and its
     * result decides whether the text is cut before parsing.
     */
    private static int site17(Object p0, int p1) {
        Linkage linked = Linkage.cells.get(18);
        if (linked == null) {
            try {
                linked = Linkage.keep(18,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type11(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(18, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType type11() {
        Class<?>[] parameters = {Object.class, int.class};
        return MethodType.methodType(int.class, parameters);
    }

    /**
     * Cell 19, typed by type12 (Object, int to String). Called with the text and site17's non-zero
     * result, and its String is what gets parsed.
     */
    private static String site18(Object p0, int p1) {
        Linkage linked = Linkage.cells.get(19);
        if (linked == null) {
            try {
                linked = Linkage.keep(19,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type12(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(19, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType type12() {
        Class<?>[] parameters = {Object.class, int.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Cell 20, typed by type13 (Object, Object to Document). Receives h.a() and the InputSource
     * and returns the DOM that a() queries by tag name.
     */
    private static Document site19(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(20);
        if (linked == null) {
            try {
                linked = Linkage.keep(20,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type13(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(20, null, error);
            }
        }
        try {
            return (Document) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType type13() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(Document.class, parameters);
    }

    /**
     * Cell 21. Like site14, it takes an h_2 and returns an m; here the m is the receiver used for
     * both result codes.
     */
    private static m site20(Object p0) {
        Linkage linked = Linkage.cells.get(21);
        if (linked == null) {
            try {
                linked = Linkage.keep(21,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type9(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(21, null, error);
            }
        }
        try {
            return (m) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 22. Supplies the h_2 passed to site20.
     */
    private static h_2 site21() {
        Linkage linked = Linkage.cells.get(22);
        if (linked == null) {
            try {
                linked = Linkage.keep(22,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type10(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(22, null, error);
            }
        }
        try {
            return (h_2) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 23, typed by type14 (Object, Object to boolean). Called for result code 2 with the
     * receiver and the handler id; its boolean is not used.
     */
    private static boolean site22(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(23);
        if (linked == null) {
            try {
                linked = Linkage.keep(23,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type14(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(23, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Object, Object to boolean, used by cells 23, 36, 37 and 39.
     */
    private static MethodType type14() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(boolean.class, parameters);
    }

    /**
     * Cell 24, typed by type15. The int parameter carries the result code, which on this path is
     * always 12.
     */
    private static boolean site23(Object p0, Object p1, int p2, byte[] p3) {
        Linkage linked = Linkage.cells.get(24);
        if (linked == null) {
            try {
                linked = Linkage.keep(24,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type15(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(24, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2, p3);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType type15() {
        Class<?>[] parameters = {Object.class, Object.class, int.class, byte[].class};
        return MethodType.methodType(boolean.class, parameters);
    }

    /**
     * Cell 25, typed by type16 (Object, Object to byte[]). Called with the full XML text and the
     * UTF_8 charset, giving the bytes handed to site23.
     */
    private static byte[] site24(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(25);
        if (linked == null) {
            try {
                linked = Linkage.keep(25,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type16(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(25, null, error);
            }
        }
        try {
            return (byte[]) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType type16() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(byte[].class, parameters);
    }

    /**
     * Cell 26, typed by type17 (Object to String). Yields the copy's file name from the builder
     * returned by site26.
     */
    private static String site25(Object p0) {
        Linkage linked = Linkage.cells.get(26);
        if (linked == null) {
            try {
                linked = Linkage.keep(26,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type17(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(26, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Object to String, used by cells 26, 29, 33, 35, 55, 58, 59 and 62.
     */
    private static MethodType type17() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Cell 27, typed by type18. Receives the builder holding the prefix, plus the handler id.
     */
    private static StringBuilder site26(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(27);
        if (linked == null) {
            try {
                linked = Linkage.keep(27,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type18(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(27, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType type18() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(StringBuilder.class, parameters);
    }

    /**
     * Cell 28, typed by type19 (Object to File). Gives the directory the copy is placed in.
     */
    private static File site27(Object p0) {
        Linkage linked = Linkage.cells.get(28);
        if (linked == null) {
            try {
                linked = Linkage.keep(28,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type19(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(28, null, error);
            }
        }
        try {
            return (File) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType type19() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(File.class, parameters);
    }

    /**
     * Cell 29. String form of the copy's target file, for the info log.
     */
    private static String site28(Object p0) {
        Linkage linked = Linkage.cells.get(29);
        if (linked == null) {
            try {
                linked = Linkage.keep(29,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type17(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(29, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 30, typed by type20 (Object to boolean). Its value for the record key selects direct
     * storing when no k was found.
     */
    private static boolean site29(Object p0) {
        Linkage linked = Linkage.cells.get(30);
        if (linked == null) {
            try {
                linked = Linkage.keep(30,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type20(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(30, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Object to boolean, used by cells 30, 31, 32, 53, 54, 56 and 60.
     */
    private static MethodType type20() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(boolean.class, parameters);
    }

    /**
     * Cell 31. A false result for finalFile is enough to store the record.
     */
    private static boolean site30(Object p0) {
        Linkage linked = Linkage.cells.get(31);
        if (linked == null) {
            try {
                linked = Linkage.keep(31,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type20(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(31, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 32. A true result for finalFile also stores the record, even when site30 is true.
     */
    private static boolean site31(Object p0) {
        Linkage linked = Linkage.cells.get(32);
        if (linked == null) {
            try {
                linked = Linkage.keep(32,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type20(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(32, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 33. Message text of the chosen Throwable, the first key tried in the error table.
     */
    private static String site32(Object p0) {
        Linkage linked = Linkage.cells.get(33);
        if (linked == null) {
            try {
                linked = Linkage.keep(33,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type17(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(33, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 34, typed by type21 (Object to Throwable). Applied to the caught Throwable to pick the
     * one whose message and class are matched.
     */
    private static Throwable site33(Object p0) {
        Linkage linked = Linkage.cells.get(34);
        if (linked == null) {
            try {
                linked = Linkage.keep(34,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type21(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(34, null, error);
            }
        }
        try {
            return (Throwable) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType type21() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(Throwable.class, parameters);
    }

    /**
     * Cell 35. Applied to the Class of that Throwable, giving the second lookup key.
     */
    private static String site34(Object p0) {
        Linkage linked = Linkage.cells.get(35);
        if (linked == null) {
            try {
                linked = Linkage.keep(35,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type17(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(35, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 36. Tests the Properties for the message key; a true result makes site36 fetch the text
     * for it.
     */
    private static boolean site35(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(36);
        if (linked == null) {
            try {
                linked = Linkage.keep(36,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type14(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(36, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 37, typed by type22 (Object, Object to String). Returns the text written to the error
     * logger on a message match.
     */
    private static String site36(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(37);
        if (linked == null) {
            try {
                linked = Linkage.keep(37,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type22(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(37, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType type22() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Cell 38. The same test for the class-name key, reached only when the message test failed.
     */
    private static boolean site37(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(38);
        if (linked == null) {
            try {
                linked = Linkage.keep(38,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type14(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(38, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 39. Returns the text for a class-name match.
     */
    private static String site38(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(39);
        if (linked == null) {
            try {
                linked = Linkage.keep(39,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type22(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(39, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 40, typed by type23 (Object to es.zensavia.transport.k). Together with site40's h_2 it
     * yields the storage used for cleanup, as site45 and site46 do for saveFileInfo.
     */
    private static es.zensavia.transport.k site39(Object p0) {
        Linkage linked = Linkage.cells.get(40);
        if (linked == null) {
            try {
                linked = Linkage.keep(40,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type23(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(40, null, error);
            }
        }
        try {
            return (es.zensavia.transport.k) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType type23() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(es.zensavia.transport.k.class, parameters);
    }

    /**
     * Cell 41. Supplies the h_2 for site39.
     */
    private static h_2 site40() {
        Linkage linked = Linkage.cells.get(41);
        if (linked == null) {
            try {
                linked = Linkage.keep(41,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type10(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(41, null, error);
            }
        }
        try {
            return (h_2) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 42. Long value of the new Date, from which both cutoffs are subtracted in milliseconds.
     */
    private static long site41(Object p0) {
        Linkage linked = Linkage.cells.get(42);
        if (linked == null) {
            try {
                linked = Linkage.keep(42,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type5(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(42, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 43, typed by type24 with a String[] parameter passed as one array. Used with the
     * one-day cutoff and eight names; its boolean is ignored.
     */
    private static boolean site42(Object p0, Object p1, String[] p2) {
        Linkage linked = Linkage.cells.get(43);
        if (linked == null) {
            try {
                linked = Linkage.keep(43,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type24(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(43, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType type24() {
        Class<?>[] parameters = {Object.class, Object.class, String[].class};
        return MethodType.methodType(boolean.class, parameters);
    }

    /**
     * Cell 44. Same type as site42, used with the one-week cutoff and an empty array.
     */
    private static boolean site43(Object p0, Object p1, String[] p2) {
        Linkage linked = Linkage.cells.get(44);
        if (linked == null) {
            try {
                linked = Linkage.keep(44,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type24(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(44, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 45, typed by type25. A non-null result for the storage and the general value makes
     * saveFileInfo return early.
     */
    private static es.zensavia.transport.f.h site44(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(45);
        if (linked == null) {
            try {
                linked = Linkage.keep(45,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type25(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(45, null, error);
            }
        }
        try {
            return (es.zensavia.transport.f.h) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType type25() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(es.zensavia.transport.f.h.class, parameters);
    }

    /**
     * Cell 46. Yields the storage object for saveFileInfo from site46's h_2.
     */
    private static es.zensavia.transport.k site45(Object p0) {
        Linkage linked = Linkage.cells.get(46);
        if (linked == null) {
            try {
                linked = Linkage.keep(46,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type23(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(46, null, error);
            }
        }
        try {
            return (es.zensavia.transport.k) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 47. Supplies that h_2.
     */
    private static h_2 site46() {
        Linkage linked = Linkage.cells.get(47);
        if (linked == null) {
            try {
                linked = Linkage.keep(47,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type10(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(47, null, error);
            }
        }
        try {
            return (h_2) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 48, typed by type26: five Object parameters returning int. The stream is the last
     * argument and is still open during the call.
     */
    private static int site47(Object p0, Object p1, Object p2, Object p3, Object p4) {
        Linkage linked = Linkage.cells.get(48);
        if (linked == null) {
            try {
                linked = Linkage.keep(48,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type26(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(48, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2, p3, p4);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType type26() {
        Class<?>[] parameters = {Object.class, Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(int.class, parameters);
    }

    /**
     * Cell 49, typed by type27 (Object to void). Called on the stream after a failed store;
     * invokeExact is used without a cast because the type returns void.
     */
    private static void site48(Object p0) {
        Linkage linked = Linkage.cells.get(49);
        if (linked == null) {
            try {
                linked = Linkage.keep(49,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type27(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(49, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType type27() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Cell 50, typed by type28 (Object, Object to void). It gets the primary failure first and the
     * close failure second.
     */
    private static void site49(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(50);
        if (linked == null) {
            try {
                linked = Linkage.keep(50,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type28(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(50, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType type28() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Cell 51. The other close-path call on the stream in saveFileInfo's outer catch.
     */
    private static void site50(Object p0) {
        Linkage linked = Linkage.cells.get(51);
        if (linked == null) {
            try {
                linked = Linkage.keep(51,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type27(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(51, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 52. Called on the stream after a successful store.
     */
    private static void site51(Object p0) {
        Linkage linked = Linkage.cells.get(52);
        if (linked == null) {
            try {
                linked = Linkage.keep(52,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type27(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(52, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 53. A true result for the reply id makes deleteArchiveFile return true before any
     * directory is built.
     */
    private static boolean site52(Object p0) {
        Linkage linked = Linkage.cells.get(53);
        if (linked == null) {
            try {
                linked = Linkage.keep(53,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type20(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(53, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 54. A true result for the file also returns true, without calling site55.
     */
    private static boolean site53(Object p0) {
        Linkage linked = Linkage.cells.get(54);
        if (linked == null) {
            try {
                linked = Linkage.keep(54,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type20(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(54, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 55. String form of the file, for the info line written before deletion is attempted.
     */
    private static String site54(Object p0) {
        Linkage linked = Linkage.cells.get(55);
        if (linked == null) {
            try {
                linked = Linkage.keep(55,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type17(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(55, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    // IOException проходит через callsite без обёртки
    private static boolean site55(Object p0) throws IOException {
        // Cell 56. Invoked with site56's Path, and its boolean becomes deleteArchiveFile's result.
        Linkage linked = Linkage.cells.get(56);
        if (linked == null) {
            try {
                linked = Linkage.keep(56,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type20(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(56, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 57. Path for the archive file that is passed to site55.
     */
    private static Path site56(Object p0) {
        Linkage linked = Linkage.cells.get(57);
        if (linked == null) {
            try {
                linked = Linkage.keep(57,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type7(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(57, null, error);
            }
        }
        try {
            return (Path) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 58. String form of the file, for the warning written when site55 throws IOException.
     */
    private static String site57(Object p0) {
        Linkage linked = Linkage.cells.get(58);
        if (linked == null) {
            try {
                linked = Linkage.keep(58,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type17(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(58, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 59. String form of the temporary file, for the debug line in deleteTransportFile.
     */
    private static String site58(Object p0) {
        Linkage linked = Linkage.cells.get(59);
        if (linked == null) {
            try {
                linked = Linkage.keep(59,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type17(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(59, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    // IOException проходит через callsite без обёртки
    private static boolean site59(Object p0) throws IOException {
        // Cell 60. Invoked with site60's Path; deleteTransportFile ignores its boolean.
        Linkage linked = Linkage.cells.get(60);
        if (linked == null) {
            try {
                linked = Linkage.keep(60,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type20(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(60, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 61. Path for the temporary file.
     */
    private static Path site60(Object p0) {
        Linkage linked = Linkage.cells.get(61);
        if (linked == null) {
            try {
                linked = Linkage.keep(61,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type7(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(61, null, error);
            }
        }
        try {
            return (Path) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 62. String form of the file, for the warning written when site59 throws IOException.
     */
    private static String site61(Object p0) {
        Linkage linked = Linkage.cells.get(62);
        if (linked == null) {
            try {
                linked = Linkage.keep(62,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type17(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(62, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 63. Long value for outFile, which downloadFileChunks narrows to int as the starting
     * offset.
     */
    private static long site62(Object p0) {
        Linkage linked = Linkage.cells.get(63);
        if (linked == null) {
            try {
                linked = Linkage.keep(63,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type5(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(63, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 64. Boxes fileSize for the opening trace line.
     */
    private static Integer site63(int p0) {
        Linkage linked = Linkage.cells.get(64);
        if (linked == null) {
            try {
                linked = Linkage.keep(64,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type2(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(64, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 65. Boxes the starting offset for that trace line.
     */
    private static Integer site64(int p0) {
        Linkage linked = Linkage.cells.get(65);
        if (linked == null) {
            try {
                linked = Linkage.keep(65,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type2(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(65, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 66. Boxes the offset passed to getFileChunk.
     */
    private static Integer site65(int p0) {
        Linkage linked = Linkage.cells.get(66);
        if (linked == null) {
            try {
                linked = Linkage.keep(66,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type2(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(66, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 67. Boxes chunkSize, passed to getFileChunk as the requested length.
     */
    private static Integer site66(int p0) {
        Linkage linked = Linkage.cells.get(67);
        if (linked == null) {
            try {
                linked = Linkage.keep(67,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type2(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(67, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 68, typed by type29 (Object, byte[] to void). Called with the output stream and each
     * received chunk.
     */
    private static void site67(Object p0, byte[] p1) {
        Linkage linked = Linkage.cells.get(68);
        if (linked == null) {
            try {
                linked = Linkage.keep(68,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type29(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(68, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType type29() {
        Class<?>[] parameters = {Object.class, byte[].class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Cell 69. Boxes fileSize for the trace line written after each chunk.
     */
    private static Integer site68(int p0) {
        Linkage linked = Linkage.cells.get(69);
        if (linked == null) {
            try {
                linked = Linkage.keep(69,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type2(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(69, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 70. Boxes the running received count for that line.
     */
    private static Integer site69(int p0) {
        Linkage linked = Linkage.cells.get(70);
        if (linked == null) {
            try {
                linked = Linkage.keep(70,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type2(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(70, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 71. Boxes the received count for the error line written when it exceeds maxFileSize.
     */
    private static Integer site70(int p0) {
        Linkage linked = Linkage.cells.get(71);
        if (linked == null) {
            try {
                linked = Linkage.keep(71,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type2(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(71, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 72. Called on the output stream after a failure.
     */
    private static void site71(Object p0) {
        Linkage linked = Linkage.cells.get(72);
        if (linked == null) {
            try {
                linked = Linkage.keep(72,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type27(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(72, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 73. Gets the download failure and the error raised while closing after it.
     */
    private static void site72(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(73);
        if (linked == null) {
            try {
                linked = Linkage.keep(73,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type28(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(73, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 74. The other close-path call in the outer catch of downloadFileChunks.
     */
    private static void site73(Object p0) {
        Linkage linked = Linkage.cells.get(74);
        if (linked == null) {
            try {
                linked = Linkage.keep(74,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type27(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(74, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 75, the last of the 76 cells. Called on the stream after the loop completes.
     */
    private static void site74(Object p0) {
        Linkage linked = Linkage.cells.get(75);
        if (linked == null) {
            try {
                linked = Linkage.keep(75,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type27(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(75, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Link cache for the call sites: each cell holds either a linked value or the LinkageError
     * raised while linking it, and is written at most once.
     */
    private static final class Linkage {
        /**
         * 76 slots, indexed 0 to 75. Cell 1 holds the bootstrap handle, and every other cell holds
         * one CallSite for site0 through site74. A new site needs an index below the array length.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(76);

        /**
         * get rethrows error when it is non-null and returns value otherwise. Every caller of keep
         * passes null for one of the two.
         */
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet installs the new entry only if the slot is still empty. The method then
         * returns whatever the slot holds, so a thread that lost the race discards its own result
         * and uses the winner's.
         */
        static Linkage keep(int index, Object value, LinkageError error) {
            cells.compareAndSet(index, null, new Linkage(value, error));
            return cells.get(index);
        }

        /**
         * A cached error is thrown again on every call, so a site that failed to link never
         * retries.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * Calls the bootstrap with (lookup, name, type, encoded) and checks the result before it
         * is cached: it must be a CallSite whose target type equals args[2]. Errors pass through
         * unchanged. Any other Throwable is wrapped in BootstrapMethodError, which the siteN
         * methods catch as LinkageError and cache.
         */
        static Object site(MethodHandle bootstrapHandle, Object... args) {
            try {
                Object result = bootstrapHandle.invokeWithArguments(args);

                if (!(result instanceof CallSite)) {
                    throw new ClassCastException();
                }

                // The exact match matters because the siteN methods use invokeExact. A mismatch is
                // reported here, at link time, rather than on each call.
                if (!((CallSite) result).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }

                return result;
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        /**
         * Requires a bootstrap with at least two parameters, the first a Lookup. It then passes
         * the bootstrap's result through an identity handle for the class in args[2], so a result
         * not convertible to that class fails. Any failure that is not an Error becomes
         * BootstrapMethodError.
         */
        static Object constant(MethodHandle bootstrapHandle, Object... args) {
            try {
                if (bootstrapHandle.type().parameterCount() < 2
                        || bootstrapHandle.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }

                return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrapHandle.invokeWithArguments(args));
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        /**
         * Turns a reflective lookup failure into a LinkageError. A LinkageError cause is returned
         * as is. Otherwise IllegalAccessException, NoSuchMethodException and NoSuchFieldException
         * become IllegalAccessError, NoSuchMethodError and NoSuchFieldError, and anything else
         * becomes IncompatibleClassChangeError.
         */
        static LinkageError failure(ReflectiveOperationException exception) {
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

            // The cause is the exception's own cause when it has one, otherwise the exception
            // itself, so the original stack trace stays reachable.
            error.initCause(exception.getCause() == null ? exception : exception.getCause());

            return error;
        }

        /**
         * Rethrows any Throwable without wrapping or declaring it. The unchecked cast to T is
         * erased at run time, and at the call sites T is inferred as RuntimeException, so checked
         * exceptions escape methods that do not declare them. It never returns normally.
         */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable value) throws T {
            throw (T) value;
        }
    }
}
