/*
 * Business object of the plan commissions of the telephony operations. As the configuration facade
 * of their screen it reads the commissions of one operation together, and saving replaces all the
 * commissions of the operation with the ones given.
 */
package com.ats.telefonia.model.bo.impl;

import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.telefonia.model.bo.ComissaoTelefoniaOperacaoPlanoBO;
import com.ats.telefoniapojo.model.pojo.ComissaoTelefoniaPlano;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;
import com.ats.telefoniapojo.model.pojo.auxiliar.AgrupamentoComisTelefoniaOperPlano;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ComissaoTelefoniaOperacaoPlanoBOImpl<Pojo extends ComissaoTelefoniaPlano, Agrupamento extends AgrupamentoComisTelefoniaOperPlano> extends GenericBO<Pojo, Long>
		implements ComissaoTelefoniaOperacaoPlanoBO<Pojo, Agrupamento> {

	private static final long serialVersionUID = 1L;

	/**
	 * Returns an empty list without querying when the operation is null. Otherwise it reads every
	 * commission of the operation and keeps those whose plan equals the given one. A null plan
	 * keeps them all; carrega and salva both call it that way.
	 */
	@Override
	public Collection<Pojo> RetornaComissaoTelefoniaOperacaoPlano(OperacaoTelefonia operacao, PlanoTelefonia plano) {
		List<Pojo> comissoes = new ArrayList<>();
		if (operacao == null) {
			return comissoes;
		}
		// listNotNull turns a null result from buscaPorCampo into an empty list, so the loop needs
		// no null check.
		for (Pojo comissao : NullUtil.listNotNull(buscaPorCampo("operacao", operacao))) {
			if (plano == null || plano.equals(comissao.getPlano())) {
				comissoes.add(comissao);
			}
		}
		return comissoes;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Agrupamento carrega(OperacaoTelefonia operacao) {
		// The group's id is copied from the first commission found. It stays null when the
		// operation has none.
		AgrupamentoComisTelefoniaOperPlano agrupamento = new AgrupamentoComisTelefoniaOperPlano();
		agrupamento.setOperacao(operacao);
		Collection<Pojo> comissoes = RetornaComissaoTelefoniaOperacaoPlano(operacao, null);
		agrupamento.setItens(new ArrayList<ComissaoTelefoniaPlano>(comissoes));
		if (!comissoes.isEmpty()) {
			agrupamento.setId(comissoes.iterator().next().getId());
		}
		return (Agrupamento) agrupamento;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void salva(Agrupamento configuracoes) {
		// Throws before anything is deleted. Without this check the lookup below would return
		// nothing, and every given commission would be included with a null operation.
		new ValidationDSL().naoNulo("Operação", configuracoes.getOperacao()).valida();
		for (Pojo gravada : RetornaComissaoTelefoniaOperacaoPlano(configuracoes.getOperacao(), null)) {
			exclui(gravada);
		}
		// Forces the deletes out to the database before any insert is issued, so the old rows are
		// gone before the new ones arrive.
		getDao().flush();
		for (ComissaoTelefoniaPlano comissao : NullUtil.collectionNotNull(configuracoes.getItens())) {
			// Clearing id and version makes inclui treat each given commission as a new row. This
			// holds even for one loaded by carrega and just deleted above.
			comissao.setId(null);
			comissao.setVersion(null);
			// Each commission is bound to the group's operation, whatever operation it carried
			// before.
			comissao.setOperacao(configuracoes.getOperacao());
			inclui((Pojo) comissao);
		}
	}
}
