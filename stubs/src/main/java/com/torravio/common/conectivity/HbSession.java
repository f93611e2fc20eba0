// Stand-in for the platform's HbSession: the session factory over hibernate.properties and the entities of hb.persistence.
package com.torravio.common.conectivity;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.persistence.Entity;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

public class HbSession {

	private static final String ENTITIES = "com/torravio/hb/persistence";
	private static HbSession instance;

	private final SessionFactory factory;

	private HbSession() {
		Configuration configuration = new Configuration();
		for (Class<?> entity : findEntities()) {
			configuration.addAnnotatedClass(entity);
		}
		factory = configuration.buildSessionFactory();
	}

	public static synchronized HbSession getInstance() {
		if (instance == null) {
			instance = new HbSession();
		}
		return instance;
	}

	public Session openSession() {
		return factory.openSession();
	}

	private static List<Class<?>> findEntities() {
		List<String> names = new ArrayList<String>();
		try {
			ClassLoader loader = HbSession.class.getClassLoader();
			Enumeration<URL> urls = loader.getResources(ENTITIES);
			while (urls.hasMoreElements()) {
				URL url = urls.nextElement();
				if ("jar".equals(url.getProtocol())) {
					JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
					for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements();) {
						String entry = entries.nextElement().getName();
						if (entry.startsWith(ENTITIES) && entry.endsWith(".class")) {
							names.add(entry);
						}
					}
				} else {
					File root = new File(url.toURI());
					collect(root, ENTITIES, names);
				}
			}
			List<Class<?>> entities = new ArrayList<Class<?>>();
			for (String name : names) {
				Class<?> type = Class.forName(name.replace(".class", "").replace('/', '.'), false, loader);
				if (type.isAnnotationPresent(Entity.class)) {
					entities.add(type);
				}
			}
			return entities;
		} catch (Exception e) {
			throw new IllegalStateException("No se pudieron leer las entidades", e);
		}
	}

	private static void collect(File folder, String path, List<String> names) {
		for (File file : folder.listFiles()) {
			if (file.isDirectory()) {
				collect(file, path + "/" + file.getName(), names);
			} else if (file.getName().endsWith(".class")) {
				names.add(path + "/" + file.getName());
			}
		}
	}
}
