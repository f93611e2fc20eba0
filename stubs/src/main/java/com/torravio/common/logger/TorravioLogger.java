// Stand-in for the platform's TorravioLogger: the module's log, written through slf4j.
package com.torravio.common.logger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TorravioLogger {

	private static final TorravioLogger INSTANCE = new TorravioLogger();

	private final Logger log = LoggerFactory.getLogger("com.torravio");

	public static TorravioLogger getLogger() {
		return INSTANCE;
	}

	public void info(String message) {
		log.info(message);
	}
}
