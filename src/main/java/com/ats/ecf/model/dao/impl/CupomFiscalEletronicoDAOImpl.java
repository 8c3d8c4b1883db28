/*
 * Persistence of the electronic fiscal coupons (CF-e).
 */
package com.ats.ecf.model.dao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.ecf.model.dao.CupomFiscalEletronicoDAO;
import com.ats.ecf.model.pojo.CupomFiscalEletronico;

import java.util.Collection;

import org.hibernate.FlushMode;

public class CupomFiscalEletronicoDAOImpl<Pojo extends CupomFiscalEletronico> extends CupomFiscalDAOImpl<Pojo> implements CupomFiscalEletronicoDAO<Pojo> {

	private static final long serialVersionUID = 1L;

	/**
	 * Access keys of the branch's CF-e whose number (order code) is among the given ones;
	 * cancelled CF-e are left out.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Collection<String> listaCuponsCodigoPedido(Collection<Integer> codigosPedido, Filial filial) {
		String hql = "select cpl.chaveAcesso \n"
				+ "from CupomFiscalEletronico cfe \n"
				+ "	inner join cfe.complementoCFe cpl \n"
				+ "where cfe.filial = :filial \n"
				+ "	and cfe.codigoPedido in (:codigos) \n"
				+ "	and (cfe.cancelado = false or cfe.cancelado is null) \n";
		return getSessao().createQuery(hql)
				.setParameter("filial", filial)
				.setParameterList("codigos", codigosPedido)
				.setFlushMode(FlushMode.MANUAL)
				.list();
	}
}
