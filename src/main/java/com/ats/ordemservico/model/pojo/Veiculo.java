/*
 * A customer's vehicle: plate, chassis number, RENAVAM, model, year of manufacture, the city and
 * state of its registration, its owner and whether it is still active.
 */
package com.ats.ordemservico.model.pojo;

import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;

/**
 * The vehicle entity, audited by Envers and indexed by Hibernate Search on its plate, chassis,
 * RENAVAM and active flag.
 */
@Audited
@Indexed
@Entity
public class Veiculo extends PersistentImpl {

	private static final long serialVersionUID = 236257006511768768L;

	private String placa;
	private String numChassi;
	private String renavam;
	private Modelo modelo;
	private Integer anoFabricacao;
	private Integer anoModelo;
	private String cor;
	private Cidade cidade;
	private Estado estado;
	private Pessoa pessoa;
	private Boolean ativo;

	/**
	 * Needed once another constructor is declared, because Hibernate instantiates entities through
	 * a no-argument constructor.
	 */
	public Veiculo() {
	}

	/**
	 * Vehicle used as an example in lookups by chassis, plate or RENAVAM.
	 */
	public Veiculo(String numChassi, String placa, String renavam) {
		// Only the three identifiers are set; every other field, including ativo, stays null.
		this.numChassi = numChassi;
		this.placa = placa;
		this.renavam = renavam;
	}

	/**
	 * The plate column holds at most 10 characters; longer values fail at the database.
	 */
	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	@Column(length = 10)
	public String getPlaca() {
		return placa;
	}

	public void setPlaca(String placa) {
		this.placa = placa;
	}

	/**
	 * Chassis and RENAVAM columns hold up to 30 characters each, and both are indexed through the
	 * same bridge as the plate.
	 */
	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	@Column(length = 30)
	public String getNumChassi() {
		return numChassi;
	}

	public void setNumChassi(String numChassi) {
		this.numChassi = numChassi;
	}

	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	@Column(length = 30)
	public String getRenavam() {
		return renavam;
	}

	public void setRenavam(String renavam) {
		this.renavam = renavam;
	}

	/**
	 * LAZY, so reading the model outside an open session can throw LazyInitializationException.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Modelo getModelo() {
		return modelo;
	}

	public void setModelo(Modelo modelo) {
		this.modelo = modelo;
	}

	/**
	 * Years are Integer wrappers with no range check here; an unknown year stays null.
	 */
	public Integer getAnoFabricacao() {
		return anoFabricacao;
	}

	public void setAnoFabricacao(Integer anoFabricacao) {
		this.anoFabricacao = anoFabricacao;
	}

	public Integer getAnoModelo() {
		return anoModelo;
	}

	public void setAnoModelo(Integer anoModelo) {
		this.anoModelo = anoModelo;
	}

	@Column(length = 30)
	public String getCor() {
		return cor;
	}

	public void setCor(String cor) {
		this.cor = cor;
	}

	/**
	 * City and state are separate references; nothing here checks that the city lies in the given
	 * state.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Cidade getCidade() {
		return cidade;
	}

	public void setCidade(Cidade cidade) {
		this.cidade = cidade;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Estado getEstado() {
		return estado;
	}

	public void setEstado(Estado estado) {
		this.estado = estado;
	}

	/**
	 * The owner, lazily loaded and not cascaded, so it must be persisted before the vehicle.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	/**
	 * Indexed as one untokenized term, so searches can filter on the exact flag value.
	 */
	@Field(index = Index.UN_TOKENIZED)
	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

}
