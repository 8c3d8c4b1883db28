/*
 * Customer equipment: the active equipment of a person; equipment of a service order is not deleted.
 */
package com.ats.ordemservico.model.bo.impl;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.ordemservico.model.bo.EquipamentoBO;
import com.ats.ordemservico.model.pojo.Equipamento;
import com.ats.ordemservico.model.pojo.OrdemServicoEquipamento;

import java.util.ArrayList;
import java.util.List;

/**
 * BO de equipamentos.
 *
 * @param <Pojo> Equipamento.
 */
public class EquipamentoBOImpl<Pojo extends Equipamento> extends CadastroOrdemServicoBOImpl<Pojo> implements EquipamentoBO<Pojo> {

	private static final long serialVersionUID = 2612016452209658817L;

	@Override
	public List<Pojo> buscaEquipamentosPorPessoa(Pessoa pessoa) {
		// A missing or unsaved person gives a new empty list without querying, so callers can
		// iterate the result without a null check.
		if (pessoa == null || pessoa.getId() == null) {
			return new ArrayList<Pojo>();
		}
		// Only active equipment whose pessoa.id matches is listed, sorted by description.
		return getCadastroDAO().listaAtivos("pessoa.id", pessoa.getId(), "descricao");
	}

	@Override
	protected boolean usoRegistro(Pojo equipamento) {
		// The equipment counts as in use while any service order equipment line points to it
		// through its equipamento field, which blocks deleting it.
		return getCadastroDAO().referenciado(equipamento, OrdemServicoEquipamento.class, "equipamento");
	}

	@Override
	protected String mensagemRegistroUtilizado(Pojo equipamento) {
		return "O equipamento " + equipamento.getDescricao() + " está sendo utilizado e não pode ser excluído.";
	}

}
