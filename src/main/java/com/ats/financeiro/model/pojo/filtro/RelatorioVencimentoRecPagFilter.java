/*
 * Parameters of the due-date report of receivables or payables: titles, the texts of the filters
 * used (branches, bank, portfolio, person, document type, periods, seller), the grouping and the
 * rows printed.
 */
package com.ats.financeiro.model.pojo.filtro;

import com.ats.financeiro.model.pojo.auxiliar.DetalheConsultaVencimento;
import com.ats.financeiro.model.pojo.auxiliar.MestreConsultaVencimento;
import com.ats.financeiro.model.pojo.enumeration.AgrupamentoConsultaVencimento;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.MestreDetalhe;

import java.util.List;

public class RelatorioVencimentoRecPagFilter implements Filter {

	private static final long serialVersionUID = 4514636902468599935L;

	private String tituloRelatorio;
	private String empresa;
	/**
	 * A primitive flag, so it is false until set.
	 */
	private boolean isDocReceber;
	/**
	 * Label text shown for the person column, set by the caller apart from the flag above.
	 */
	private String rotuloPessoaRel;
	private String rotuloAgrupamento;
	/**
	 * The grouping value and its label on the line above are set separately, so nothing here keeps
	 * the two in step.
	 */
	private AgrupamentoConsultaVencimento agrupamento;
	/**
	 * The branch codes as one string for the header, not as branch objects.
	 */
	private String codFiliais;
	private String banco;
	private String carteira;
	private String pessoa;
	private String tipoDoc;
	/**
	 * Both periods arrive as text already formatted for printing, unlike the search filters that
	 * hold Periodo objects.
	 */
	private String periodoEmissao;
	private String periodoVencimento;
	private String vendedor;
	/**
	 * Each row pairs one master of the due-date query with its details. The setter stores the
	 * caller's list, not a copy.
	 */
	private List<MestreDetalhe<MestreConsultaVencimento, DetalheConsultaVencimento>> dados;

	public String getTituloRelatorio() {
		return tituloRelatorio;
	}

	public void setTituloRelatorio(String tituloRelatorio) {
		this.tituloRelatorio = tituloRelatorio;
	}

	public String getEmpresa() {
		return empresa;
	}

	public void setEmpresa(String empresa) {
		this.empresa = empresa;
	}

	/**
	 * The pair isIsDocReceber and setIsDocReceber gives bean introspection a property named
	 * isDocReceber, the same as the field. Renaming either accessor changes the property name that
	 * anything reading it by name must use.
	 */
	public boolean isIsDocReceber() {
		return isDocReceber;
	}

	public void setIsDocReceber(boolean isDocReceber) {
		this.isDocReceber = isDocReceber;
	}

	public String getRotuloPessoaRel() {
		return rotuloPessoaRel;
	}

	public void setRotuloPessoaRel(String rotuloPessoaRel) {
		this.rotuloPessoaRel = rotuloPessoaRel;
	}

	public String getRotuloAgrupamento() {
		return rotuloAgrupamento;
	}

	public void setRotuloAgrupamento(String rotuloAgrupamento) {
		this.rotuloAgrupamento = rotuloAgrupamento;
	}

	public AgrupamentoConsultaVencimento getAgrupamento() {
		return agrupamento;
	}

	public void setAgrupamento(AgrupamentoConsultaVencimento agrupamento) {
		this.agrupamento = agrupamento;
	}

	public String getCodFiliais() {
		return codFiliais;
	}

	public void setCodFiliais(String codFiliais) {
		this.codFiliais = codFiliais;
	}

	public String getBanco() {
		return banco;
	}

	public void setBanco(String banco) {
		this.banco = banco;
	}

	public String getCarteira() {
		return carteira;
	}

	public void setCarteira(String carteira) {
		this.carteira = carteira;
	}

	public String getPessoa() {
		return pessoa;
	}

	public void setPessoa(String pessoa) {
		this.pessoa = pessoa;
	}

	public String getTipoDoc() {
		return tipoDoc;
	}

	public void setTipoDoc(String tipoDoc) {
		this.tipoDoc = tipoDoc;
	}

	public String getPeriodoEmissao() {
		return periodoEmissao;
	}

	public void setPeriodoEmissao(String periodoEmissao) {
		this.periodoEmissao = periodoEmissao;
	}

	public String getPeriodoVencimento() {
		return periodoVencimento;
	}

	public void setPeriodoVencimento(String periodoVencimento) {
		this.periodoVencimento = periodoVencimento;
	}

	public String getVendedor() {
		return vendedor;
	}

	public void setVendedor(String vendedor) {
		this.vendedor = vendedor;
	}

	public List<MestreDetalhe<MestreConsultaVencimento, DetalheConsultaVencimento>> getDados() {
		return dados;
	}

	/**
	 * Stores the list reference as given, so the rows the report reads are the caller's own list.
	 */
	public void setDados(List<MestreDetalhe<MestreConsultaVencimento, DetalheConsultaVencimento>> dados) {
		this.dados = dados;
	}
}
