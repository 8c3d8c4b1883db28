/*
 * Bills of the system supplier for the branch: the list of the branch's bills by due date, whether
 * any of them was not seen yet (to notify the user) and the marking of a bill as seen.
 */
package com.ats.financeiro.facade.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.facade.BoletoAtsFacade;
import com.ats.financeiro.model.pojo.BoletoAts;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.util.NullUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Every method reaches the bills through getBo, so until setBo has been called each call fails
 * with a ConfigurationException rather than a NullPointerException.
 */
public class BoletoAtsFacadeImpl<Pojo extends BoletoAts> implements BoletoAtsFacade<Pojo>, Serializable {

	private static final long serialVersionUID = -690180525683087587L;

	private BO<Pojo> bo;

	@Override
	public List<Pojo> buscaPelaFilial(Filial filial) {
		List<Pojo> boletos = new ArrayList<Pojo>();
		// Reads all bills through buscaTodos and filters them in memory by comparing branch ids,
		// so a null filial argument and bills without a branch never match, and a null argument
		// gives an empty list.
		for (Pojo boleto : NullUtil.collectionNotNull(getBo().buscaTodos())) {
			if (boleto.getFilial() != null && filial != null && boleto.getFilial().getId().equals(filial.getId())) {
				boletos.add(boleto);
			}
		}
		Collections.sort(boletos, new Comparator<Pojo>() {

			@Override
			public int compare(Pojo a, Pojo b) {
				// Bills without a due date go last: when a has none and b has one the result is 1,
				// so a sorts after b; when both lack a date they compare as equal.
				if (a.getDataVencimento() == null || b.getDataVencimento() == null) {
					return a.getDataVencimento() == null ? (b.getDataVencimento() == null ? 0 : 1) : -1;
				}
				return a.getDataVencimento().compareTo(b.getDataVencimento());
			}
		});
		return boletos;
	}

	@Override
	public boolean existeNotificacaoFilial(Filial filial) {
		for (Pojo boleto : buscaPelaFilial(filial)) {
			// Stops at the first bill of the branch whose seen flag is not true.
			if (!NullUtil.booleanNotNull(boleto.getVisualizado())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void marcaVisualizado(Pojo boleto) {
		// Reads the stored bill again, so the flag of the current record is what decides the
		// change; a bill that is not found or is already seen causes no write.
		Pojo atual = getBo().busca(boleto);
		if (atual != null && !NullUtil.booleanNotNull(atual.getVisualizado())) {
			atual.setVisualizado(Boolean.TRUE);
			getBo().altera(atual);
		}
	}

	public BO<Pojo> getBo() {
		if (bo == null) {
			throw new ConfigurationException("BO de boletos não configurado.");
		}
		return bo;
	}

	public void setBo(BO<Pojo> bo) {
		this.bo = bo;
	}
}
