/*
 * Filter of the inventory comparison: branch and date, order and grouping; dados and usuario go
 * to the printed report.
 */
package com.ats.estoque.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.pojo.filtro.enumeration.AgruparDadosComparativoInventario;
import com.ats.estoque.model.pojo.filtro.enumeration.TipoOrdenacaoComparativoInventario;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

import java.util.Date;
import java.util.List;

/**
 * Every field added here starts null and only holds the choices. Applying them is left to the code
 * that reads the filter.
 */
public class ComparativoInventarioFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 1061766610197181959L;

	/**
	 * This holds the chosen branch entity by reference, and it stays null until selected.
	 */
	private Filial filial;
	private Date dataInventario;
	private TipoOrdenacaoComparativoInventario ordem;
	private AgruparDadosComparativoInventario agrupa;
	/**
	 * This is a Boolean wrapper, so null is a state of its own. Code that unboxes it must check
	 * for null first.
	 */
	private Boolean consideraEstAntUltInvetario;
	/**
	 * This holds the user entity passed in for the report, by reference.
	 */
	private Usuario usuario;
	/**
	 * The wildcard list accepts rows of any type through the setter, but the getter returns them
	 * only as Object, so readers must cast. The list is kept by reference, not copied.
	 */
	private List<?> dados;

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public Date getDataInventario() {
		return dataInventario;
	}

	public void setDataInventario(Date dataInventario) {
		this.dataInventario = dataInventario;
	}

	public TipoOrdenacaoComparativoInventario getOrdem() {
		return ordem;
	}

	public void setOrdem(TipoOrdenacaoComparativoInventario ordem) {
		this.ordem = ordem;
	}

	public AgruparDadosComparativoInventario getAgrupa() {
		return agrupa;
	}

	public void setAgrupa(AgruparDadosComparativoInventario agrupa) {
		this.agrupa = agrupa;
	}

	public Boolean getConsideraEstAntUltInvetario() {
		return consideraEstAntUltInvetario;
	}

	public void setConsideraEstAntUltInvetario(Boolean consideraEstAntUltInvetario) {
		this.consideraEstAntUltInvetario = consideraEstAntUltInvetario;
	}

	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	public List<?> getDados() {
		return dados;
	}

	public void setDados(List<?> dados) {
		this.dados = dados;
	}

}
