/*
 * Criteria of the default-by-product search and report: filiais, sale period, product or group,
 * and how many days past due a receivable must be to count. dados carries the rows to print.
 */
package com.ats.venda.model.pojo.caixa.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.venda.model.pojo.caixa.auxiliar.InadimplenciaPorProduto;

import java.util.List;

/**
 * No constructor sets a field, so every criterion, the period included, is null until set.
 * ControleCaixaFilter, by contrast, creates its Periodo up front.
 */
public class InadimplenciaPorProdutoRelatorioFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 574127464602612530L;

	/**
	 * Holds several filiais. A null array and an empty one are distinct states for the code that
	 * reads it.
	 */
	private Filial[] filiais;
	private Periodo periodo;
	private Item item;
	private Grupo grupo;
	/**
	 * An Integer, so null is possible and distinct from zero days.
	 */
	private Integer diasAposVencimento;
	/**
	 * Wildcard list: elements read as InadimplenciaPorProduto, but nothing can be added through
	 * this type, so the list is built elsewhere and handed in whole.
	 */
	private List<? extends InadimplenciaPorProduto> dados;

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

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public Grupo getGrupo() {
		return grupo;
	}

	public void setGrupo(Grupo grupo) {
		this.grupo = grupo;
	}

	public Integer getDiasAposVencimento() {
		return diasAposVencimento;
	}

	public void setDiasAposVencimento(Integer diasAposVencimento) {
		this.diasAposVencimento = diasAposVencimento;
	}

	public List<? extends InadimplenciaPorProduto> getDados() {
		return dados;
	}

	public void setDados(List<? extends InadimplenciaPorProduto> dados) {
		this.dados = dados;
	}
}
