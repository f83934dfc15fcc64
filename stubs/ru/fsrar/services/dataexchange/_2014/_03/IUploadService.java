package ru.fsrar.services.dataexchange._2014._03;

import org.datacontract.schemas._2004._07.dataexchange.ArrayOfFileInfo;

/**
 * Stand-in for the upload service's interface (the upload server cannot be had here).
 */
public interface IUploadService {

	ArrayOfFileInfo getFilesToDownload();

	byte[] getFileChunk(String fileId, Integer offset, Integer size)
			throws IUploadServiceGetFileChunkArgumentNullExceptionFaultFaultMessage,
			IUploadServiceGetFileChunkArgumentOutOfRangeExceptionFaultFaultMessage,
			IUploadServiceGetFileChunkSqlExceptionFaultFaultMessage;

	void closeFile(String fileId);
}
