/*
 * Contract for a master-detail editor of FormaLiquidacao entries under a LiquidacaoDocumento,
 * driven by a DialogoBean given through setBean. The String-returning methods are view actions,
 * and the per-entry ones take the FormaLiquidacao to delete, change or consult. Unlike the other
 * helpers, it does not extend FormHelper and lists Pojo before Bean in its type parameters.
 */
package com.ats.financeiro.view.helper;

import com.ats.financeiro.model.pojo.FormaLiquidacao;
import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.framework.view.bean.DialogoBean;

public interface FormaPagamentoLiquidacaoLoteMestreDetalheHelper<Pojo extends LiquidacaoDocumento, Bean extends DialogoBean> {

	public abstract String adicionarPagamento();

	public abstract String limpar();

	public abstract String cancelar();

	public abstract void setBean(Bean bean);

	public abstract Bean getBean();

	public abstract void limpaDadosFormaLiquidacao();

	/**
	 * Display and save preparation are separate void hooks, and the contract itself imposes no
	 * order between them.
	 */
	public abstract void processaParaExibicao();

	public abstract void processaParaGravacao();

	public abstract void resetaDados();

	public abstract String excluirFormaLiquidacao(FormaLiquidacao formaLiquidacao);

	public abstract String alterarFormaLiquidacao(FormaLiquidacao formaLiquidacao);

	public abstract String consultarFormaLiquidacao(FormaLiquidacao formaLiquidacao);

	public abstract boolean getExibirCampoValorPagamento();

	public abstract FormaLiquidacao getFormaLiquidacao();

	/**
	 * The flag takes a boxed Boolean, so a caller may pass null.
	 */
	public abstract void setRenderizaCamposAcrescimosDescontoRenegociacao(Boolean renderizaCamposAcrescimosDescontoRenegociacao);

}
