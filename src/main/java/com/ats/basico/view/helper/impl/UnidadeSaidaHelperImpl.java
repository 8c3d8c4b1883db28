/*
 * Manages the exit-unit rows of a Produto in a master-detail grid, guarding deletion and
 * validation with the UnidadeItemBO. A row whose unit already has stock movements cannot be
 * removed. Before the parent validates a row, its conversion factor is refreshed from its unit,
 * and duplicate references and duplicate units are reported. The BO has to be set before either
 * operation runs.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.bo.itemestoque.UnidadeItemBO;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.basico.view.helper.UnidadeSaidaHelper;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.bean.util.ModoCadastro;
import com.ats.framework.view.helper.impl.MestreDetalheHelperImpl;


public class UnidadeSaidaHelperImpl<Bean extends DialogoBean, Pojo extends Produto, PojoTabela extends UnidadeItem> //
		extends MestreDetalheHelperImpl<Bean, Pojo, PojoTabela> implements UnidadeSaidaHelper<Bean, Pojo, PojoTabela> {

	private static final long serialVersionUID = 1935592323068165081L;

	private UnidadeItemBO<UnidadeItem> unidadeItemBO;

	@Override
	protected void excluiPojoSelecionado() {
		ListaMensagens msg = new ListaMensagens();
		if (this.getPojoSelecionado() != null) {
			// Runs only when a row is selected. A unit with movements produces an error message
			// instead of the parent's deletion.
			boolean existMov = this.getUnidadeItemBO().existeMovimentoUnidadeItem(this.getPojoSelecionado());
			if (existMov) {
				msg.adicionarErro("O produto em questão já foi movimentado com esta unidade de saída, portando não será permitido exclui-la. ");
				ValidationUtil.trataMensagens(msg);
			} else {
				super.excluiPojoSelecionado();
			}
		}
	}

	/**
	 * The row goes to the product as one of its exit units (the list reads them by entradaSaida).
	 */
	@Override
	protected void incluiPojoTabela() {
		this.getPojoTabela().setItem(getPojo());
		this.getPojoTabela().setEntradaSaida(EntradaSaida.SAIDA);
		super.incluiPojoTabela();
	}

	public void buscaFatorConversao() {
		if (this.getPojoTabela().getUnidade() != null) {
			// Takes the factor from the chosen unit. With no unit, the row's factor stays
			// unchanged.
			this.getPojoTabela().setFatorConversao(this.getPojoTabela().getUnidade().getFatorConversao());
		}
	}

	@Override
	protected void valida() {
		ListaMensagens msg = new ListaMensagens();
		boolean isExiste = false;

		if (this.getPojoTabela().getUnidade() != null) {
			// Done again here so a row is never validated with a factor that differs from its
			// selected unit.
			this.getPojoTabela().setFatorConversao(this.getPojoTabela().getUnidade().getFatorConversao());
		}
		
		if (this.getPojoTabela().getReferencia() != null){
			boolean validaReferencia = false;

			// A reference already in another grid row gives one error and skips the BO query. For example,
			// grid references "X" and "" against an edited "X" match, while "Y" is checked in
			// storage instead. Empty grid references are ignored.
			for (PojoTabela pojo : getItens()) {
				if (!(this.getModo().equals(ModoCadastro.ALTERACAO) && pojo == this.getPojoSelecionado())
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
			// Skipped in ALTERACAO, so editing a row does not collide with its own unit. Otherwise
			// any grid row holding the same unit flags a duplicate.
			if (!this.getModo().equals(ModoCadastro.ALTERACAO) && this.getPojoTabela().getUnidade() != null && this.getPojoTabela()
					.getUnidade().equals(pojo.getUnidade())) {
				isExiste = true;
			}
		}
		if (isExiste) {
			msg.adicionarErro("Não é possível adicionar uma unidade de saída já existente.");
		}
		// Errors from both checks are passed on at once before the parent's validation.
		ValidationUtil.trataMensagens(msg);
		super.valida();
	}

	/**
	 * Fixed at 3 for this helper.
	 */
	public int getDefaultMaximoLinhas() {
		return 3;
	}

	public UnidadeItemBO<UnidadeItem> getUnidadeItemBO() {
		return unidadeItemBO;
	}

	public void setUnidadeItemBO(UnidadeItemBO<UnidadeItem> unidadeItemBO) {
		this.unidadeItemBO = unidadeItemBO;
	}

}
