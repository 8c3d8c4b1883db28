/*
 * A dialog that edits purchase-order parameters through a working copy. inicializa copies the
 * values from ParametroOrdemCompra into ParametroOrdemCompraAux, the screen edits the copy, and
 * confirming validates it, copies it back and passes the access-control helper's parameter to the
 * facade. Cancelling returns "cancelar" without copying anything back. The informarContaCaixa
 * setting of the accounts-payable default operation governs the cash account: NUNCA clears it on
 * load, SEMPRE makes it mandatory when payables are generated, and PEDE_CONFIRMACAO asks for
 * confirmation when it is empty. Injected dependencies throw ConfigurationException while unset.
 */
package com.ats.documentofiscal.view.bean.impl;

import com.ats.documentofiscal.config.ParametroOrdemCompra;
import com.ats.documentofiscal.model.pojo.auxiliar.ParametroOrdemCompraAux;
import com.ats.documentofiscal.view.bean.ParametroOrdemCompraConfigurationBean;
import com.ats.financeiro.config.ParametroContasPagar;
import com.ats.financeiro.model.pojo.enumeration.TipoConfirmacao;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.acesso.ControleAcessoOrdemCompraFacade;
import com.ats.framework.model.pojo.acesso.ControleAcessoOrdemCompra;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.impl.AbstractDialogoBean;
import com.ats.framework.view.helper.acesso.ControleAcessoOrdemCompraHelper;

public class ParametroOrdemCompraConfigurationBeanImpl extends AbstractDialogoBean implements ParametroOrdemCompraConfigurationBean {

	private static final long serialVersionUID = -6408292793261481331L;

	private ParametroOrdemCompra paramOC;
	private ParametroOrdemCompraAux paramOCAux;

	private ControleAcessoOrdemCompraHelper<ControleAcessoOrdemCompra> controleAcessoOrdemCompraHelper;
	private ControleAcessoOrdemCompraFacade<ControleAcessoOrdemCompra> controleAcessoOrdemCompraFacade;

	private ParametroContasPagar parametroContasPagar;

	/**
	 * Navigation outcomes returned by the confirm and cancel actions.
	 */
	private static String RETORNO_CONFIRMAR = "confirmar";
	private static String RETORNO_CANCELAR = "cancelar";

	@Override
	public void inicializa() {
		// Prepares the access-control helper for display. Its getParametro result is what
		// executaConfirmacao later saves.
		getControleAcessoOrdemCompraHelper().processaParaExibicao();
		getParamOCAux().setLocalDataEntregaOC(getParamOC().getLocalDataEntregaOC());
		getParamOCAux().setGerarContaPagar(getParamOC().getGerarContaPagar());
		getParamOCAux().setTipoDocumento(getParamOC().getTipoDocumento());
		// Under NUNCA the copy starts with no cash account. Because setaValoresParametro copies
		// every field back, opening and confirming the dialog also clears the stored cash account.
		if(getParametroContasPagar().getOperacaoDefault() != null && getParametroContasPagar().getOperacaoDefault().getInformarContaCaixa() == TipoConfirmacao.NUNCA){
			getParamOCAux().setContaCaixa(null);
		}else{
			getParamOCAux().setContaCaixa(getParamOC().getContaCaixa());
		}
		getParamOCAux().setImprimir(getParamOC().getImprimir());
		getParamOCAux().setEnviarEmail(getParamOC().getEnviarEmail());
	}

	@Override
	public Boolean getOperacaoDocPagarNuncaUsaContaCaixa() {
		if(getParametroContasPagar().getOperacaoDefault() != null && getParametroContasPagar().getOperacaoDefault().getInformarContaCaixa() != TipoConfirmacao.NUNCA){
			return false;
		}
		return true;
	}

	@Override
	protected String executaCancelamento() {
		return RETORNO_CANCELAR;
	}

	@Override
	protected String executaConfirmacao() {
		// Validation runs first, so rejected data stops the method before the stored parameters
		// are overwritten or the facade is called.
		validaDadosInformados();
		setaValoresParametro();
		ControleAcessoOrdemCompra controle = getControleAcessoOrdemCompraHelper().getParametro();
		getControleAcessoOrdemCompraFacade().atualizaParametros(controle);
		return RETORNO_CONFIRMAR;
	}

	/**
	 * Copies all six fields unconditionally, nulls included. This is the only place edits from the
	 * working copy reach paramOC.
	 */
	private void setaValoresParametro(){
		getParamOC().setLocalDataEntregaOC(getParamOCAux().getLocalDataEntregaOC());
		getParamOC().setGerarContaPagar(getParamOCAux().getGerarContaPagar());
		getParamOC().setTipoDocumento(getParamOCAux().getTipoDocumento());
		getParamOC().setContaCaixa(getParamOCAux().getContaCaixa());
		getParamOC().setImprimir(getParamOCAux().getImprimir());
		getParamOC().setEnviarEmail(getParamOCAux().getEnviarEmail());
	}

	private void validaDadosInformados() {
		// Regra: se a operação padrão do contas a pagar for SEMPRE e o parâmetro gerar conta a pagar for SIM, a conta caixa da ordem de compra não poderá ser nula.
		if(getParametroContasPagar().getOperacaoDefault() != null && getParametroContasPagar().getOperacaoDefault().getInformarContaCaixa() == TipoConfirmacao.SEMPRE){
			// The check fails only when payable generation is on and no cash account is chosen. A
			// null gerarContaPagar counts as off through booleanNotNull. For example, under
			// SEMPRE, gerar true with an empty account is rejected, while gerar null passes.
			new ValidationDSL().falso("O parâmetro \"Conta caixa\" para geração da previsão do contas a pagar é de preenchimento obrigatório. OBS.: Este parâmetro é de preenchimento obrigatório porque a operação definida na \"Configuração de documentos a receber/pagar\" está configurada para sempre informar conta caixa.", NullUtil.booleanNotNull(getParamOCAux().getGerarContaPagar()) && getParamOCAux().getContaCaixa() == null).valida();
		}
	}

	@Override
	public Boolean getPedeConfirmacaoContaCaixaEmBranco() {
		// Looks at the working copy, not the stored parameter, so the confirmation reflects what
		// the user has just left blank.
		if(getParametroContasPagar().getOperacaoDefault() != null
				&& getParametroContasPagar().getOperacaoDefault().getInformarContaCaixa() == TipoConfirmacao.PEDE_CONFIRMACAO
				&& getParamOCAux().getContaCaixa() == null){
			return true;
		}
		return false;
	}

	@Override
	public Boolean getAutorizado() {
		// Whether the dialog is authorised follows the manager flag of the current user from the
		// access service.
		return getAcessoService().getUsuarioGerente();
	}

	@Override
	public ParametroOrdemCompra getParamOC() {
		if(paramOC == null){
			throw new ConfigurationException("O parâmetro de ordem de compra não foi configurado corretamente");
		}
		return paramOC;
	}

	@Override
	public void setParamOC(final ParametroOrdemCompra paramOC) {
		this.paramOC = paramOC;
	}

	@Override
	public ParametroOrdemCompraAux getParamOCAux() {
		if(paramOCAux == null){
			throw new ConfigurationException("O parâmetro de ordem de compra auxiliar não foi configurado corretamente");
		}
		return paramOCAux;
	}

	@Override
	public void setParamOCAux(final ParametroOrdemCompraAux paramOCAux) {
		this.paramOCAux = paramOCAux;
	}

	@Override
	public ControleAcessoOrdemCompraHelper<ControleAcessoOrdemCompra> getControleAcessoOrdemCompraHelper() {
		if (controleAcessoOrdemCompraHelper == null) {
			throw new ConfigurationException("Helper de controle de acesso da ordem de compra não configurado.");
		}
		return controleAcessoOrdemCompraHelper;
	}

	@Override
	public void setControleAcessoOrdemCompraHelper(
			final ControleAcessoOrdemCompraHelper<ControleAcessoOrdemCompra> controleAcessoOrdemCompraHelper) {
		this.controleAcessoOrdemCompraHelper = controleAcessoOrdemCompraHelper;
	}

	@Override
	public ControleAcessoOrdemCompraFacade<ControleAcessoOrdemCompra> getControleAcessoOrdemCompraFacade() {
		if (controleAcessoOrdemCompraFacade == null) {
			throw new ConfigurationException("Fachada do controle de acesso da ordem de compra não configurada.");
		}
		return controleAcessoOrdemCompraFacade;
	}

	@Override
	public void setControleAcessoOrdemCompraFacade(
			final ControleAcessoOrdemCompraFacade<ControleAcessoOrdemCompra> controleAcessoOrdemCompraFacade) {
		this.controleAcessoOrdemCompraFacade = controleAcessoOrdemCompraFacade;
	}

	@Override
	public ParametroContasPagar getParametroContasPagar() {
		if(parametroContasPagar == null){
			throw new ConfigurationException("Bean parâmetros de contas a pagar não configurado corretamente.");
		}
		return parametroContasPagar;
	}

	@Override
	public void setParametroContasPagar(final ParametroContasPagar parametroContasPagar) {
		this.parametroContasPagar = parametroContasPagar;
	}
}
