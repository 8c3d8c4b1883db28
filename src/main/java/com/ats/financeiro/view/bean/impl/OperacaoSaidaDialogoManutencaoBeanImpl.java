/*
 * Maintenance dialog for exit operations. Before it deletes or changes a record, it runs three
 * operation-type checks on the facade. Their results are not used, so they take effect only by
 * throwing: any exception stops the inherited action and is reported through the message service.
 * The other methods keep the option checkboxes consistent with the adjustment invoice type and the
 * stock-return flag.
 */
package com.ats.financeiro.view.bean.impl;

import com.ats.financeiro.facade.OperacaoSaidaCadastroFacade;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.financeiro.model.pojo.enumeration.NFAjuste;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

import java.util.ArrayList;
import java.util.Collection;

public class OperacaoSaidaDialogoManutencaoBeanImpl<Pojo extends OperacaoSaida> extends GenericDialogoManutencaoBean<Pojo, CadastroFacade<Pojo>, FormHelper<StandardDialogoManutencaoBean, Pojo>> {
	
	/** Serial Version UID. */
	private static final long serialVersionUID = -8572489267449423590L;

	@Override
	public String excluir() {
		// If any check throws, super.excluir() is never reached and null is returned, so the user
		// stays on the same page.
		try {
			((OperacaoSaidaCadastroFacade)getFacade()).isOperacaoVendaDiretaECF(getPojo());
			((OperacaoSaidaCadastroFacade)getFacade()).isOperacaoDavPreVenda(getPojo());
			((OperacaoSaidaCadastroFacade)getFacade()).isOperacaoNFCe(getPojo());
			
			return super.excluir();
		} catch (Exception e) {
			getMsgService().exception(e);
		}

		return null;
	}

	@Override
	public String alterar() {
		try {
			// The three checks are skipped when the licence's system map contains the key "JCB";
			// otherwise they run as they do in excluir.
			if(!NullUtil.booleanNotNull(getAcessoService().getLicencaUso().getSistemas().containsKey("JCB"))){
				((OperacaoSaidaCadastroFacade)getFacade()).isOperacaoVendaDiretaECF(getPojo());
				((OperacaoSaidaCadastroFacade)getFacade()).isOperacaoDavPreVenda(getPojo());
				((OperacaoSaidaCadastroFacade)getFacade()).isOperacaoNFCe(getPojo());
			}
			return super.alterar();
		} catch (Exception e) {
			getMsgService().exception(e);
		}

		return null;
	}
	
	/**
	 * Esse método desmarca todas as marcações do Check Boxes (Sub-form), quando o NFAjuste.NF_CUPOM
	 * ou NFAjuste.TRANSFERENCIA_ESTOQUE esta enable.
	 */
	public void validaMarcacaoCheckboxes(){
		Collection<NFAjuste> opcoesNfAjuste = new ArrayList<>();
		opcoesNfAjuste.add(NFAjuste.NF_CUPOM);
		opcoesNfAjuste.add(NFAjuste.TRANSFERENCIA_ESTOQUE);
		// The null test comes first because entre is called on the enum value itself; for NF_CUPOM
		// or TRANSFERENCIA_ESTOQUE all seven flags are cleared.
		if(getPojo().getNotaFiscalAjuste() != null && getPojo().getNotaFiscalAjuste().entre(opcoesNfAjuste)){
			getPojo().setConsideraVendas(false);
			getPojo().setConsideraComissao(false);
			getPojo().setGeraContabilidade(false);
			getPojo().setGeraEstoque(false);
			getPojo().setGeraFinanceiro(false);
			getPojo().setNotaFiscalManual(false);
			getPojo().setDevolucaoCompra(false);
		}
	}
	
	public boolean getDesabilitaCheckBox(){
		Collection<NFAjuste> opcoesNfAjuste = new ArrayList<>();
		opcoesNfAjuste.add(NFAjuste.NF_CUPOM);
		opcoesNfAjuste.add(NFAjuste.TRANSFERENCIA_ESTOQUE);
		// Returns false only when data entry is enabled and the adjustment type is absent or not
		// one of the two options. For example, entry enabled with NF_CUPOM gives true, which
		// disables the boxes.
		if(NullUtil.booleanNotNull(this.getDadosEnabled()) 
				&& (getPojo().getNotaFiscalAjuste() == null 
				|| !getPojo().getNotaFiscalAjuste().entre(opcoesNfAjuste))) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Retona se o sub-form deve ser habilitado.
	 */
	public Boolean getIsPedidoDevolucaoEstoque(){
		return NullUtil.booleanNotNull(((OperacaoSaida)this.getPojo()).getPedidoDevolucaoAoEstoque());
	}
	
	/**
	 * Ajusta as marcações dos checkboxes caso a operação seja do tipo devolução ao estoque.
	 */
	public void desmarcaChecboxPedidoDevolucaoEstoque(){
		if(NullUtil.booleanNotNull(((OperacaoSaida)this.getPojo()).getPedidoDevolucaoAoEstoque())){
			// NAO_UTILIZADO is not one of the two options that validaMarcacaoCheckboxes and
			// getDesabilitaCheckBox build, so the boxes are not forced off afterwards. Sales,
			// commission and stock are switched on, and the rest off.
			getPojo().setNotaFiscalAjuste(NFAjuste.NAO_UTILIZADO);
			getPojo().setConsideraVendas(true);
			getPojo().setConsideraComissao(true);
			getPojo().setGeraContabilidade(false);
			getPojo().setGeraEstoque(true);
			getPojo().setGeraFinanceiro(false);
			getPojo().setNotaFiscalManual(false);
			getPojo().setDevolucaoCompra(false);
		}
	}
		
}
