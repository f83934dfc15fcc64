package es.zensavia.a;

import java.io.File;

/**
 * Stand-in for the client library's record of a received file: the file, its id,
 * its reply id and its document type.
 */
public class b {

	private File file;
	private String id;
	private String replyId;
	private String type;

	public void a(final File file) {
		this.file = file;
	}

	public File c() {
		return file;
	}

	public void a(final String id) {
		this.id = id;
	}

	public String a() {
		return id;
	}

	public void b(final String replyId) {
		this.replyId = replyId;
	}

	public String b() {
		return replyId;
	}

	public void c(final String type) {
		this.type = type;
	}

	public String d() {
		return type;
	}
}
