// Stand-in for the platform's MessageIdGenerator: a new message id, unique in this run, for a channel.
package com.torravio.common;

import java.text.SimpleDateFormat;
import java.util.concurrent.atomic.AtomicLong;

public class MessageIdGenerator {

	private static final MessageIdGenerator INSTANCE = new MessageIdGenerator();

	private final AtomicLong counter = new AtomicLong();

	public static MessageIdGenerator getInstance() {
		return INSTANCE;
	}

	public String generateId(String channel) {
		return (channel == null ? "" : channel) + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new java.util.Date())
				+ counter.incrementAndGet();
	}
}
