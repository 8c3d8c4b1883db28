/*
 * Business object for the priority of the branches whose stock a sale of the logged branch may
 * use. Each branch has at most one record; carrega gives a new, unsaved one when the branch has
 * none. Only managers may change the priority.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.PrioridadeEstoqueFilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.PrioridadeEstoqueFilial;
import com.ats.basico.model.pojo.itemestoque.PrioridadeFilial;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Keeps at most one PrioridadeEstoqueFilial per branch, always found through buscaPorCampo on the
 * "filial" field and taking only the first match. carrega and listaFiliaisSelecionadas depend on
 * the injected AcessoService for the logged branch, while utilizaEstoqueOutrasFiliais reads only
 * the stored record. The selected branches come from the record's PrioridadeFilial entries,
 * filtered by their mark and sorted by their priority number.
 */
public class PrioridadeEstoqueFilialBOImpl<Pojo extends PrioridadeEstoqueFilial> extends GenericBO<Pojo, Long>
		implements PrioridadeEstoqueFilialBO<Pojo> {

	private static final long serialVersionUID = -3322466017829130853L;

	private AcessoService<Permissao> acessoService;

	@SuppressWarnings("unchecked")
	@Override
	public Pojo carrega(Filial filial) {
		// A null branch skips the query and goes straight to the unsaved default.
		Pojo prioridade = filial == null ? null : CollectionUtil.primeiro(buscaPorCampo("filial", filial));
		if (prioridade == null) {
			// The default is built as the base class and the cast is unchecked. Its empty list and
			// false flag let callers use it without null checks.
			prioridade = (Pojo) new PrioridadeEstoqueFilial();
			prioridade.setFilial(filial);
			prioridade.setPermiteUtilizarEstoqueOutraFilial(false);
			prioridade.setPrioridadeFiliais(new ArrayList<PrioridadeFilial>());
		}
		return prioridade;
	}

	/**
	 * The branches marked in the priority of the logged branch, in the order of their priority.
	 */
	@Override
	public List<Filial> listaFiliaisSelecionadas() {
		List<PrioridadeFilial> prioridades = new ArrayList<PrioridadeFilial>();
		// carrega never returns null, so a logged branch without a record yields an empty list.
		Pojo prioridade = carrega(getAcessoService().getFilial());
		for (PrioridadeFilial pf : NullUtil.listNotNull(prioridade.getPrioridadeFiliais())) {
			if (NullUtil.booleanNotNull(pf.getMarcado()) && pf.getFilial() != null) {
				prioridades.add(pf);
			}
		}
		// A null priority counts as zero, so priorities null, 2, 1 sort as null, 1, 2.
		// Collections.sort is stable, so ties keep their stored order.
		Collections.sort(prioridades, new Comparator<PrioridadeFilial>() {
			@Override
			public int compare(PrioridadeFilial p1, PrioridadeFilial p2) {
				return NullUtil.integerNotNull(p1.getPrioridade()).compareTo(NullUtil.integerNotNull(p2.getPrioridade()));
			}
		});
		List<Filial> filiais = new ArrayList<Filial>();
		for (PrioridadeFilial pf : prioridades) {
			filiais.add(pf.getFilial());
		}
		return filiais;
	}

	@Override
	public Boolean temPermissao(Usuario usuario) {
		// A null user, or one whose manager flag is null, is refused.
		return usuario != null && NullUtil.booleanNotNull(usuario.getGerente());
	}

	@Override
	public Boolean utilizaEstoqueOutrasFiliais(Filial filial) {
		// Unlike carrega, no default is built: a null branch or one without a record answers
		// false.
		Pojo prioridade = filial == null ? null : CollectionUtil.primeiro(buscaPorCampo("filial", filial));
		return prioridade != null && NullUtil.booleanNotNull(prioridade.getPermiteUtilizarEstoqueOutraFilial());
	}

	public AcessoService<Permissao> getAcessoService() {
		// Fails on first use when the service was never injected, instead of later with a
		// NullPointerException.
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

}
