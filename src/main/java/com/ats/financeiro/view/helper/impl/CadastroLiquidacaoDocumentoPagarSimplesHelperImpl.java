/*
 * Extends the simple document liquidation form helper with a helper for the issued cheque, which
 * holds the bank account the cheque clears against. Every read of that helper rebinds it to the
 * current bean and to the cheque supplied by the parent helper. The account getter and setter here
 * only delegate through it, so the account value lives in the cheque helper and not in this class.
 * When a new record is shown with no errors, the inherited display processing runs and the
 * cheque's account fields are then blanked.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.banco.model.pojo.ChequeEmitido;
import com.ats.banco.view.helper.ChequeEmitidoHelper;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.financeiro.model.pojo.auxiliar.LiquidacaoDocumentoSimples;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

/**
 * Implementação do helper para o gerenciamento da criação de interfaces para a manutenção do objeto de negócio
 * LiquidacaoDocumentoPagarSimples.
 * 
 * @param <Bean> {@link StandardDialogoManutencaoBean} associado ao gerenciamento do objeto de negócio
 *        LiquidacaoDocumentoPagarSimples.
 * @param <Pojo> {@link LiquidacaoDocumentoSimples} que representa o objeto de negócio.
 */
public class CadastroLiquidacaoDocumentoPagarSimplesHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, FormHelper<Bean, Pojo>>, Pojo extends LiquidacaoDocumentoSimples> extends CadastroLiquidacaoDocumentoSimplesHelperImpl<Bean, Pojo> {

	// ****************** Atributos ****************** //
	/**
	 * Helper com a criação das informações necessárias para a criação do objeto de {@link ChequeEmitido}
	 */
	private ChequeEmitidoHelper<Bean, ChequeEmitido> chequeEmitidoHelper;

	@Override
	public void processaParaExibicao() {
		// Runs the inherited display processing before the clearing below, so the clearing has the
		// last word over the cheque fields.
		super.processaParaExibicao();

		// Na inclusão sem erros, garante que a conta bancária do cheque não tenha valor padrão.
		if (getBean().getModo().equals("inclusao") && NullUtil.isEmpty(getBean().getErros())) {
			// The account itself and the nested account helper's bank, agency and account fields
			// are reset one by one. Each call passes through getChequeEmitidoHelper, which rebinds
			// the bean and cheque again. In any other mode, or with errors present, all four are
			// left as they are.
			getChequeEmitidoHelper().setContaBancaria(null);
			getChequeEmitidoHelper().getContaBancariaHelper().setBanco(null);
			getChequeEmitidoHelper().getContaBancariaHelper().setAgencia(null);
			getChequeEmitidoHelper().getContaBancariaHelper().setConta(null);
		}
	}

	// ****************** Getter e Setters ****************** //
	/**
	 * Retorna o helper com a criação das informações necessárias para a criação do objeto de {@link ChequeEmitido}
	 * 
	 * @return helper com a criação das informações necessárias para a criação do objeto de {@link ChequeEmitido}
	 * 
	 * @throws ConfigurationException - Caso o helper de {@link ChequeEmitido} não tenha sido informado.
	 */
	public ChequeEmitidoHelper<Bean, ChequeEmitido> getChequeEmitidoHelper() {
		if (chequeEmitidoHelper == null) {
			throw new ConfigurationException("Helper de cheque emitido não informado.");
		}
		// Rebinding on every access keeps the helper pointed at the current bean and at the
		// parent's getCheque result. That result is cast to ChequeEmitido, so a cheque of another
		// type makes the cast throw ClassCastException.
		chequeEmitidoHelper.setBean(getBean());
		chequeEmitidoHelper.setChequePojo((ChequeEmitido) getCheque());
		return chequeEmitidoHelper;
	}

	/**
	 * Atualiza o helper com a criação das informações necessárias para a criação do objeto de {@link ChequeEmitido}
	 * 
	 * @param chequeEmitidoHelper - helper com a criação das informações necessárias para a criação do objeto de
	 *        {@link ChequeEmitido}
	 */
	public void setChequeEmitidoHelper(ChequeEmitidoHelper<Bean, ChequeEmitido> chequeEmitidoHelper) {
		this.chequeEmitidoHelper = chequeEmitidoHelper;
	}

	/**
	 * Retorna a conta bancária em que irá ocorrer a compensação do cheque
	 * 
	 * @return Conta bancária do cheque
	 */
	@SuppressWarnings("unchecked")
	public ContaBancaria getContaBancaria() {
		// Reads through the cheque helper, so it throws ConfigurationException when that helper
		// was never set.
		return getChequeEmitidoHelper().getContaBancaria();
	}

	/**
	 * Atualiza a conta bancária em que irá ocorrer a compensação do cheque
	 * 
	 * @param contaBancaria - Nova conta bancária do cheque
	 */
	@SuppressWarnings("unchecked")
	public void setContaBancaria(ContaBancaria contaBancaria) {
		getChequeEmitidoHelper().setContaBancaria(contaBancaria);
	}

}
