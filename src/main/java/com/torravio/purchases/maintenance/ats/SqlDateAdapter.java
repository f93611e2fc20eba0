package com.torravio.purchases.maintenance.ats;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class SqlDateAdapter extends XmlAdapter<String, java.sql.Date>{
	 
    @Override
    public String marshal(java.sql.Date d) {
        // The text is in dd/MM/yyyy form, as every other date of the report.
        return new SimpleDateFormat("dd/MM/yyyy").format(d);
    }
 
    @Override
    public java.sql.Date unmarshal(String v) {
    	SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    	java.util.Date convertedDate = null;
    	java.sql.Date sqlDate = null;
		// Reads the dd/MM/yyyy form that marshal writes. Text that does not parse is refused, so the
		// date does not silently go missing.
		try {
			convertedDate = dateFormat.parse(v);
			sqlDate = new java.sql.Date(convertedDate.getTime());
		} catch (ParseException e) {
			throw new IllegalArgumentException(v, e);
		}
		return sqlDate;
    }
}
