/*
 * Records a judicial expense against a loan as a payment request, but only when the payment form
 * field is "C". It reads one item's subtotal and its tax percentages from the incoming Detail,
 * then loads the existing payment-request header and updates its totals. It then creates the
 * request's detail line, its withholding row, a single installment and an item row linked to the
 * loan account. Every derived amount comes from that one subtotal and the IVA, IVA-withholding,
 * source-withholding and ICE percentages. Every key shares the company, document number, period
 * and the default expiry timestamp.
 */
package com.torravio.purchases.maintenance;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.dto.management.Detail;
import com.torravio.hb.persistence.inventory.csPRe.TcsolPayReq;
import com.torravio.hb.persistence.inventory.csPRe.TcsolPayReqKey;
import com.torravio.hb.persistence.inventory.dPaRe.TdPaymentReq;
import com.torravio.hb.persistence.inventory.dPaRe.TdPaymentReqKey;
import com.torravio.hb.persistence.inventory.dsPAF.Tdpayreqfixedassets;
import com.torravio.hb.persistence.inventory.dsPAF.TdpayreqfixedassetsKey;
import com.torravio.hb.persistence.inventory.dsPRe.TdsolPayReq;
import com.torravio.hb.persistence.inventory.dsPRe.TdsolPayReqKey;
import com.torravio.hb.persistence.inventory.sRePa.Tretpaym;
import com.torravio.hb.persistence.inventory.sRePa.TretpaymKey;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Maintenance command whose normal run writes the payment-request rows and whose reverse run
 * changes nothing.
 */
public class JudicialExpensesLoan extends MaintenanceCommand {

    @Override
	public Detail executeNormal(Detail pDetail) throws Exception {
        Helper.flushTransaction();
		String formapago=pDetail.findFieldByName("FORMAPAGO_CXC").getStringValue();
		// Only form "C" does any work; any other value skips every read and write below, and the
		// Detail is returned as received.
		if (formapago.equals("C")){
    	String cuenta=pDetail.findFieldByName("CCUENTA").getStringValue();
        // The company comes from the Detail itself rather than from a named field, and it leads
        // every key built below.
        Integer cpersona_compania = pDetail.getCompany();
        String numerodocumento = pDetail.findFieldByNameCreate("NUMERODOCUMENTO").getStringValue();
        String cperiodo = pDetail.findFieldByNameCreate("CPERIODO").getStringValue();
        String ctipo_item = pDetail.findFieldByNameCreate("TIPOITEM").getStringValue();
        String ccuenta_item = pDetail.findFieldByNameCreate("CODIGOITEM").getStringValue();
        String ctarifaiva = pDetail.findFieldByNameCreate("CTARIFAIVA").getStringValue();
        String cporcentajeretencioniva = pDetail.findFieldByNameCreate("CPORCENTAJERETENCIONIVA").getStringValue();
        // Percentages arrive as whole numbers, for example 12 for 12 percent, since every formula
        // below divides them by 100.
        BigDecimal porcentajeretencioniva = pDetail.findFieldByNameCreate("PORCENTAJERETENCIONIVA").getBigDecimalValue();
        String cconceptorf = pDetail.findFieldByNameCreate("CCONCEPTORF").getStringValue();
        BigDecimal porcentajeretencionfuente = pDetail.findFieldByNameCreate("PORCENTAJERETENCIONFUENTE").getBigDecimalValue();
        BigDecimal subtotalItem = pDetail.findFieldByNameCreate("SUBTOTALITEM").getBigDecimalValue();
        BigDecimal porcentajeiva = pDetail.findFieldByNameCreate("PORCENTAJEIVA").getBigDecimalValue();
        String ctarifaice = pDetail.findFieldByNameCreate("CTARIFAICE").getStringValue();
        BigDecimal porcentajeice = pDetail.findFieldByNameCreate("PORCENTAJEICE").getBigDecimalValue();

        //Crear Key de la solicitudpago
        TcsolPayReqKey tcsolicitudpagoKey = new TcsolPayReqKey(cpersona_compania, numerodocumento, cperiodo,
        		ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        //Usar el key anterior para obtener la solicitudpago
        TcsolPayReq tcsolicitudpago = (TcsolPayReq) Helper.getBean(TcsolPayReq.class, tcsolicitudpagoKey);

        //Crear Key del detalle de la solicitudpago
        TdsolPayReqKey tdsolicitudpagoKey = new TdsolPayReqKey(cpersona_compania, numerodocumento, cperiodo, ccuenta_item,
        		ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        //Crear un nuevo detalle de la solicitudpago y se setea la el Key
        TdsolPayReq tdsolicitudpago = new TdsolPayReq();
        // The detail key adds the item code to the document identifiers, so it names one line of
        // this request.
        tdsolicitudpago.setPk(tdsolicitudpagoKey);

        //Crear Key de la retencion de la solicitudpago
        TretpaymKey tdsolicitudRetencionKey = new TretpaymKey(cpersona_compania, numerodocumento, cperiodo,
        		ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, ctipo_item, ctarifaiva);
        // The withholding key adds the item type and IVA rate code instead of the item code.
        Tretpaym tdsolicitudRetencion = new Tretpaym();
        tdsolicitudRetencion.setPk(tdsolicitudRetencionKey);

        //Crear Key de la cuota 1 de la solicitudpago
        TdPaymentReqKey tdsolicitudCuotasKey = new TdPaymentReqKey(cpersona_compania, numerodocumento, cperiodo, 1,
        		ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        // The installment number is fixed at 1, so the request always gets exactly one
        // installment.
        TdPaymentReq tdsolicitudCuotas = new TdPaymentReq();
        tdsolicitudCuotas.setPk(tdsolicitudCuotasKey);


        //Sumar retenciones de IVA
        double sumaRetencionIva = 0, sumaRetencionFuente = 0, sumaIce = 0;
        // compareTo is used so that 0 and 0.00 both count as zero-rated. The header is
        // dereferenced without a null check, so a header must already exist under this key.
        if (porcentajeiva.compareTo(BigDecimal.ZERO) == 0) {
            sumaRetencionIva = 0;
            //Se setea el valor sin Iva
            tcsolicitudpago.setTottarifacero(subtotalItem);
            tcsolicitudpago.setTottarifaiva(BigDecimal.ZERO);
        } else {
            // IVA withheld is the IVA amount times the withholding percent: subtotal 100, IVA 12
            // and withholding 30 give 100*12/100*30/100 = 3.6.
            sumaRetencionIva += (subtotalItem.doubleValue() * porcentajeiva.doubleValue() / 100)
                    * (porcentajeretencioniva.doubleValue() / 100);
            //Se setea el valor con Iva
            tcsolicitudpago.setTottarifacero(BigDecimal.ZERO);
            // The whole subtotal lands in exactly one of the two rate totals, so their sum always
            // equals the subtotal.
            tcsolicitudpago.setTottarifaiva(subtotalItem);
        }
        //Sumar retenciones de Fuente
        sumaRetencionFuente += (subtotalItem.doubleValue() * (porcentajeretencionfuente.doubleValue() / 100));
        //Sumar retenciones de Ice
        sumaIce += (subtotalItem.doubleValue() * (porcentajeice.doubleValue() / 100));

        //Actualizar el cabecero de la solicitudpago
        tcsolicitudpago.setValoriva(new BigDecimal(subtotalItem.doubleValue() * porcentajeiva.doubleValue() / 100));
        tcsolicitudpago.setValordescuento(BigDecimal.ZERO);
        tcsolicitudpago.setValorcargosfinancieros(BigDecimal.ZERO);
        // The general total is the subtotal plus its IVA, so 100 at 12 percent gives 112. The same
        // expression is reused for the installment value and balance.
        tcsolicitudpago.setTotalgeneral(
                subtotalItem.add(new BigDecimal(subtotalItem.doubleValue() * porcentajeiva.doubleValue() / 100)));
        Helper.update(tcsolicitudpago);

        //Llenar los datos del detalle de la solicitudpago
        tdsolicitudpago.setCantidad(BigDecimal.ONE);
        // The line is booked as one unit priced at the subtotal, so its total equals the subtotal.
        tdsolicitudpago.setPreciounitario(subtotalItem);
        tdsolicitudpago.setDescuento(BigDecimal.ZERO);
        tdsolicitudpago.setTotal(subtotalItem);
        tdsolicitudpago.setVersioncontrol(0);
        tdsolicitudpago.setCantidad_ingresada(BigDecimal.ZERO);
        // Nothing has been received yet, so the entered quantity is 0 and the whole single unit
        // stays pending.
        tdsolicitudpago.setCantidad_pendiente(BigDecimal.ONE);
        tdsolicitudpago.setPorcentajeiva(porcentajeiva);
        tdsolicitudpago.setValoriva(new BigDecimal(subtotalItem.doubleValue() * porcentajeiva.doubleValue() / 100));
        tdsolicitudpago.setItemgasto("0");
        Helper.save(tdsolicitudpago);
        

        //Llenar los datos de la retencion de la solicitudpago
        tdsolicitudRetencion.setPorcentajetarifaiva(porcentajeiva);
        tdsolicitudRetencion.setBasetarifaiva(subtotalItem);
        tdsolicitudRetencion.setValoriva(new BigDecimal(subtotalItem.doubleValue() * porcentajeiva.doubleValue() / 100));
        tdsolicitudRetencion.setCporcentajeretencioniva(cporcentajeretencioniva);
        tdsolicitudRetencion.setPorcentajeretencioniva(porcentajeretencioniva);
        // The IVA withholding sum is zero when the IVA percent is zero, because that branch never
        // adds to it.
        tdsolicitudRetencion.setValoretencioniva(BigDecimal.valueOf(sumaRetencionIva));
        tdsolicitudRetencion.setBaseretencionfuente(subtotalItem);
        tdsolicitudRetencion.setCconceptorf(cconceptorf);
        tdsolicitudRetencion.setPorcentajeretencionfuente(porcentajeretencionfuente);
        // Source withholding applies to the full subtotal in both IVA branches: 100 at 1 percent
        // gives 1.
        tdsolicitudRetencion.setValoretencionfuente(BigDecimal.valueOf(sumaRetencionFuente));
        tdsolicitudRetencion.setBasetarifaice(subtotalItem);
        tdsolicitudRetencion.setCtarifaice(ctarifaice);
        tdsolicitudRetencion.setPorcentajeice(porcentajeice);
        // ICE is computed the same way as source withholding, so a zero ICE percent yields 0.
        tdsolicitudRetencion.setValorice(BigDecimal.valueOf(sumaIce));
        tdsolicitudRetencion.setVersioncontrol(0);
        Helper.save(tdsolicitudRetencion);

        //Llenar los datos del documento de las cuotas/dividendos de la solicitudpago
        Date fvencimiento = new Date();
        // The due date is the moment this command runs, converted to a SQL date.
        tdsolicitudCuotas.setFvencimiento(new java.sql.Date(fvencimiento.getTime()));
        tdsolicitudCuotas.setValorcuota(
                subtotalItem.add(new BigDecimal(subtotalItem.doubleValue() * porcentajeiva.doubleValue() / 100)));
        tdsolicitudCuotas.setPagadocuota(BigDecimal.ZERO);
        // The balance equals the full installment value because nothing has been paid against it.
        tdsolicitudCuotas.setSaldocuota(
                subtotalItem.add(new BigDecimal(subtotalItem.doubleValue() * porcentajeiva.doubleValue() / 100)));
        tdsolicitudCuotas.setVersioncontrol(0);
        Helper.save(tdsolicitudCuotas);
        
        //Registrar el item asociado a la cuenta del prestamo
        TdpayreqfixedassetsKey tdprfakey = new TdpayreqfixedassetsKey(cpersona_compania, numerodocumento,
        		cperiodo, ccuenta_item, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, 1);
		// This row's key ends with sequence 1 and uses the item code, tying the item to this
		// request's line.
		Tdpayreqfixedassets tdprfa = new Tdpayreqfixedassets();
		tdprfa.setPk(tdprfakey);
		tdprfa.setEstado("I");
		tdprfa.setPreciounitario(subtotalItem);
		tdprfa.setCsubsistema("06");
		// The loan account from CCUENTA is copied only when it is present, and the row is still
		// written without it.
		if(null != cuenta) {tdprfa.setCcuenta_prestamo(cuenta);};
		// Unlike the other new rows, this one is written with saveOrUpdate rather than save.
		Helper.saveOrUpdate(tdprfa);
		}
        return pDetail;
    }

    @Override
    public Detail executeReverse(Detail detail) throws Exception {
        // Reversal does no work and hands back the Detail it received.
        return detail;
    }
}
