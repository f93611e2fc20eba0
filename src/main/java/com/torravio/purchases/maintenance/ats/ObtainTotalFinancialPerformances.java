/*
 * Holds the totals of financial returns for JAXB output: a total deposit and a general return,
 * both as two-decimal strings. The constructor formats the amounts, and the setters store text as
 * given.
 */
package com.torravio.purchases.maintenance.ats;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

//====TotalRendimientosFinancieros=====	
@XmlType(propOrder = { "totalDep", "rendGen" })
public class ObtainTotalFinancialPerformances {

	private String totalDep;
	private String rendGen;
	private DecimalFormat df = new DecimalFormat("###0.00", new DecimalFormatSymbols(Locale.US));
	
	public ObtainTotalFinancialPerformances(){}
	
	// Both amounts must be non-null, since doubleValue on null throws. 1200 becomes "1200.00".
	public ObtainTotalFinancialPerformances(BigDecimal totalDep, BigDecimal rendGen){
		this.totalDep=df.format(totalDep.doubleValue());
		this.rendGen=df.format(rendGen.doubleValue());
	}

	@XmlElement(name = "totalDep")
	public String getTotalDep() {
		return totalDep;
	}
	
	// Stores the text unchanged, with no formatting.
	public void setTotalDep(String totalDep) {
		this.totalDep = totalDep;
	}
	
    @XmlElement(name = "rendGen")
	public String getRendGen() {
		return rendGen;
	}
    
    public void setRendGen(String rendGen) {
		this.rendGen = rendGen;
	}
}
