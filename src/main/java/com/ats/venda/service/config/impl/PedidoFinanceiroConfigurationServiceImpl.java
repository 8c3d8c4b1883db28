/*
 * Reads and writes the financial order settings as stored parameters: each getter fetches a value
 * by its key (the constants of PedidoFinanceiroConfigurationService) through the inherited getBo()
 * and turns an unset flag into false, and each setter writes back under the same key. Entity
 * settings (operations, cash accounts, sub cash desk, document and bank entry types) are resolved
 * through the injected BO of their type. The card authorization, the change of the item price on
 * exchanges, the exchange without order and the release of cheque/receivable payments are kept per
 * branch through the ParameterBO, under the id of the session's branch taken from the access
 * service. Every injected collaborator is read through a getter that throws
 * ConfigurationException when it was never set.
 */
package com.ats.venda.service.config.impl;

import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ParameterBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.impl.Parametro;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.config.impl.SimplePojoConfigurationService;
import com.ats.framework.util.NullUtil;
import com.ats.venda.service.config.PedidoFinanceiroConfigurationService;
import com.ats.venda.service.config.enumeration.DataPedidoFaturamentoEntrega;

/**
 * Implementacao do servico da configuracao financeira de pedido
 */
public class PedidoFinanceiroConfigurationServiceImpl<Pojo extends PedidoFinanceiroConfiguration> extends SimplePojoConfigurationService<Pojo> implements PedidoFinanceiroConfigurationService<Pojo> {

	/**
	 * Fixed stream id; changing it makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 3184460379512063790L;

	/**
	 * Entity BOs, one per entity type that getParametroPersistent resolves; each is needed only by
	 * the getters of its type.
	 */
	private BO<OperacaoSaida> operacaoSaidaBO;
	/**
	 * Serves all fourteen ContaCaixa settings, so leaving it unset makes every account getter
	 * throw ConfigurationException.
	 */
	private BO<ContaCaixa> contaCaixaBO;
	private BO<SubCaixa> subCaixaBO;
	/**
	 * Serves the four TipoDocumento settings, tipoDocCartao included.
	 */
	private BO<TipoDocumento> tipoDocumentoBO;
	/**
	 * Serves the two TipoLancamentoBanco settings, deposit and financing.
	 */
	private BO<TipoLancamentoBanco> tipoLancamentoBancoBO;
	/**
	 * Used only for the per-branch settings; every other setting goes through getBo().
	 */
	private ParameterBO<Parametro> parameterBO;
	/**
	 * Source of the session branch for getIdFilial; only the four per-branch settings reach it.
	 */
	private AcessoService<Permissao> acessoService;

	/**
	 * Checks for null on each call, so a missing BO surfaces only when a setting of that entity
	 * type is read; the entity setters write through getBo() and never call these getters, so
	 * writing works even while the BO is unset.
	 */
	public BO<OperacaoSaida> getOperacaoSaidaBO() {
		if(operacaoSaidaBO == null)
			throw new ConfigurationException("O BO de opera\u00e7\u00f5es de sa\u00edda n\u00e3o foi configurado corretamente.");
		return operacaoSaidaBO;
	}
	public void setOperacaoSaidaBO(BO<OperacaoSaida> operacaoSaidaBO) {
		this.operacaoSaidaBO = operacaoSaidaBO;
	}

	public BO<ContaCaixa> getContaCaixaBO() {
		if(contaCaixaBO == null)
			throw new ConfigurationException("O BO de contas caixa n\u00e3o foi configurado corretamente.");
		return contaCaixaBO;
	}
	public void setContaCaixaBO(BO<ContaCaixa> contaCaixaBO) {
		this.contaCaixaBO = contaCaixaBO;
	}

	public BO<SubCaixa> getSubCaixaBO() {
		if(subCaixaBO == null)
			throw new ConfigurationException("O BO de subcaixas n\u00e3o foi configurado corretamente.");
		return subCaixaBO;
	}
	public void setSubCaixaBO(BO<SubCaixa> subCaixaBO) {
		this.subCaixaBO = subCaixaBO;
	}

	public BO<TipoDocumento> getTipoDocumentoBO() {
		if(tipoDocumentoBO == null)
			throw new ConfigurationException("O BO de tipos de documento n\u00e3o foi configurado corretamente.");
		return tipoDocumentoBO;
	}
	public void setTipoDocumentoBO(BO<TipoDocumento> tipoDocumentoBO) {
		this.tipoDocumentoBO = tipoDocumentoBO;
	}

	public BO<TipoLancamentoBanco> getTipoLancamentoBancoBO() {
		if(tipoLancamentoBancoBO == null)
			throw new ConfigurationException("O BO de tipos de lan\u00e7amento banc\u00e1rio n\u00e3o foi configurado corretamente.");
		return tipoLancamentoBancoBO;
	}
	public void setTipoLancamentoBancoBO(BO<TipoLancamentoBanco> tipoLancamentoBancoBO) {
		this.tipoLancamentoBancoBO = tipoLancamentoBancoBO;
	}

	/**
	 * Unlike the entity BOs, needed by both the getters and the setters of the per-branch flags;
	 * without it neither reading nor writing them is possible.
	 */
	public ParameterBO<Parametro> getParameterBO() {
		if(this.parameterBO == null)
			throw new ConfigurationException("O BO de par\u00e2metros n\u00e3o foi configurado corretamente.");
		return parameterBO;
	}
	public void setParameterBO(ParameterBO<Parametro> parameterBO) {
		this.parameterBO = parameterBO;
	}

	/**
	 * Called by getIdFilial, so any read or write of a per-branch flag fails with
	 * ConfigurationException when it is unset.
	 */
	public AcessoService<Permissao> getAcessoService() {
		if(acessoService == null)
			throw new ConfigurationException("O servico de acesso n\u00e3o foi configurado corretamente.");
		return acessoService;
	}
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	//Retorna o id da filial da sessao para consulta por filial nos parametros de configuracao
	private Long getIdFilial() {
		// Asks the access service for the branch twice, once to test and once to read it; with no
		// branch in the session the result is null and the per-branch calls receive null as the
		// branch id, and a branch whose id is null gives the same.
		if(getAcessoService().getFilial() == null)
			return null;
		return getAcessoService().getFilial().getId();
	}

	/**
	 * The cast is unchecked: the object is always a plain PedidoFinanceiroConfiguration, so a Pojo
	 * bound to a subclass fails only where a caller uses the result as that subclass.
	 */
	@Override
	protected Pojo criaPojo() {
		return (Pojo) new PedidoFinanceiroConfiguration();
	}

	/**
	 * Global flag read by key alone through getBo(), with no branch; the same pattern holds for
	 * each getBo() flag below.
	 */
	@Override
	public Boolean getEncerramentoRapido() {
		return NullUtil.booleanNotNull(getBo().getParametroLogico(CHAVE_ENCERRAMENTO_RAPIDO));
	}

	/**
	 * Writes the value as given with no mapping, so a null Boolean is passed on to setParametro
	 * unchanged.
	 */
	@Override
	public void setEncerramentoRapido(Boolean encerramentoRapido) {
		getBo().setParametro(CHAVE_ENCERRAMENTO_RAPIDO, encerramentoRapido);
	}

	@Override
	public Boolean getAutorizacaoCartao() {
		// Kept per branch, under the id of the session branch.
		return NullUtil.booleanNotNull(getParameterBO().getParametroLogico(CHAVE_AUTORIZACAO_CARTAO, getIdFilial()));
	}

	/**
	 * The branch id is taken at the time of the write, so the flag lands on the branch of the
	 * current session, not on the one it was read for.
	 */
	@Override
	public void setAutorizacaoCartao(Boolean autorizacaoCartao) {
		getParameterBO().setParametroLogico(CHAVE_AUTORIZACAO_CARTAO, getIdFilial(), autorizacaoCartao);
	}

	@Override
	public Boolean getRequerAutorizacaoEncerramento() {
		return NullUtil.booleanNotNull(getBo().getParametroLogico(CHAVE_REQUER_AUTORIZACAO_ENCERRAMENTO));
	}

	@Override
	public void setRequerAutorizacaoEncerramento(Boolean requerAutorizacaoEncerramento) {
		getBo().setParametro(CHAVE_REQUER_AUTORIZACAO_ENCERRAMENTO, requerAutorizacaoEncerramento);
	}

	@Override
	public DataPedidoFaturamentoEntrega getDataContasReceber() {
		// Os documentos a receber do pedido sao sempre gerados na data do faturamento, qualquer
		// que seja o valor gravado.
		return DataPedidoFaturamentoEntrega.DATA_FATURAMENTO;
	}

	@Override
	public void setDataContasReceber(DataPedidoFaturamentoEntrega dataContasReceber) {
		getBo().setParametro(CHAVE_DATA_CONTAS_RECEBER, dataContasReceber);
	}

	/**
	 * Global, while permiteTrocaSemPedido is kept per branch; the two settings use separate keys.
	 */
	@Override
	public Boolean getPermiteTroca() {
		return NullUtil.booleanNotNull(getBo().getParametroLogico(CHAVE_PERMITE_TROCA));
	}

	@Override
	public void setPermiteTroca(Boolean permiteTroca) {
		getBo().setParametro(CHAVE_PERMITE_TROCA, permiteTroca);
	}

	@Override
	public Boolean getPermiteAltVlrPrecoItemTroca() {
		// Kept per branch, under the id of the session branch.
		return NullUtil.booleanNotNull(getParameterBO().getParametroLogico(CHAVE_PERMITE_ALTERAR_VLR_UNIT_ITEM, getIdFilial()));
	}

	/**
	 * Same per-branch write as setAutorizacaoCartao, under CHAVE_PERMITE_ALTERAR_VLR_UNIT_ITEM and
	 * the session branch id at call time.
	 */
	@Override
	public void setPermiteAltVlrPrecoItemTroca(Boolean permiteAltVlrPrecoItemTroca) {
		getParameterBO().setParametroLogico(CHAVE_PERMITE_ALTERAR_VLR_UNIT_ITEM, getIdFilial(), permiteAltVlrPrecoItemTroca);
	}

	/**
	 * getParametroPersistent receives the key, the target class and the BO of that class, with
	 * null as the first argument in every such call here. Arguments are evaluated first, so an
	 * unset OperacaoSaida BO throws ConfigurationException before the lookup is attempted.
	 */
	@Override
	public OperacaoSaida getOperacaoTroca() {
		return getBo().getParametroPersistent(null, CHAVE_OPERACAO_TROCA, OperacaoSaida.class, getOperacaoSaidaBO());
	}

	/**
	 * Needs no OperacaoSaida BO, unlike the getter; the entity object is handed to setParametro as
	 * given.
	 */
	@Override
	public void setOperacaoTroca(OperacaoSaida operacaoTroca) {
		getBo().setParametro(CHAVE_OPERACAO_TROCA, operacaoTroca);
	}

	@Override
	public Boolean getGeraCaixaTroca() {
		return NullUtil.booleanNotNull(getBo().getParametroLogico(CHAVE_GERA_CAIXA_TROCA));
	}

	@Override
	public void setGeraCaixaTroca(Boolean geraCaixaTroca) {
		getBo().setParametro(CHAVE_GERA_CAIXA_TROCA, geraCaixaTroca);
	}

	/**
	 * Shares the ContaCaixa BO with the other thirteen account settings; only the key tells them
	 * apart.
	 */
	@Override
	public ContaCaixa getContaCaixaTroca() {
		return getBo().getParametroPersistent(null, CHAVE_CONTA_CAIXA_TROCA, ContaCaixa.class, getContaCaixaBO());
	}

	@Override
	public void setContaCaixaTroca(ContaCaixa contaCaixaTroca) {
		getBo().setParametro(CHAVE_CONTA_CAIXA_TROCA, contaCaixaTroca);
	}

	@Override
	public Boolean getImprimeCarne() {
		return NullUtil.booleanNotNull(getBo().getParametroLogico(CHAVE_IMPRIME_CARNE));
	}

	@Override
	public void setImprimeCarne(Boolean imprimeCarne) {
		getBo().setParametro(CHAVE_IMPRIME_CARNE, imprimeCarne);
	}

	@Override
	public Boolean getImprimePromissorias() {
		return NullUtil.booleanNotNull(getBo().getParametroLogico(CHAVE_IMPRIME_PROMISSORIAS));
	}

	@Override
	public void setImprimePromissorias(Boolean imprimePromissorias) {
		getBo().setParametro(CHAVE_IMPRIME_PROMISSORIAS, imprimePromissorias);
	}

	/**
	 * Read independently of imprimePromissorias; each flag has its own key.
	 */
	@Override
	public Boolean getImprimeTodasParcelasPromissoria() {
		return NullUtil.booleanNotNull(getBo().getParametroLogico(CHAVE_IMPRIME_TODAS_PARCELAS_PROMISSORIA));
	}

	@Override
	public void setImprimeTodasParcelasPromissoria(Boolean imprimeTodasParcelasPromissoria) {
		getBo().setParametro(CHAVE_IMPRIME_TODAS_PARCELAS_PROMISSORIA, imprimeTodasParcelasPromissoria);
	}

	@Override
	public Boolean getGeraCaixaVenda() {
		return NullUtil.booleanNotNull(getBo().getParametroLogico(CHAVE_GERA_CAIXA_VENDA));
	}

	@Override
	public void setGeraCaixaVenda(Boolean geraCaixaVenda) {
		getBo().setParametro(CHAVE_GERA_CAIXA_VENDA, geraCaixaVenda);
	}

	@Override
	public Boolean getGeraCaixaVista() {
		return NullUtil.booleanNotNull(getBo().getParametroLogico(CHAVE_GERA_CAIXA_VISTA));
	}

	@Override
	public void setGeraCaixaVista(Boolean geraCaixaVista) {
		getBo().setParametro(CHAVE_GERA_CAIXA_VISTA, geraCaixaVista);
	}

	@Override
	public Boolean getGeraCaixaCheques() {
		return NullUtil.booleanNotNull(getBo().getParametroLogico(CHAVE_GERA_CAIXA_CHEQUES));
	}

	@Override
	public void setGeraCaixaCheques(Boolean geraCaixaCheques) {
		getBo().setParametro(CHAVE_GERA_CAIXA_CHEQUES, geraCaixaCheques);
	}

	/**
	 * Read without consulting getGeraCaixaVenda; flag and account are separate keys.
	 */
	@Override
	public ContaCaixa getContaCaixaVenda() {
		return getBo().getParametroPersistent(null, CHAVE_CONTA_CAIXA_VENDA, ContaCaixa.class, getContaCaixaBO());
	}

	@Override
	public void setContaCaixaVenda(ContaCaixa contaCaixaVenda) {
		getBo().setParametro(CHAVE_CONTA_CAIXA_VENDA, contaCaixaVenda);
	}

	@Override
	public ContaCaixa getContaCaixaVista() {
		return getBo().getParametroPersistent(null, CHAVE_CONTA_CAIXA_VISTA, ContaCaixa.class, getContaCaixaBO());
	}

	@Override
	public void setContaCaixaVista(ContaCaixa contaCaixaVista) {
		getBo().setParametro(CHAVE_CONTA_CAIXA_VISTA, contaCaixaVista);
	}

	@Override
	public ContaCaixa getContaCaixaCheques() {
		return getBo().getParametroPersistent(null, CHAVE_CONTA_CAIXA_CHEQUES, ContaCaixa.class, getContaCaixaBO());
	}

	@Override
	public void setContaCaixaCheques(ContaCaixa contaCaixaCheques) {
		getBo().setParametro(CHAVE_CONTA_CAIXA_CHEQUES, contaCaixaCheques);
	}

	/**
	 * One of the four TipoDocumento settings on the same BO, with convenio, financiamento and the
	 * card type of getTipoDocCartao.
	 */
	@Override
	public TipoDocumento getTipoDocumentoReceber() {
		return getBo().getParametroPersistent(null, CHAVE_TIPO_DOCUMENTO_RECEBER, TipoDocumento.class, getTipoDocumentoBO());
	}

	@Override
	public void setTipoDocumentoReceber(TipoDocumento tipoDocumentoReceber) {
		getBo().setParametro(CHAVE_TIPO_DOCUMENTO_RECEBER, tipoDocumentoReceber);
	}

	@Override
	public TipoDocumento getTipoDocumentoConvenio() {
		return getBo().getParametroPersistent(null, CHAVE_TIPO_DOCUMENTO_CONVENIO, TipoDocumento.class, getTipoDocumentoBO());
	}

	@Override
	public void setTipoDocumentoConvenio(TipoDocumento tipoDocumentoConvenio) {
		getBo().setParametro(CHAVE_TIPO_DOCUMENTO_CONVENIO, tipoDocumentoConvenio);
	}

	@Override
	public TipoDocumento getTipoDocumentoFinanciamento() {
		return getBo().getParametroPersistent(null, CHAVE_TIPO_DOCUMENTO_FINANCIAMENTO, TipoDocumento.class, getTipoDocumentoBO());
	}

	@Override
	public void setTipoDocumentoFinanciamento(TipoDocumento tipoDocumentoFinanciamento) {
		getBo().setParametro(CHAVE_TIPO_DOCUMENTO_FINANCIAMENTO, tipoDocumentoFinanciamento);
	}

	/**
	 * One of the two settings that need the TipoLancamentoBanco BO; an unset BO throws before the
	 * lookup.
	 */
	@Override
	public TipoLancamentoBanco getTipoLancamentoDeposito() {
		return getBo().getParametroPersistent(null, CHAVE_TIPO_LANCAMENTO_DEPOSITO, TipoLancamentoBanco.class, getTipoLancamentoBancoBO());
	}

	@Override
	public void setTipoLancamentoDeposito(TipoLancamentoBanco tipoLancamentoDeposito) {
		getBo().setParametro(CHAVE_TIPO_LANCAMENTO_DEPOSITO, tipoLancamentoDeposito);
	}

	@Override
	public TipoLancamentoBanco getTipoLancamentoFinanciamento() {
		return getBo().getParametroPersistent(null, CHAVE_TIPO_LANCAMENTO_FINANCIAMENTO, TipoLancamentoBanco.class, getTipoLancamentoBancoBO());
	}

	@Override
	public void setTipoLancamentoFinanciamento(TipoLancamentoBanco tipoLancamentoFinanciamento) {
		getBo().setParametro(CHAVE_TIPO_LANCAMENTO_FINANCIAMENTO, tipoLancamentoFinanciamento);
	}

	/**
	 * The only setting that needs the SubCaixa BO.
	 */
	@Override
	public SubCaixa getSubCaixaVenda() {
		return getBo().getParametroPersistent(null, CHAVE_SUBCAIXA_VENDA, SubCaixa.class, getSubCaixaBO());
	}

	@Override
	public void setSubCaixaVenda(SubCaixa subCaixaVenda) {
		getBo().setParametro(CHAVE_SUBCAIXA_VENDA, subCaixaVenda);
	}

	@Override
	public Boolean getUtFechCaixa() {
		return NullUtil.booleanNotNull(getBo().getParametroLogico(CHAVE_UTILIZA_FECHAMENTO_CAIXA));
	}

	@Override
	public void setUtFechCaixa(Boolean utFechCaixa) {
		getBo().setParametro(CHAVE_UTILIZA_FECHAMENTO_CAIXA, utFechCaixa);
	}

	@Override
	public Boolean getPermiteVendaSemOp() {
		return NullUtil.booleanNotNull(getBo().getParametroLogico(CHAVE_PERMITE_VENDA_SEM_OPERADOR));
	}

	@Override
	public void setPermiteVendaSemOp(Boolean permiteVendaSemOp) {
		getBo().setParametro(CHAVE_PERMITE_VENDA_SEM_OPERADOR, permiteVendaSemOp);
	}

	@Override
	public Boolean getGeraCxVendaUsOp() {
		return NullUtil.booleanNotNull(getBo().getParametroLogico(CHAVE_GERA_CAIXA_VENDA_USUARIO_OPERADOR));
	}

	@Override
	public void setGeraCxVendaUsOp(Boolean geraCxVendaUsOp) {
		getBo().setParametro(CHAVE_GERA_CAIXA_VENDA_USUARIO_OPERADOR, geraCxVendaUsOp);
	}

	/**
	 * Card document type, resolved through the same TipoDocumento BO as the three settings above.
	 */
	@Override
	public TipoDocumento getTipoDocCartao() {
		return getBo().getParametroPersistent(null, CHAVE_TIPO_DOC_CARTAO, TipoDocumento.class, getTipoDocumentoBO());
	}

	@Override
	public void setTipoDocCartao(TipoDocumento tipoDocCartao) {
		getBo().setParametro(CHAVE_TIPO_DOC_CARTAO, tipoDocCartao);
	}

	/**
	 * Read with getParametroNumerico and returned without a default, unlike the flags, so whatever
	 * that method gives for an unset key, null included, reaches the caller.
	 */
	@Override
	public Double getPercMaxDescFinPDV() {
		return getBo().getParametroNumerico(CHAVE_PER_MAX_DES_FIN_PDV);
	}

	/**
	 * Written as given, with no range check on the percentage.
	 */
	@Override
	public void setPercMaxDescFinPDV(Double percMaxDescFinPDV) {
		getBo().setParametro(CHAVE_PER_MAX_DES_FIN_PDV, percMaxDescFinPDV);
	}

	/**
	 * Returns a primitive boolean, matching the primitive field in PedidoFinanceiroConfiguration
	 * that it fills.
	 */
	@Override
	public boolean getGeraCxTodaVen() {
		return NullUtil.booleanNotNull(getBo().getParametroLogico(CHAVE_GERA_CX_TODA_VEN));
	}

	/**
	 * The primitive argument is autoboxed for setParametro, so this setter and the other primitive
	 * ones can never write null.
	 */
	@Override
	public void setGeraCxTodaVen(boolean geraCxTodaVen) {
		getBo().setParametro(CHAVE_GERA_CX_TODA_VEN, geraCxTodaVen);
	}

	/**
	 * First of the primitive flag and account pairs (cartao, receber, credito, convenio, deposito,
	 * financia); each pair uses two keys and neither side reads the other.
	 */
	@Override
	public boolean getGeraCaixaCartao() {
		return NullUtil.booleanNotNull(getBo().getParametroLogico(CHAVE_GERA_CAIXA_CARTAO));
	}

	@Override
	public void setGeraCaixaCartao(boolean geraCaixaCartao) {
		getBo().setParametro(CHAVE_GERA_CAIXA_CARTAO, geraCaixaCartao);
	}

	@Override
	public ContaCaixa getContaCaixaCartao() {
		return getBo().getParametroPersistent(null, CHAVE_CONTA_CAIXA_CARTAO, ContaCaixa.class, getContaCaixaBO());
	}

	@Override
	public void setContaCaixaCartao(ContaCaixa contaCaixaCartao) {
		getBo().setParametro(CHAVE_CONTA_CAIXA_CARTAO, contaCaixaCartao);
	}

	@Override
	public boolean getGeraCaixaReceber() {
		return NullUtil.booleanNotNull(getBo().getParametroLogico(CHAVE_GERA_CAIXA_RECEBER));
	}

	@Override
	public void setGeraCaixaReceber(boolean geraCaixaReceber) {
		getBo().setParametro(CHAVE_GERA_CAIXA_RECEBER, geraCaixaReceber);
	}

	@Override
	public ContaCaixa getContaCaixaReceber() {
		return getBo().getParametroPersistent(null, CHAVE_CONTA_CAIXA_RECEBER, ContaCaixa.class, getContaCaixaBO());
	}

	@Override
	public void setContaCaixaReceber(ContaCaixa contaCaixaReceber) {
		getBo().setParametro(CHAVE_CONTA_CAIXA_RECEBER, contaCaixaReceber);
	}

	@Override
	public boolean getGeraCaixaCredito() {
		return NullUtil.booleanNotNull(getBo().getParametroLogico(CHAVE_GERA_CAIXA_CREDITO));
	}

	@Override
	public void setGeraCaixaCredito(boolean geraCaixaCredito) {
		getBo().setParametro(CHAVE_GERA_CAIXA_CREDITO, geraCaixaCredito);
	}

	@Override
	public ContaCaixa getContaCaixaCredito() {
		return getBo().getParametroPersistent(null, CHAVE_CONTA_CAIXA_CREDITO, ContaCaixa.class, getContaCaixaBO());
	}

	@Override
	public void setContaCaixaCredito(ContaCaixa contaCaixaCredito) {
		getBo().setParametro(CHAVE_CONTA_CAIXA_CREDITO, contaCaixaCredito);
	}

	@Override
	public boolean getGeraCaixaConvenio() {
		return NullUtil.booleanNotNull(getBo().getParametroLogico(CHAVE_GERA_CAIXA_CONVENIO));
	}

	@Override
	public void setGeraCaixaConvenio(boolean geraCaixaConvenio) {
		getBo().setParametro(CHAVE_GERA_CAIXA_CONVENIO, geraCaixaConvenio);
	}

	@Override
	public ContaCaixa getContaCaixaConvenio() {
		return getBo().getParametroPersistent(null, CHAVE_CONTA_CAIXA_CONVENIO, ContaCaixa.class, getContaCaixaBO());
	}

	@Override
	public void setContaCaixaConvenio(ContaCaixa contaCaixaConvenio) {
		getBo().setParametro(CHAVE_CONTA_CAIXA_CONVENIO, contaCaixaConvenio);
	}

	@Override
	public boolean getGeraCaixaDeposito() {
		return NullUtil.booleanNotNull(getBo().getParametroLogico(CHAVE_GERA_CAIXA_DEPOSITO));
	}

	@Override
	public void setGeraCaixaDeposito(boolean geraCaixaDeposito) {
		getBo().setParametro(CHAVE_GERA_CAIXA_DEPOSITO, geraCaixaDeposito);
	}

	/**
	 * Deposit account, a separate setting from the TipoLancamentoBanco read by
	 * getTipoLancamentoDeposito.
	 */
	@Override
	public ContaCaixa getContaCaixaDeposito() {
		return getBo().getParametroPersistent(null, CHAVE_CONTA_CAIXA_DEPOSITO, ContaCaixa.class, getContaCaixaBO());
	}

	@Override
	public void setContaCaixaDeposito(ContaCaixa contaCaixaDeposito) {
		getBo().setParametro(CHAVE_CONTA_CAIXA_DEPOSITO, contaCaixaDeposito);
	}

	@Override
	public boolean getGeraCaixaFinancia() {
		return NullUtil.booleanNotNull(getBo().getParametroLogico(CHAVE_GERA_CAIXA_FINANCIA));
	}

	@Override
	public void setGeraCaixaFinancia(boolean geraCaixaFinancia) {
		getBo().setParametro(CHAVE_GERA_CAIXA_FINANCIA, geraCaixaFinancia);
	}

	@Override
	public ContaCaixa getContaCaixaFinancia() {
		return getBo().getParametroPersistent(null, CHAVE_CONTA_CAIXA_FINANCIA, ContaCaixa.class, getContaCaixaBO());
	}

	@Override
	public void setContaCaixaFinancia(ContaCaixa contaCaixaFinancia) {
		getBo().setParametro(CHAVE_CONTA_CAIXA_FINANCIA, contaCaixaFinancia);
	}

	@Override
	public Boolean getHabilitaLibPagChequeReceber() {
		// Kept per branch, under the id of the session branch.
		return NullUtil.booleanNotNull(getParameterBO().getParametroLogico(CHAVE_HABILITA_LIBERACAO_PAG_CHEQUE_RECEBER, getIdFilial()));
	}

	/**
	 * Writes under the session branch id at call time; with no branch in the session the id passed
	 * is null.
	 */
	@Override
	public void setHabilitaLibPagChequeReceber(Boolean habilitaLibPagChequeReceber) {
		getParameterBO().setParametroLogico(CHAVE_HABILITA_LIBERACAO_PAG_CHEQUE_RECEBER, getIdFilial(), habilitaLibPagChequeReceber);
	}

	/**
	 * First of four document accounts with no generating flag of their own, resolved through the
	 * ContaCaixa BO like the other accounts.
	 */
	@Override
	public ContaCaixa getContaCaixaDocReceber() {
		return getBo().getParametroPersistent(null, CHAVE_CONTA_CAIXA_DOC_RECEBER, ContaCaixa.class, getContaCaixaBO());
	}

	@Override
	public void setContaCaixaDocReceber(ContaCaixa contaCaixaDocReceber) {
		getBo().setParametro(CHAVE_CONTA_CAIXA_DOC_RECEBER, contaCaixaDocReceber);
	}

	@Override
	public ContaCaixa getContaCaixaDocConvenio() {
		return getBo().getParametroPersistent(null, CHAVE_CONTA_CAIXA_DOC_CONVENIO, ContaCaixa.class, getContaCaixaBO());
	}

	@Override
	public void setContaCaixaDocConvenio(ContaCaixa contaCaixaDocConvenio) {
		getBo().setParametro(CHAVE_CONTA_CAIXA_DOC_CONVENIO, contaCaixaDocConvenio);
	}

	@Override
	public ContaCaixa getContaCaixaDocCartao() {
		return getBo().getParametroPersistent(null, CHAVE_CONTA_CAIXA_DOC_CARTAO, ContaCaixa.class, getContaCaixaBO());
	}

	@Override
	public void setContaCaixaDocCartao(ContaCaixa contaCaixaDocCartao) {
		getBo().setParametro(CHAVE_CONTA_CAIXA_DOC_CARTAO, contaCaixaDocCartao);
	}

	@Override
	public ContaCaixa getContaCaixaDocFinanceira() {
		return getBo().getParametroPersistent(null, CHAVE_CONTA_CAIXA_DOC_FINANCEIRA, ContaCaixa.class, getContaCaixaBO());
	}

	@Override
	public void setContaCaixaDocFinanceira(ContaCaixa contaCaixaDocFinanceira) {
		getBo().setParametro(CHAVE_CONTA_CAIXA_DOC_FINANCEIRA, contaCaixaDocFinanceira);
	}

	/**
	 * Own key, CHAVE_IMPRIME_CARNE_NO_PDV, separate from CHAVE_IMPRIME_CARNE; the two flags are
	 * read independently.
	 */
	@Override
	public boolean getImprimeCarnePdv() {
		return NullUtil.booleanNotNull(getBo().getParametroLogico(CHAVE_IMPRIME_CARNE_NO_PDV));
	}

	@Override
	public void setImprimeCarnePdv(boolean imprimeCarnePdv) {
		getBo().setParametro(CHAVE_IMPRIME_CARNE_NO_PDV, imprimeCarnePdv);
	}

	/**
	 * Returns a primitive, unlike the other three per-branch flags, which return Boolean.
	 */
	@Override
	public boolean getPermiteTrocaSemPedido() {
		// Kept per branch, under the id of the session branch.
		return NullUtil.booleanNotNull(getParameterBO().getParametroLogico(CHAVE_PERMITE_TROCA_SEM_PEDIDO, getIdFilial()));
	}

	/**
	 * The primitive argument is boxed before reaching setParametroLogico, so this per-branch flag
	 * cannot be written as null, unlike the three Boolean ones.
	 */
	@Override
	public void setPermiteTrocaSemPedido(boolean permiteTrocaSemPedido) {
		getParameterBO().setParametroLogico(CHAVE_PERMITE_TROCA_SEM_PEDIDO, getIdFilial(), permiteTrocaSemPedido);
	}

}
