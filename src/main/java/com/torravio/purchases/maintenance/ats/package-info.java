/**
 * Registers SqlDateAdapter so JAXB reads and writes java.sql.Date values in this package as
 * dd/MM/yyyy text.
 */
@XmlJavaTypeAdapter(value = SqlDateAdapter.class, type = Date.class)
package com.torravio.purchases.maintenance.ats;

import java.sql.Date;

import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
