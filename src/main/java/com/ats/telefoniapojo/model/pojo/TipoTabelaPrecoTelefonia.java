/*
 * A kind of telephony price table (such as new line, portability or customer base), with its
 * official code, the operations it serves and whether the device price is lowered by the tax
 * relief of the "Lei do Bem".
 */
package com.ats.telefoniapojo.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;

import org.hibernate.envers.Audited;
import org.hibernate.validator.Length;
import org.hibernate.validator.NotNull;

@Audited
@Entity
public class TipoTabelaPrecoTelefonia extends PersistentImpl {

	private static final long serialVersionUID = 2991290632588437286L;

	private String codigoOficial;
	private String nome;
	private Boolean abateValorLeiDoBem;
	private List<OperacaoTelefonia> operacoes;

	@NotNull
	@Length(max = 20)
	@Column(nullable = false, length = 20)
	public String getCodigoOficial() {
		return codigoOficial;
	}

	public void setCodigoOficial(String codigoOficial) {
		this.codigoOficial = codigoOficial;
	}

	@NotNull
	@Length(max = 100)
	@Column(nullable = false, length = 100)
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public Boolean getAbateValorLeiDoBem() {
		return abateValorLeiDoBem;
	}

	public void setAbateValorLeiDoBem(Boolean abateValorLeiDoBem) {
		this.abateValorLeiDoBem = abateValorLeiDoBem;
	}

	@ManyToMany
	@JoinTable(name = "TipoTabelaPrecoTelefonia_operacoes")
	public List<OperacaoTelefonia> getOperacoes() {
		return operacoes;
	}

	public void setOperacoes(List<OperacaoTelefonia> operacoes) {
		this.operacoes = operacoes;
	}
}
