package ru.fsrar.services.dataexchange._2014._03;

/**
 * Stand-in for a fault of the upload service's getFileChunk.
 */
public class IUploadServiceGetFileChunkArgumentNullExceptionFaultFaultMessage extends Exception {

	public IUploadServiceGetFileChunkArgumentNullExceptionFaultFaultMessage(final String message) {
		super(message);
	}
}
