/*
 * Range of NF-e numbers of a series that was voided (inutilizada) at SEFAZ: year, series, first and
 * last number, the justification, and the CNPJ, model, status, reason and protocol returned.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * Each row records one void request of a branch and the answer SEFAZ gave to it.
 */
@Entity
public class RelacaoNumeroInutilizado extends PersistentImpl {

	private static final long serialVersionUID = 159329310347337320L;

	private Filial filial;
	/**
	 * The request time is stored as a full timestamp, while the year is kept separately in ano.
	 */
	private Date data;
	private Integer ano;
	private Integer serie;
	/**
	 * With a lower-case letter after get, the bean property, and so the column, stays named
	 * nNFIni, and the same holds for nNFFin, cStat and xMotivo.
	 */
	private Integer nNFIni;
	private Integer nNFFin;
	private String motivo;
	/**
	 * The status code is an Integer here, not the text used for the status codes of the other
	 * fiscal entities.
	 */
	private Integer cStat;
	/**
	 * Marked Transient on its getter, so it is never written or read from the table and is null on
	 * every loaded row until set.
	 */
	private String dataConsulta;
	private String protocolo;
	/**
	 * Fourteen characters fit the digits of a CNPJ without punctuation, so a formatted value will
	 * not fit.
	 */
	private String CNPJ;
	/**
	 * Two characters hold the document model code.
	 */
	private String mod;
	private String xMotivo;

	@ManyToOne(fetch = FetchType.LAZY)
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	@Temporal(TemporalType.TIMESTAMP)
	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public Integer getAno() {
		return ano;
	}

	public void setAno(Integer ano) {
		this.ano = ano;
	}

	public Integer getSerie() {
		return serie;
	}

	public void setSerie(Integer serie) {
		this.serie = serie;
	}

	public Integer getnNFIni() {
		return nNFIni;
	}

	public void setnNFIni(Integer nNFIni) {
		this.nNFIni = nNFIni;
	}

	public Integer getnNFFin() {
		return nNFFin;
	}

	public void setnNFFin(Integer nNFFin) {
		this.nNFFin = nNFFin;
	}

	@Column(length = 255)
	public String getMotivo() {
		return motivo;
	}

	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}

	public Integer getcStat() {
		return cStat;
	}

	public void setcStat(Integer cStat) {
		this.cStat = cStat;
	}

	/**
	 * Date of the consultation formatted for the screen; not stored.
	 */
	@Transient
	public String getDataConsulta() {
		return dataConsulta;
	}

	public void setDataConsulta(String dataConsulta) {
		this.dataConsulta = dataConsulta;
	}

	@Column(length = 60)
	public String getProtocolo() {
		return protocolo;
	}

	public void setProtocolo(String protocolo) {
		this.protocolo = protocolo;
	}

	@Column(length = 14)
	public String getCNPJ() {
		return CNPJ;
	}

	public void setCNPJ(String CNPJ) {
		this.CNPJ = CNPJ;
	}

	@Column(length = 2)
	public String getMod() {
		return mod;
	}

	public void setMod(String mod) {
		this.mod = mod;
	}

	@Column(length = 255)
	public String getxMotivo() {
		return xMotivo;
	}

	public void setxMotivo(String xMotivo) {
		this.xMotivo = xMotivo;
	}
}
