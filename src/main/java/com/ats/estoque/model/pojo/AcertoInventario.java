/*
 * A stock adjustment from the inventory counts of a branch and date: the counts it processed and
 * how many items and parts it adjusted. The lists of the screen are kept out of the mapping.
 */
package com.ats.estoque.model.pojo;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.estoque.model.pojo.auxiliar.InventarioAux;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.MapKeyJoinColumn;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.hibernate.validator.NotNull;
import org.hibernate.search.annotations.Indexed;

@Indexed
@Entity
public class AcertoInventario extends PersistentImpl {

	private static final long serialVersionUID = 474298873056572878L;

	private Filial filial;
	private Usuario usuario;
	/**
	 * The inventory date keeps the day only, while dataAcerto keeps the full timestamp of when the
	 * adjustment ran.
	 */
	private Date dataDoInventario;
	private Date dataAcerto;
	/**
	 * The processed counts are linked through the AcertoInventario_Inventario join table. The link
	 * is not cascaded, so the Inventario rows must already exist.
	 */
	private Collection<Inventario> inventariosAcertados;
	/**
	 * These totals are stored as plain numbers and are not computed by this class, so whoever runs
	 * the adjustment sets them.
	 */
	private Long qtdeItensAcertados;
	private Long qtdePartesAcertadas;
	private Collection<InventarioAux> listaInventarioAux;
	private List<String> seriaisPendentesEmPedido;
	/**
	 * Each item maps to a quantity in the AcertoInventario_Montagem table. The key goes in item_id
	 * and the value in quantidade, and one item can appear only once per adjustment.
	 */
	private Map<Item, Integer> montagens;

	@ManyToOne(fetch = FetchType.LAZY)
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	@Temporal(TemporalType.DATE)
	@NotNull
	public Date getDataDoInventario() {
		return dataDoInventario;
	}

	public void setDataDoInventario(Date dataDoInventario) {
		this.dataDoInventario = dataDoInventario;
	}

	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataAcerto() {
		return dataAcerto;
	}

	public void setDataAcerto(Date dataAcerto) {
		this.dataAcerto = dataAcerto;
	}

	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "AcertoInventario_Inventario")
	public Collection<Inventario> getInventariosAcertados() {
		return inventariosAcertados;
	}

	public void setInventariosAcertados(Collection<Inventario> inventariosAcertados) {
		this.inventariosAcertados = inventariosAcertados;
	}

	public Long getQtdeItensAcertados() {
		return qtdeItensAcertados;
	}

	public void setQtdeItensAcertados(Long qtdeItensAcertados) {
		this.qtdeItensAcertados = qtdeItensAcertados;
	}

	public Long getQtdePartesAcertadas() {
		return qtdePartesAcertadas;
	}

	public void setQtdePartesAcertadas(Long qtdePartesAcertadas) {
		this.qtdePartesAcertadas = qtdePartesAcertadas;
	}

	@Transient
	public Collection<InventarioAux> getListaInventarioAux() {
		return listaInventarioAux;
	}

	public void setListaInventarioAux(Collection<InventarioAux> listaInventarioAux) {
		this.listaInventarioAux = listaInventarioAux;
	}

	@Transient
	public List<String> getSeriaisPendentesEmPedido() {
		return seriaisPendentesEmPedido;
	}

	public void setSeriaisPendentesEmPedido(List<String> seriaisPendentesEmPedido) {
		this.seriaisPendentesEmPedido = seriaisPendentesEmPedido;
	}

	@ElementCollection(fetch = FetchType.LAZY)
	@CollectionTable(name = "AcertoInventario_Montagem", joinColumns =
	@JoinColumn(name = "acertoinventario_id"))
	@MapKeyJoinColumn(name = "item_id")
	@Column(name = "quantidade")
	public Map<Item, Integer> getMontagens() {
		return montagens;
	}

	public void setMontagens(Map<Item, Integer> montagens) {
		this.montagens = montagens;
	}

}
