/*
 * Entity of a credit of a person (from a return, an overpayment...): code, date, branch, person,
 * user who created it, remark, the value granted and the value already used, and the links to the
 * records it came from.
 */
package com.ats.financeiro.model.pojo;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Collection;
import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.validator.Length;
import org.hibernate.validator.NotNull;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;

/**
 * An entity indexed for Hibernate Search on its code and remark.
 */
@Indexed
@Entity
public class Credito extends PersistentImpl {

	private static final long serialVersionUID = 4658763123007662137L;

	private String codigo;
	private Date dataCredito;
	private Filial filial;
	private Pessoa pessoa;
	private Usuario usuario;
	private String observacao;
	private Double valorCredito;
	private Double valorUtilizado;
	private Collection<RelacionaCredito> relacionamentos;

	/**
	 * Optional and capped at 30 characters. Indexed as one term, so a search must give the whole
	 * code.
	 */
	@Field(index = Index.UN_TOKENIZED)
	@Length(max = 30)
	@Column(length = 30)
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	/**
	 * Required, and stored as a date without time.
	 */
	@NotNull
	@Temporal(TemporalType.DATE)
	@Column(nullable = false)
	public Date getDataCredito() {
		return dataCredito;
	}

	public void setDataCredito(Date dataCredito) {
		this.dataCredito = dataCredito;
	}

	/**
	 * Lazy reference with no validator, so a credit may have no branch.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	/**
	 * Every credit must belong to a person; the validator enforces it.
	 */
	@NotNull
	@ManyToOne(fetch = FetchType.LAZY)
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	/**
	 * Lazy user reference with no validator.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	/**
	 * The remark is tokenized for search, so single words in it can be found.
	 */
	@Field
	@Length(max = 255)
	@Column(length = 255)
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	/**
	 * The granted value is required by the validator and the column.
	 */
	@NotNull
	@Column(nullable = false)
	public Double getValorCredito() {
		return valorCredito;
	}

	public void setValorCredito(Double valorCredito) {
		this.valorCredito = valorCredito;
	}

	/**
	 * The used value has no validator and may be null.
	 */
	@Column
	public Double getValorUtilizado() {
		return valorUtilizado;
	}

	public void setValorUtilizado(Double valorUtilizado) {
		this.valorUtilizado = valorUtilizado;
	}

	/**
	 * RelacionaCredito.credito owns this relation, so each link must point at this credit to be
	 * persisted. CascadeType.ALL saves, merges and removes the links together with the credit.
	 */
	@OneToMany(mappedBy = "credito", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public Collection<RelacionaCredito> getRelacionamentos() {
		return relacionamentos;
	}

	public void setRelacionamentos(Collection<RelacionaCredito> relacionamentos) {
		this.relacionamentos = relacionamentos;
	}
}
