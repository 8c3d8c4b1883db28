/*
 * Criteria of the dynamic profitability query: the filiais and the period, what is computed
 * (apuracao), the order and the grouping of the result, the products (suppliers, groups, subgroups,
 * families, manufacturers, brands) and the customers (customer, segments, classifications, state
 * and city) taken, and whether it is the dynamic report or the standard one.
 */
package com.ats.venda.model.pojo.filtro;

import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.ClassificacaoCliente;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Segmento;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.venda.model.pojo.filtro.enumeration.ApuracaoConsultaRentabilidadeDinamica;
import com.ats.venda.model.pojo.filtro.enumeration.OrdenacaoConsultaRentabilidadeDinamica;
import com.ats.venda.model.pojo.filtro.enumeration.TotalizacaoConsultaRentabilidade;

/**
 * Extends SearchFilterImpl and adds seventeen fields: sixteen object references that start null
 * and one primitive boolean that starts false. No setter checks its argument or updates another
 * field.
 */
public class RentabilidadeDinamicaConsultaFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 265406593366112316L;

	/**
	 * The Filial array is stored and returned by reference, as are the other arrays below.
	 */
	private Filial[] filiais;
	private Periodo periodo;
	/**
	 * apuracao, ordenacao and totalizacao each hold a constant of a different enum from the filtro
	 * enumeration package; totalizacao is typed TotalizacaoConsultaRentabilidade.
	 */
	private ApuracaoConsultaRentabilidadeDinamica apuracao;
	private OrdenacaoConsultaRentabilidadeDinamica ordenacao;
	private TotalizacaoConsultaRentabilidade totalizacao;
	/**
	 * The six product arrays from fornecedores to marcas are independent; setting one leaves the
	 * others as they were, and each can be null, empty or hold duplicate entries.
	 */
	private Fornecedor[] fornecedores;
	private Grupo[] grupos;
	private SubGrupo[] subGrupos;
	private Familia[] familias;
	private Fabricante[] fabricantes;
	private Marca[] marcas;
	/**
	 * A single Cliente, while segmentos and classificacoesCliente hold arrays, so the filter keeps
	 * at most one customer but any number of segments and classifications.
	 */
	private Cliente cliente;
	private Segmento[] segmentos;
	private ClassificacaoCliente[] classificacoesCliente;
	/**
	 * estado and cidade are separate fields: setCidade does not change estado and setEstado does
	 * not clear cidade, so whatever pair the caller sets is kept.
	 */
	private Estado estado;
	private Cidade cidade;
	/**
	 * Primitive boolean, so a new instance reads false and the value can never be null; its getter
	 * uses the is- prefix.
	 */
	private boolean relatorioRentabilidadeDinamica;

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

	public ApuracaoConsultaRentabilidadeDinamica getApuracao() {
		return apuracao;
	}

	public void setApuracao(ApuracaoConsultaRentabilidadeDinamica apuracao) {
		this.apuracao = apuracao;
	}

	public OrdenacaoConsultaRentabilidadeDinamica getOrdenacao() {
		return ordenacao;
	}

	public void setOrdenacao(OrdenacaoConsultaRentabilidadeDinamica ordenacao) {
		this.ordenacao = ordenacao;
	}

	public TotalizacaoConsultaRentabilidade getTotalizacao() {
		return totalizacao;
	}

	public void setTotalizacao(TotalizacaoConsultaRentabilidade totalizacao) {
		this.totalizacao = totalizacao;
	}

	public Fornecedor[] getFornecedores() {
		return fornecedores;
	}

	public void setFornecedores(Fornecedor[] fornecedores) {
		this.fornecedores = fornecedores;
	}

	public Grupo[] getGrupos() {
		return grupos;
	}

	public void setGrupos(Grupo[] grupos) {
		this.grupos = grupos;
	}

	public SubGrupo[] getSubGrupos() {
		return subGrupos;
	}

	public void setSubGrupos(SubGrupo[] subGrupos) {
		this.subGrupos = subGrupos;
	}

	public Familia[] getFamilias() {
		return familias;
	}

	public void setFamilias(Familia[] familias) {
		this.familias = familias;
	}

	public Fabricante[] getFabricantes() {
		return fabricantes;
	}

	public void setFabricantes(Fabricante[] fabricantes) {
		this.fabricantes = fabricantes;
	}

	public Marca[] getMarcas() {
		return marcas;
	}

	public void setMarcas(Marca[] marcas) {
		this.marcas = marcas;
	}

	public Cliente getCliente() {
		return cliente;
	}

	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}

	public Segmento[] getSegmentos() {
		return segmentos;
	}

	public void setSegmentos(Segmento[] segmentos) {
		this.segmentos = segmentos;
	}

	public ClassificacaoCliente[] getClassificacoesCliente() {
		return classificacoesCliente;
	}

	public void setClassificacoesCliente(ClassificacaoCliente[] classificacoesCliente) {
		this.classificacoesCliente = classificacoesCliente;
	}

	public Estado getEstado() {
		return estado;
	}

	public void setEstado(Estado estado) {
		this.estado = estado;
	}

	public Cidade getCidade() {
		return cidade;
	}

	public void setCidade(Cidade cidade) {
		this.cidade = cidade;
	}

	public boolean isRelatorioRentabilidadeDinamica() {
		return relatorioRentabilidadeDinamica;
	}

	/**
	 * Stores the flag only; nothing else in this class changes when it is set.
	 */
	public void setRelatorioRentabilidadeDinamica(boolean relatorioRentabilidadeDinamica) {
		this.relatorioRentabilidadeDinamica = relatorioRentabilidadeDinamica;
	}
}
