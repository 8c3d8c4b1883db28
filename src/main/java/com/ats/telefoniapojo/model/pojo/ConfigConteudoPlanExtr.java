/*
 * A text found in a column (operation or plan) of the carrier's statement spreadsheets and what it
 * means in the system: an operation, a plan and a service.
 */
package com.ats.telefoniapojo.model.pojo;

import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.telefoniapojo.enumeration.TipoColunaExtrato;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;
import org.hibernate.validator.Length;
import org.hibernate.validator.NotNull;

/**
 * Maps one piece of statement text to system records. The three associations are optional
 * many-to-ones by JPA default, so a row may fill in only the ones its column needs. Envers audits
 * every change.
 */
@Audited
@Entity
public class ConfigConteudoPlanExtr extends PersistentImpl {

	private static final long serialVersionUID = 7821772000155051451L;

	/**
	 * Says whether texto is looked for in the operation column or in the plan column of the
	 * statement. It is stored by constant name.
	 */
	private TipoColunaExtrato tipoColunaExtrato;
	private String texto;
	private OperacaoTelefonia operacaoTelefonia;
	private PlanoTelefonia planoTelefonia;
	private Servico servico;

	@Enumerated(EnumType.STRING)
	public TipoColunaExtrato getTipoColunaExtrato() {
		return tipoColunaExtrato;
	}

	public void setTipoColunaExtrato(TipoColunaExtrato tipoColunaExtrato) {
		this.tipoColunaExtrato = tipoColunaExtrato;
	}

	/**
	 * The limit is declared twice. The validator rejects a null or a text over 100 characters
	 * before any insert, and the column repeats both rules in the schema, so the two must change
	 * together.
	 */
	@NotNull
	@Length(max = 100)
	@Column(nullable = false, length = 100)
	public String getTexto() {
		return texto;
	}

	public void setTexto(String texto) {
		this.texto = texto;
	}

	/**
	 * The operation this text stands for.
	 */
	@ManyToOne
	public OperacaoTelefonia getOperacaoTelefonia() {
		return operacaoTelefonia;
	}

	public void setOperacaoTelefonia(OperacaoTelefonia operacaoTelefonia) {
		this.operacaoTelefonia = operacaoTelefonia;
	}

	/**
	 * The plan this text stands for.
	 */
	@ManyToOne
	public PlanoTelefonia getPlanoTelefonia() {
		return planoTelefonia;
	}

	public void setPlanoTelefonia(PlanoTelefonia planoTelefonia) {
		this.planoTelefonia = planoTelefonia;
	}

	/**
	 * The service this text stands for.
	 */
	@ManyToOne
	public Servico getServico() {
		return servico;
	}

	public void setServico(Servico servico) {
		this.servico = servico;
	}
}
