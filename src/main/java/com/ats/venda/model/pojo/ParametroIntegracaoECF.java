/*
 * ECF integration parameters of one point of sale (filial and PDV number); the ECF sends them and
 * their version tells it whether they must be sent again.
 */
package com.ats.venda.model.pojo;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;

@Entity
public class ParametroIntegracaoECF extends PersistentImpl {

	private static final long serialVersionUID = 1147166822792023801L;

	private Filial filial;
	private String numeroPdv;

	@ManyToOne
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	@Column(length = 10)
	public String getNumeroPdv() {
		return numeroPdv;
	}

	public void setNumeroPdv(String numeroPdv) {
		this.numeroPdv = numeroPdv;
	}
}
