/*
 * A text of the operation column of the carrier's statements and the system operations it stands
 * for.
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

/**
 * Audited entity pairing a required text of up to 100 characters with a list of operations, held
 * in a link table owned by this side.
 */
@Audited
@Entity
public class VinculoOperacaoExtrato extends PersistentImpl {

	private static final long serialVersionUID = 3058728938568031749L;

	private String texto;
	private List<OperacaoTelefonia> operacoesVinculadas;

	/**
	 * The text has no unique constraint, so two rows may hold the same text.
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
	 * No cascade is declared, so each OperacaoTelefonia must already be saved, and removing one
	 * from the list deletes only its link row. The same operation may appear in the list more than
	 * once.
	 */
	@ManyToMany
	@JoinTable(name = "VinculoOperacaoExtrato_operacoesVinculadas")
	public List<OperacaoTelefonia> getOperacoesVinculadas() {
		return operacoesVinculadas;
	}

	public void setOperacoesVinculadas(List<OperacaoTelefonia> operacoesVinculadas) {
		this.operacoesVinculadas = operacoesVinculadas;
	}
}
