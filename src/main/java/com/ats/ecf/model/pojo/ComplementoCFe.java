/*
 * Electronic data of a CF-e: its access key, by which an invoice that returns or replaces it
 * refers to it.
 */
package com.ats.ecf.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class ComplementoCFe extends PersistentImpl {

	private static final long serialVersionUID = -3551770880063478040L;

	private String chaveAcesso;

	@Column(length = 44)
	public String getChaveAcesso() {
		return chaveAcesso;
	}

	public void setChaveAcesso(String chaveAcesso) {
		this.chaveAcesso = chaveAcesso;
	}
}
