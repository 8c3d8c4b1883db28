/*
 * Master-detail editor for the cost-centre apportionment rows of a bank movement. It keeps its own
 * item collection, filled from the pojo's list on display when empty and assigned back to the pojo
 * on save. Row validation and the lookup of the selected cost centre hook into the inherited add
 * and edit flow. Calling limpa before processaParaExibicao forces a reload from the pojo.
 */
package com.ats.banco.view.helper.impl;

import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.financeiro.model.bo.CentroCustoBO;
import com.ats.financeiro.model.pojo.CentroCusto;
import com.ats.financeiro.model.pojo.RateioCentroCusto;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.bean.util.ModoCadastro;
import com.ats.framework.view.helper.impl.MestreDetalheHelperImpl;

import java.util.ArrayList;
import java.util.Collection;

public class MovimentoBancarioCentroCustoMestreDetalheHelperImpl<Bean extends DialogoBean, Pojo extends MovimentoBancario, PojoTabela extends RateioCentroCusto>
		extends
		MestreDetalheHelperImpl<Bean, Pojo, PojoTabela> {

	private static final long serialVersionUID = -921675752360249817L;

	private Collection<PojoTabela> itensMestreDetalhe;
	private CentroCustoBO<CentroCusto> centroCustoBO;

	/**
	 * Initializes the collection through PersistentUtil, then replaces null with a new empty list,
	 * so callers always receive a collection.
	 */
	public Collection<PojoTabela> getItens() {
		PersistentUtil.inicializa(itensMestreDetalhe);
		if (getItensMestreDetalhe() == null) {
			setItensMestreDetalhe(new ArrayList<PojoTabela>());
		}
		return getItensMestreDetalhe();
	}

	@Override
	public void processaParaExibicao() {
		// Loads from the pojo only when empty, so rows already edited in this editor are not
		// overwritten.
		if (getItens().isEmpty()) {
			itensMestreDetalhe = NullUtil.collectionNotNull(getPojo()
					.getRateioCentroCusto());
		}

		super.processaParaExibicao();
	}

	@Override
	public void processaParaGravacao() {
		// Gives the pojo the editor's collection, substituting an empty one for null.
		getPojo().setRateioCentroCusto(NullUtil.collectionNotNull(itensMestreDetalhe));
		super.processaParaGravacao();
	}

	public void limpa() {
		setItensMestreDetalhe(new ArrayList<PojoTabela>());
		resetaMestreDetalhe();
	}

	@Override
	protected void valida() {
		ListaMensagens msg = new ListaMensagens();
		if (getPojoTabela().getCentroCusto() == null
				|| getPojoTabela().getCentroCusto().getId() == null) {
			msg.adicionarErro("O preenchimento do campo \"Centro de Custo\" é obrigatório.");
		}
		if (NullUtil.bigDecimalNotNull(getPojoTabela().getValor())
				.doubleValue() == 0.0) {
			msg.adicionarErro("O preenchimento do campo \"Valor\" é obrigatório.");
		}

		if (getPojoTabela().getCentroCusto() != null
				&& getPojoTabela().getCentroCusto().getId() != null
				&& !getModo().equals(ModoCadastro.ALTERACAO)) {
			boolean isExiste = false;
			for (PojoTabela pojoTabela : NullUtil
					.collectionNotNull(getItensMestreDetalhe())) {
				if (getPojoTabela().getCentroCusto().getId()
						.equals(pojoTabela.getCentroCusto().getId())) {
					isExiste = true;
				}
			}

			if (isExiste) {
				msg.adicionarErro("Já existe um rateio para o centro de custo informado.");
			}

		}
		ValidationUtil.trataMensagens(msg);
		super.valida();
	}

	@Override
	protected void exibePojoSelecionado() {
		// Swaps the selected row's cost centre for the record fetched by CentroCustoBO before the
		// inherited display step.
		getPojoSelecionado()
				.setCentroCusto(
						getCentroCustoBO().busca(
								getPojoSelecionado().getCentroCusto()));
		super.exibePojoSelecionado();
	}

	public Collection<PojoTabela> getItensMestreDetalhe() {
		return itensMestreDetalhe;
	}

	public void setItensMestreDetalhe(
			Collection<PojoTabela> itensMestreDetalhe) {
		this.itensMestreDetalhe = itensMestreDetalhe;
	}

	public CentroCustoBO<CentroCusto> getCentroCustoBO() {
		return centroCustoBO;
	}

	public void setCentroCustoBO(CentroCustoBO<CentroCusto> centroCustoBO) {
		this.centroCustoBO = centroCustoBO;
	}

}
