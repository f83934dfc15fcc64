package ru.fsrar.services.dataexchange._2014._03;

/**
 * Stand-in for a fault of the upload service's getFileChunk.
 */
public class IUploadServiceGetFileChunkSqlExceptionFaultFaultMessage extends Exception {

	public IUploadServiceGetFileChunkSqlExceptionFaultFaultMessage(final String message) {
		super(message);
	}
}
