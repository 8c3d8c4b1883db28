/*
 * Holds, as a serializable bean, the values for one duplicata: the order and document it belongs
 * to, the issuing branch, the customer and seller, dates, amounts, the amount in words, fine and
 * interest figures, and the copy number. Apart from accessors, its only logic is toString, which
 * builds a plain-text summary from the branch, order, document, amounts and dates. Callers fill it
 * through setters, and nothing here checks values or keeps the fields consistent with each other.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.framework.model.util.NumeroExtenso;
import com.ats.venda.model.pojo.Pedido;

import java.io.Serializable;
import java.util.Date;

/**
 * Tabela auxiliar criada para o relatório de duplicata.
 */
public class Duplicata implements Serializable {
	/**
	 * toString reads getCodigoPedido from this, so it must be set before toString is called.
	 */
	private Pedido pedido;
	/**
	 * toString reads getCodigoDocumento from this, so it must be non-null whenever toString runs.
	 */
	private Documento documento;
	/**
	 * toString walks the branch's address, city, state and phone, so every one of those nested
	 * objects must be non-null or a NullPointerException is thrown.
	 */
	private Filial filial;
	/**
	 * Kept as a separate string beside filial; toString does not print it.
	 */
	private String filialCnpj;
	/**
	 * Not read by toString; only its accessors touch it here.
	 */
	private Pessoa pessoa;
	private Vendedor vendedor;
	/**
	 * Printed by toString through Date's default toString, so the text is not formatted for
	 * display.
	 */
	private Date dataEmissao;
	private Date dataVencimento;
	/**
	 * Being a Double, a null value is printed as the word null instead of failing.
	 */
	private Double valorTotal;
	/**
	 * Printed next to valorTotal; the two are set independently, and nothing here relates one to
	 * the other.
	 */
	private Double valorDocumento;
	/**
	 * toString includes it through its own toString, so the text shown depends on NumeroExtenso.
	 */
	private NumeroExtenso numeroExtenso;
	/**
	 * Stored separately from clienteCnpjCpf; nothing here links the label to the number it
	 * describes.
	 */
	private String clienteLabelCnpjCpf;
	private String clienteCnpjCpf;
	private String clienteInscEstadual;
	private String numeroOrdemFatura;
	/**
	 * Held as one ready-made string rather than as separate dates and values.
	 */
	private String datasValoresDuplicataUnica;
	/**
	 * The percentages and the amounts below are four independent Doubles, and this class never
	 * computes one from another.
	 */
	private Double multaPercentual;
	private Double jurosPercentual;
	private Double multaValor;
	private Double jurosValor;
	/**
	 * Boxed Integer that stays null until set; toString does not print it.
	 */
	private Integer numeroDaVia;
	
	/**
	 * Gera uma string referente ao relatorio da duplicata.
	 */
	@Override
	public String toString(){
		// The summary starts with the branch block (name, address, city with UF, and phone in
		// parentheses) and then adds one line each for the order, amounts, document, amount in
		// words and dates.
		String saida = "";
		
		// Every nested getter here is dereferenced without checks, so any null link in filial,
		// pedido or documento stops the whole string from being built.
		saida += filial.getNome() + "\n" 
			+ "Endere\u00e7o: " + filial.getEndereco().getTipo() + " " + filial.getEndereco().getLogradouro() + ", " + filial.getEndereco().getNumero() + " - " + filial.getEndereco().getBairro() + "\n"
			+ "Cidade: " + filial.getEndereco().getCidade().getNome() + " / " + filial.getEndereco().getCidade().getEstado().getUf() + "\n"
			+ "Telefone: (" + filial.getTelefone().getDdd() + ")-" + filial.getTelefone().getFone() + "\n"
			
			+ "\nNumero do Pedido: " + pedido.getCodigoPedido()
			+ "\nValor total: " + valorTotal
			+ "\nDocumento: " + documento.getCodigoDocumento()
			+ "\nValor documento: " + valorDocumento
			+ "\nValor por extenso: " + numeroExtenso
			+ "\nData de Vencimento: " + dataVencimento
			+ "\nData de Emiss\u00e3o: " + dataEmissao;
		
		return saida;
	}	
	
	/**
	 * @return the pedido
	 */
	public Pedido getPedido() {
		return pedido;
	}
	/**
	 * @param pedido the pedido to set
	 */
	public void setPedido(Pedido pedido) {
		this.pedido = pedido;
	}
	/**
	 * @return the documento
	 */
	public Documento getDocumento() {
		return documento;
	}
	/**
	 * @param documento the documento to set
	 */
	public void setDocumento(Documento documento) {
		this.documento = documento;
	}
	/**
	 * @return the filial
	 */
	public Filial getFilial() {
		return filial;
	}
	/**
	 * @param filial the filial to set
	 */
	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	/**
	 * @return the filialCnpj
	 */
	public String getFilialCnpj() {
		return filialCnpj;
	}

	/**
	 * @param filialCnpj the filialCnpj to set
	 */
	public void setFilialCnpj(String filialCnpj) {
		this.filialCnpj = filialCnpj;
	}

	/**
	 * @return the pessoa
	 */
	public Pessoa getPessoa() {
		return pessoa;
	}
	/**
	 * @param pessoa the pessoa to set
	 */
	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}
	/**
	 * @return the dataEmissao
	 */
	public Date getDataEmissao() {
		return dataEmissao;
	}
	/**
	 * @param dataEmissao the dataEmissao to set
	 */
	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}
	/**
	 * @return the dataVencimento
	 */
	public Date getDataVencimento() {
		return dataVencimento;
	}
	/**
	 * @param dataVencimento the dataVencimento to set
	 */
	public void setDataVencimento(Date dataVencimento) {
		this.dataVencimento = dataVencimento;
	}
	/**
	 * @return the valorTotal
	 */
	public Double getValorTotal() {
		return valorTotal;
	}
	/**
	 * @param valorTotal the valorTotal to set
	 */
	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}
	/**
	 * @return the valorDocumento
	 */
	public Double getValorDocumento() {
		return valorDocumento;
	}
	/**
	 * @param valorDocumento the valorDocumento to set
	 */
	public void setValorDocumento(Double valorDocumento) {
		this.valorDocumento = valorDocumento;
	}
	/**
	 * @return the numeroExtenso
	 */
	public NumeroExtenso getNumeroExtenso() {
		return numeroExtenso;
	}
	/**
	 * @param numeroExtenso the numeroExtenso to set
	 */
	public void setNumeroExtenso(NumeroExtenso numeroExtenso) {
		this.numeroExtenso = numeroExtenso;
	}

	/**
	 * @return the vendedor
	 */
	public Vendedor getVendedor() {
		return vendedor;
	}

	/**
	 * @param vendedor the vendedor to set
	 */
	public void setVendedor(Vendedor vendedor) {
		this.vendedor = vendedor;
	}

	/**
	 * @return the clienteLabelCnpjCpf
	 */
	public String getClienteLabelCnpjCpf() {
		return clienteLabelCnpjCpf;
	}

	/**
	 * @param clienteLabelCnpjCpf the clienteLabelCnpjCpf to set
	 */
	public void setClienteLabelCnpjCpf(String clienteLabelCnpjCpf) {
		this.clienteLabelCnpjCpf = clienteLabelCnpjCpf;
	}

	/**
	 * @return the clienteCnpjCpf
	 */
	public String getClienteCnpjCpf() {
		return clienteCnpjCpf;
	}

	/**
	 * @param clienteCnpjCpf the clienteCnpjCpf to set
	 */
	public void setClienteCnpjCpf(String clienteCnpjCpf) {
		this.clienteCnpjCpf = clienteCnpjCpf;
	}

	/**
	 * @return the clienteInscEstadual
	 */
	public String getClienteInscEstadual() {
		return clienteInscEstadual;
	}

	/**
	 * @param clienteInscEstadual the clienteInscEstadual to set
	 */
	public void setClienteInscEstadual(String clienteInscEstadual) {
		this.clienteInscEstadual = clienteInscEstadual;
	}

	/**
	 * @return the numeroOrdemFatura
	 */
	public String getNumeroOrdemFatura() {
		return numeroOrdemFatura;
	}

	/**
	 * @param numeroOrdemFatura the numeroOrdemFatura to set
	 */
	public void setNumeroOrdemFatura(String numeroOrdemFatura) {
		this.numeroOrdemFatura = numeroOrdemFatura;
	}

	/**
	 * @return the datasValoresDuplicataUnica
	 */
	public String getDatasValoresDuplicataUnica() {
		return datasValoresDuplicataUnica;
	}

	/**
	 * @param datasValoresDuplicataUnica the datasValoresDuplicataUnica to set
	 */
	public void setDatasValoresDuplicataUnica(String datasValoresDuplicataUnica) {
		this.datasValoresDuplicataUnica = datasValoresDuplicataUnica;
	}

	/**
	 * @return the multaPercentual
	 */
	public Double getMultaPercentual() {
		return multaPercentual;
	}

	/**
	 * @param multaPercentual the multaPercentual to set
	 */
	public void setMultaPercentual(Double multaPercentual) {
		this.multaPercentual = multaPercentual;
	}

	/**
	 * @return the jurosPercentual
	 */
	public Double getJurosPercentual() {
		return jurosPercentual;
	}

	/**
	 * @param jurosPercentual the jurosPercentual to set
	 */
	public void setJurosPercentual(Double jurosPercentual) {
		this.jurosPercentual = jurosPercentual;
	}

	/**
	 * @return the multaValor
	 */
	public Double getMultaValor() {
		return multaValor;
	}

	/**
	 * @param multaValor the multaValor to set
	 */
	public void setMultaValor(Double multaValor) {
		this.multaValor = multaValor;
	}

	/**
	 * @return the jurosValor
	 */
	public Double getJurosValor() {
		return jurosValor;
	}

	/**
	 * @param jurosValor the jurosValor to set
	 */
	public void setJurosValor(Double jurosValor) {
		this.jurosValor = jurosValor;
	}

	/**
	 * @return the numeroDaVia
	 */
	public Integer getNumeroDaVia() {
		return numeroDaVia;
	}

	/**
	 * @param numeroDaVia the numeroDaVia to set
	 */
	public void setNumeroDaVia(Integer numeroDaVia) {
		this.numeroDaVia = numeroDaVia;
	}
}
