/*
 * The Sintegra records that a fiscal printer sent for one month, kept as the lines of the file;
 * one row per month and printer serial number.
 */
package com.ats.ecf.model.pojo.sintegra;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Lob;

import org.hibernate.validator.NotNull;

@Entity
public class SintegraMes extends PersistentImpl {

	private static final long serialVersionUID = 3374010981302271735L;

	private Integer ano;
	private Integer mes;
	private String numeroSerieImpressora;
	private String conteudo;

	@NotNull
	public Integer getAno() {
		return ano;
	}

	public void setAno(Integer ano) {
		this.ano = ano;
	}

	@NotNull
	public Integer getMes() {
		return mes;
	}

	public void setMes(Integer mes) {
		this.mes = mes;
	}

	@NotNull
	@Column(length = 40)
	public String getNumeroSerieImpressora() {
		return numeroSerieImpressora;
	}

	public void setNumeroSerieImpressora(String numeroSerieImpressora) {
		this.numeroSerieImpressora = numeroSerieImpressora;
	}

	@Lob
	public String getConteudo() {
		return conteudo;
	}

	public void setConteudo(String conteudo) {
		this.conteudo = conteudo;
	}
}
