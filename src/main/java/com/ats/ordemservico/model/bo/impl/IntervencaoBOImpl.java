/*
 * Intervention reasons: the active reasons of each kind (refusal, stoppage, cancellation) by name,
 * and whether a reason was given on a service order or on a stopped service (then it is not
 * deleted).
 */
package com.ats.ordemservico.model.bo.impl;

import com.ats.ordemservico.model.bo.IntervencaoBO;
import com.ats.ordemservico.model.pojo.ComplementoServicoOs;
import com.ats.ordemservico.model.pojo.Intervencao;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.enumeration.TipoIntervencao;

import java.util.Collection;

/**
 * BO de intervenções.
 *
 * @param <Pojo> Intervenção.
 */
public class IntervencaoBOImpl<Pojo extends Intervencao> extends CadastroOrdemServicoBOImpl<Pojo> implements IntervencaoBO<Pojo> {

	private static final long serialVersionUID = -4839707880014426232L;

	@Override
	public Collection<Pojo> listaRecusas() {
		return getCadastroDAO().listaAtivos("tipo", TipoIntervencao.RECUSA, "nome");
	}

	@Override
	public Collection<Pojo> listaParalizacoes() {
		return getCadastroDAO().listaAtivos("tipo", TipoIntervencao.PARALISACAO, "nome");
	}

	@Override
	public Collection<Pojo> cancelamentos() {
		return getCadastroDAO().listaAtivos("tipo", TipoIntervencao.CANCELAMENTO, "nome");
	}

	@Override
	public boolean intervencaoUtilizada(Pojo intervencao) {
		return usoRegistro(intervencao);
	}

	@Override
	protected boolean usoRegistro(Pojo intervencao) {
		return getCadastroDAO().referenciado(intervencao, OrdemServico.class, "recusa")
				|| getCadastroDAO().referenciado(intervencao, ComplementoServicoOs.class, "motivoParalisacao");
	}

	@Override
	protected String mensagemRegistroUtilizado(Pojo intervencao) {
		return "A intervenção " + intervencao.getNome() + " está sendo utilizada e não pode ser excluída.";
	}

}
