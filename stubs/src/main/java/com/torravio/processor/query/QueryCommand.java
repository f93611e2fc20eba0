// Stand-in for the platform's QueryCommand: a command that fills the Detail with what it reads.
package com.torravio.processor.query;

import com.torravio.dto.management.Detail;

public abstract class QueryCommand {

	public QueryCommand() {
	}

	public abstract Detail execute(Detail pDetail) throws Exception;
}
