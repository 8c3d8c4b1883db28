/*
 * Binds the generic FormHelper contract to LiquidacaoDocumentoSimples and gives the liquidation
 * screen the person, the form of liquidation with its cheque, credits and financing, and which
 * integrations the chosen form of payment makes.
 */
package com.ats.financeiro.view.helper;

import com.ats.banco.model.pojo.Cheque;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.financeiro.model.pojo.Financiamento;
import com.ats.financeiro.model.pojo.FormaLiquidacao;
import com.ats.financeiro.model.pojo.LiquidacaoCredito;
import com.ats.financeiro.model.pojo.auxiliar.LiquidacaoDocumentoSimples;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

import java.util.Collection;

public interface CadastroLiquidacaoDocumentoSimplesHelper<Bean extends DialogoManutencaoBean, Pojo extends LiquidacaoDocumentoSimples>
		extends FormHelper<Bean, Pojo> {

	Pessoa getPessoa();

	FormaLiquidacao getFormaLiquidacao();

	void setFormaLiquidacao(FormaLiquidacao forma);

	Cheque getCheque();

	void setCheque(Cheque cheque);

	Collection<LiquidacaoCredito> getLiquidacoesCredito();

	void setLiquidacoesCredito(Collection<LiquidacaoCredito> liquidacoesCredito);

	Financiamento getFinanciamento();

	void setFinanciamento(Financiamento financiamento);

	boolean getIntegraCaixa();

	boolean getIntegraBanco();

	boolean getIntegraChequePreDatado();

	boolean getIntegraCredito();

	boolean getIntegraCartaoFinanceira();
}
