/*
 * A stored configuration for importing prices from a spreadsheet: its description, the branches it
 * applies to, the sheet (guia) to read and the spreadsheet itself, kept as the uploaded bytes. The
 * configuration screen saves and loads it through its facade, and can also show it as JSON.
 */
package com.ats.basico.service.planilha.config.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Collection;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;

@Entity
public class ConfigImportaPrecoPlanilha extends PersistentImpl {

	private static final long serialVersionUID = -8617047263359130254L;

	private String descricao;

	private Collection<Filial> filiais;

	private String nomeGuia;

	private byte[] planilha;

	@Column(length = 120)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Read with the configuration: the screen keeps the configuration between requests.
	 */
	@ManyToMany(fetch = FetchType.EAGER)
	@JoinTable(name = "configimportaprecoplanilha_filial")
	public Collection<Filial> getFiliais() {
		return filiais;
	}

	public void setFiliais(Collection<Filial> filiais) {
		this.filiais = filiais;
	}

	@Column(length = 60)
	public String getNomeGuia() {
		return nomeGuia;
	}

	public void setNomeGuia(String nomeGuia) {
		this.nomeGuia = nomeGuia;
	}

	/**
	 * A binary column (bytea), which is read outside a transaction too.
	 */
	@Column(length = 10485760)
	public byte[] getPlanilha() {
		return planilha;
	}

	public void setPlanilha(byte[] planilha) {
		this.planilha = planilha;
	}
}
