/*
 * Audited JPA entity of a sales opportunity brought from the CRM: its name, the customer, the
 * expected value and delivery date, and the items of interest. The items belong to the
 * opportunity and are saved and removed with it.
 */
package com.ats.crm.model.pojo;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;

@Entity
@Audited
public class Oportunidade extends PersistentImpl {

	private static final long serialVersionUID = -2839611702553342606L;

	private String nome;

	private Pessoa pessoa;

	private BigDecimal valor;

	private Date previsaoEntrega;

	private List<ItemOportunidade> itens;

	@Column(length = 150)
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	@ManyToOne
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

	@Temporal(TemporalType.DATE)
	public Date getPrevisaoEntrega() {
		return previsaoEntrega;
	}

	public void setPrevisaoEntrega(Date previsaoEntrega) {
		this.previsaoEntrega = previsaoEntrega;
	}

	@OneToMany(mappedBy = "oportunidade", cascade = CascadeType.ALL, orphanRemoval = true)
	public List<ItemOportunidade> getItens() {
		return itens;
	}

	public void setItens(List<ItemOportunidade> itens) {
		this.itens = itens;
	}

}
