/*
 * Values of the financial order settings, one property for each setting of
 * PedidoFinanceiroConfigurationService; the service fills it on carrega and reads it back on salva.
 */
package com.ats.venda.service.config.impl;

import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.venda.service.config.enumeration.DataPedidoFaturamentoEntrega;

import java.io.Serializable;

/**
 * Configuração financeira do pedido de venda.
 */
public class PedidoFinanceiroConfiguration implements Serializable {

	/**
	 * Fixed stream id; changing it makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 61637699385686070L;

	/**
	 * Boxed flags such as this one read null on a new instance until something sets them; the
	 * primitive flags further down read false instead.
	 */
	private Boolean encerramentoRapido;
	/**
	 * One of four settings the service keeps per branch; the branch is taken from the session at
	 * the moment of each read or write, so a value loaded under one branch and saved under another
	 * lands on the second branch.
	 */
	private Boolean autorizacaoCartao;
	private Boolean requerAutorizacaoEncerramento;
	/**
	 * When filled by PedidoFinanceiroConfigurationServiceImpl this holds DATA_FATURAMENTO whatever
	 * value was set before, because that service's getter returns the constant.
	 */
	private DataPedidoFaturamentoEntrega dataContasReceber;
	private Boolean permiteTroca;
	private Boolean permiteAltVlrPrecoItemTroca;
	/**
	 * Entity reference; the service resolves it on read through its OperacaoSaida BO and writes it
	 * under CHAVE_OPERACAO_TROCA.
	 */
	private OperacaoSaida operacaoTroca;
	/**
	 * Stored under CHAVE_GERA_CAIXA_TROCA, apart from contaCaixaTroca below; the service reads the
	 * two independently.
	 */
	private Boolean geraCaixaTroca;
	private ContaCaixa contaCaixaTroca;
	/**
	 * imprimeCarne, imprimePromissorias and imprimeTodasParcelasPromissoria each have their own
	 * key, so one can be set without the others.
	 */
	private Boolean imprimeCarne;
	private Boolean imprimePromissorias;
	private Boolean imprimeTodasParcelasPromissoria;
	/**
	 * Three flags followed by their three accounts in the same order (venda, vista, cheques);
	 * every account field of this class is a ContaCaixa that the service resolves through one
	 * shared ContaCaixa BO.
	 */
	private Boolean geraCaixaVenda;
	private Boolean geraCaixaVista;
	private Boolean geraCaixaCheques;
	private ContaCaixa contaCaixaVenda;
	private ContaCaixa contaCaixaVista;
	private ContaCaixa contaCaixaCheques;
	/**
	 * These three and tipoDocCartao are the four TipoDocumento settings, all resolved by the
	 * service through the same TipoDocumento BO.
	 */
	private TipoDocumento tipoDocumentoReceber;
	private TipoDocumento tipoDocumentoConvenio;
	private TipoDocumento tipoDocumentoFinanciamento;
	/**
	 * The two TipoLancamentoBanco settings, for deposit and financing, resolved through the
	 * TipoLancamentoBanco BO.
	 */
	private TipoLancamentoBanco tipoLancamentoDeposito;
	private TipoLancamentoBanco tipoLancamentoFinanciamento;
	/**
	 * Stored under CHAVE_SUBCAIXA_VENDA and resolved through the SubCaixa BO.
	 */
	private SubCaixa subCaixaVenda;
	/**
	 * Stored under CHAVE_UTILIZA_FECHAMENTO_CAIXA as a global flag.
	 */
	private Boolean utFechCaixa;
	/**
	 * Stored under CHAVE_PERMITE_VENDA_SEM_OPERADOR as a global flag.
	 */
	private Boolean permiteVendaSemOp;
	/**
	 * Stored under CHAVE_GERA_CAIXA_VENDA_USUARIO_OPERADOR as a global flag.
	 */
	private Boolean geraCxVendaUsOp;
	/**
	 * Stored under CHAVE_TIPO_DOC_CARTAO; declared apart from the other TipoDocumento fields but
	 * resolved through the same BO.
	 */
	private TipoDocumento tipoDocCartao;
	/**
	 * The only numeric setting, stored under CHAVE_PER_MAX_DES_FIN_PDV; unlike the flags the
	 * service passes it through without NullUtil, so it holds whatever getParametroNumerico
	 * yields, null included if that is what comes back.
	 */
	private Double percMaxDescFinPDV;
	/**
	 * From here most flags are primitive boolean: a new instance reads false for them rather than
	 * null, and null cannot be assigned, so these settings have no unset state in this object.
	 * This one is stored under CHAVE_GERA_CX_TODA_VEN.
	 */
	private boolean geraCxTodaVen;
	/**
	 * Each primitive flag from geraCaixaCartao to geraCaixaFinancia is followed by its ContaCaixa;
	 * the service stores flag and account under separate keys and reads each without looking at
	 * the other.
	 */
	private boolean geraCaixaCartao;
	private ContaCaixa contaCaixaCartao;
	private boolean geraCaixaReceber;
	private ContaCaixa contaCaixaReceber;
	private boolean geraCaixaCredito;
	private ContaCaixa contaCaixaCredito;
	private boolean geraCaixaConvenio;
	private ContaCaixa contaCaixaConvenio;
	private boolean geraCaixaDeposito;
	private ContaCaixa contaCaixaDeposito;
	private boolean geraCaixaFinancia;
	private ContaCaixa contaCaixaFinancia;
	/**
	 * Boxed, unlike its primitive neighbours, so it can hold null; the service keeps it per branch
	 * under CHAVE_HABILITA_LIBERACAO_PAG_CHEQUE_RECEBER.
	 */
	private Boolean habilitaLibPagChequeReceber;
	/**
	 * Document accounts, each with its own key and no flag of its own in this class; they resolve
	 * through the ContaCaixa BO like the other accounts.
	 */
	private ContaCaixa contaCaixaDocReceber;
	private ContaCaixa contaCaixaDocConvenio;
	private ContaCaixa contaCaixaDocCartao;
	private ContaCaixa contaCaixaDocFinanceira;
	/**
	 * Stored under CHAVE_IMPRIME_CARNE_NO_PDV, a key separate from that of imprimeCarne, so the
	 * two flags vary independently.
	 */
	private boolean imprimeCarnePdv;
	/**
	 * Primitive, and kept per branch by the service under CHAVE_PERMITE_TROCA_SEM_PEDIDO; it is
	 * the only per-branch flag that cannot be null.
	 */
	private boolean permiteTrocaSemPedido;

	public Boolean getEncerramentoRapido() {
		return encerramentoRapido;
	}

	public void setEncerramentoRapido(Boolean encerramentoRapido) {
		this.encerramentoRapido = encerramentoRapido;
	}

	public Boolean getAutorizacaoCartao() {
		return autorizacaoCartao;
	}

	public void setAutorizacaoCartao(Boolean autorizacaoCartao) {
		this.autorizacaoCartao = autorizacaoCartao;
	}

	public Boolean getRequerAutorizacaoEncerramento() {
		return requerAutorizacaoEncerramento;
	}

	public void setRequerAutorizacaoEncerramento(Boolean requerAutorizacaoEncerramento) {
		this.requerAutorizacaoEncerramento = requerAutorizacaoEncerramento;
	}

	public DataPedidoFaturamentoEntrega getDataContasReceber() {
		return dataContasReceber;
	}

	public void setDataContasReceber(DataPedidoFaturamentoEntrega dataContasReceber) {
		this.dataContasReceber = dataContasReceber;
	}

	public Boolean getPermiteTroca() {
		return permiteTroca;
	}

	public void setPermiteTroca(Boolean permiteTroca) {
		this.permiteTroca = permiteTroca;
	}

	public Boolean getPermiteAltVlrPrecoItemTroca() {
		return permiteAltVlrPrecoItemTroca;
	}

	public void setPermiteAltVlrPrecoItemTroca(Boolean permiteAltVlrPrecoItemTroca) {
		this.permiteAltVlrPrecoItemTroca = permiteAltVlrPrecoItemTroca;
	}

	public OperacaoSaida getOperacaoTroca() {
		return operacaoTroca;
	}

	/**
	 * Only the reference is kept, so later changes to the passed OperacaoSaida object show through
	 * this field.
	 */
	public void setOperacaoTroca(OperacaoSaida operacaoTroca) {
		this.operacaoTroca = operacaoTroca;
	}

	public Boolean getGeraCaixaTroca() {
		return geraCaixaTroca;
	}

	public void setGeraCaixaTroca(Boolean geraCaixaTroca) {
		this.geraCaixaTroca = geraCaixaTroca;
	}

	public ContaCaixa getContaCaixaTroca() {
		return contaCaixaTroca;
	}

	public void setContaCaixaTroca(ContaCaixa contaCaixaTroca) {
		this.contaCaixaTroca = contaCaixaTroca;
	}

	public Boolean getImprimeCarne() {
		return imprimeCarne;
	}

	public void setImprimeCarne(Boolean imprimeCarne) {
		this.imprimeCarne = imprimeCarne;
	}

	public Boolean getImprimePromissorias() {
		return imprimePromissorias;
	}

	public void setImprimePromissorias(Boolean imprimePromissorias) {
		this.imprimePromissorias = imprimePromissorias;
	}

	public Boolean getImprimeTodasParcelasPromissoria() {
		return imprimeTodasParcelasPromissoria;
	}

	public void setImprimeTodasParcelasPromissoria(Boolean imprimeTodasParcelasPromissoria) {
		this.imprimeTodasParcelasPromissoria = imprimeTodasParcelasPromissoria;
	}

	public Boolean getGeraCaixaVenda() {
		return geraCaixaVenda;
	}

	public void setGeraCaixaVenda(Boolean geraCaixaVenda) {
		this.geraCaixaVenda = geraCaixaVenda;
	}

	public Boolean getGeraCaixaVista() {
		return geraCaixaVista;
	}

	public void setGeraCaixaVista(Boolean geraCaixaVista) {
		this.geraCaixaVista = geraCaixaVista;
	}

	public Boolean getGeraCaixaCheques() {
		return geraCaixaCheques;
	}

	public void setGeraCaixaCheques(Boolean geraCaixaCheques) {
		this.geraCaixaCheques = geraCaixaCheques;
	}

	public ContaCaixa getContaCaixaVenda() {
		return contaCaixaVenda;
	}

	public void setContaCaixaVenda(ContaCaixa contaCaixaVenda) {
		this.contaCaixaVenda = contaCaixaVenda;
	}

	public ContaCaixa getContaCaixaVista() {
		return contaCaixaVista;
	}

	public void setContaCaixaVista(ContaCaixa contaCaixaVista) {
		this.contaCaixaVista = contaCaixaVista;
	}

	public ContaCaixa getContaCaixaCheques() {
		return contaCaixaCheques;
	}

	public void setContaCaixaCheques(ContaCaixa contaCaixaCheques) {
		this.contaCaixaCheques = contaCaixaCheques;
	}

	public TipoDocumento getTipoDocumentoReceber() {
		return tipoDocumentoReceber;
	}

	public void setTipoDocumentoReceber(TipoDocumento tipoDocumentoReceber) {
		this.tipoDocumentoReceber = tipoDocumentoReceber;
	}

	public TipoDocumento getTipoDocumentoConvenio() {
		return tipoDocumentoConvenio;
	}

	public void setTipoDocumentoConvenio(TipoDocumento tipoDocumentoConvenio) {
		this.tipoDocumentoConvenio = tipoDocumentoConvenio;
	}

	public TipoDocumento getTipoDocumentoFinanciamento() {
		return tipoDocumentoFinanciamento;
	}

	public void setTipoDocumentoFinanciamento(TipoDocumento tipoDocumentoFinanciamento) {
		this.tipoDocumentoFinanciamento = tipoDocumentoFinanciamento;
	}

	public TipoLancamentoBanco getTipoLancamentoDeposito() {
		return tipoLancamentoDeposito;
	}

	public void setTipoLancamentoDeposito(TipoLancamentoBanco tipoLancamentoDeposito) {
		this.tipoLancamentoDeposito = tipoLancamentoDeposito;
	}

	public TipoLancamentoBanco getTipoLancamentoFinanciamento() {
		return tipoLancamentoFinanciamento;
	}

	public void setTipoLancamentoFinanciamento(TipoLancamentoBanco tipoLancamentoFinanciamento) {
		this.tipoLancamentoFinanciamento = tipoLancamentoFinanciamento;
	}

	public SubCaixa getSubCaixaVenda() {
		return subCaixaVenda;
	}

	public void setSubCaixaVenda(SubCaixa subCaixaVenda) {
		this.subCaixaVenda = subCaixaVenda;
	}

	public Boolean getUtFechCaixa() {
		return utFechCaixa;
	}

	public void setUtFechCaixa(Boolean utFechCaixa) {
		this.utFechCaixa = utFechCaixa;
	}

	public Boolean getPermiteVendaSemOp() {
		return permiteVendaSemOp;
	}

	public void setPermiteVendaSemOp(Boolean permiteVendaSemOp) {
		this.permiteVendaSemOp = permiteVendaSemOp;
	}

	public Boolean getGeraCxVendaUsOp() {
		return geraCxVendaUsOp;
	}

	public void setGeraCxVendaUsOp(Boolean geraCxVendaUsOp) {
		this.geraCxVendaUsOp = geraCxVendaUsOp;
	}

	public TipoDocumento getTipoDocCartao() {
		return tipoDocCartao;
	}

	public void setTipoDocCartao(TipoDocumento tipoDocCartao) {
		this.tipoDocCartao = tipoDocCartao;
	}

	public Double getPercMaxDescFinPDV() {
		return percMaxDescFinPDV;
	}

	/**
	 * Accepts null, which the boxed field keeps as is.
	 */
	public void setPercMaxDescFinPDV(Double percMaxDescFinPDV) {
		this.percMaxDescFinPDV = percMaxDescFinPDV;
	}

	/**
	 * Named get rather than is although it returns a primitive, matching getGeraCxTodaVen of the
	 * service, which fills this field.
	 */
	public boolean getGeraCxTodaVen() {
		return geraCxTodaVen;
	}

	public void setGeraCxTodaVen(boolean geraCxTodaVen) {
		this.geraCxTodaVen = geraCxTodaVen;
	}

	public boolean getGeraCaixaCartao() {
		return geraCaixaCartao;
	}

	public void setGeraCaixaCartao(boolean geraCaixaCartao) {
		this.geraCaixaCartao = geraCaixaCartao;
	}

	public ContaCaixa getContaCaixaCartao() {
		return contaCaixaCartao;
	}

	public void setContaCaixaCartao(ContaCaixa contaCaixaCartao) {
		this.contaCaixaCartao = contaCaixaCartao;
	}

	public boolean getGeraCaixaReceber() {
		return geraCaixaReceber;
	}

	public void setGeraCaixaReceber(boolean geraCaixaReceber) {
		this.geraCaixaReceber = geraCaixaReceber;
	}

	public ContaCaixa getContaCaixaReceber() {
		return contaCaixaReceber;
	}

	public void setContaCaixaReceber(ContaCaixa contaCaixaReceber) {
		this.contaCaixaReceber = contaCaixaReceber;
	}

	public boolean getGeraCaixaCredito() {
		return geraCaixaCredito;
	}

	public void setGeraCaixaCredito(boolean geraCaixaCredito) {
		this.geraCaixaCredito = geraCaixaCredito;
	}

	public ContaCaixa getContaCaixaCredito() {
		return contaCaixaCredito;
	}

	public void setContaCaixaCredito(ContaCaixa contaCaixaCredito) {
		this.contaCaixaCredito = contaCaixaCredito;
	}

	public boolean getGeraCaixaConvenio() {
		return geraCaixaConvenio;
	}

	public void setGeraCaixaConvenio(boolean geraCaixaConvenio) {
		this.geraCaixaConvenio = geraCaixaConvenio;
	}

	public ContaCaixa getContaCaixaConvenio() {
		return contaCaixaConvenio;
	}

	public void setContaCaixaConvenio(ContaCaixa contaCaixaConvenio) {
		this.contaCaixaConvenio = contaCaixaConvenio;
	}

	public boolean getGeraCaixaDeposito() {
		return geraCaixaDeposito;
	}

	public void setGeraCaixaDeposito(boolean geraCaixaDeposito) {
		this.geraCaixaDeposito = geraCaixaDeposito;
	}

	public ContaCaixa getContaCaixaDeposito() {
		return contaCaixaDeposito;
	}

	public void setContaCaixaDeposito(ContaCaixa contaCaixaDeposito) {
		this.contaCaixaDeposito = contaCaixaDeposito;
	}

	public boolean getGeraCaixaFinancia() {
		return geraCaixaFinancia;
	}

	public void setGeraCaixaFinancia(boolean geraCaixaFinancia) {
		this.geraCaixaFinancia = geraCaixaFinancia;
	}

	public ContaCaixa getContaCaixaFinancia() {
		return contaCaixaFinancia;
	}

	public void setContaCaixaFinancia(ContaCaixa contaCaixaFinancia) {
		this.contaCaixaFinancia = contaCaixaFinancia;
	}

	public Boolean getHabilitaLibPagChequeReceber() {
		return habilitaLibPagChequeReceber;
	}

	public void setHabilitaLibPagChequeReceber(Boolean habilitaLibPagChequeReceber) {
		this.habilitaLibPagChequeReceber = habilitaLibPagChequeReceber;
	}

	public ContaCaixa getContaCaixaDocReceber() {
		return contaCaixaDocReceber;
	}

	public void setContaCaixaDocReceber(ContaCaixa contaCaixaDocReceber) {
		this.contaCaixaDocReceber = contaCaixaDocReceber;
	}

	public ContaCaixa getContaCaixaDocConvenio() {
		return contaCaixaDocConvenio;
	}

	public void setContaCaixaDocConvenio(ContaCaixa contaCaixaDocConvenio) {
		this.contaCaixaDocConvenio = contaCaixaDocConvenio;
	}

	public ContaCaixa getContaCaixaDocCartao() {
		return contaCaixaDocCartao;
	}

	public void setContaCaixaDocCartao(ContaCaixa contaCaixaDocCartao) {
		this.contaCaixaDocCartao = contaCaixaDocCartao;
	}

	public ContaCaixa getContaCaixaDocFinanceira() {
		return contaCaixaDocFinanceira;
	}

	public void setContaCaixaDocFinanceira(ContaCaixa contaCaixaDocFinanceira) {
		this.contaCaixaDocFinanceira = contaCaixaDocFinanceira;
	}

	public boolean getImprimeCarnePdv() {
		return imprimeCarnePdv;
	}

	public void setImprimeCarnePdv(boolean imprimeCarnePdv) {
		this.imprimeCarnePdv = imprimeCarnePdv;
	}

	public boolean getPermiteTrocaSemPedido() {
		return permiteTrocaSemPedido;
	}

	public void setPermiteTrocaSemPedido(boolean permiteTrocaSemPedido) {
		this.permiteTrocaSemPedido = permiteTrocaSemPedido;
	}

}
