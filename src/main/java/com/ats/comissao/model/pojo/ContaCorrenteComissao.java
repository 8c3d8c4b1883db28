/*
 * An entry of a seller's commission current account: the kind of entry (which says whether it is a
 * credit or a debit), its date, value and history. The commission report adds each seller's credits
 * and subtracts the debits to show the balance beside the commission of the period.
 */
package com.ats.comissao.model.pojo;

import com.ats.basico.model.pojo.Vendedor;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.validator.Length;
import org.hibernate.validator.NotNull;

@Entity
public class ContaCorrenteComissao extends PersistentImpl {

	private static final long serialVersionUID = 1104346039197876825L;

	private Vendedor vendedor;
	private TipoLancComissao tipoLancComissao;
	private Date dataMovimento;
	private Double valorMovimento;
	private String historico;

	@NotNull
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	public Vendedor getVendedor() {
		return vendedor;
	}

	public void setVendedor(Vendedor vendedor) {
		this.vendedor = vendedor;
	}

	@NotNull
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	public TipoLancComissao getTipoLancComissao() {
		return tipoLancComissao;
	}

	public void setTipoLancComissao(TipoLancComissao tipoLancComissao) {
		this.tipoLancComissao = tipoLancComissao;
	}

	@NotNull
	@Temporal(TemporalType.DATE)
	@Column(nullable = false)
	public Date getDataMovimento() {
		return dataMovimento;
	}

	public void setDataMovimento(Date dataMovimento) {
		this.dataMovimento = dataMovimento;
	}

	@NotNull
	@Column(nullable = false)
	public Double getValorMovimento() {
		return valorMovimento;
	}

	public void setValorMovimento(Double valorMovimento) {
		this.valorMovimento = valorMovimento;
	}

	@Length(max = 255)
	public String getHistorico() {
		return historico;
	}

	public void setHistorico(String historico) {
		this.historico = historico;
	}

}
