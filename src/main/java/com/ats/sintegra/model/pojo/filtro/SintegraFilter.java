/*
 * Criteria of the Sintegra file: the branch and the period, the contact and phones of record 11
 * and 10, the purpose of the file, which documents are generated (issued and received notes, fiscal
 * printers with their daily and item records) and how the inventory is valued (price, cost date,
 * stock date).
 */
package com.ats.sintegra.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Telefone;
import com.ats.framework.model.pojo.Periodo;
import com.ats.sintegra.model.pojo.enumeration.TipoDataCustoSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoDataEstoqueSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoFinalidadeSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoPrecoSintegra;

import java.io.Serializable;
import java.util.Date;

/**
 * No setter checks its argument, so every value stays exactly as given. The filter only holds
 * criteria and builds no records itself.
 */
public class SintegraFilter implements Serializable {

	private static final long serialVersionUID = 3114498396766813434L;

	private Filial filial;
	/**
	 * The period starts as an empty Periodo, so getPeriodo does not return null on a new filter;
	 * setPeriodo(null) replaces it.
	 */
	private Periodo periodo = new Periodo();
	private String contato;
	/**
	 * telefone and fax are Telefone objects and null until set. MestreEstabelecimentoSintegra
	 * keeps the fax as a long of ten columns, so a value from here has to become a number before
	 * it can reach that record's setFax.
	 */
	private Telefone telefone;
	private Telefone fax;
	/**
	 * This is the same enum as column 126 of record 10, and it is null until chosen.
	 */
	private TipoFinalidadeSintegra finalidade;
	/**
	 * The five generation flags are primitives, so on a new filter each reads false until its
	 * setter is called with true.
	 */
	private boolean gerarNotasEmitidas;
	private boolean gerarNotasRecebidas;
	private boolean gerarECF;
	private boolean geraCupomFiscalDiario;
	private boolean geraCupomFiscalItem;
	/**
	 * precoConsiderado, tipoDataCusto and estoqueConsiderado are null until set. Their enums carry
	 * no file codes, unlike TipoFinalidadeSintegra, which implements ValorCampoArquivoFiscal.
	 */
	private TipoPrecoSintegra precoConsiderado;
	private TipoDataCustoSintegra tipoDataCusto;
	private TipoDataEstoqueSintegra estoqueConsiderado;
	/**
	 * dataEstoque is a separate Date and null until set. Nothing here ties it to
	 * estoqueConsiderado being DA_DATA.
	 */
	private Date dataEstoque;

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(final Filial filial) {
		this.filial = filial;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(final Periodo periodo) {
		this.periodo = periodo;
	}

	public String getContato() {
		return contato;
	}

	public void setContato(final String contato) {
		this.contato = contato;
	}

	public Telefone getTelefone() {
		return telefone;
	}

	public void setTelefone(final Telefone telefone) {
		this.telefone = telefone;
	}

	public Telefone getFax() {
		return fax;
	}

	public void setFax(final Telefone fax) {
		this.fax = fax;
	}

	public TipoFinalidadeSintegra getFinalidade() {
		return finalidade;
	}

	public void setFinalidade(final TipoFinalidadeSintegra finalidade) {
		this.finalidade = finalidade;
	}

	/**
	 * The boolean getters use the get prefix rather than is. JavaBeans introspection accepts
	 * either as the read method of a boolean property.
	 */
	public boolean getGerarNotasEmitidas() {
		return gerarNotasEmitidas;
	}

	public void setGerarNotasEmitidas(final boolean gerarNotasEmitidas) {
		this.gerarNotasEmitidas = gerarNotasEmitidas;
	}

	public boolean getGerarNotasRecebidas() {
		return gerarNotasRecebidas;
	}

	public void setGerarNotasRecebidas(final boolean gerarNotasRecebidas) {
		this.gerarNotasRecebidas = gerarNotasRecebidas;
	}

	public boolean getGerarECF() {
		return gerarECF;
	}

	public void setGerarECF(final boolean gerarECF) {
		this.gerarECF = gerarECF;
	}

	public boolean getGeraCupomFiscalDiario() {
		return geraCupomFiscalDiario;
	}

	public void setGeraCupomFiscalDiario(final boolean geraCupomFiscalDiario) {
		this.geraCupomFiscalDiario = geraCupomFiscalDiario;
	}

	public boolean getGeraCupomFiscalItem() {
		return geraCupomFiscalItem;
	}

	public void setGeraCupomFiscalItem(final boolean geraCupomFiscalItem) {
		this.geraCupomFiscalItem = geraCupomFiscalItem;
	}

	public TipoPrecoSintegra getPrecoConsiderado() {
		return precoConsiderado;
	}

	public void setPrecoConsiderado(final TipoPrecoSintegra precoConsiderado) {
		this.precoConsiderado = precoConsiderado;
	}

	public TipoDataCustoSintegra getTipoDataCusto() {
		return tipoDataCusto;
	}

	public void setTipoDataCusto(final TipoDataCustoSintegra tipoDataCusto) {
		this.tipoDataCusto = tipoDataCusto;
	}

	public TipoDataEstoqueSintegra getEstoqueConsiderado() {
		return estoqueConsiderado;
	}

	public void setEstoqueConsiderado(final TipoDataEstoqueSintegra estoqueConsiderado) {
		this.estoqueConsiderado = estoqueConsiderado;
	}

	public Date getDataEstoque() {
		return dataEstoque;
	}

	public void setDataEstoque(final Date dataEstoque) {
		this.dataEstoque = dataEstoque;
	}
}
