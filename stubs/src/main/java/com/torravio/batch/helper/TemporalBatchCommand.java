// Stand-in for the platform's TemporalBatchCommand: a batch step the start runs through execute(BatchRequest).
package com.torravio.batch.helper;

import com.torravio.dto.batch.BatchRequest;

public interface TemporalBatchCommand {

	void execute(BatchRequest pBatchRequest);

	String executeAction(BatchRequest pBatchRequest) throws Exception;
}
