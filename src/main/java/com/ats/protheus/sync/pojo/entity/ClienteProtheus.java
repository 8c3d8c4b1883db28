/*
 * Carries one customer record to Protheus as a flat, ordered list of values. The class-level
 * ProtheusMethod annotation names SETCLIENTE with order 2, and each getter carries ProtheusField
 * limits (maxLength, decimals, required) as metadata. The class itself never checks or trims
 * values; setters store them as given. getAsObjectArray is the output: it reads every getter in a
 * fixed sequence and turns enum fields into their getValue() codes, so a value's position in the
 * array, not its field name, identifies it.
 */
package com.ats.protheus.sync.pojo.entity;

import com.ats.protheus.sync.annotation.ProtheusField;
import com.ats.protheus.sync.annotation.ProtheusMethod;
import com.ats.protheus.sync.pojo.enumeration.BoolAlfaProtheus;
import com.ats.protheus.sync.pojo.enumeration.BoolNumericoProtheus;
import com.ats.protheus.sync.pojo.enumeration.EntidadeLegalProtheus;
import com.ats.protheus.sync.pojo.enumeration.GrauRiscoProtheus;
import com.ats.protheus.sync.pojo.enumeration.TipoPessoaProtheus;

import java.util.ArrayList;
import java.util.List;

/**
 * Changing name or order here changes only annotation metadata; nothing in this class reads either
 * value.
 */
@ProtheusMethod(name = "SETCLIENTE", order = 2)
public class ClienteProtheus extends EntityProtheus {

	/*
	 * ATRIBUTOS IMPLEMENTADOS
	 */
	private static final long serialVersionUID = -3020831345340765067L;
	/**
	 * String fields map one-to-one to array slots and pass through unchanged, including null.
	 */
	private String filial;
	private String codigo;
	private String loja;
	private String nome;
	private String nomeFantasia;
	private String cgcCpf;
	/**
	 * The only enum field marked required = false, and the only one getAsObjectArray checks for
	 * null.
	 */
	private EntidadeLegalProtheus entidadeLegal;
	private String inscricaoEstadual;
	private TipoPessoaProtheus tipoPessoa;
	private String logradouro;
	private String uf;
	private String nomeEstado;
	private String codigoMunicipio;
	private String nomeMunicipio;
	private String bairro;
	private String cep;
	private String ddd;
	private String fone;
	private String email;
	private String lojasVenda;
	private String codigoNaturezaFinanceira;
	private String contaContábil;
	private String atividade;
	private String segmentoAtividade;
	private GrauRiscoProtheus grauRisco;
	/**
	 * The only numeric field; it goes into the array as the boxed Double, unrounded by this class.
	 */
	private Double limiteCredito;
	/**
	 * A String with maxLength 8, not a Date; this class does no date formatting, so callers must
	 * supply the text already formatted.
	 */
	private String vencimentoLimite;
	private BoolAlfaProtheus integraSgr;
	private BoolNumericoProtheus fomeZero;
	private String codigoPais;

	/**
	 * Limits such as 2 here or 40 for nome are declared only; a 50-character nome is stored and
	 * sent as-is by this class.
	 */
	@ProtheusField(maxLength = 2)
	public String getFilial() {
		return filial;
	}

	public void setFilial(final String filial) {
		this.filial = filial;
	}

	@ProtheusField(maxLength = 6)
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(final String codigo) {
		this.codigo = codigo;
	}

	@ProtheusField(maxLength = 2)
	public String getLoja() {
		return loja;
	}

	public void setLoja(final String loja) {
		this.loja = loja;
	}

	@ProtheusField(maxLength = 40)
	public String getNome() {
		return nome;
	}

	public void setNome(final String nome) {
		this.nome = nome;
	}

	@ProtheusField(maxLength = 20)
	public String getNomeFantasia() {
		return nomeFantasia;
	}

	public void setNomeFantasia(final String nomeFantasia) {
		this.nomeFantasia = nomeFantasia;
	}

	@ProtheusField(maxLength = 14)
	public String getCgcCpf() {
		return cgcCpf;
	}

	public void setCgcCpf(final String cgcCpf) {
		this.cgcCpf = cgcCpf;
	}

	@ProtheusField(maxLength = 1, required = false)
	public EntidadeLegalProtheus getEntidadeLegal() {
		return entidadeLegal;
	}

	public void setEntidadeLegal(EntidadeLegalProtheus entidadeLegal) {
		this.entidadeLegal = entidadeLegal;
	}

	@ProtheusField(maxLength = 18)
	public String getInscricaoEstadual() {
		return inscricaoEstadual;
	}

	public void setInscricaoEstadual(String inscricaoEstadual) {
		this.inscricaoEstadual = inscricaoEstadual;
	}

	@ProtheusField(maxLength = 1)
	public TipoPessoaProtheus getTipoPessoa() {
		return tipoPessoa;
	}

	public void setTipoPessoa(final TipoPessoaProtheus tipoPessoa) {
		this.tipoPessoa = tipoPessoa;
	}

	@ProtheusField(maxLength = 40)
	public String getLogradouro() {
		return logradouro;
	}

	public void setLogradouro(String logradouro) {
		this.logradouro = logradouro;
	}

	@ProtheusField(maxLength = 2)
	public String getUf() {
		return uf;
	}

	public void setUf(final String uf) {
		this.uf = uf;
	}

	@ProtheusField(maxLength = 20)
	public String getNomeEstado() {
		return nomeEstado;
	}

	public void setNomeEstado(final String nomeEstado) {
		this.nomeEstado = nomeEstado;
	}

	@ProtheusField(maxLength = 5)
	public String getCodigoMunicipio() {
		return codigoMunicipio;
	}

	public void setCodigoMunicipio(final String codigoMunicipio) {
		this.codigoMunicipio = codigoMunicipio;
	}

	@ProtheusField(maxLength = 15)
	public String getNomeMunicipio() { // 15
		return nomeMunicipio;
	}

	public void setNomeMunicipio(String nomeMunicipio) {
		this.nomeMunicipio = nomeMunicipio;
	}

	@ProtheusField(maxLength = 30)
	public String getBairro() {
		return bairro;
	}

	public void setBairro(final String bairro) {
		this.bairro = bairro;
	}

	@ProtheusField(maxLength = 8)
	public String getCep() {
		return cep;
	}

	public void setCep(String cep) {
		this.cep = cep;
	}

	@ProtheusField(maxLength = 3)
	public String getDdd() {
		return ddd;
	}

	public void setDdd(String ddd) {
		this.ddd = ddd;
	}

	@ProtheusField(maxLength = 15)
	public String getFone() {
		return fone;
	}

	public void setFone(String fone) {
		this.fone = fone;
	}

	@ProtheusField(maxLength = 60)
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	@ProtheusField(maxLength = 100)
	public String getLojasVenda() {
		return lojasVenda;
	}

	public void setLojasVenda(final String lojasVenda) {
		this.lojasVenda = lojasVenda;
	}

	@ProtheusField(maxLength = 10)
	public String getCodigoNaturezaFinanceira() {
		return codigoNaturezaFinanceira;
	}

	public void setCodigoNaturezaFinanceira(final String codigoNaturezaFinanceira) {
		this.codigoNaturezaFinanceira = codigoNaturezaFinanceira;
	}

	@ProtheusField(maxLength = 20)
	public String getContaContábil() {
		return contaContábil;
	}

	public void setContaContábil(String contaContábil) {
		this.contaContábil = contaContábil;
	}

	@ProtheusField(maxLength = 5)
	public String getAtividade() {
		return atividade;
	}

	public void setAtividade(String atividade) {
		this.atividade = atividade;
	}

	@ProtheusField(maxLength = 6)
	public String getSegmentoAtividade() {
		return segmentoAtividade;
	}

	public void setSegmentoAtividade(String segmentoAtividade) {
		this.segmentoAtividade = segmentoAtividade;
	}

	@ProtheusField(maxLength = 1)
	public GrauRiscoProtheus getGrauRisco() {
		return grauRisco;
	}

	public void setGrauRisco(GrauRiscoProtheus grauRisco) {
		this.grauRisco = grauRisco;
	}

	/**
	 * Declares decimals instead of maxLength, the only property to do so.
	 */
	@ProtheusField(decimals = 2)
	public Double getLimiteCredito() {
		return limiteCredito;
	}

	public void setLimiteCredito(final Double limiteCredito) {
		this.limiteCredito = limiteCredito;
	}

	@ProtheusField(maxLength = 8)
	public String getVencimentoLimite() {
		return vencimentoLimite;
	}

	public void setVencimentoLimite(String vencimentoLimite) {
		this.vencimentoLimite = vencimentoLimite;
	}

	/**
	 * BoolAlfaProtheus and BoolNumericoProtheus are distinct types, each sent as its own
	 * getValue() code, so swapping the type of either field changes the value that reaches the
	 * array.
	 */
	@ProtheusField(maxLength = 1)
	public BoolAlfaProtheus getIntegraSgr() {
		return integraSgr;
	}

	public void setIntegraSgr(BoolAlfaProtheus integraSgr) {
		this.integraSgr = integraSgr;
	}

	@ProtheusField(maxLength = 1)
	public BoolNumericoProtheus getFomeZero() {
		return fomeZero;
	}

	public void setFomeZero(BoolNumericoProtheus fomeZero) {
		this.fomeZero = fomeZero;
	}

	@ProtheusField(maxLength = 5)
	public String getCodigoPais() {
		return codigoPais;
	}

	public void setCodigoPais(String codigoPais) {
		this.codigoPais = codigoPais;
	}

	@Override
	public Object[] getAsObjectArray() {
		// Slot order is the contract: 30 values, from filial at index 0 to codigoPais at index 29;
		// adding a field anywhere but its expected position shifts every later index.
		final List<Object> listObjects = new ArrayList<Object>();
		listObjects.add(this.getFilial());
		listObjects.add(this.getCodigo());
		listObjects.add(this.getLoja());
		listObjects.add(this.getNome());
		listObjects.add(this.getNomeFantasia());
		listObjects.add(this.getCgcCpf());
		// Entidade legal é opcional
		listObjects.add(this.getEntidadeLegal() != null ? this.getEntidadeLegal().getValue() : null);
		listObjects.add(this.getInscricaoEstadual());
		// tipoPessoa must be set, because getValue() is called without a null check and a null
		// here throws NullPointerException; the same holds for grauRisco, integraSgr and fomeZero
		// below.
		listObjects.add(this.getTipoPessoa().getValue());
		listObjects.add(this.getLogradouro());
		listObjects.add(this.getUf());
		listObjects.add(this.getNomeEstado());
		listObjects.add(this.getCodigoMunicipio());
		listObjects.add(this.getNomeMunicipio());
		listObjects.add(this.getBairro());
		listObjects.add(this.getCep());
		listObjects.add(this.getDdd());
		listObjects.add(this.getFone());
		listObjects.add(this.getEmail());
		listObjects.add(this.getLojasVenda());
		listObjects.add(this.getCodigoNaturezaFinanceira());
		listObjects.add(this.getContaContábil());
		listObjects.add(this.getAtividade());
		listObjects.add(this.getSegmentoAtividade());
		// grauRisco lands at index 24 as its getValue() code.
		listObjects.add(this.getGrauRisco().getValue());
		// limiteCredito lands at index 25 as the Double itself, or null if unset; decimals = 2 is
		// not applied here.
		listObjects.add(this.getLimiteCredito());
		listObjects.add(this.getVencimentoLimite());
		listObjects.add(this.getIntegraSgr().getValue());
		listObjects.add(this.getFomeZero().getValue());
		listObjects.add(this.getCodigoPais());

		// toArray() returns a new Object[] of exactly these 30 slots, with any nulls left in
		// place.
		return listObjects.toArray();
	}

}
