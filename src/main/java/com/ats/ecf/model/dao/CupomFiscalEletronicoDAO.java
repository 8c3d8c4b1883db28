/*
 * Persistence of the electronic fiscal coupons (CF-e).
 */
package com.ats.ecf.model.dao;

import com.ats.basico.model.pojo.Filial;
import com.ats.ecf.model.pojo.CupomFiscalEletronico;

import java.util.Collection;

/**
 * Adds to the coupon DAO one query for electronic coupons.
 */
public interface CupomFiscalEletronicoDAO<Pojo extends CupomFiscalEletronico> extends CupomFiscalDAO<Pojo> {

	/**
	 * The business object calls this only with a non-empty collection and answers an empty or null
	 * one itself with an empty list.
	 */
	Collection<String> listaCuponsCodigoPedido(Collection<Integer> codigosPedido, Filial filial);

}
