/*
 * Defects with their causes and solutions: the active defects by name, a cause read again with its
 * solutions, and whether a defect is ticked on a service order (then it is not deleted). A defect
 * needs a name, and its causes and solutions are linked back to it before saving.
 */
package com.ats.ordemservico.model.bo.impl;

import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.ordemservico.model.bo.DefeitoECausaBO;
import com.ats.ordemservico.model.pojo.Causa;
import com.ats.ordemservico.model.pojo.DefeitoModeloMarca;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.Solucao;

import java.util.Collection;

/**
 * BO de defeitos e causas.
 *
 * @param <Pojo> Defeito.
 */
public class DefeitoECausaBOImpl<Pojo extends DefeitoModeloMarca> extends CadastroOrdemServicoBOImpl<Pojo>
		implements DefeitoECausaBO<Pojo> {

	private static final long serialVersionUID = -1546906282958405683L;

	@Override
	public Collection<Pojo> listaCausasAtivas() {
		return getCadastroDAO().listaAtivos(null, null, "nome");
	}

	/**
	 * The cause is found among the causes of its defect, so its solutions are loaded in the same
	 * session; a cause not saved yet is returned as it is.
	 */
	@Override
	public Causa buscaCausa(Causa causa) {
		if (causa == null || causa.getId() == null || causa.getDefeito() == null) {
			return causa;
		}
		Pojo defeito = getDao().buscaPelaChave(causa.getDefeito().getId());
		if (defeito == null) {
			return causa;
		}
		for (Causa gravada : NullUtil.listNotNull(defeito.getCausas())) {
			if (causa.getId().equals(gravada.getId())) {
				PersistentUtil.inicializa(gravada.getSolucoes());
				return gravada;
			}
		}
		return causa;
	}

	/**
	 * The models, the causes and their solutions are loaded with the defect, as the screen shows
	 * and saves them in later requests.
	 */
	@Override
	public void inicializaParaExibicao(Pojo defeito) {
		PersistentUtil.inicializa(defeito.getModelos());
		for (Causa causa : NullUtil.listNotNull(defeito.getCausas())) {
			PersistentUtil.inicializa(causa.getSolucoes());
		}
		super.inicializaParaExibicao(defeito);
	}

	@Override
	public boolean causaUtilizada(Pojo defeito) {
		return usoRegistro(defeito);
	}

	@Override
	public boolean valida(Pojo defeito) {
		new ValidationDSL().validaCampoNaoVazio("Nome", defeito == null ? null : defeito.getNome()).valida();
		return super.valida(defeito);
	}

	/**
	 * Causes typed on the screen carry temporary negative ids, which are cleared so they are saved
	 * as new rows.
	 */
	@Override
	protected void preparaGravacao(Pojo defeito) {
		for (Causa causa : NullUtil.listNotNull(defeito.getCausas())) {
			causa.setDefeito(defeito);
			if (causa.getId() != null && causa.getId() < 0) {
				causa.setId(null);
			}
			for (Object item : NullUtil.collectionNotNull(causa.getSolucoes())) {
				Solucao solucao = (Solucao) item;
				solucao.setCausa(causa);
				if (solucao.getId() != null && solucao.getId() < 0) {
					solucao.setId(null);
				}
			}
		}
		super.preparaGravacao(defeito);
	}

	@Override
	protected boolean usoRegistro(Pojo defeito) {
		return getCadastroDAO().referenciado(defeito, OrdemServico.class, "defeitos");
	}

	@Override
	protected String mensagemRegistroUtilizado(Pojo defeito) {
		return "O defeito " + defeito.getNome() + " está sendo utilizado e não pode ser excluído.";
	}

}
