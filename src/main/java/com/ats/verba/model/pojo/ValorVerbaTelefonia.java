/*
 * The value of a verba stored for a line of the carrier's verba spreadsheets: the text of the key
 * columns of the line, the verba and its value. The import of a sheet replaces it or adds to it, as
 * the value column of the import profile says.
 */
package com.ats.verba.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.operadora.model.pojo.VerbaTelefonia;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import org.hibernate.validator.Length;
import org.hibernate.validator.NotNull;

@Entity
@Table(uniqueConstraints = @UniqueConstraint(columnNames = { "chave", "verba_id" }))
public class ValorVerbaTelefonia extends PersistentImpl {

	private static final long serialVersionUID = -6279514720962853143L;

	private String chave;
	private VerbaTelefonia verba;
	private BigDecimal valor;

	@NotNull
	@Length(max = 255)
	@Column(nullable = false)
	public String getChave() {
		return chave;
	}

	public void setChave(String chave) {
		this.chave = chave;
	}

	@NotNull
	@ManyToOne
	public VerbaTelefonia getVerba() {
		return verba;
	}

	public void setVerba(VerbaTelefonia verba) {
		this.verba = verba;
	}

	@NotNull
	@Column(nullable = false, precision = 15, scale = 2)
	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}
}
