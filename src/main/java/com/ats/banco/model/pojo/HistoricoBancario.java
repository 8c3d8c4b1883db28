/*
 * JPA entity holding the history text of a bank movement or transfer. Each movement owns its own
 * history, saved in cascade with it.
 */
package com.ats.banco.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Entity;

import org.hibernate.validator.Length;

@Entity
public class HistoricoBancario extends PersistentImpl {

	private static final long serialVersionUID = 2680314916651906367L;

	private String historico;

	@Length(max = 255)
	public String getHistorico() {
		return historico;
	}

	public void setHistorico(String historico) {
		this.historico = historico;
	}
}
