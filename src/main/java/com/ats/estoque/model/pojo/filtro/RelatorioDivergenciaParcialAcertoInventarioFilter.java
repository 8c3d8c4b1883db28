/*
 * Report of the items and parts still divergent in an inventory adjustment with parts.
 */
package com.ats.estoque.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.pojo.auxiliar.ItemDivergenteAcertoInventario;
import com.ats.estoque.model.pojo.auxiliar.ParteProdutoDivergenteAcertoInventario;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Holds the branch, user and typing date of an inventory adjustment together with the divergent
 * item rows and part rows, so a report can read all of them from one object. A caller fills it
 * through the setters and the report reads it back through the getters. No field is checked or
 * defaulted, so each getter returns null until its setter has run.
 */
public class RelatorioDivergenciaParcialAcertoInventarioFilter implements Serializable {

	/**
	 * Keep this value unchanged while the fields stay compatible, or Java serialization rejects
	 * instances written with the earlier value.
	 */
	private static final long serialVersionUID = 898840206168981320L;

	private Date dataDigitacaoIventario;
	private Filial filial;
	private Usuario usuario;
	/**
	 * Each list is stored and returned as the same reference. Anything the caller adds or removes
	 * after setting it shows up in what the report reads.
	 */
	private List<ItemDivergenteAcertoInventario> itensRelatorio;
	private List<ParteProdutoDivergenteAcertoInventario> partesRelatorio;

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

	public List<ItemDivergenteAcertoInventario> getItensRelatorio() {
		return itensRelatorio;
	}

	public void setItensRelatorio(List<ItemDivergenteAcertoInventario> itensRelatorio) {
		this.itensRelatorio = itensRelatorio;
	}

	public List<ParteProdutoDivergenteAcertoInventario> getPartesRelatorio() {
		return partesRelatorio;
	}

	public void setPartesRelatorio(List<ParteProdutoDivergenteAcertoInventario> partesRelatorio) {
		this.partesRelatorio = partesRelatorio;
	}

}
