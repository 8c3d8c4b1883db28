/*
 * Business object of the electronic fiscal coupons (CF-e); besides the coupon rules it finds the
 * access keys of CF-e by their numbers.
 */
package com.ats.ecf.model.bo.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.ecf.model.bo.CupomFiscalEletronicoBO;
import com.ats.ecf.model.dao.CupomFiscalEletronicoDAO;
import com.ats.ecf.model.pojo.CupomFiscalEletronico;
import com.ats.framework.util.NullUtil;

import java.util.Collection;
import java.util.Collections;

public class CupomFiscalEletronicoBOImpl<Pojo extends CupomFiscalEletronico> extends CupomFiscalBOImpl<Pojo> implements CupomFiscalEletronicoBO<Pojo> {

	private static final long serialVersionUID = 1L;

	@Override
	public Collection<String> listaCuponsCodigoPedido(Collection<Integer> codigosPedido, Filial filial) {
		if (NullUtil.isEmpty(codigosPedido)) {
			return Collections.emptyList();
		}
		return getCupomFiscalEletronicoDAO().listaCuponsCodigoPedido(codigosPedido, filial);
	}

	protected CupomFiscalEletronicoDAO<Pojo> getCupomFiscalEletronicoDAO() {
		return (CupomFiscalEletronicoDAO<Pojo>) getDao();
	}
}
