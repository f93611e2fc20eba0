// Stand-in for the platform's PropertiesHandler: the settings <name>.properties of the classpath, read once per name.
package com.torravio.common.properties;

import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;

import com.torravio.common.exception.TorravioException;

public class PropertiesHandler {

	private static final Map<String, Configuration> CONFIGS = new ConcurrentHashMap<String, Configuration>();

	public static Configuration getConfig(String name) {
		return CONFIGS.computeIfAbsent(name, PropertiesHandler::read);
	}

	private static Configuration read(String name) {
		URL url = PropertiesHandler.class.getClassLoader().getResource(name + ".properties");
		if (url == null) {
			throw new TorravioException("PROP01", "NO EXISTE EL ARCHIVO DE PROPIEDADES " + name + ".properties");
		}
		try {
			return new PropertiesConfiguration(url);
		} catch (ConfigurationException e) {
			throw new TorravioException("PROP02", "NO SE PUDO LEER " + name + ".properties", e);
		}
	}
}
