/*
 * A fiscal printer (ECF) registered for a branch: its machine number at the point of sale and its
 * serial number, which is kept encrypted.
 */
package com.ats.ecf.model.pojo;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import org.hibernate.validator.NotNull;

@Entity
public class InformacaoImpressoraECF extends PersistentImpl {

	private static final long serialVersionUID = 4424508264536404133L;

	private Filial filial;
	private Integer numeroMaquina;
	private String serialImpressoraEncriptado;

	@ManyToOne
	@NotNull
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public Integer getNumeroMaquina() {
		return numeroMaquina;
	}

	public void setNumeroMaquina(Integer numeroMaquina) {
		this.numeroMaquina = numeroMaquina;
	}

	public String getSerialImpressoraEncriptado() {
		return serialImpressoraEncriptado;
	}

	public void setSerialImpressoraEncriptado(String serialImpressoraEncriptado) {
		this.serialImpressoraEncriptado = serialImpressoraEncriptado;
	}
}
