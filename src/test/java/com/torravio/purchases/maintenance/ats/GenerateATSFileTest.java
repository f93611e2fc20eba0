/*
 * Checks that GenerateATSFile writes the monthly report as a zip in the folder named by the
 * rutaAts property and logs it in TLOGREPORTES, and that a month not given in digits writes
 * nothing. Each test loads the fixture and points rutaAts at a fresh temporary folder.
 */
package com.torravio.purchases.maintenance.ats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

import org.apache.commons.io.IOUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.torravio.common.properties.PropertiesHandler;
import com.torravio.dto.management.Detail;
import com.torravio.purchases.JobTestSupport;

public class GenerateATSFileTest extends JobTestSupport {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void setUp() throws Exception {
		load("maintenance/ats/ats.sql");
		// Points rutaAts, with a trailing slash, at this test's temporary folder, which JUnit
		// deletes afterwards.
		PropertiesHandler.getConfig("reports").setProperty("rutaAts", folder.getRoot().getPath() + "/");
	}

	@Test
	public void writesTheZipOfTheMonth() throws Exception {
		Detail result = run(GenerateATSFile.class, detail("25", "3080", "ANIO", "2024", "MES", "03"));
		assertEquals("OK-1201", result.getResponse().getCode());
		assertEquals("GEN", value("SELECT ESTATUS FROM TLOGREPORTES WHERE NOMBREARCHIVO = 'AT-032024.zip'"));
		String xml;
		// The zip is named AT-032024.zip from the month and year and holds a hash text file and
		// the XML under the same base name.
		try (ZipFile zip = new ZipFile(new File(folder.getRoot(), "AT-032024.zip"))) {
			assertTrue(zip.getEntry("AT-032024-hash.txt") != null);
			xml = IOUtils.toString(zip.getInputStream(zip.getEntry("AT-032024.xml")), StandardCharsets.UTF_8);
		}
		assertTrue(xml, xml.contains("<IdInformante>1790000000001</IdInformante>"));
		// Sales are totalled per establishment, 336.00 for establishment 002.
		assertTrue(xml, xml.contains("<numEstabRuc>002</numEstabRuc><totalVentas>336.00</totalVentas>"));
		assertTrue(xml, xml.contains("<idProv>1791111111001</idProv>"));
		assertTrue(xml, xml.contains("<secuencial>000000741</secuencial>"));
		assertTrue(xml, xml.contains("<formasDePago><formaPago>20</formaPago></formasDePago>"));
		assertTrue(xml, xml.contains("<codRetAir>312</codRetAir>"));
		assertTrue(xml, xml.contains("<secRetencion1>15</secRetencion1>"));
		assertTrue(xml, xml.contains("<idProv>1712345678</idProv>"));
		// Local payments get NA in the foreign-payment fields; a foreign one gets 02, its regime
		// type, and SI for pagoRegFis.
		assertTrue(xml, xml.contains("<pagoLocExt>01</pagoLocExt><paisEfecPago>NA</paisEfecPago><aplicConvDobTrib>NA</aplicConvDobTrib><pagExtSujRetNorLeg>NA</pagExtSujRetNorLeg><pagoRegFis>NA</pagoRegFis>"));
		assertTrue(xml, xml.contains("<pagoLocExt>02</pagoLocExt><tipoRegi>03</tipoRegi>"));
		assertTrue(xml, xml.contains("<pagExtSujRetNorLeg>NA</pagExtSujRetNorLeg><pagoRegFis>SI</pagoRegFis></pagoExterior>"));
		assertTrue(xml, xml.contains("<secRetencion1>16</secRetencion1>"));
		assertTrue(xml, xml.contains("<secRetencion>000000101</secRetencion>"));
		assertTrue(xml, xml.contains("<secRetencion>000000102</secRetencion>"));
		assertTrue(xml, xml.contains("<secuencial>000000085</secuencial>"));
		assertTrue(xml, xml.contains("<codRetAir>303</codRetAir>"));
		// Voucher 000000099 and retention codes 399 and 398 must not appear.
		assertFalse(xml, xml.contains("<secuencial>000000099</secuencial>"));
		assertFalse(xml, xml.contains("<codRetAir>399</codRetAir>") || xml.contains("<codRetAir>398</codRetAir>"));
		// split with limit -1 keeps trailing empty parts, so a length of 2 means exactly one
		// occurrence of 000000063.
		assertEquals(xml, 2, xml.split("<secuencial>000000063</secuencial>", -1).length);
		assertTrue(xml, xml.contains("<secuencialReemb>000000007</secuencialReemb><fechaEmisionReemb>23/03/2024</fechaEmisionReemb>"));
	}

	@Test
	public void aMonthNotInDigitsWritesNoFile() throws Exception {
		// A month of MARZO still returns OK-1201, but it leaves the folder empty and no log
		// status.
		Detail result = run(GenerateATSFile.class, detail("25", "3080", "ANIO", "2024", "MES", "MARZO"));
		assertEquals("OK-1201", result.getResponse().getCode());
		assertEquals(0, folder.getRoot().list().length);
		assertNull(value("SELECT ESTATUS FROM TLOGREPORTES"));
	}
}
