/*
 * Loads the shipped Spring context through SpringUtil and checks that its store and socket
 * listener beans exist, that a lookup by name returns the same instance, and that the content id
 * sequence counts up by one.
 */
package com.welbera.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.springframework.jdbc.support.incrementer.DataFieldMaxValueIncrementer;

public class SpringUtilTest {

	@Test
	public void shippedContextServesTheServerBeans() {
		assertNotNull(SpringUtil.getSunECMStore());
		assertNotNull(SpringUtil.getSocketServerListen());
		assertSame(SpringUtil.getSunECMStore(), SpringUtil.getSpringBean("sunECMStore"));
		DataFieldMaxValueIncrementer sequence = SpringUtil.getSequence("contentIdSequence");
		long first = sequence.nextLongValue();
		assertEquals(first + 1, sequence.nextLongValue());
	}

	@Test(expected = ClassCastException.class)
	public void sequenceOfABeanThatIsNoIncrementerFails() {
		// getSequence casts the bean, so a bean that is not an incrementer throws
		// ClassCastException.
		SpringUtil.getSequence("sunECMStore");
	}

	@Test
	public void dmNameComesFromServerConfig() {
		assertEquals("SunECMDM", DMNameConstuct.getDM());
	}
}
