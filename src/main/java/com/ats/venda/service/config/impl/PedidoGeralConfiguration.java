/*
 * Values of the general order settings, one property for each setting of
 * PedidoGeralConfigurationService; the service fills it on carrega and reads it back on salva.
 */
package com.ats.venda.service.config.impl;

import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.service.config.enumeration.NuncaSempreOpcional;
import com.ats.framework.service.config.enumeration.PermiteBloqueiaAvisaPedeSenha;
import com.ats.venda.model.pojo.RelatorioSalvoPedido;
import com.ats.venda.model.pojo.enumeration.OrientacaoRelatorioPedido;
import com.ats.venda.model.pojo.filtro.enumeration.LocalizacaoTabelaPrecoPDV;
import com.ats.venda.model.pojo.filtro.enumeration.TabelaPrecoParamPDV;
import com.ats.venda.service.config.enumeration.DataPedidoFaturamentoEntrega;
import com.ats.venda.service.config.enumeration.PedidoSolicitacaoDataEntrega;

import java.io.Serializable;

/**
 * Configuração geral do pedido de venda.
 */
public class PedidoGeralConfiguration implements Serializable {

	/**
	 * A fixed serialVersionUID keeps data serialized by this class readable while it is unchanged;
	 * changing the number makes ObjectInputStream reject older streams with InvalidClassException.
	 */
	private static final long serialVersionUID = 912193205930660896L;

	/**
	 * The Boolean settings from here to permAlterarTabela start as null and stay null until set. A
	 * null is different from false, and unboxing an unset one, for example in an if, throws
	 * NullPointerException.
	 */
	private Boolean habilitaOperacaoVenda;
	/**
	 * Nothing in this class ties each operation to its enabling flag above. Setting one never
	 * changes or checks the other, so the pair can hold an operation with the flag false or null.
	 */
	private OperacaoSaida operacaoVenda;
	private Boolean habilitaOperacaoImpECF;
	private OperacaoSaida operacaoImpECF;
	private Boolean habilitaOperacaoVendaDiretaECF;
	private OperacaoSaida operacaoVendaDiretaECF;
	private NuncaSempreOpcional solicitaPedidoCliente;
	private Boolean solicitaTransportadora;
	private Boolean permiteAlterarData;
	private Boolean informaObservacaoAoFinal;
	private DataPedidoFaturamentoEntrega dataBaixaEstoque;
	/**
	 * This is stored exactly as given, with no range check, so null, zero or a negative number of
	 * copies is kept as is.
	 */
	private Integer numeroViasImpressao;
	private Boolean alterarNumeroViasImpressao;
	private OrientacaoRelatorioPedido orientacaoRelatorio;
	/**
	 * The object is held by reference, not copied, so later changes to it through another
	 * reference show here too. Serializing this configuration also writes this object and the
	 * OperacaoSaida values, so writeObject throws NotSerializableException if any of them is not
	 * serializable.
	 */
	private RelatorioSalvoPedido modeloRelatorio;
	private PermiteBloqueiaAvisaPedeSenha acaoCancelamentoPDV;
	private Boolean pedeConfirmacaoItem;
	private PedidoSolicitacaoDataEntrega solicitarDataEntrega;
	/**
	 * This is stored as given: null means unset, and zero or negative values are not rejected
	 * here.
	 */
	private Integer numeroDiasPesquisa;
	private TabelaPrecoParamPDV tabPrecoParamPDV;
	private LocalizacaoTabelaPrecoPDV locTabelaPrecoPDV;
	private Boolean permAlterarTabela;
	/**
	 * The primitive booleans from here to the end default to false rather than null, so an unset
	 * setting reads as false. Their setters cannot store null; passing a null Boolean throws
	 * NullPointerException at the call when it is unboxed.
	 */
	private boolean senhAlcReimpr;
	private boolean tipoVenda;
	private boolean tipoDav;
	private boolean tipoPreVenda;
	private boolean utilizaModuloEntregas;
	private boolean cancelaPdv;
	private boolean utilizaVendaRapida;

	/**
	 * Returns the stored reference, or null if the setter was never called.
	 */
	public Boolean getHabilitaOperacaoVenda() {
		return habilitaOperacaoVenda;
	}

	/**
	 * Accepts null without a check, which clears the setting back to unset.
	 */
	public void setHabilitaOperacaoVenda(Boolean habilitaOperacaoVenda) {
		this.habilitaOperacaoVenda = habilitaOperacaoVenda;
	}

	public OperacaoSaida getOperacaoVenda() {
		return operacaoVenda;
	}

	public void setOperacaoVenda(OperacaoSaida operacaoVenda) {
		this.operacaoVenda = operacaoVenda;
	}

	public Boolean getHabilitaOperacaoImpECF() {
		return habilitaOperacaoImpECF;
	}

	public void setHabilitaOperacaoImpECF(Boolean habilitaOperacaoImpECF) {
		this.habilitaOperacaoImpECF = habilitaOperacaoImpECF;
	}

	public OperacaoSaida getOperacaoImpECF() {
		return operacaoImpECF;
	}

	public void setOperacaoImpECF(OperacaoSaida operacaoImpECF) {
		this.operacaoImpECF = operacaoImpECF;
	}

	public Boolean getHabilitaOperacaoVendaDiretaECF() {
		return habilitaOperacaoVendaDiretaECF;
	}

	public void setHabilitaOperacaoVendaDiretaECF(Boolean habilitaOperacaoVendaDiretaECF) {
		this.habilitaOperacaoVendaDiretaECF = habilitaOperacaoVendaDiretaECF;
	}

	public OperacaoSaida getOperacaoVendaDiretaECF() {
		return operacaoVendaDiretaECF;
	}

	public void setOperacaoVendaDiretaECF(OperacaoSaida operacaoVendaDiretaECF) {
		this.operacaoVendaDiretaECF = operacaoVendaDiretaECF;
	}

	public NuncaSempreOpcional getSolicitaPedidoCliente() {
		return solicitaPedidoCliente;
	}

	public void setSolicitaPedidoCliente(NuncaSempreOpcional solicitaPedidoCliente) {
		this.solicitaPedidoCliente = solicitaPedidoCliente;
	}

	public Boolean getSolicitaTransportadora() {
		return solicitaTransportadora;
	}

	public void setSolicitaTransportadora(Boolean solicitaTransportadora) {
		this.solicitaTransportadora = solicitaTransportadora;
	}

	public Boolean getPermiteAlterarData() {
		return permiteAlterarData;
	}

	public void setPermiteAlterarData(Boolean permiteAlterarData) {
		this.permiteAlterarData = permiteAlterarData;
	}

	public Boolean getInformaObservacaoAoFinal() {
		return informaObservacaoAoFinal;
	}

	public void setInformaObservacaoAoFinal(Boolean informaObservacaoAoFinal) {
		this.informaObservacaoAoFinal = informaObservacaoAoFinal;
	}

	public DataPedidoFaturamentoEntrega getDataBaixaEstoque() {
		return dataBaixaEstoque;
	}

	public void setDataBaixaEstoque(DataPedidoFaturamentoEntrega dataBaixaEstoque) {
		this.dataBaixaEstoque = dataBaixaEstoque;
	}

	public Integer getNumeroViasImpressao() {
		return numeroViasImpressao;
	}

	public void setNumeroViasImpressao(Integer numeroViasImpressao) {
		this.numeroViasImpressao = numeroViasImpressao;
	}

	public Boolean getAlterarNumeroViasImpressao() {
		return alterarNumeroViasImpressao;
	}

	public void setAlterarNumeroViasImpressao(Boolean alterarNumeroViasImpressao) {
		this.alterarNumeroViasImpressao = alterarNumeroViasImpressao;
	}

	public OrientacaoRelatorioPedido getOrientacaoRelatorio() {
		return orientacaoRelatorio;
	}

	public void setOrientacaoRelatorio(OrientacaoRelatorioPedido orientacaoRelatorio) {
		this.orientacaoRelatorio = orientacaoRelatorio;
	}

	public RelatorioSalvoPedido getModeloRelatorio() {
		return modeloRelatorio;
	}

	public void setModeloRelatorio(RelatorioSalvoPedido modeloRelatorio) {
		this.modeloRelatorio = modeloRelatorio;
	}

	public PermiteBloqueiaAvisaPedeSenha getAcaoCancelamentoPDV() {
		return acaoCancelamentoPDV;
	}

	public void setAcaoCancelamentoPDV(PermiteBloqueiaAvisaPedeSenha acaoCancelamentoPDV) {
		this.acaoCancelamentoPDV = acaoCancelamentoPDV;
	}

	public Boolean getPedeConfirmacaoItem() {
		return pedeConfirmacaoItem;
	}

	public void setPedeConfirmacaoItem(Boolean pedeConfirmacaoItem) {
		this.pedeConfirmacaoItem = pedeConfirmacaoItem;
	}

	public PedidoSolicitacaoDataEntrega getSolicitarDataEntrega() {
		return solicitarDataEntrega;
	}

	public void setSolicitarDataEntrega(PedidoSolicitacaoDataEntrega solicitarDataEntrega) {
		this.solicitarDataEntrega = solicitarDataEntrega;
	}

	public Integer getNumeroDiasPesquisa() {
		return numeroDiasPesquisa;
	}

	public void setNumeroDiasPesquisa(Integer numeroDiasPesquisa) {
		this.numeroDiasPesquisa = numeroDiasPesquisa;
	}

	public TabelaPrecoParamPDV getTabPrecoParamPDV() {
		return tabPrecoParamPDV;
	}

	public void setTabPrecoParamPDV(TabelaPrecoParamPDV tabPrecoParamPDV) {
		this.tabPrecoParamPDV = tabPrecoParamPDV;
	}

	public LocalizacaoTabelaPrecoPDV getLocTabelaPrecoPDV() {
		return locTabelaPrecoPDV;
	}

	public void setLocTabelaPrecoPDV(LocalizacaoTabelaPrecoPDV locTabelaPrecoPDV) {
		this.locTabelaPrecoPDV = locTabelaPrecoPDV;
	}

	public Boolean getPermAlterarTabela() {
		return permAlterarTabela;
	}

	public void setPermAlterarTabela(Boolean permAlterarTabela) {
		this.permAlterarTabela = permAlterarTabela;
	}

	/**
	 * The accessor uses the get prefix even though the type is primitive boolean. JavaBeans
	 * introspection accepts getX for any type, so the property still resolves as senhAlcReimpr.
	 */
	public boolean getSenhAlcReimpr() {
		return senhAlcReimpr;
	}

	public void setSenhAlcReimpr(boolean senhAlcReimpr) {
		this.senhAlcReimpr = senhAlcReimpr;
	}

	public boolean getTipoVenda() {
		return tipoVenda;
	}

	public void setTipoVenda(boolean tipoVenda) {
		this.tipoVenda = tipoVenda;
	}

	public boolean getTipoDav() {
		return tipoDav;
	}

	public void setTipoDav(boolean tipoDav) {
		this.tipoDav = tipoDav;
	}

	public boolean getTipoPreVenda() {
		return tipoPreVenda;
	}

	public void setTipoPreVenda(boolean tipoPreVenda) {
		this.tipoPreVenda = tipoPreVenda;
	}

	public boolean getUtilizaModuloEntregas() {
		return utilizaModuloEntregas;
	}

	public void setUtilizaModuloEntregas(boolean utilizaModuloEntregas) {
		this.utilizaModuloEntregas = utilizaModuloEntregas;
	}

	public boolean getCancelaPdv() {
		return cancelaPdv;
	}

	public void setCancelaPdv(boolean cancelaPdv) {
		this.cancelaPdv = cancelaPdv;
	}

	/**
	 * This is the last primitive flag. Like the others, it cannot tell a false that was saved
	 * apart from a value that was never loaded.
	 */
	public boolean getUtilizaVendaRapida() {
		return utilizaVendaRapida;
	}

	public void setUtilizaVendaRapida(boolean utilizaVendaRapida) {
		this.utilizaVendaRapida = utilizaVendaRapida;
	}

}
