/*
 * Criteria of the liquidation report: receivables or payables, branches, liquidation period,
 * person, supplier type, document type, bank and portfolio of the documents, bank of receipt, user,
 * seller and which seller is considered, value range, whether reversals are printed, the layout,
 * and the rows printed.
 */
package com.ats.financeiro.model.pojo.filtro;

import com.ats.basico.model.pojo.Banco;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.TipoFornecedor;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.financeiro.model.pojo.Carteira;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.pojo.enumeration.TipoDocumentoConsulta;
import com.ats.financeiro.model.pojo.enumeration.VendedorConsideradoLiquidacao;
import com.ats.financeiro.model.pojo.filtro.enumeration.TipoVisaoRelatorioLiquidacao;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

import java.util.List;

/**
 * A criteria holder that also carries the rows the report prints, in dados. Every field is a plain
 * reference or primitive, with no validation or derived values.
 */
public class LiquidacaoRelatorioFilter extends SearchFilterImpl {

	/**
	 * A fixed value keeps serialized instances of this class compatible across builds.
	 */
	private static final long serialVersionUID = 1063317934940453631L;

	/**
	 * Picks between receivables and payables. It is not checked against tipoFornecedor, which can
	 * be set either way.
	 */
	private TipoDocumentoConsulta tipoDocumentoConsulta;
	private Filial[] filiais;
	private Periodo periodoLiquidacao;
	private Pessoa pessoa;
	private TipoFornecedor tipoFornecedor;
	private TipoDocumento tipoDocumento;
	/**
	 * Two Banco fields are kept apart: this one for the documents and bancoRecebimento for the
	 * receipt. They may hold the same bank or different ones.
	 */
	private Banco bancoDocumento;
	private Carteira carteiraDocumento;
	private Banco bancoRecebimento;
	private Usuario usuario;
	/**
	 * Set independently of vendedorConsiderado, so a seller can be chosen while the kind of seller
	 * considered is still null.
	 */
	private Vendedor vendedor;
	private VendedorConsideradoLiquidacao vendedorConsiderado;
	/**
	 * Boxed Double, so null means the bound is unset. No check keeps the bounds ordered: 500.0 and
	 * 100.0 are stored as given.
	 */
	private Double valorInicial;
	private Double valorFinal;
	/**
	 * Primitive, so a new filter starts with reversals left out until set to true.
	 */
	private boolean imprimirEstornos;
	/**
	 * The layout choice is kept as an enum value and is null until set.
	 */
	private TipoVisaoRelatorioLiquidacao tipoVisao;
	/**
	 * With the wildcard type, readers get each element as a MovimentoDocumento. The compiler
	 * rejects add calls on the returned list, except for null.
	 */
	private List<? extends MovimentoDocumento> dados;

	public TipoDocumentoConsulta getTipoDocumentoConsulta() {
		return tipoDocumentoConsulta;
	}

	public void setTipoDocumentoConsulta(TipoDocumentoConsulta tipoDocumentoConsulta) {
		this.tipoDocumentoConsulta = tipoDocumentoConsulta;
	}

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public Periodo getPeriodoLiquidacao() {
		return periodoLiquidacao;
	}

	public void setPeriodoLiquidacao(Periodo periodoLiquidacao) {
		this.periodoLiquidacao = periodoLiquidacao;
	}

	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	public TipoFornecedor getTipoFornecedor() {
		return tipoFornecedor;
	}

	public void setTipoFornecedor(TipoFornecedor tipoFornecedor) {
		this.tipoFornecedor = tipoFornecedor;
	}

	public TipoDocumento getTipoDocumento() {
		return tipoDocumento;
	}

	public void setTipoDocumento(TipoDocumento tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	public Banco getBancoDocumento() {
		return bancoDocumento;
	}

	public void setBancoDocumento(Banco bancoDocumento) {
		this.bancoDocumento = bancoDocumento;
	}

	public Carteira getCarteiraDocumento() {
		return carteiraDocumento;
	}

	public void setCarteiraDocumento(Carteira carteiraDocumento) {
		this.carteiraDocumento = carteiraDocumento;
	}

	public Banco getBancoRecebimento() {
		return bancoRecebimento;
	}

	public void setBancoRecebimento(Banco bancoRecebimento) {
		this.bancoRecebimento = bancoRecebimento;
	}

	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	public Vendedor getVendedor() {
		return vendedor;
	}

	public void setVendedor(Vendedor vendedor) {
		this.vendedor = vendedor;
	}

	public VendedorConsideradoLiquidacao getVendedorConsiderado() {
		return vendedorConsiderado;
	}

	public void setVendedorConsiderado(VendedorConsideradoLiquidacao vendedorConsiderado) {
		this.vendedorConsiderado = vendedorConsiderado;
	}

	public Double getValorInicial() {
		return valorInicial;
	}

	public void setValorInicial(Double valorInicial) {
		this.valorInicial = valorInicial;
	}

	public Double getValorFinal() {
		return valorFinal;
	}

	public void setValorFinal(Double valorFinal) {
		this.valorFinal = valorFinal;
	}

	public boolean isImprimirEstornos() {
		return imprimirEstornos;
	}

	public void setImprimirEstornos(boolean imprimirEstornos) {
		this.imprimirEstornos = imprimirEstornos;
	}

	public TipoVisaoRelatorioLiquidacao getTipoVisao() {
		return tipoVisao;
	}

	public void setTipoVisao(TipoVisaoRelatorioLiquidacao tipoVisao) {
		this.tipoVisao = tipoVisao;
	}

	/**
	 * Returns the stored list itself, so removing elements from it changes what this filter holds.
	 */
	public List<? extends MovimentoDocumento> getDados() {
		return dados;
	}

	/**
	 * Accepts a List of any subtype of MovimentoDocumento and keeps that reference without copying
	 * it.
	 */
	public void setDados(List<? extends MovimentoDocumento> dados) {
		this.dados = dados;
	}
}
