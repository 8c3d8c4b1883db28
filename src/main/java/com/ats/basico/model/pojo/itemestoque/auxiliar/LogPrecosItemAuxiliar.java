/*
 * Change of a price of an item shown in the product form: when, by whom, which price.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.io.Serializable;
import java.util.Date;

/**
 * Bean with no logic: each field holds one part of a price change and all start null.
 */
public class LogPrecosItemAuxiliar implements Serializable {

	private static final long serialVersionUID = 3574112644390047940L;

	/**
	 * Boolean wrapper; null is distinct from false, and unboxing null throws NullPointerException.
	 */
	private Boolean alteracaoPrecoCusto;
	/**
	 * Date reference stored as given.
	 */
	private Date dataHoraMovimento;
	/**
	 * Branch, item and grade are held as objects, as the caller loaded them.
	 */
	private Filial filial;
	private Item item;
	/**
	 * The price value alone; nothing here records the price before the change.
	 */
	private Double preco;
	private RelacionamentoGrade relacionamentoGrade;
	/**
	 * The price table entry, held as an object.
	 */
	private TabelaPrecoItem tabelaPrecoItem;
	/**
	 * Kind of price movement as free text; no set of values is enforced here.
	 */
	private String tipoMovPreco;
	/**
	 * The user who made the change, held as an object.
	 */
	private Usuario usuario;

	/**
	 * May return null; check before unboxing.
	 */
	public Boolean getAlteracaoPrecoCusto() {
		return alteracaoPrecoCusto;
	}

	public void setAlteracaoPrecoCusto(Boolean alteracaoPrecoCusto) {
		this.alteracaoPrecoCusto = alteracaoPrecoCusto;
	}

	public Date getDataHoraMovimento() {
		return dataHoraMovimento;
	}

	public void setDataHoraMovimento(Date dataHoraMovimento) {
		this.dataHoraMovimento = dataHoraMovimento;
	}

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public Double getPreco() {
		return preco;
	}

	public void setPreco(Double preco) {
		this.preco = preco;
	}

	public RelacionamentoGrade getRelacionamentoGrade() {
		return relacionamentoGrade;
	}

	public void setRelacionamentoGrade(RelacionamentoGrade relacionamentoGrade) {
		this.relacionamentoGrade = relacionamentoGrade;
	}

	public TabelaPrecoItem getTabelaPrecoItem() {
		return tabelaPrecoItem;
	}

	public void setTabelaPrecoItem(TabelaPrecoItem tabelaPrecoItem) {
		this.tabelaPrecoItem = tabelaPrecoItem;
	}

	public String getTipoMovPreco() {
		return tipoMovPreco;
	}

	public void setTipoMovPreco(String tipoMovPreco) {
		this.tipoMovPreco = tipoMovPreco;
	}

	public Usuario getUsuario() {
		return usuario;
	}

	/**
	 * Stores the reference given.
	 */
	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}
}
