package org.datacontract.schemas._2004._07.dataexchange;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

/**
 * Stand-in for the upload service's description of one file to download.
 */
public class FileInfo {

	private final JAXBElement<String> fileId;
	private final JAXBElement<String> replyId;
	private final JAXBElement<Integer> fileSize;
	private final JAXBElement<String> replyDocType;
	private final JAXBElement<String> senderId;

	/**
	 * Unlike a JAXB-generated class, which has a no-argument constructor and setters, this stub
	 * sets every field once, here.
	 */
	public FileInfo(final String fileId, final String replyId, final int fileSize, final String replyDocType,
			final String senderId) {
		this.fileId = new JAXBElement<>(new QName("FileId"), String.class, fileId);
		this.replyId = new JAXBElement<>(new QName("ReplyId"), String.class, replyId);
		this.fileSize = new JAXBElement<>(new QName("FileSize"), Integer.class, fileSize);
		this.replyDocType = new JAXBElement<>(new QName("ReplyDocType"), String.class, replyDocType);
		this.senderId = new JAXBElement<>(new QName("SenderId"), String.class, senderId);
	}

	public JAXBElement<String> getFileId() {
		return fileId;
	}

	public JAXBElement<String> getReplyId() {
		return replyId;
	}

	public JAXBElement<Integer> getFileSize() {
		return fileSize;
	}

	public JAXBElement<String> getReplyDocType() {
		return replyDocType;
	}

	public JAXBElement<String> getSenderId() {
		return senderId;
	}
}
