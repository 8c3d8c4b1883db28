/*
 * Transport data of a fiscal document: carrier, who pays the freight, vehicle and its plate, and the
 * volumes carried (quantity, species, brand, numbering, weights and seals).
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.basico.model.pojo.Transportadora;
import com.ats.basico.model.pojo.enumeration.TipoFrete;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

/**
 * Each property maps to a column of this entity's table, and the column lengths below bound what
 * can be saved. The annotations sit on the getters, so JPA uses property access.
 */
@Entity
public class Transportador extends PersistentImpl {

	private static final long serialVersionUID = -61546559227413371L;

	/**
	 * The carrier is loaded lazily, so it must be fetched while the session is open.
	 */
	private Transportadora transportadora;
	/**
	 * Stored as the constant's name in at most 20 characters, so renaming a TipoFrete constant
	 * breaks rows already saved.
	 */
	private TipoFrete tipoFrete;
	private String codigoANTT;
	private String rntrc;
	/**
	 * The plate is stored in at most 10 characters.
	 */
	private String placa;
	/**
	 * ufVeiculo and uf hold two characters each, a state abbreviation such as "SP".
	 */
	private String ufVeiculo;
	private String uf;
	/**
	 * The volume quantity is a BigDecimal with scale 3, so fractional values such as 2.500 are
	 * accepted, while numero is a whole Integer.
	 */
	private BigDecimal qtdeVolumes;
	private String especie;
	private String marca;
	private Integer numero;
	private String numeracao;
	/**
	 * Both weights use precision 15 and scale 3: up to 12 integer digits and three decimals, such
	 * as 1250.375.
	 */
	private BigDecimal pesoBruto;
	private BigDecimal pesoLiquido;
	/**
	 * All seals share a single text of at most 255 characters.
	 */
	private String lacres;

	@ManyToOne(fetch = FetchType.LAZY)
	public Transportadora getTransportadora() {
		return transportadora;
	}

	public void setTransportadora(Transportadora transportadora) {
		this.transportadora = transportadora;
	}

	@Enumerated(EnumType.STRING)
	@Column(length = 20)
	public TipoFrete getTipoFrete() {
		return tipoFrete;
	}

	public void setTipoFrete(TipoFrete tipoFrete) {
		this.tipoFrete = tipoFrete;
	}

	@Column(length = 20)
	public String getCodigoANTT() {
		return codigoANTT;
	}

	public void setCodigoANTT(String codigoANTT) {
		this.codigoANTT = codigoANTT;
	}

	@Column(length = 20)
	public String getRntrc() {
		return rntrc;
	}

	public void setRntrc(String rntrc) {
		this.rntrc = rntrc;
	}

	@Column(length = 10)
	public String getPlaca() {
		return placa;
	}

	public void setPlaca(String placa) {
		this.placa = placa;
	}

	@Column(length = 2)
	public String getUfVeiculo() {
		return ufVeiculo;
	}

	public void setUfVeiculo(String ufVeiculo) {
		this.ufVeiculo = ufVeiculo;
	}

	@Column(length = 2)
	public String getUf() {
		return uf;
	}

	public void setUf(String uf) {
		this.uf = uf;
	}

	@Column(precision = 15, scale = 3)
	public BigDecimal getQtdeVolumes() {
		return qtdeVolumes;
	}

	public void setQtdeVolumes(BigDecimal qtdeVolumes) {
		this.qtdeVolumes = qtdeVolumes;
	}

	@Column(length = 60)
	public String getEspecie() {
		return especie;
	}

	public void setEspecie(String especie) {
		this.especie = especie;
	}

	@Column(length = 60)
	public String getMarca() {
		return marca;
	}

	public void setMarca(String marca) {
		this.marca = marca;
	}

	public Integer getNumero() {
		return numero;
	}

	public void setNumero(Integer numero) {
		this.numero = numero;
	}

	@Column(length = 60)
	public String getNumeracao() {
		return numeracao;
	}

	public void setNumeracao(String numeracao) {
		this.numeracao = numeracao;
	}

	@Column(precision = 15, scale = 3)
	public BigDecimal getPesoBruto() {
		return pesoBruto;
	}

	public void setPesoBruto(BigDecimal pesoBruto) {
		this.pesoBruto = pesoBruto;
	}

	@Column(precision = 15, scale = 3)
	public BigDecimal getPesoLiquido() {
		return pesoLiquido;
	}

	public void setPesoLiquido(BigDecimal pesoLiquido) {
		this.pesoLiquido = pesoLiquido;
	}

	@Column(length = 255)
	public String getLacres() {
		return lacres;
	}

	public void setLacres(String lacres) {
		this.lacres = lacres;
	}
}
