/*
 * Expects b() on a fresh WebServer to throw IllegalArgumentException without its origin setting.
 */
package es.zensavia.transport.service;

import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class WebServerTest {

	@Test
	void refusesToStartWithoutItsOriginSetting() {
		assertThrows(IllegalArgumentException.class, () -> new WebServer().b());
	}
}
