package com.welbera.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.welbera.exception.SunECMException;

/** MigrateApi over the socket (the shipped agreement), with the version check and a missing file. */
public class MigrateApiSocketTest extends MigrateApiTest {

	@Test
	public void laterVersionWaitsUntilEarlierIsMigrated() throws Exception {
		String id = "VER-" + System.nanoTime();
		// DOC is version-controlled: type 4 is not sent (its file is missing)
		assertFalse(new MigrateApi().migrate(bean("DOC", id, "2", file("1", "1", 5), file("2", "4", -1)), "1", group()));
		assertTrue(query(id).contains("unknown batch " + id));
		assertTrue(new MigrateApi().migrate(bean("DOC", id, "1", file("1", "1", 4)), "1", group()));
		assertTrue(new MigrateApi().migrate(bean("DOC", id, "2", file("1", "1", 5), file("2", "4", -1)), "1", group()));
		String q = query(id);
		assertTrue(q, q.contains("VERSION=\"2\"") && q.contains("FILE_SIZE=\"5\""));
	}

	@Test
	public void missingFileAbortsWith707() throws Exception {
		try {
			new MigrateApi().migrate(bean("INVOICE", "MISS-" + System.nanoTime(), "1", file("1", "1", -1)), "1", group());
			fail();
		} catch (SunECMException e) {
			assertEquals("707", e.getMessage());
		}
	}
}
