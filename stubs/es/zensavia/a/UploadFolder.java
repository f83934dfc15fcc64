package es.zensavia.a;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.datacontract.schemas._2004._07.dataexchange.ArrayOfFileInfo;
import org.datacontract.schemas._2004._07.dataexchange.FileInfo;

import ru.fsrar.services.dataexchange._2014._03.IUploadService;
import ru.fsrar.services.dataexchange._2014._03.IUploadServiceGetFileChunkArgumentNullExceptionFaultFaultMessage;
import ru.fsrar.services.dataexchange._2014._03.IUploadServiceGetFileChunkArgumentOutOfRangeExceptionFaultFaultMessage;
import ru.fsrar.services.dataexchange._2014._03.IUploadServiceGetFileChunkSqlExceptionFaultFaultMessage;

/**
 * Stand-in for the upload server (it cannot be had here): serves the files of a local folder.
 * A file's id and reply id are its name, its document type the text after the last dot, its
 * sender the folder's name; closing a file removes it from the folder.
 */
final class UploadFolder implements IUploadService {

	private final File folder;

	UploadFolder(final File folder) {
		this.folder = folder;
	}

	@Override
	public ArrayOfFileInfo getFilesToDownload() {
		final ArrayOfFileInfo files = new ArrayOfFileInfo();
		final File[] listed = folder.listFiles(File::isFile);
		if (listed != null) {
			for (final File file : listed) {
				final String name = file.getName();
				files.getFileInfo().add(new FileInfo(name, name, (int) file.length(),
						name.substring(name.lastIndexOf('.') + 1), folder.getName()));
			}
		}
		return files;
	}

	@Override
	public byte[] getFileChunk(final String fileId, final Integer offset, final Integer size)
			throws IUploadServiceGetFileChunkArgumentNullExceptionFaultFaultMessage,
			IUploadServiceGetFileChunkArgumentOutOfRangeExceptionFaultFaultMessage,
			IUploadServiceGetFileChunkSqlExceptionFaultFaultMessage {
		if (fileId == null || offset == null || size == null) {
			throw new IUploadServiceGetFileChunkArgumentNullExceptionFaultFaultMessage("fileId, offset and size are needed");
		}
		final File file = new File(folder, fileId);
		if (offset < 0 || size < 0 || offset > file.length()) {
			throw new IUploadServiceGetFileChunkArgumentOutOfRangeExceptionFaultFaultMessage(fileId + ": " + offset);
		}
		try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
			final byte[] chunk = new byte[(int) Math.min(size, file.length() - offset)];
			in.seek(offset);
			in.readFully(chunk);
			return chunk;
		} catch (IOException e) {
			throw new IUploadServiceGetFileChunkSqlExceptionFaultFaultMessage(e.getMessage());
		}
	}

	@Override
	public void closeFile(final String fileId) {
		new File(folder, fileId).delete();
	}
}
