/*
 * Entity of a collection portfolio (carteira) of a bank: its code within the bank, a
 * description, the bank it belongs to and whether it serves receivables, payables or both. Indexed
 * for the Lucene search screen.
 */
package com.ats.financeiro.model.pojo;

import com.ats.basico.model.pojo.Banco;
import com.ats.financeiro.model.pojo.enumeration.AmbasReceberPagar;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.validator.Length;
import org.hibernate.validator.NotNull;

@Entity
@Indexed
public class Carteira extends PersistentImpl {

	private static final long serialVersionUID = -438306119777938459L;

	private String codigo;
	private String descricao;
	private Banco banco;
	private AmbasReceberPagar ambasReceberPagar;

	@NotNull
	@Length(max = 10)
	@Column(length = 10, nullable = false)
	@Field
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	@NotNull
	@Length(max = 60)
	@Column(length = 60, nullable = false)
	@Field
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Banco getBanco() {
		return banco;
	}

	public void setBanco(Banco banco) {
		this.banco = banco;
	}

	@Enumerated(EnumType.ORDINAL)
	@Column(nullable = false)
	public AmbasReceberPagar getAmbasReceberPagar() {
		return ambasReceberPagar;
	}

	public void setAmbasReceberPagar(AmbasReceberPagar ambasReceberPagar) {
		this.ambasReceberPagar = ambasReceberPagar;
	}
}
