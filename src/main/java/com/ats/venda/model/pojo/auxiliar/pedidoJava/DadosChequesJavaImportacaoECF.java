/*
 * Record of Cheques that the order import web service sends to the ECF point of sale.
 * Each field holds what the service sets, unchecked.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

/**
 * Mutable bean with every field null at start and no checks in any setter; the codes, numbers and
 * document fields are Strings, so leading zeros are kept and no numeric range is enforced.
 */
public class DadosChequesJavaImportacaoECF {

	private String codAgencia;
	private String codBanco;
	private String codCliente;
	private String cpfCnpj;
	/**
	 * Both dates are kept as the Strings received and nothing here parses them, so format checking
	 * belongs to the caller; comparing two of them as text orders them by characters, not by date.
	 */
	private String dataEmissao;
	private String dataEntrada;
	private String historico;
	private String nomeBanco;
	private String nomeCliente;
	private String numCheque;
	private String numConta;
	private String sacado;
	private String telefone;
	/**
	 * valor is a boxed Double, null until set, and unboxing a null into a double throws
	 * NullPointerException; as binary floating point, 0.1 + 0.2 sums to 0.30000000000000004, so
	 * totals of several cheques may need rounding before display.
	 */
	private Double valor;

	public String getCodAgencia() {
		return codAgencia;
	}

	public void setCodAgencia(String codAgencia) {
		this.codAgencia = codAgencia;
	}

	public String getCodBanco() {
		return codBanco;
	}

	public void setCodBanco(String codBanco) {
		this.codBanco = codBanco;
	}

	public String getCodCliente() {
		return codCliente;
	}

	public void setCodCliente(String codCliente) {
		this.codCliente = codCliente;
	}

	public String getCpfCnpj() {
		return cpfCnpj;
	}

	public void setCpfCnpj(String cpfCnpj) {
		this.cpfCnpj = cpfCnpj;
	}

	public String getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(String dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	public String getDataEntrada() {
		return dataEntrada;
	}

	public void setDataEntrada(String dataEntrada) {
		this.dataEntrada = dataEntrada;
	}

	public String getHistorico() {
		return historico;
	}

	public void setHistorico(String historico) {
		this.historico = historico;
	}

	public String getNomeBanco() {
		return nomeBanco;
	}

	public void setNomeBanco(String nomeBanco) {
		this.nomeBanco = nomeBanco;
	}

	public String getNomeCliente() {
		return nomeCliente;
	}

	public void setNomeCliente(String nomeCliente) {
		this.nomeCliente = nomeCliente;
	}

	public String getNumCheque() {
		return numCheque;
	}

	public void setNumCheque(String numCheque) {
		this.numCheque = numCheque;
	}

	public String getNumConta() {
		return numConta;
	}

	public void setNumConta(String numConta) {
		this.numConta = numConta;
	}

	public String getSacado() {
		return sacado;
	}

	public void setSacado(String sacado) {
		this.sacado = sacado;
	}

	public String getTelefone() {
		return telefone;
	}

	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}
}
