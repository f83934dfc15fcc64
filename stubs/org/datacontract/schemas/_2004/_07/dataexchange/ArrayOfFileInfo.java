package org.datacontract.schemas._2004._07.dataexchange;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the upload service's list of files to download.
 */
public class ArrayOfFileInfo {

	private final List<FileInfo> fileInfo = new ArrayList<>();

	public List<FileInfo> getFileInfo() {
		return fileInfo;
	}
}
