/*
 * A lazily created singleton loads triplestore.properties from the classpath root once and hands
 * out its dataSetUrl entry; getDataSetUrl returns null when the key is absent.
 */
package de.selrator.triple.store.access;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ConfigurationService {

	private static ConfigurationService instance = null;
	private Properties properties = new Properties();

	private ConfigurationService() {
		try (InputStream in = ConfigurationService.class.getResourceAsStream("/triplestore.properties")) {
			properties.load(in);
		} catch (IOException e) {
			throw new IllegalStateException("triplestore.properties can not be read", e);
		}
	}

	/**
	 * Synchronized, so concurrent first calls load the file only once.
	 */
	public static synchronized ConfigurationService getInstance() {
		if (instance == null) {
			instance = new ConfigurationService();
		}
		return instance;
	}

	public String getDataSetUrl() {
		return properties.getProperty("dataSetUrl");
	}
}
