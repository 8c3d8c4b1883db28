/*
 * Criteria of the dynamic ABC curve: filiais and period (of the sale or of its billing), the
 * customer, seller and product attributes that narrow the rows, the ranking measure, the totalling
 * level, the cost basis and the cache of the last rows read. A new filter reads by sale date,
 * totals by product in order of sales at the current cost, and cuts no row (quantidadeItens 0).
 */
package com.ats.venda.model.pojo.filtro;

import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.ClassificacaoCliente;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Rota;
import com.ats.basico.model.pojo.Segmento;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.ColecaoProduto;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.venda.model.pojo.auxiliar.abc.CacheCurvaAbcDinamica;
import com.ats.venda.model.pojo.filtro.enumeration.OrdenacaoCurvaAbcDinamica;
import com.ats.venda.model.pojo.filtro.enumeration.PeriodoCurvaABC;
import com.ats.venda.model.pojo.filtro.enumeration.PrecoCalculoCurvaABC;
import com.ats.venda.model.pojo.filtro.enumeration.TotalizacaoCurvaAbc;

/**
 * Field initializers give tipoPeriodo, ordenacao, totalizacao, precoCalculo and quantidadeItens
 * their defaults before the constructor body runs and creates the Periodo. A new instance
 * therefore has non-null values in those six fields, and every other criterion starts null. Each
 * setter stores its argument without checking it, so passing null replaces a default with null.
 */
public class CurvaAbcDinamicaFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 81650792037060122L;

	/**
	 * The setter keeps the caller's array itself, not a copy, so later edits to it show through
	 * getFiliais.
	 */
	private Filial[] filiais;
	private Periodo periodo;
	private PeriodoCurvaABC tipoPeriodo = PeriodoCurvaABC.VENDA;
	/**
	 * apenasFaturados and considTrocaDev are Boolean wrappers left null at construction, so
	 * besides true and false they hold a third state. Unboxing either into a boolean while null
	 * throws NullPointerException.
	 */
	private Boolean apenasFaturados;
	private Boolean considTrocaDev;
	/**
	 * The customer-side criteria from cliente to estado are independent fields. Any combination of
	 * them can be set together, and the class checks none of them against another.
	 */
	private Cliente cliente;
	private Vendedor vendedor;
	private ClassificacaoCliente classificacaoCliente;
	private Segmento segmento;
	private Rota rota;
	private Cidade cidade;
	private Estado estado;
	/**
	 * The product-side criteria from grupo to colecao are independent in the same way. The class
	 * does not check, for instance, that the chosen subGrupo falls under the chosen grupo.
	 */
	private Grupo grupo;
	private SubGrupo subGrupo;
	private Familia familia;
	private Marca marca;
	private Fabricante fabricante;
	private Fornecedor principalFornecedor;
	private ColecaoProduto colecao;
	/**
	 * Like the other Boolean flags of this class, it starts null, not false.
	 */
	private Boolean relatorioEspecifico;
	/**
	 * These enum defaults are assigned once, at construction. No getter falls back to them, so
	 * after a setter call with null the field stays null.
	 */
	private OrdenacaoCurvaAbcDinamica ordenacao = OrdenacaoCurvaAbcDinamica.VENDA;
	private TotalizacaoCurvaAbc totalizacao = TotalizacaoCurvaAbc.PRODUTO;
	private PrecoCalculoCurvaABC precoCalculo = PrecoCalculoCurvaABC.CUSTO_ATUAL;
	/**
	 * A boxed Integer that starts at 0. setQuantidadeItens stores null or a negative number as
	 * given, and unboxing a null value into an int throws NullPointerException.
	 */
	private Integer quantidadeItens = 0;
	/**
	 * totalizaQuantidadeItem and totalizaTotalCusto are Boolean wrappers, so each is null until
	 * set.
	 */
	private Boolean totalizaQuantidadeItem;
	private Boolean totalizaTotalCusto;
	/**
	 * Holds whatever CacheCurvaAbcDinamica the caller sets. This class never fills it, clears it
	 * or compares it with the criteria, so changing a criterion leaves the stored cache in place.
	 */
	private CacheCurvaAbcDinamica cache;

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public PeriodoCurvaABC getTipoPeriodo() {
		return tipoPeriodo;
	}

	public void setTipoPeriodo(PeriodoCurvaABC tipoPeriodo) {
		this.tipoPeriodo = tipoPeriodo;
	}

	public Boolean getApenasFaturados() {
		return apenasFaturados;
	}

	public void setApenasFaturados(Boolean apenasFaturados) {
		this.apenasFaturados = apenasFaturados;
	}

	public Boolean getConsidTrocaDev() {
		return considTrocaDev;
	}

	public void setConsidTrocaDev(Boolean considTrocaDev) {
		this.considTrocaDev = considTrocaDev;
	}

	public Cliente getCliente() {
		return cliente;
	}

	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}

	public Vendedor getVendedor() {
		return vendedor;
	}

	public void setVendedor(Vendedor vendedor) {
		this.vendedor = vendedor;
	}

	public ClassificacaoCliente getClassificacaoCliente() {
		return classificacaoCliente;
	}

	public void setClassificacaoCliente(ClassificacaoCliente classificacaoCliente) {
		this.classificacaoCliente = classificacaoCliente;
	}

	public Segmento getSegmento() {
		return segmento;
	}

	public void setSegmento(Segmento segmento) {
		this.segmento = segmento;
	}

	public Rota getRota() {
		return rota;
	}

	public void setRota(Rota rota) {
		this.rota = rota;
	}

	public Cidade getCidade() {
		return cidade;
	}

	public void setCidade(Cidade cidade) {
		this.cidade = cidade;
	}

	public Estado getEstado() {
		return estado;
	}

	public void setEstado(Estado estado) {
		this.estado = estado;
	}

	public Grupo getGrupo() {
		return grupo;
	}

	public void setGrupo(Grupo grupo) {
		this.grupo = grupo;
	}

	public SubGrupo getSubGrupo() {
		return subGrupo;
	}

	public void setSubGrupo(SubGrupo subGrupo) {
		this.subGrupo = subGrupo;
	}

	public Familia getFamilia() {
		return familia;
	}

	public void setFamilia(Familia familia) {
		this.familia = familia;
	}

	public Marca getMarca() {
		return marca;
	}

	public void setMarca(Marca marca) {
		this.marca = marca;
	}

	public Fabricante getFabricante() {
		return fabricante;
	}

	public void setFabricante(Fabricante fabricante) {
		this.fabricante = fabricante;
	}

	public Fornecedor getPrincipalFornecedor() {
		return principalFornecedor;
	}

	public void setPrincipalFornecedor(Fornecedor principalFornecedor) {
		this.principalFornecedor = principalFornecedor;
	}

	public ColecaoProduto getColecao() {
		return colecao;
	}

	public void setColecao(ColecaoProduto colecao) {
		this.colecao = colecao;
	}

	public Boolean getRelatorioEspecifico() {
		return relatorioEspecifico;
	}

	public void setRelatorioEspecifico(Boolean relatorioEspecifico) {
		this.relatorioEspecifico = relatorioEspecifico;
	}

	public OrdenacaoCurvaAbcDinamica getOrdenacao() {
		return ordenacao;
	}

	public void setOrdenacao(OrdenacaoCurvaAbcDinamica ordenacao) {
		this.ordenacao = ordenacao;
	}

	public TotalizacaoCurvaAbc getTotalizacao() {
		return totalizacao;
	}

	public void setTotalizacao(TotalizacaoCurvaAbc totalizacao) {
		this.totalizacao = totalizacao;
	}

	public PrecoCalculoCurvaABC getPrecoCalculo() {
		return precoCalculo;
	}

	public void setPrecoCalculo(PrecoCalculoCurvaABC precoCalculo) {
		this.precoCalculo = precoCalculo;
	}

	public Integer getQuantidadeItens() {
		return quantidadeItens;
	}

	public void setQuantidadeItens(Integer quantidadeItens) {
		this.quantidadeItens = quantidadeItens;
	}

	public Boolean getTotalizaQuantidadeItem() {
		return totalizaQuantidadeItem;
	}

	public void setTotalizaQuantidadeItem(Boolean totalizaQuantidadeItem) {
		this.totalizaQuantidadeItem = totalizaQuantidadeItem;
	}

	public Boolean getTotalizaTotalCusto() {
		return totalizaTotalCusto;
	}

	public void setTotalizaTotalCusto(Boolean totalizaTotalCusto) {
		this.totalizaTotalCusto = totalizaTotalCusto;
	}

	public CacheCurvaAbcDinamica getCache() {
		return cache;
	}

	public void setCache(CacheCurvaAbcDinamica cache) {
		this.cache = cache;
	}

	/**
	 * Runs after the field initializers, so the enum defaults and quantidadeItens are already set
	 * when this body starts. Only periodo is assigned here, and setPeriodo(null) can still clear
	 * it later.
	 */
	public CurvaAbcDinamicaFilter() {
		this.periodo = new Periodo();
	}
}
