// Stand-in for the platform's transaction processor: reads a request XML, runs one command in one session and
// transaction, waits for the threads it started and prints the resulting Detail.
package com.torravio.processor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.hibernate.ScrollableResults;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.torravio.batch.helper.AbstractBatchProcessorCommand;
import com.torravio.batch.helper.TemporalBatchCommand;
import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.RequestData;
import com.torravio.common.conectivity.HbSession;
import com.torravio.common.exception.TorravioException;
import com.torravio.dto.batch.BatchRequest;
import com.torravio.dto.management.Criterion;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.processor.bijection.In;
import com.torravio.processor.maintenance.MaintenanceCommand;
import com.torravio.processor.maintenance.MaintenanceCommandNG;
import com.torravio.processor.query.QueryCommand;

public class Processor {

	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			System.err.println("uso: java -jar purchases.jar <clase del comando> <request.xml> [reverse]");
			System.exit(2);
		}
		Detail detail = readDetail(new File(args[1]));
		try {
			Detail result = process(args[0], detail, args.length > 2 && "reverse".equals(args[2]));
			System.out.println(toXml(result));
		} catch (TorravioException e) {
			System.out.println(e.getCode() + " " + e.getMessage());
			System.exit(1);
		}
		System.exit(0);
	}

	/**
	 * Runs the command on its own thread with one session and one transaction, then waits for every thread the
	 * command started. A TorravioException rolls back and is thrown again.
	 */
	public static Detail process(String commandClass, Detail detail, boolean reverse) throws Exception {
		// The session factory and its pool threads are made outside the group, so that only the command's threads are waited for.
		HbSession.getInstance();
		ThreadGroup group = new ThreadGroup("processor");
		Object[] result = new Object[2];
		Thread worker = new Thread(group, () -> {
			try {
				Helper.beginTransaction();
				RequestData.setSession(detail);
				result[0] = run(Class.forName(commandClass).getDeclaredConstructor().newInstance(), detail, reverse);
				Helper.commitTransaction();
			} catch (Throwable e) {
				Helper.rollbackTransaction();
				result[1] = e;
			} finally {
				Helper.closeSession();
			}
		});
		worker.start();
		worker.join();
		Thread[] started = new Thread[group.activeCount() + 8];
		for (int i = group.enumerate(started); i > 0; i--) {
			if (!started[i - 1].isDaemon()) {
				started[i - 1].join();
			}
		}
		if (result[1] instanceof Exception) {
			throw (Exception) result[1];
		}
		if (result[1] != null) {
			throw (Error) result[1];
		}
		return (Detail) result[0];
	}

	private static Detail run(Object command, Detail detail, boolean reverse) throws Exception {
		if (command instanceof MaintenanceCommand) {
			MaintenanceCommand maintenance = (MaintenanceCommand) command;
			maintenance.setParameter(detail.getParameter());
			Detail result = reverse ? maintenance.executeReverse(detail) : maintenance.executeNormal(detail);
			return result == null ? detail : result;
		}
		if (command instanceof MaintenanceCommandNG) {
			MaintenanceCommandNG maintenance = (MaintenanceCommandNG) command;
			fill(maintenance, detail);
			if (reverse) {
				maintenance.executeReverse();
			} else {
				maintenance.executeNormal();
			}
			return detail;
		}
		if (command instanceof QueryCommand) {
			Detail result = ((QueryCommand) command).execute(detail);
			return result == null ? detail : result;
		}
		if (command instanceof AbstractBatchProcessorCommand || command instanceof TemporalBatchCommand) {
			return runBatch(command, detail);
		}
		throw new IllegalArgumentException("Tipo de comando no soportado: " + command.getClass().getName());
	}

	/**
	 * The batch kinds, on a BatchRequest of the Detail's accounting date: a batch processor is prepared, each row of its
	 * cursor (account, company) goes to the table CUENTAS of the result, then it is finished; a temporal command is executed.
	 */
	private static Detail runBatch(Object command, Detail detail) throws Exception {
		if (detail.getBatchrequest() == null) {
			detail.setBatchrequest(new BatchRequest());
			detail.getBatchrequest().setAccountingdate(detail.getAccountingDate());
		}
		if (command instanceof TemporalBatchCommand) {
			((TemporalBatchCommand) command).execute(detail.getBatchrequest());
			return detail;
		}
		AbstractBatchProcessorCommand batch = (AbstractBatchProcessorCommand) command;
		batch.prepare(detail);
		Table accounts = new Table("CUENTAS", "CUENTAS");
		try (ScrollableResults rows = batch.getRSet()) {
			while (rows.next()) {
				Record record = new Record(accounts.getRecordCount());
				record.addField(new Field("CCUENTA", rows.get(0)));
				record.addField(new Field("CPERSONA_COMPANIA", rows.get(1)));
				accounts.addRecord(record);
			}
			batch.finish();
		}
		detail.addTable(accounts);
		return detail;
	}

	/** Fills each @In field of the command from the Detail, converted to the field's type (a Field is given as is). */
	private static void fill(Object command, Detail detail) throws Exception {
		for (Class<?> type = command.getClass(); type != Object.class; type = type.getSuperclass()) {
			for (java.lang.reflect.Field member : type.getDeclaredFields()) {
				In in = member.getAnnotation(In.class);
				if (in == null) {
					continue;
				}
				Field field = null;
				if (in.alias().isEmpty()) {
					field = detail.findFieldByName(in.name());
				} else {
					Table table = detail.findTableByAlias(in.alias());
					Record record = table == null ? null : table.findRecordByNumber(in.record());
					field = record == null ? null : record.findFieldByName(in.name());
				}
				if (in.required() && (field == null || field.getValue() == null)) {
					throw new TorravioException("IN001", "FALTA EL CAMPO REQUERIDO {0}", in.name());
				}
				member.setAccessible(true);
				if (member.getType() == Field.class) {
					member.set(command, field);
				} else {
					member.set(command, field == null ? null : BeanManager.convertObject(field.getValue(), member.getType()));
				}
			}
		}
	}

	public static Detail readDetail(File file) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
		Detail detail = new Detail();
		detail.setCompany((Integer) BeanManager.convertObject(attribute(root, "company"), Integer.class));
		detail.setSubsystem(attribute(root, "subsystem"));
		detail.setTransaction(attribute(root, "transaction"));
		detail.setVersion(attribute(root, "version"));
		detail.setUser(attribute(root, "user"));
		detail.setTerminal(attribute(root, "terminal"));
		detail.setChannel(attribute(root, "channel"));
		detail.setLanguage(attribute(root, "language"));
		detail.setOriginBranch((Integer) BeanManager.convertObject(attribute(root, "branch"), Integer.class));
		detail.setOriginOffice((Integer) BeanManager.convertObject(attribute(root, "office"), Integer.class));
		detail.setAccountingDate((java.sql.Date) BeanManager.convertObject(attribute(root, "accountingDate"), java.sql.Date.class));
		detail.setMessageId(attribute(root, "messageId"));
		detail.setParameter(attribute(root, "parameter"));
		for (Element element : children(root, "field")) {
			detail.addField(readField(element));
		}
		for (Element element : children(root, "table")) {
			Table table = new Table(attribute(element, "name"), attribute(element, "alias"));
			if (attribute(element, "page") != null) {
				table.setPageNumber(Integer.valueOf(attribute(element, "page")));
			}
			if (attribute(element, "size") != null) {
				table.setRequestedRecords(Integer.valueOf(attribute(element, "size")));
			}
			for (Element criterionElement : children(element, "criterion")) {
				Field criterion = readField(criterionElement);
				table.addCriterion(new Criterion(criterion.getName(), criterion.getValue()));
			}
			for (Element recordElement : children(element, "record")) {
				Record record = new Record(table.getRecordCount());
				for (Element fieldElement : children(recordElement, "field")) {
					record.addField(readField(fieldElement));
				}
				table.addRecord(record);
			}
			detail.addTable(table);
		}
		return detail;
	}

	private static Field readField(Element element) {
		String text = element.getTextContent();
		Field field = new Field(element.getAttribute("name"), text.isEmpty() ? null : text);
		field.setOldValue(attribute(element, "old"));
		return field;
	}

	private static String attribute(Element element, String name) {
		return element.hasAttribute(name) ? element.getAttribute(name) : null;
	}

	private static List<Element> children(Element parent, String name) {
		List<Element> elements = new ArrayList<Element>();
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node instanceof Element && name.equals(node.getNodeName())) {
				elements.add((Element) node);
			}
		}
		return elements;
	}

	public static String toXml(Detail detail) {
		StringBuilder xml = new StringBuilder("<detail");
		append(xml, "company", detail.getCompany());
		append(xml, "subsystem", detail.getSubsystem());
		append(xml, "transaction", detail.getTransaction());
		append(xml, "version", detail.getVersion());
		append(xml, "user", detail.getUser());
		append(xml, "terminal", detail.getTerminal());
		append(xml, "branch", detail.getOriginBranch());
		append(xml, "office", detail.getOriginOffice());
		append(xml, "accountingDate", detail.getAccountingDate());
		append(xml, "messageId", detail.getMessageId());
		xml.append(">\n");
		for (Field field : detail.getFields()) {
			field(xml, "  ", field);
		}
		for (Table table : detail.getTables()) {
			xml.append("  <table");
			append(xml, "name", table.getName());
			append(xml, "alias", table.getAlias());
			append(xml, "page", table.getPageNumber());
			append(xml, "hasMorePages", table.getHasMorePages());
			xml.append(">\n");
			for (Record record : table.getRecords()) {
				xml.append("    <record>\n");
				for (Field field : record.getFields()) {
					field(xml, "      ", field);
				}
				xml.append("    </record>\n");
			}
			xml.append("  </table>\n");
		}
		if (detail.getResponse() != null) {
			xml.append("  <response");
			append(xml, "code", detail.getResponse().getCode());
			append(xml, "message", detail.getResponse().getMessage());
			xml.append("/>\n");
		}
		return xml.append("</detail>").toString();
	}

	private static void field(StringBuilder xml, String indent, Field field) {
		xml.append(indent).append("<field");
		append(xml, "name", field.getName());
		Object value = field.getValue() == null ? null : BeanManager.convertObject(field.getValue(), String.class);
		xml.append('>').append(value == null ? "" : escape(value.toString())).append("</field>\n");
	}

	private static void append(StringBuilder xml, String name, Object value) {
		if (value != null) {
			xml.append(' ').append(name).append("=\"").append(escape(BeanManager.convertObject(value, String.class).toString())).append('"');
		}
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
