/*
 * Telephony detail of one order item in the customer sales printout: operation, plan, package,
 * price table and promotion, the line, contract, authorisation and serial, and the operator data.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;
import com.ats.telefoniapojo.model.pojo.PromocaoTelefonia;
import com.ats.telefoniapojo.model.pojo.TipoPreco;
import com.ats.telefoniapojo.model.pojo.TipoTabelaPrecoTelefonia;
import com.ats.telefoniapojo.model.pojo.enumeration.TipoVendaTelefonia;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Declares no constructor, so all thirteen fields start null. The telephony objects and the
 * Servico are held by reference, not copied. A setter stores the reference it receives, so later
 * changes to those objects elsewhere are visible through this detail. Nothing here checks that
 * plan, promotion, package and price table belong together.
 */
public class DetalhamentoPedidoSegTelefoniaAux {

	/**
	 * A BigDecimal, while the amounts in the ECF order records are Double. Arithmetic with it
	 * needs BigDecimal methods, equals also compares scale, and null means no discount value was
	 * set.
	 */
	private BigDecimal descontoOperadora;
	private String autorizacao;
	private String contrato;
	/**
	 * The same mutable Date instance is stored and returned, so changing the returned object
	 * changes the detail's value.
	 */
	private Date dataVendaOperadora;
	/**
	 * Kept as text, so leading zeros, spaces and punctuation stay exactly as they were set;
	 * nothing normalises the number.
	 */
	private String numeroTelefone;
	private OperacaoTelefonia operacaoTelefonia;
	/**
	 * Typed as the general Servico item rather than as a telephony class, so any Servico reference
	 * can be stored here.
	 */
	private Servico pacoteDados;
	private PlanoTelefonia planoTelefonia;
	private PromocaoTelefonia promocaoTelefonia;
	private String serie;
	/**
	 * tipoPreco and tipoTabelaPrecoTelefonia are separate fields, each set on its own. Nothing
	 * links one to the other.
	 */
	private TipoPreco tipoPreco;
	private TipoTabelaPrecoTelefonia tipoTabelaPrecoTelefonia;
	/**
	 * May be null until set, so callers must check it before branching on it.
	 */
	private TipoVendaTelefonia tipoVendaTelefonia;

	public BigDecimal getDescontoOperadora() {
		return descontoOperadora;
	}

	public void setDescontoOperadora(BigDecimal descontoOperadora) {
		this.descontoOperadora = descontoOperadora;
	}

	public String getAutorizacao() {
		return autorizacao;
	}

	public void setAutorizacao(String autorizacao) {
		this.autorizacao = autorizacao;
	}

	public String getContrato() {
		return contrato;
	}

	public void setContrato(String contrato) {
		this.contrato = contrato;
	}

	public Date getDataVendaOperadora() {
		return dataVendaOperadora;
	}

	public void setDataVendaOperadora(Date dataVendaOperadora) {
		this.dataVendaOperadora = dataVendaOperadora;
	}

	public String getNumeroTelefone() {
		return numeroTelefone;
	}

	public void setNumeroTelefone(String numeroTelefone) {
		this.numeroTelefone = numeroTelefone;
	}

	public OperacaoTelefonia getOperacaoTelefonia() {
		return operacaoTelefonia;
	}

	public void setOperacaoTelefonia(OperacaoTelefonia operacaoTelefonia) {
		this.operacaoTelefonia = operacaoTelefonia;
	}

	public Servico getPacoteDados() {
		return pacoteDados;
	}

	public void setPacoteDados(Servico pacoteDados) {
		this.pacoteDados = pacoteDados;
	}

	public PlanoTelefonia getPlanoTelefonia() {
		return planoTelefonia;
	}

	public void setPlanoTelefonia(PlanoTelefonia planoTelefonia) {
		this.planoTelefonia = planoTelefonia;
	}

	public PromocaoTelefonia getPromocaoTelefonia() {
		return promocaoTelefonia;
	}

	public void setPromocaoTelefonia(PromocaoTelefonia promocaoTelefonia) {
		this.promocaoTelefonia = promocaoTelefonia;
	}

	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	public TipoPreco getTipoPreco() {
		return tipoPreco;
	}

	public void setTipoPreco(TipoPreco tipoPreco) {
		this.tipoPreco = tipoPreco;
	}

	public TipoTabelaPrecoTelefonia getTipoTabelaPrecoTelefonia() {
		return tipoTabelaPrecoTelefonia;
	}

	public void setTipoTabelaPrecoTelefonia(TipoTabelaPrecoTelefonia tipoTabelaPrecoTelefonia) {
		this.tipoTabelaPrecoTelefonia = tipoTabelaPrecoTelefonia;
	}

	public TipoVendaTelefonia getTipoVendaTelefonia() {
		return tipoVendaTelefonia;
	}

	public void setTipoVendaTelefonia(TipoVendaTelefonia tipoVendaTelefonia) {
		this.tipoVendaTelefonia = tipoVendaTelefonia;
	}
}
