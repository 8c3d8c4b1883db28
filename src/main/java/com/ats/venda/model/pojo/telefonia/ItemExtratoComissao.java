/*
 * One line of an operator commission extract: agent code, sale date, line (NTC), plan, operation
 * and commission value, whether it was matched to an activation (and how) and the activation.
 */
package com.ats.venda.model.pojo.telefonia;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.telefonia.enumeration.StatusItemExtrato;
import com.ats.telefonia.enumeration.TipoBaixaItemExtrato;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;

/**
 * An audited entity for one spreadsheet row; after a match it also points to the activation it
 * settled.
 */
@Audited
@Entity
public class ItemExtratoComissao extends PersistentImpl {

	private static final long serialVersionUID = 655834783141621537L;

	/**
	 * Owning side of ImportacaoExtrato.colecaoItemComissao; this reference is what links the line
	 * to its extract.
	 */
	private ImportacaoExtrato importacaoExtrato;
	/**
	 * Agent code as text from the spreadsheet, with no link to CicloImportacao.codigoAgenteVenda.
	 */
	private String codMobile;
	/**
	 * TemporalType.DATE keeps only the day of the sale.
	 */
	private Date data;
	/**
	 * The line number as read, with no formatting or check applied.
	 */
	private String ntc;
	/**
	 * plano and tipoOperacao are raw spreadsheet texts, not links to PlanoTelefonia or
	 * OperacaoTelefonia as in AtivacoesServicos.
	 */
	private String plano;
	private String tipoOperacao;
	/**
	 * Column precision 15, scale 2, the same as AtivacoesServicos.valorMensalPlano.
	 */
	private BigDecimal valor;
	/**
	 * statusItemExtrato and tipoBaixa are stored by constant name; nothing here ties them to
	 * whether ativacoesServicos is set.
	 */
	private StatusItemExtrato statusItemExtrato;
	private TipoBaixaItemExtrato tipoBaixa;
	private AtivacoesServicos ativacoesServicos;

	@ManyToOne
	public ImportacaoExtrato getImportacaoExtrato() {
		return importacaoExtrato;
	}

	public void setImportacaoExtrato(ImportacaoExtrato importacaoExtrato) {
		this.importacaoExtrato = importacaoExtrato;
	}

	public String getCodMobile() {
		return codMobile;
	}

	public void setCodMobile(String codMobile) {
		this.codMobile = codMobile;
	}

	@Temporal(TemporalType.DATE)
	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public String getNtc() {
		return ntc;
	}

	public void setNtc(String ntc) {
		this.ntc = ntc;
	}

	public String getPlano() {
		return plano;
	}

	public void setPlano(String plano) {
		this.plano = plano;
	}

	public String getTipoOperacao() {
		return tipoOperacao;
	}

	public void setTipoOperacao(String tipoOperacao) {
		this.tipoOperacao = tipoOperacao;
	}

	@Column(precision = 15, scale = 2)
	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

	@Enumerated(EnumType.STRING)
	public StatusItemExtrato getStatusItemExtrato() {
		return statusItemExtrato;
	}

	public void setStatusItemExtrato(StatusItemExtrato statusItemExtrato) {
		this.statusItemExtrato = statusItemExtrato;
	}

	@Enumerated(EnumType.STRING)
	public TipoBaixaItemExtrato getTipoBaixa() {
		return tipoBaixa;
	}

	public void setTipoBaixa(TipoBaixaItemExtrato tipoBaixa) {
		this.tipoBaixa = tipoBaixa;
	}

	/**
	 * Many-to-one, so several commission lines can point to the same activation; the reference is
	 * null until one is set.
	 */
	@ManyToOne
	public AtivacoesServicos getAtivacoesServicos() {
		return ativacoesServicos;
	}

	public void setAtivacoesServicos(AtivacoesServicos ativacoesServicos) {
		this.ativacoesServicos = ativacoesServicos;
	}
}
