/*
 * Checks FileProgrameLock. A lock is a file named after the batch under the model's volume TMP
 * folder. A second lock on the same batch fails until the first one unlocks, which removes the
 * file. A model without a volume is refused when the lock is built.
 */
package com.welbera.util.filelock;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welbera.exception.SunECMException;

import java.io.File;

import org.junit.Test;

public class FileProgrameLockTest {

	@Test
	public void secondObtainOfTheSameBatchFailsUntilUnlock() throws Exception {
		FileProgrameLock first = new FileProgrameLock("LOCK-B1", "DOC");
		FileProgrameLock second = new FileProgrameLock("LOCK-B1", "DOC");
		File lockFile = new File("target/sunecm/volume1/TMP/LOCK-B1");
		assertTrue(first.obtain());
		assertTrue(lockFile.exists());
		assertFalse(second.obtain());
		first.unlock();
		assertFalse(lockFile.exists());
		assertTrue(second.obtain());
		second.unlock();
	}

	@Test(expected = SunECMException.class)
	public void modelWithoutVolumeIsRefused() throws Exception {
		new FileProgrameLock("LOCK-B2", "NO_SUCH_MODEL");
	}
}
