// Stand-in for the platform's MaintenanceCommandNG: a command whose @In fields the start fills from the Detail.
package com.torravio.processor.maintenance;

import java.io.Serializable;

public abstract class MaintenanceCommandNG implements Serializable {

	private static final long serialVersionUID = 1L;

	public abstract void executeNormal() throws Exception;

	public abstract void executeReverse() throws Exception;
}
