/*
 * A stored configuration for importing prices from a spreadsheet: its description, the branches it
 * applies to, the sheet (guia) to read and the spreadsheet itself, kept as the uploaded bytes. It
 * is a plain object, written and read as JSON by the configuration screen and its facade.
 */
package com.ats.basico.service.planilha.config.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.Persistent;

import java.util.Collection;
import java.util.Date;

public class ConfigImportaPrecoPlanilha implements Persistent {

	private static final long serialVersionUID = -8617047263359130254L;

	private Long id;

	private Date version;

	private String descricao;

	private Collection<Filial> filiais;

	private String nomeGuia;

	private byte[] planilha;

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	@Override
	public Date getVersion() {
		return version;
	}

	@Override
	public void setVersion(Date version) {
		this.version = version;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public Collection<Filial> getFiliais() {
		return filiais;
	}

	public void setFiliais(Collection<Filial> filiais) {
		this.filiais = filiais;
	}

	public String getNomeGuia() {
		return nomeGuia;
	}

	public void setNomeGuia(String nomeGuia) {
		this.nomeGuia = nomeGuia;
	}

	public byte[] getPlanilha() {
		return planilha;
	}

	public void setPlanilha(byte[] planilha) {
		this.planilha = planilha;
	}
}
