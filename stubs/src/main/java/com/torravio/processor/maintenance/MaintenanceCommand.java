// Stand-in for the platform's MaintenanceCommand: a command the start runs in normal or reverse mode.
package com.torravio.processor.maintenance;

import com.torravio.dto.management.Detail;

public abstract class MaintenanceCommand {

	private String parameter;

	public abstract Detail executeNormal(Detail pDetail) throws Exception;

	public abstract Detail executeReverse(Detail pDetail) throws Exception;

	/** The parameter the command is configured with (the request's parameter attribute); null when none. */
	public String getParameter() {
		return parameter;
	}

	public void setParameter(String parameter) {
		this.parameter = parameter;
	}
}
