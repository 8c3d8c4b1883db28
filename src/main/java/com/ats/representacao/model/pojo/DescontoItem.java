/*
 * A discount given on a line (or component) of a representation order and taken off its commission
 * margin: a description, the value, or the percentage of the margin it came from, and who gave it
 * and when (only that user may remove it).
 */
package com.ats.representacao.model.pojo;

import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

@Audited
@Entity
public class DescontoItem extends PersistentImpl {

	private static final long serialVersionUID = 1118170830492028197L;

	private DadosItens dadosItens;
	private String descricao;
	private BigDecimal valor;
	private BigDecimal percentualValor;
	private Usuario usuario;
	private Date dataHora;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	public DadosItens getDadosItens() {
		return dadosItens;
	}

	public void setDadosItens(DadosItens dadosItens) {
		this.dadosItens = dadosItens;
	}

	@Column(nullable = false, length = 100)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Column(precision = 10, scale = 2, nullable = false)
	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

	@Column(precision = 10, scale = 2)
	public BigDecimal getPercentualValor() {
		return percentualValor;
	}

	public void setPercentualValor(BigDecimal percentualValor) {
		this.percentualValor = percentualValor;
	}

	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(nullable = false)
	public Date getDataHora() {
		return dataHora;
	}

	public void setDataHora(Date dataHora) {
		this.dataHora = dataHora;
	}

}
