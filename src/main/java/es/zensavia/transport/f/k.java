package es.zensavia.transport.f;

import java.util.Date;

/**
 * A queued document: its raw bytes, payload, date and id.
 */
public class k {

	private byte[] raw;
	private byte[] payload;
	private Date date;
	private String id;

	public byte[] a() {
		return raw;
	}

	public byte[] c() {
		return payload;
	}

	public Date d() {
		return date;
	}

	public String e() {
		return id;
	}
}
