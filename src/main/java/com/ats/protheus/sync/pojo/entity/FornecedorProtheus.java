/*
 * Holds one supplier record as plain properties and flattens it into a positional Object array
 * through getAsObjectArray, which overrides the EntityProtheus method. The class annotation gives
 * the name SETFORNECEDOR and order 3. Each getter, not each field, carries a ProtheusField
 * maxLength. Callers fill the object through the setters and then call getAsObjectArray. The order
 * of elements in that array, not the order the fields are declared in, is what leaves this class.
 * All ten enum-typed properties are emitted through getValue(), so each of them must be set before
 * the call.
 */
package com.ats.protheus.sync.pojo.entity;

import com.ats.protheus.sync.annotation.ProtheusField;
import com.ats.protheus.sync.annotation.ProtheusMethod;
import com.ats.protheus.sync.pojo.enumeration.BoolAlfaProtheus;
import com.ats.protheus.sync.pojo.enumeration.BoolNumericoProtheus;
import com.ats.protheus.sync.pojo.enumeration.EntidadeLegalProtheus;
import com.ats.protheus.sync.pojo.enumeration.TipoPessoaProtheus;

import java.util.ArrayList;
import java.util.List;

@ProtheusMethod(name = "SETFORNECEDOR", order = 3)
public class FornecedorProtheus extends EntityProtheus {

	/**
	 * Fixed serialization identifier. Changing it makes instances written under the old value fail
	 * to deserialize under Java serialization.
	 */
	private static final long serialVersionUID = -4551240710603348077L;

	private String filial;
	private String codigo;
	private String loja;
	private String razaoSocial;
	private String nomeFantasia;
	private String cgcCpf;
	/**
	 * Enum-typed properties such as this one go into the array as their getValue() result rather
	 * than as the enum constant. Their getters declare maxLength 1.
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
	private String telefone;
	private String email;
	private String codigoNaturezaFinanceira;
	private String contaContabil;
	private String codigoPais;
	/**
	 * The flag properties mix two enum types. simplesNacional, recolheIss and recolheInss use
	 * BoolAlfaProtheus. status, recolhePis, recolheCofins, recolheCsll and fomeZero use
	 * BoolNumericoProtheus. Switching a field to the other type changes what getValue puts in its
	 * array slot.
	 */
	private BoolAlfaProtheus simplesNacional;
	private BoolNumericoProtheus status;
	private BoolAlfaProtheus recolheIss;
	private BoolAlfaProtheus recolheInss;
	private BoolNumericoProtheus recolhePis;
	private BoolNumericoProtheus recolheCofins;
	private BoolNumericoProtheus recolheCsll;
	private BoolNumericoProtheus fomeZero;

	/**
	 * The maxLength on this and every other getter is metadata only. Nothing in this class trims
	 * or checks the string, so a value longer than 2 characters reaches the array unchanged.
	 */
	@ProtheusField(maxLength = 2)
	public String getFilial() {
		return filial;
	}

	public void setFilial(String filial) {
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
	public String getRazaoSocial() {
		return razaoSocial;
	}

	public void setRazaoSocial(final String razaoSocial) {
		this.razaoSocial = razaoSocial;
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

	@ProtheusField(maxLength = 1)
	public EntidadeLegalProtheus getEntidadeLegal() {
		return entidadeLegal;
	}

	public void setEntidadeLegal(final EntidadeLegalProtheus entidadeLegal) {
		this.entidadeLegal = entidadeLegal;
	}

	@ProtheusField(maxLength = 18)
	public String getInscricaoEstadual() {
		return inscricaoEstadual;
	}

	public void setInscricaoEstadual(final String inscricaoEstadual) {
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

	public void setLogradouro(final String logradouro) {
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
	public String getNomeMunicipio() {
		return nomeMunicipio;
	}

	public void setNomeMunicipio(final String nomeMunicipio) {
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

	public void setCep(final String cep) {
		this.cep = cep;
	}

	@ProtheusField(maxLength = 3)
	public String getDdd() {
		return ddd;
	}

	public void setDdd(final String ddd) {
		this.ddd = ddd;
	}

	@ProtheusField(maxLength = 15)
	public String getTelefone() {
		return telefone;
	}

	public void setTelefone(final String telefone) {
		this.telefone = telefone;
	}

	@ProtheusField(maxLength = 60)
	public String getEmail() {
		return email;
	}

	public void setEmail(final String email) {
		this.email = email;
	}

	@ProtheusField(maxLength = 10)
	public String getCodigoNaturezaFinanceira() {
		return codigoNaturezaFinanceira;
	}

	public void setCodigoNaturezaFinanceira(final String codigoNaturezaFinanceira) {
		this.codigoNaturezaFinanceira = codigoNaturezaFinanceira;
	}

	@ProtheusField(maxLength = 20)
	public String getContaContabil() {
		return contaContabil;
	}

	public void setContaContabil(final String contaContabil) {
		this.contaContabil = contaContabil;
	}

	@ProtheusField(maxLength = 5)
	public String getCodigoPais() {
		return codigoPais;
	}

	public void setCodigoPais(final String codigoPais) {
		this.codigoPais = codigoPais;
	}

	@ProtheusField(maxLength = 1)
	public BoolAlfaProtheus getSimplesNacional() {
		return simplesNacional;
	}

	public void setSimplesNacional(final BoolAlfaProtheus simplesNacional) {
		this.simplesNacional = simplesNacional;
	}

	@ProtheusField(maxLength = 1)
	public BoolNumericoProtheus getStatus() {
		return status;
	}

	public void setStatus(final BoolNumericoProtheus status) {
		this.status = status;
	}

	@ProtheusField(maxLength = 1)
	public BoolAlfaProtheus getRecolheIss() {
		return recolheIss;
	}

	public void setRecolheIss(final BoolAlfaProtheus recolheIss) {
		this.recolheIss = recolheIss;
	}

	@ProtheusField(maxLength = 1)
	public BoolAlfaProtheus getRecolheInss() {
		return recolheInss;
	}

	public void setRecolheInss(final BoolAlfaProtheus recolheInss) {
		this.recolheInss = recolheInss;
	}

	@ProtheusField(maxLength = 1)
	public BoolNumericoProtheus getRecolhePis() {
		return recolhePis;
	}

	public void setRecolhePis(final BoolNumericoProtheus recolhePis) {
		this.recolhePis = recolhePis;
	}

	@ProtheusField(maxLength = 1)
	public BoolNumericoProtheus getRecolheCofins() {
		return recolheCofins;
	}

	public void setRecolheCofins(final BoolNumericoProtheus recolheCofins) {
		this.recolheCofins = recolheCofins;
	}

	@ProtheusField(maxLength = 1)
	public BoolNumericoProtheus getRecolheCsll() {
		return recolheCsll;
	}

	public void setRecolheCsll(final BoolNumericoProtheus recolheCsll) {
		this.recolheCsll = recolheCsll;
	}

	@ProtheusField(maxLength = 1)
	public BoolNumericoProtheus getFomeZero() {
		return fomeZero;
	}

	public void setFomeZero(final BoolNumericoProtheus fomeZero) {
		this.fomeZero = fomeZero;
	}

	/**
	 * getAsObjectArray appends each property's value to a list in a fixed sequence and converts
	 * the list to an array. Every property fills exactly one slot, so the result always has 30
	 * elements.
	 */
	@Override
	public Object[] getAsObjectArray() {
		final List<Object> listObjects = new ArrayList<>();
		// The add order fixes each value's index. For example, codigo "000123" and loja "01" land
		// at indices 1 and 2, and razaoSocial lands at index 3. Inserting or moving a line shifts
		// every later index.
		listObjects.add(getFilial());
		listObjects.add(getCodigo());
		listObjects.add(getLoja());
		listObjects.add(getRazaoSocial());
		listObjects.add(getNomeFantasia());
		listObjects.add(getCgcCpf());
		// This dereferences the enum with no null check. If entidadeLegal was never set, the
		// method throws NullPointerException instead of emitting null. The same applies to
		// tipoPessoa at index 8 and to every flag from index 22 on.
		listObjects.add(getEntidadeLegal().getValue());
		listObjects.add(getInscricaoEstadual());
		listObjects.add(getTipoPessoa().getValue());
		// Plain string properties are added as-is. An unset one therefore occupies its slot as
		// null; here that is logradouro at index 9.
		listObjects.add(getLogradouro());
		listObjects.add(getUf());
		listObjects.add(getNomeEstado());
		listObjects.add(getCodigoMunicipio());
		listObjects.add(getNomeMunicipio());
		listObjects.add(getBairro());
		listObjects.add(getCep());
		listObjects.add(getDdd());
		listObjects.add(getTelefone());
		listObjects.add(getEmail());
		listObjects.add(getCodigoNaturezaFinanceira());
		listObjects.add(getContaContabil());
		listObjects.add(getCodigoPais());
		// Indices 22 to 29 hold the flag values in this order: simplesNacional, status,
		// recolheIss, recolheInss, recolhePis, recolheCofins, recolheCsll, fomeZero.
		listObjects.add(getSimplesNacional().getValue());
		listObjects.add(getStatus().getValue());
		listObjects.add(getRecolheIss().getValue());
		listObjects.add(getRecolheInss().getValue());
		listObjects.add(getRecolhePis().getValue());
		listObjects.add(getRecolheCofins().getValue());
		listObjects.add(getRecolheCsll().getValue());
		listObjects.add(getFomeZero().getValue());
		// toArray returns an Object[] sized to the list. With the 30 adds above, its last index is
		// 29, which is fomeZero.
		return listObjects.toArray();
	}
}
