package com.welbera.client;

import org.junit.BeforeClass;

import com.welbera.initialization.LoadConfigFile;

/** MigrateApi over HTTP: the agreement is set before MigrateApi loads (this class has a JVM of its own). */
public class MigrateApiHttpTest extends MigrateApiTest {

	@BeforeClass
	public static void useHttp() {
		LoadConfigFile.getInstance().getConfigBean().setAgreement("http");
	}
}
