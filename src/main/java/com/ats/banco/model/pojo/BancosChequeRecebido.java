/*
 * JPA entity of the table of banks offered for received cheques: the bank code printed on the
 * cheque and the bank name.
 */
package com.ats.banco.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.validator.Length;
import org.hibernate.validator.NotNull;

@Entity
public class BancosChequeRecebido extends PersistentImpl {

	private static final long serialVersionUID = -3324578195617120148L;

	private String codBanco;
	private String nomeBanco;

	@NotNull
	@Length(max = 10)
	@Column(length = 10, unique = true, nullable = false)
	public String getCodBanco() {
		return codBanco;
	}

	public void setCodBanco(String codBanco) {
		this.codBanco = codBanco;
	}

	@NotNull
	@Length(max = 60)
	@Column(length = 60, nullable = false)
	public String getNomeBanco() {
		return nomeBanco;
	}

	public void setNomeBanco(String nomeBanco) {
		this.nomeBanco = nomeBanco;
	}
}
