package es.zensavia.transport.f;

import java.util.Date;

/**
 * A stored document: its content, date, channel and document type.
 */
public class d {

	private byte[] content;
	private Date date;
	private String channel;
	private String type;

	public byte[] a() {
		return content;
	}

	public Date d() {
		return date;
	}

	public String e() {
		return channel;
	}

	public String f() {
		return type;
	}
}
