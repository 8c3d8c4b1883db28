/*
 * Business object of the commission percentages on billing, one per kind of employee. As the
 * configuration facade of their screen it reads all of them together and saves each percentage
 * over the one stored for the same kind of employee; a kind left without a percentage loses the
 * one it had.
 */
package com.ats.telefonia.model.bo.impl;

import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.NullUtil;
import com.ats.telefonia.model.bo.ComissaoTelefoniaFaturamentoBO;
import com.ats.telefoniapojo.model.pojo.ComissaoPercFaturamento;
import com.ats.telefoniapojo.model.pojo.auxiliar.AgrupamentoComisTelefoniaFaturamento;

import java.util.ArrayList;
import java.util.List;

public class ComissaoTelefoniaFaturamentoBOImpl<Pojo extends ComissaoPercFaturamento> extends GenericBO<Pojo, Long> implements ComissaoTelefoniaFaturamentoBO<Pojo> {

	private static final long serialVersionUID = 1L;

	@Override
	public List<Pojo> RetornaComissaoTelefoniaFaturamento() {
		return getDao().listaTodos();
	}

	@Override
	public AgrupamentoComisTelefoniaFaturamento carrega() {
		AgrupamentoComisTelefoniaFaturamento agrupamento = new AgrupamentoComisTelefoniaFaturamento();
		agrupamento.setItens(new ArrayList<ComissaoPercFaturamento>(RetornaComissaoTelefoniaFaturamento()));
		return agrupamento;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void salva(AgrupamentoComisTelefoniaFaturamento configuracoes) {
		List<Pojo> gravados = RetornaComissaoTelefoniaFaturamento();
		for (ComissaoPercFaturamento nova : NullUtil.collectionNotNull(configuracoes.getItens())) {
			Pojo gravada = null;
			for (Pojo p : gravados) {
				if (p.getColaborador() == nova.getColaborador()) {
					gravada = p;
				}
			}
			if (nova.getPercentualComissao() == null) {
				if (gravada != null) {
					exclui(gravada);
				}
			} else if (gravada != null) {
				gravada.setPercentualComissao(nova.getPercentualComissao());
				altera(gravada);
			} else {
				inclui((Pojo) nova);
			}
		}
	}
}
