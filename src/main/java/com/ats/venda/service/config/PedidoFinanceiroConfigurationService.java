/*
 * Declares the order module's financial settings as a typed configuration service. Every setting
 * is exposed as a getter/setter pair, and most pairs have a matching String key constant. All key
 * constants begin with PREFIXO_CHAVE. The last segment of each key lines up with its property
 * name, for example "utFechCaixa" for getUtFechCaixa. Some flags use the wrapper Boolean and
 * others the primitive boolean, so only the wrapper getters can report an unset value as null. The
 * interface only declares these members; reading and storing the values is left to the
 * implementations of PojoConfigurationService.
 */
package com.ats.venda.service.config;

import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.framework.service.config.PojoConfigurationService;
import com.ats.venda.service.config.enumeration.DataPedidoFaturamentoEntrega;
import com.ats.venda.service.config.impl.PedidoFinanceiroConfiguration;

public interface PedidoFinanceiroConfigurationService<Pojo extends PedidoFinanceiroConfiguration>
		extends PojoConfigurationService<Pojo> {

	/**
	 * Shared prefix of every key below. A new key should start with it so that it stays in the
	 * same "pedido.finan." namespace.
	 */
	public static final String PREFIXO_CHAVE = "pedido.finan.";
	/**
	 * Each constant repeats the prefix literally instead of concatenating PREFIXO_CHAVE. Changing
	 * the prefix therefore means editing every constant.
	 */
	public static final String CHAVE_ENCERRAMENTO_RAPIDO = "pedido.finan.encRapido";
	public static final String CHAVE_AUTORIZACAO_CARTAO = "pedido.finan.autCartao";
	public static final String CHAVE_REQUER_AUTORIZACAO_ENCERRAMENTO = "pedido.finan.autorizEnc";
	public static final String CHAVE_DATA_CONTAS_RECEBER = "pedido.finan.dataReceber";
	public static final String CHAVE_PERMITE_TROCA = "pedido.finan.troca";
	public static final String CHAVE_PERMITE_ALTERAR_VLR_UNIT_ITEM = "pedido.finan.altVlrItemTroca";
	public static final String CHAVE_OPERACAO_TROCA = "pedido.finan.operacaoTroca";
	public static final String CHAVE_ALTERA_PRECO_TROCA = "pedido.finan.altPrecoTroca";
	public static final String CHAVE_GERA_CAIXA_TROCA = "pedido.finan.geraCaixaTroca";
	public static final String CHAVE_CONTA_CAIXA_TROCA = "pedido.finan.contaCaixaTroca";
	public static final String CHAVE_IMPRIME_CARNE = "pedido.finan.imprimeCarne";
	public static final String CHAVE_IMPRIME_PROMISSORIAS = "pedido.finan.imprimePromissorias";
	public static final String CHAVE_IMPRIME_TODAS_PARCELAS_PROMISSORIA = "pedido.finan.impTodasParcelas";
	public static final String CHAVE_GERA_CAIXA_VENDA = "pedido.finan.geraCaixaVenda";
	public static final String CHAVE_GERA_CAIXA_VISTA = "pedido.finan.geraCaixaVista";
	public static final String CHAVE_GERA_CAIXA_CHEQUES = "pedido.finan.geraCaixaCheques";
	public static final String CHAVE_CONTA_CAIXA_VENDA = "pedido.finan.contaCaixaVenda";
	public static final String CHAVE_CONTA_CAIXA_VISTA = "pedido.finan.contaCaixaVista";
	public static final String CHAVE_CONTA_CAIXA_CHEQUES = "pedido.finan.contaCaixaCheques";
	public static final String CHAVE_TIPO_DOCUMENTO_RECEBER = "pedido.finan.tipoDocReceber";
	public static final String CHAVE_TIPO_DOCUMENTO_CONVENIO = "pedido.finan.tipoDocConvenio";
	public static final String CHAVE_TIPO_DOCUMENTO_FINANCIAMENTO = "pedido.finan.tipoDocFinan";
	public static final String CHAVE_TIPO_LANCAMENTO_DEPOSITO = "pedido.finan.tipoLancDepos";
	public static final String CHAVE_TIPO_LANCAMENTO_FINANCIAMENTO = "pedido.finan.tipoLancFinan";
	public static final String CHAVE_SUBCAIXA_VENDA = "pedido.finan.subCaixaVenda";
	public static final String CHAVE_GERA_CAIXA_VENDA_USUARIO_OPERADOR = "pedido.finan.geraCxVendaUsOp";
	public static final String CHAVE_PERMITE_VENDA_SEM_OPERADOR = "pedido.finan.permiteVendaSemOp";
	/**
	 * Key for getUtFechCaixa/setUtFechCaixa. The constant name spells the setting out in full,
	 * while the key uses the short form.
	 */
	public static final String CHAVE_UTILIZA_FECHAMENTO_CAIXA = "pedido.finan.utFechCaixa";
	public static final String CHAVE_TIPO_DOC_CARTAO = "pedido.finan.tipoDocCartao";
	/**
	 * Key for getPercMaxDescFinPDV. The matching getter returns a Double.
	 */
	public static final String CHAVE_PER_MAX_DES_FIN_PDV = "pedido.finan.percMaxDescFinPDV";
	public static final String CHAVE_GERA_CX_TODA_VEN = "pedido.finan.geraCxTodaVen";
	public static final String CHAVE_GERA_CAIXA_CARTAO = "pedido.finan.geraCaixaCartao";
	public static final String CHAVE_CONTA_CAIXA_CARTAO = "pedido.finan.contaCaixaCartao";
	public static final String CHAVE_GERA_CAIXA_RECEBER = "pedido.finan.geraCaixaReceber";
	public static final String CHAVE_CONTA_CAIXA_RECEBER = "pedido.finan.contaCaixaReceber";
	public static final String CHAVE_GERA_CAIXA_CREDITO = "pedido.finan.geraCaixaCredito";
	public static final String CHAVE_CONTA_CAIXA_CREDITO = "pedido.finan.contaCaixaCredito";
	public static final String CHAVE_GERA_CAIXA_CONVENIO = "pedido.finan.geraCaixaConvenio";
	public static final String CHAVE_CONTA_CAIXA_CONVENIO = "pedido.finan.contaCaixaConvenio";
	public static final String CHAVE_GERA_CAIXA_DEPOSITO = "pedido.finan.geraCaixaDeposito";
	public static final String CHAVE_CONTA_CAIXA_DEPOSITO = "pedido.finan.contaCaixaDeposito";
	public static final String CHAVE_GERA_CAIXA_FINANCIA = "pedido.finan.geraCaixaFinancia";
	public static final String CHAVE_CONTA_CAIXA_FINANCIA = "pedido.finan.contaCaixaFinancia";
	public static final String CHAVE_HABILITA_LIBERACAO_PAG_CHEQUE_RECEBER = "pedido.finan.habilitLibCheqReceb";
	public static final String CHAVE_CONTA_CAIXA_DOC_RECEBER = "pedido.finan.contaCxDocReceber";
	public static final String CHAVE_CONTA_CAIXA_DOC_CONVENIO = "pedido.finan.contaCxDocConvenio";
	public static final String CHAVE_CONTA_CAIXA_DOC_CARTAO = "pedido.finan.contaCxDocCartao";
	public static final String CHAVE_CONTA_CAIXA_DOC_FINANCEIRA = "pedido.finan.contaCxDocFinanc";
	public static final String CHAVE_IMPRIME_CARNE_NO_PDV = "pedido.finan.imprimeCarnePdv";
	public static final String CHAVE_PERMITE_TROCA_SEM_PEDIDO = "pedido.finan.permTrocaSemPedido";

	/**
	 * Wrapper Boolean: a caller that unboxes this in a condition must be ready for null if the
	 * value was never set.
	 */
	Boolean getEncerramentoRapido();

	void setEncerramentoRapido(Boolean encerramentoRapido);
	
	Boolean getAutorizacaoCartao();

	void setAutorizacaoCartao(Boolean autorizacaoCartao);
	
	Boolean getRequerAutorizacaoEncerramento();

	void setRequerAutorizacaoEncerramento(Boolean requerAutorizacaoEncerramento);
	
	/**
	 * Returns an enum value rather than a flag. The key CHAVE_DATA_CONTAS_RECEBER names it.
	 */
	DataPedidoFaturamentoEntrega getDataContasReceber();

	void setDataContasReceber(DataPedidoFaturamentoEntrega dataContasReceber);

	/**
	 * Key CHAVE_PERMITE_TROCA. The related exchange settings follow: operation, price change and
	 * cash account.
	 */
	public Boolean getPermiteTroca();

	public void setPermiteTroca(Boolean permiteTroca);

	/**
	 * The property name differs from the key's last segment "altVlrItemTroca", so the name alone
	 * does not lead to its key.
	 */
	public Boolean getPermiteAltVlrPrecoItemTroca();

	public void setPermiteAltVlrPrecoItemTroca(Boolean permiteAltVlrPrecoItemTroca);

	/**
	 * Returns a financial OperacaoSaida entity, stored under CHAVE_OPERACAO_TROCA.
	 */
	public OperacaoSaida getOperacaoTroca();

	public void setOperacaoTroca(OperacaoSaida operacaoTroca);

	public Boolean getGeraCaixaTroca();

	public void setGeraCaixaTroca(Boolean geraCaixaTroca);

	public ContaCaixa getContaCaixaTroca();

	public void setContaCaixaTroca(ContaCaixa contaCaixaTroca);

	public Boolean getImprimeCarne();

	public void setImprimeCarne(Boolean imprimeCarne);

	public Boolean getImprimePromissorias();

	public void setImprimePromissorias(Boolean imprimePromissorias);

	public Boolean getImprimeTodasParcelasPromissoria();

	public void setImprimeTodasParcelasPromissoria(Boolean imprimeTodasParcelasPromissoria);

	/**
	 * The three cash-generation flags for sale, vista and cheques each pair with a ContaCaixa
	 * getter further down, under the matching CHAVE_CONTA_CAIXA_* key.
	 */
	public Boolean getGeraCaixaVenda();

	public void setGeraCaixaVenda(Boolean geraCaixaVenda);

	public Boolean getGeraCaixaVista();

	public void setGeraCaixaVista(Boolean geraCaixaVista);

	public Boolean getGeraCaixaCheques();

	public void setGeraCaixaCheques(Boolean geraCaixaCheques);

	public ContaCaixa getContaCaixaVenda();

	public void setContaCaixaVenda(ContaCaixa contaCaixaVenda);

	public ContaCaixa getContaCaixaVista();

	public void setContaCaixaVista(ContaCaixa contaCaixaVista);

	public ContaCaixa getContaCaixaCheques();

	public void setContaCaixaCheques(ContaCaixa contaCaixaCheques);

	/**
	 * Document types for receivables, agreements and financing. The card document type is declared
	 * separately as getTipoDocCartao.
	 */
	public TipoDocumento getTipoDocumentoReceber();

	public void setTipoDocumentoReceber(TipoDocumento tipoDocumentoReceber);

	public TipoDocumento getTipoDocumentoConvenio();

	public void setTipoDocumentoConvenio(TipoDocumento tipoDocumentoConvenio);

	public TipoDocumento getTipoDocumentoFinanciamento();

	public void setTipoDocumentoFinanciamento(TipoDocumento tipoDocumentoFinanciamento);

	public TipoLancamentoBanco getTipoLancamentoDeposito();

	public void setTipoLancamentoDeposito(TipoLancamentoBanco tipoLancamentoDeposito);

	public TipoLancamentoBanco getTipoLancamentoFinanciamento();

	public void setTipoLancamentoFinanciamento(TipoLancamentoBanco tipoLancamentoFinanciamento);

	/**
	 * Under the key CHAVE_SUBCAIXA_VENDA.
	 */
	public SubCaixa getSubCaixaVenda();

	public void setSubCaixaVenda(SubCaixa subCaixaVenda);

	/**
	 * The cancellation service reads this flag through PedidoConfigurationService.getFinanceiro().
	 * When it is true, the tests also allow a check for an open cash register for the user and
	 * branch.
	 */
	public Boolean getUtFechCaixa();

	public void setUtFechCaixa(Boolean utFechCaixa);

	/**
	 * Wrapper Boolean stored under CHAVE_PERMITE_VENDA_SEM_OPERADOR.
	 */
	public Boolean getPermiteVendaSemOp();

	public void setPermiteVendaSemOp(Boolean permiteVendaSemOp);

	/**
	 * Key CHAVE_GERA_CAIXA_VENDA_USUARIO_OPERADOR uses the short segment "geraCxVendaUsOp".
	 */
	public Boolean getGeraCxVendaUsOp();

	public void setGeraCxVendaUsOp(Boolean geraCxVendaUsOp);

	public TipoDocumento getTipoDocCartao();

	public void setTipoDocCartao(TipoDocumento tipoDocCartao);

	/**
	 * Wrapper Double, so an unset percentage can be null rather than zero.
	 */
	public Double getPercMaxDescFinPDV();

	public void setPercMaxDescFinPDV(Double percMaxDescFinPDV);

	/**
	 * From here on several flags use the primitive boolean. Their getters cannot return null, and
	 * the setters cannot accept null.
	 */
	public boolean getGeraCxTodaVen();

	public void setGeraCxTodaVen(boolean geraCxTodaVen);

	public boolean getGeraCaixaCartao();

	public void setGeraCaixaCartao(boolean geraCaixaCartao);

	public ContaCaixa getContaCaixaCartao();

	public void setContaCaixaCartao(ContaCaixa contaCaixaCartao);

	public boolean getGeraCaixaReceber();

	public void setGeraCaixaReceber(boolean geraCaixaReceber);

	public ContaCaixa getContaCaixaReceber();

	public void setContaCaixaReceber(ContaCaixa contaCaixaReceber);

	public boolean getGeraCaixaCredito();

	public void setGeraCaixaCredito(boolean geraCaixaCredito);

	public ContaCaixa getContaCaixaCredito();

	public void setContaCaixaCredito(ContaCaixa contaCaixaCredito);

	public boolean getGeraCaixaConvenio();

	public void setGeraCaixaConvenio(boolean geraCaixaConvenio);

	public ContaCaixa getContaCaixaConvenio();

	public void setContaCaixaConvenio(ContaCaixa contaCaixaConvenio);

	public boolean getGeraCaixaDeposito();

	public void setGeraCaixaDeposito(boolean geraCaixaDeposito);

	public ContaCaixa getContaCaixaDeposito();

	public void setContaCaixaDeposito(ContaCaixa contaCaixaDeposito);

	public boolean getGeraCaixaFinancia();

	public void setGeraCaixaFinancia(boolean geraCaixaFinancia);

	public ContaCaixa getContaCaixaFinancia();

	public void setContaCaixaFinancia(ContaCaixa contaCaixaFinancia);

	/**
	 * Wrapper Boolean whose key ends in "habilitLibCheqReceb", a different spelling from the
	 * property name.
	 */
	public Boolean getHabilitaLibPagChequeReceber();

	public void setHabilitaLibPagChequeReceber(Boolean habilitaLibPagChequeReceber);

	/**
	 * The four document-account settings use keys ending in "contaCxDoc…"; the financial one ends
	 * in "Financ" instead of "Financeira".
	 */
	public ContaCaixa getContaCaixaDocReceber();

	public void setContaCaixaDocReceber(ContaCaixa contaCaixaDocReceber);

	public ContaCaixa getContaCaixaDocConvenio();

	public void setContaCaixaDocConvenio(ContaCaixa contaCaixaDocConvenio);

	public ContaCaixa getContaCaixaDocCartao();

	public void setContaCaixaDocCartao(ContaCaixa contaCaixaDocCartao);

	public ContaCaixa getContaCaixaDocFinanceira();

	public void setContaCaixaDocFinanceira(ContaCaixa contaCaixaDocFinanceira);

	/**
	 * Primitive boolean under the key CHAVE_IMPRIME_CARNE_NO_PDV. It is separate from the wrapper
	 * getImprimeCarne.
	 */
	public boolean getImprimeCarnePdv();

	public void setImprimeCarnePdv(boolean imprimeCarnePdv);

	/**
	 * Primitive boolean stored under the key CHAVE_PERMITE_TROCA_SEM_PEDIDO. It is independent of
	 * the wrapper getPermiteTroca.
	 */
	public boolean getPermiteTrocaSemPedido();
	
	public void setPermiteTrocaSemPedido(boolean permiteTrocaSemPedido);

}
