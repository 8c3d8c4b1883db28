/*
 * Filter of the stock movement query and of its report: branches, item and grade, person, type
 * and period. dados carries the rows to print.
 */
package com.ats.estoque.model.pojo.query;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Carries the stock movement query's branches, item, grade, person, movement type and date bounds
 * on top of SearchFilterImpl, plus in dados the rows the report prints. The dates are two separate
 * fields rather than a Periodo. No field has a default, so each getter returns null until set.
 */
public class MovimentoEstoqueFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 372412651187092559L;

	/**
	 * The branches are a List here, whereas the other filters that take several branches use an
	 * array.
	 */
	private List<Filial> filiais;
	private Item item;
	private RelacionamentoGrade relacionamentoGrade;
	private Pessoa pessoa;
	private TipoMovEstoque tipoMovEstoque;
	/**
	 * The start and end dates are set separately, and nothing here checks that dataInicio comes
	 * before dataFinal.
	 */
	private Date dataInicio;
	private Date dataFinal;
	/**
	 * A wildcard Collection, so the element type and order are up to the code that fills it.
	 */
	private Collection<?> dados;

	public List<Filial> getFiliais() {
		return filiais;
	}

	public void setFiliais(List<Filial> filiais) {
		this.filiais = filiais;
	}

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public RelacionamentoGrade getRelacionamentoGrade() {
		return relacionamentoGrade;
	}

	public void setRelacionamentoGrade(RelacionamentoGrade relacionamentoGrade) {
		this.relacionamentoGrade = relacionamentoGrade;
	}

	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	public TipoMovEstoque getTipoMovEstoque() {
		return tipoMovEstoque;
	}

	public void setTipoMovEstoque(TipoMovEstoque tipoMovEstoque) {
		this.tipoMovEstoque = tipoMovEstoque;
	}

	public Date getDataInicio() {
		return dataInicio;
	}

	public void setDataInicio(Date dataInicio) {
		this.dataInicio = dataInicio;
	}

	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	public Collection<?> getDados() {
		return dados;
	}

	public void setDados(Collection<?> dados) {
		this.dados = dados;
	}

}
