/*
 * Report of an inventory adjustment with parts.
 */
package com.ats.estoque.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.pojo.auxiliar.ItemRelatorioAcertoInventario;
import com.ats.estoque.model.pojo.auxiliar.ParteProdutoRelatorioAcertoInventario;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A serializable holder with every field null until set. It is not a search filter subclass.
 */
public class RelatorioDivergenciaAcertoInventarioFilter implements Serializable {

	private static final long serialVersionUID = 172000693063472934L;

	/**
	 * The property name, spelling included, comes from this getter and setter pair, so any binding
	 * must use it exactly.
	 */
	private Date dataDigitacaoIventario;
	private Filial filial;
	private Usuario usuario;
	/**
	 * The item rows and the part rows are two separate lists, and nothing here links a part to its
	 * item.
	 */
	private List<ItemRelatorioAcertoInventario> itensRelatorio;
	/**
	 * This holds the part rows by reference and may be null independently of the item list.
	 */
	private List<ParteProdutoRelatorioAcertoInventario> partesRelatorio;

	public Date getDataDigitacaoIventario() {
		return dataDigitacaoIventario;
	}

	public void setDataDigitacaoIventario(Date dataDigitacaoIventario) {
		this.dataDigitacaoIventario = dataDigitacaoIventario;
	}

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	public List<ItemRelatorioAcertoInventario> getItensRelatorio() {
		return itensRelatorio;
	}

	public void setItensRelatorio(List<ItemRelatorioAcertoInventario> itensRelatorio) {
		this.itensRelatorio = itensRelatorio;
	}

	public List<ParteProdutoRelatorioAcertoInventario> getPartesRelatorio() {
		return partesRelatorio;
	}

	public void setPartesRelatorio(List<ParteProdutoRelatorioAcertoInventario> partesRelatorio) {
		this.partesRelatorio = partesRelatorio;
	}

}
