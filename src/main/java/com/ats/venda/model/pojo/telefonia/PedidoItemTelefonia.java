/*
 * A telephony sale line: the operation, plan, promotion, data package, price kind and price table
 * of the operator, the kind of sale, the line number (and the ported number), contract,
 * authorisation and the operator's protocol number, the operator's sale date, the discounts the operator and the tax relief give and
 * the monthly value of the plan.
 */
package com.ats.venda.model.pojo.telefonia;

import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;
import com.ats.telefoniapojo.model.pojo.PromocaoTelefonia;
import com.ats.telefoniapojo.model.pojo.TipoPreco;
import com.ats.telefoniapojo.model.pojo.TipoTabelaPrecoTelefonia;
import com.ats.telefoniapojo.model.pojo.enumeration.TipoVendaTelefonia;
import com.ats.venda.model.pojo.PedidoItem;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;

/**
 * A subclass of PedidoItem, so each telephony line is also an order item; ContestacaoItem,
 * ItemExtratoPrice and AtivacoesServicos refer to this type directly.
 */
@Audited
@Entity
public class PedidoItemTelefonia extends PedidoItem {

	private static final long serialVersionUID = 694735428954711562L;

	private OperacaoTelefonia operacaoTelefonia;
	private PlanoTelefonia planoTelefonia;
	private PromocaoTelefonia promocaoTelefonia;
	/**
	 * A Servico stock item rather than a telephony type, mapped many-to-one like the other
	 * references.
	 */
	private Servico pacoteDados;
	/**
	 * tipoPreco and tipoTabelaPrecoTelefonia are separate links, and nothing here checks that they
	 * agree.
	 */
	private TipoPreco tipoPreco;
	private TipoTabelaPrecoTelefonia tipoTabelaPrecoTelefonia;
	/**
	 * Stored by TipoVendaTelefonia constant name.
	 */
	private TipoVendaTelefonia tipoVendaTelefonia;
	/**
	 * Both numbers are plain text with no format check, and nothing links numeroTelefonePortado to
	 * numeroTelefone.
	 */
	private String numeroTelefone;
	private String numeroTelefonePortado;
	/**
	 * The contract number as text, not a reference to ContratoTelefonia, so any match to a
	 * contract is by string.
	 */
	private String contrato;
	/**
	 * Authorisation code as text, unchecked.
	 */
	private String autorizacao;
	private String numProtocolo;
	/**
	 * TemporalType.DATE keeps only the day, the same as AtivacoesServicos.dataVendaOperadora.
	 */
	private Date dataVendaOperadora;
	private BigDecimal descontoOperadora;
	/**
	 * A Double while descontoOperadora is a BigDecimal, so adding the two needs an explicit
	 * conversion.
	 */
	private Double descontoDesoneracao;
	/**
	 * AtivacoesServicos has its own valorMensalPlano, and nothing here copies or syncs the two
	 * values.
	 */
	private BigDecimal valorMensalPlano;

	@ManyToOne
	public OperacaoTelefonia getOperacaoTelefonia() {
		return operacaoTelefonia;
	}

	public void setOperacaoTelefonia(OperacaoTelefonia operacaoTelefonia) {
		this.operacaoTelefonia = operacaoTelefonia;
	}

	@ManyToOne
	public PlanoTelefonia getPlanoTelefonia() {
		return planoTelefonia;
	}

	public void setPlanoTelefonia(PlanoTelefonia planoTelefonia) {
		this.planoTelefonia = planoTelefonia;
	}

	@ManyToOne
	public PromocaoTelefonia getPromocaoTelefonia() {
		return promocaoTelefonia;
	}

	public void setPromocaoTelefonia(PromocaoTelefonia promocaoTelefonia) {
		this.promocaoTelefonia = promocaoTelefonia;
	}

	@ManyToOne
	public Servico getPacoteDados() {
		return pacoteDados;
	}

	public void setPacoteDados(Servico pacoteDados) {
		this.pacoteDados = pacoteDados;
	}

	@ManyToOne
	public TipoPreco getTipoPreco() {
		return tipoPreco;
	}

	public void setTipoPreco(TipoPreco tipoPreco) {
		this.tipoPreco = tipoPreco;
	}

	@ManyToOne
	public TipoTabelaPrecoTelefonia getTipoTabelaPrecoTelefonia() {
		return tipoTabelaPrecoTelefonia;
	}

	public void setTipoTabelaPrecoTelefonia(TipoTabelaPrecoTelefonia tipoTabelaPrecoTelefonia) {
		this.tipoTabelaPrecoTelefonia = tipoTabelaPrecoTelefonia;
	}

	@Enumerated(EnumType.STRING)
	public TipoVendaTelefonia getTipoVendaTelefonia() {
		return tipoVendaTelefonia;
	}

	public void setTipoVendaTelefonia(TipoVendaTelefonia tipoVendaTelefonia) {
		this.tipoVendaTelefonia = tipoVendaTelefonia;
	}

	public String getNumeroTelefone() {
		return numeroTelefone;
	}

	public void setNumeroTelefone(String numeroTelefone) {
		this.numeroTelefone = numeroTelefone;
	}

	public String getNumeroTelefonePortado() {
		return numeroTelefonePortado;
	}

	public void setNumeroTelefonePortado(String numeroTelefonePortado) {
		this.numeroTelefonePortado = numeroTelefonePortado;
	}

	public String getContrato() {
		return contrato;
	}

	public void setContrato(String contrato) {
		this.contrato = contrato;
	}

	public String getAutorizacao() {
		return autorizacao;
	}

	public void setAutorizacao(String autorizacao) {
		this.autorizacao = autorizacao;
	}

	/**
	 * @return o número do protocolo da venda na operadora
	 */
	public String getNumProtocolo() {
		return numProtocolo;
	}

	public void setNumProtocolo(String numProtocolo) {
		this.numProtocolo = numProtocolo;
	}

	@Temporal(TemporalType.DATE)
	public Date getDataVendaOperadora() {
		return dataVendaOperadora;
	}

	public void setDataVendaOperadora(Date dataVendaOperadora) {
		this.dataVendaOperadora = dataVendaOperadora;
	}

	public BigDecimal getDescontoOperadora() {
		return descontoOperadora;
	}

	public void setDescontoOperadora(BigDecimal descontoOperadora) {
		this.descontoOperadora = descontoOperadora;
	}

	public Double getDescontoDesoneracao() {
		return descontoDesoneracao;
	}

	public void setDescontoDesoneracao(Double descontoDesoneracao) {
		this.descontoDesoneracao = descontoDesoneracao;
	}

	public BigDecimal getValorMensalPlano() {
		return valorMensalPlano;
	}

	public void setValorMensalPlano(BigDecimal valorMensalPlano) {
		this.valorMensalPlano = valorMensalPlano;
	}
}
