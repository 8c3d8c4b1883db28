/*
 * A collection modality of a branch (banco/modalidade): the bank, agency and account the boletos
 * are issued for, the account where the collected values are moved, and the configuration file of
 * the bank's layout sent to the electronic collection service.
 */
package com.ats.cobrancaeletronica.model.pojo;

import com.ats.basico.model.pojo.AgenciaBancaria;
import com.ats.basico.model.pojo.Banco;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;

import org.hibernate.validator.NotEmpty;
import org.hibernate.validator.NotNull;

@Entity
public class ParametroCobranca extends PersistentImpl {

	private static final long serialVersionUID = 3187408546101683201L;

	/**
	 * Required, up to 60 characters; NotEmpty rejects the empty string that NotNull lets through.
	 */
	private String descricao;

	/**
	 * Required. ParametroCobrancaBOImpl.preencheDefaults fills it from the session when empty.
	 * ArquivoRemessaCnab writes the branch's name and CPF/CNPJ as the beneficiary.
	 */
	private Filial filial;

	/**
	 * Required. listaBancosComParametro builds its list from this column, and the CNAB 240 file
	 * header carries this bank's name.
	 */
	private Banco banco;

	/**
	 * Optional. When it is null, the CNAB 240 remittance writes an empty agency check digit.
	 */
	private AgenciaBancaria agenciaBancaria;

	private ContaBancaria contaBancaria;

	private AgenciaBancaria agenciaMovBanc;

	private ContaBancaria contaMovBanc;

	/**
	 * LOB marked for lazy loading, so reading a modality need not bring the file's bytes. Its name
	 * is kept apart in nomeArquivoConfig, up to 100 characters.
	 */
	private byte[] arquivoConfig;

	private String nomeArquivoConfig;

	@NotNull
	@NotEmpty
	@Column(length = 60, nullable = false)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@NotNull
	@ManyToOne
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	@NotNull
	@ManyToOne
	public Banco getBanco() {
		return banco;
	}

	public void setBanco(Banco banco) {
		this.banco = banco;
	}

	@ManyToOne
	public AgenciaBancaria getAgenciaBancaria() {
		return agenciaBancaria;
	}

	public void setAgenciaBancaria(AgenciaBancaria agenciaBancaria) {
		this.agenciaBancaria = agenciaBancaria;
	}

	@ManyToOne
	public ContaBancaria getContaBancaria() {
		return contaBancaria;
	}

	public void setContaBancaria(ContaBancaria contaBancaria) {
		this.contaBancaria = contaBancaria;
	}

	@ManyToOne
	public AgenciaBancaria getAgenciaMovBanc() {
		return agenciaMovBanc;
	}

	public void setAgenciaMovBanc(AgenciaBancaria agenciaMovBanc) {
		this.agenciaMovBanc = agenciaMovBanc;
	}

	@ManyToOne
	public ContaBancaria getContaMovBanc() {
		return contaMovBanc;
	}

	public void setContaMovBanc(ContaBancaria contaMovBanc) {
		this.contaMovBanc = contaMovBanc;
	}

	@Lob
	@Basic(fetch = FetchType.LAZY)
	public byte[] getArquivoConfig() {
		return arquivoConfig;
	}

	public void setArquivoConfig(byte[] arquivoConfig) {
		this.arquivoConfig = arquivoConfig;
	}

	@Column(length = 100)
	public String getNomeArquivoConfig() {
		return nomeArquivoConfig;
	}

	public void setNomeArquivoConfig(String nomeArquivoConfig) {
		this.nomeArquivoConfig = nomeArquivoConfig;
	}

}
