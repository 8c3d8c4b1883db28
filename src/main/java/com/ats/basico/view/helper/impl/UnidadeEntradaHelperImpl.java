/*
 * Supports the grid of entry units (UnidadeItem rows) inside a Produto master-detail form, adding
 * unit rules on top of MestreDetalheHelperImpl. Deleting a row first asks the UnidadeItemBO
 * whether any stock movement already used that unit. Validation copies the unit's conversion
 * factor, rejects repeated references or units, and then hands over to the parent's validation.
 * Mode-based flags decide which grid actions are enabled. The BO must be injected before deleting
 * or validating.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.bo.itemestoque.UnidadeItemBO;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.basico.view.helper.UnidadeEntradaHelper;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ObjectUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.bean.util.ModoCadastro;
import com.ats.framework.view.helper.impl.MestreDetalheHelperImpl;


public class UnidadeEntradaHelperImpl<Bean extends DialogoBean, Pojo extends Produto, PojoTabela extends UnidadeItem> //
		extends MestreDetalheHelperImpl<Bean, Pojo, PojoTabela> implements UnidadeEntradaHelper<Bean, Pojo, PojoTabela> {

	private static final long serialVersionUID = 1935592323068165081L;

	/**
	 * Set only through setUnidadeItemBO and used without a null check by excluiPojoSelecionado and
	 * valida.
	 */
	private UnidadeItemBO<UnidadeItem> unidadeItemBO;

	@Override
	protected void excluiPojoSelecionado() {
		ListaMensagens msg = new ListaMensagens();
		if (this.getPojoSelecionado() != null) {
			// With no selected row nothing happens. If the unit has movements, the row stays and
			// the error goes to ValidationUtil.trataMensagens. Only otherwise does the parent's
			// deletion run.
			boolean existMov = this.getUnidadeItemBO().existeMovimentoUnidadeItem(this.getPojoSelecionado());
			if (existMov) {
				msg.adicionarErro("O produto em questão já foi movimentado com esta unidade de entrada, portando não será permitido exclui-la.");
				ValidationUtil.trataMensagens(msg);
			} else {
				super.excluiPojoSelecionado();
			}
		}
	}

	/**
	 * The row goes to the product as one of its entry units (the list reads them by entradaSaida).
	 */
	@Override
	protected void incluiPojoTabela() {
		this.getPojoTabela().setItem(getPojo());
		this.getPojoTabela().setEntradaSaida(EntradaSaida.ENTRADA);
		super.incluiPojoTabela();
	}

	public void buscaFatorConversao() {
		if (this.getPojoTabela().getUnidade() != null) {
			// Without a chosen unit, the row keeps whatever factor it already had.
			this.getPojoTabela().setFatorConversao(this.getPojoTabela().getUnidade().getFatorConversao());
		}
	}

	@Override
	protected void valida() {
		ListaMensagens msg = new ListaMensagens();
		boolean isExiste = false;

		if (this.getPojoTabela().getUnidade() != null) {
			// Repeats buscaFatorConversao so the stored factor matches the selected unit even when
			// that method was never triggered.
			this.getPojoTabela().setFatorConversao(this.getPojoTabela().getUnidade().getFatorConversao());
		}

		if (this.getPojoTabela().getReferencia() != null) {
			boolean validaReferencia = false;
			// A match in another grid row wins and skips the BO lookup. For example, with rows referenced
			// "A" and "", an edited row with "A" gets the grid error only, while "B" is looked up
			// by existeReferenciaUnidadeItem. Rows with an empty reference never count as a match.
			for (PojoTabela pojo : getItens()) {
				if (!(ModoCadastro.ALTERACAO.equals(this.getModo()) && pojo == this.getPojoSelecionado())
						&& pojo.getReferencia() != null && !pojo.getReferencia().equals("")
						&& pojo.getReferencia().equals(getPojoTabela().getReferencia())) {
					validaReferencia = true;
				}
			}
			if (validaReferencia) {
				msg.adicionarErro("Já existe uma unidade no grid com esta mesma referência.");
			} else {
				boolean existeReferencia = this.getUnidadeItemBO().existeReferenciaUnidadeItem(this.getPojoTabela());
				if (existeReferencia) {
					msg.adicionarErro("Já existe um outro produto/unidade com esta mesma referência " + this.getPojoTabela().getReferencia() + ".");
				}
			}
		}

		for (PojoTabela pojo : NullUtil.collectionNotNull(this.getItens())) {
			// In ALTERACAO the repeated-unit check is skipped, so an edited row may keep its own
			// unit. In other modes, any grid row with an equal unit raises the error.
			if (!this.getModo().equals(ModoCadastro.ALTERACAO) && this.getPojoTabela().getUnidade() != null && this.getPojoTabela()
					.getUnidade().equals(pojo.getUnidade())) {
				isExiste = true;
			}
		}
		if (isExiste) {
			msg.adicionarErro("Não é possível adicionar uma unidade de entrada já existente.");
		}
		// All collected errors are passed on together before the parent's validation runs.
		ValidationUtil.trataMensagens(msg);
		super.valida();
	}

	@Override
	public void resetaMestreDetalhe() {
		super.resetaMestreDetalhe();
	}

	/**
	 * Inclusion is on in INCLUSAO and ALTERACAO. Confirm is on only in ALTERACAO. Alter and delete
	 * follow INCLUSAO and CONSULTA. A null mode leaves inclusion off.
	 */
	public boolean isIncluirEnabled() {
		if (getModo() != null && (getModo().equals(ModoCadastro.INCLUSAO) || getModo().equals(ModoCadastro.ALTERACAO))) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isAlterarEnabled() {
		return ObjectUtil.estaDentre(getModo(), ModoCadastro.INCLUSAO, ModoCadastro.CONSULTA);
	}

	public boolean isAlterarConsultaEnabled() {
		if (getModo() == ModoCadastro.CONSULTA) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isExcluirEnabled() {
		return ObjectUtil.estaDentre(getModo(), ModoCadastro.INCLUSAO, ModoCadastro.CONSULTA);

	}

	public Boolean getConfirmarEnabled() {
		if (getModo() == ModoCadastro.ALTERACAO) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void setModo(ModoCadastro modo) {
		super.setModo(modo);
	}

	public int getDefaultMaximoLinhas() {
		return 3;
	}

	public void setUnidadeItemBO(UnidadeItemBO<UnidadeItem> unidadeItemBO) {
		this.unidadeItemBO = unidadeItemBO;
	}

	public UnidadeItemBO<UnidadeItem> getUnidadeItemBO() {
		return unidadeItemBO;
	}

}
