// Stand-in for the platform's Clonador: a deep copy of a serializable object (Detail, Table...).
package com.torravio.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import com.torravio.common.exception.TorravioException;

public class Clonador {

	public static Object clonar(Object object) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
				out.writeObject(object);
			}
			try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
				return in.readObject();
			}
		} catch (Exception e) {
			throw new TorravioException("CLO001", "NO SE PUDO COPIAR " + object, e);
		}
	}
}
