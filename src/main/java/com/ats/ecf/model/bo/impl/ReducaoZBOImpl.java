/*
 * Business object of the Z reductions. A reduction is saved with its partial totalizers, each one
 * pointing back to it.
 */
package com.ats.ecf.model.bo.impl;

import com.ats.ecf.model.bo.ReducaoZBO;
import com.ats.ecf.model.dao.ReducaoZDAO;
import com.ats.ecf.model.pojo.atocotepe.ReducaoZ;
import com.ats.ecf.model.pojo.atocotepe.ReducaoZItem;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.NullUtil;

public class ReducaoZBOImpl<Pojo extends ReducaoZ> extends GenericBO<Pojo, Long> implements ReducaoZBO<Pojo> {

	private static final long serialVersionUID = 1L;

	@Override
	protected void preparaGravacao(Pojo pojo) {
		for (ReducaoZItem item : NullUtil.listNotNull(pojo.getItens())) {
			item.setReducaoZ(pojo);
		}
	}

	@Override
	public Pojo buscaUltimo(String serialImpressora) {
		return getReducaoZDAO().buscaUltimo(serialImpressora);
	}

	protected ReducaoZDAO<Pojo> getReducaoZDAO() {
		return (ReducaoZDAO<Pojo>) getDao();
	}
}
