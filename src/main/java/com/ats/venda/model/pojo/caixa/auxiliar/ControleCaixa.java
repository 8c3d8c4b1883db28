/*
 * One movement listed in the cash control search (an opening, a closing, a supply or a
 * withdrawal), carrying the id of the record it stands for.
 */
package com.ats.venda.model.pojo.caixa.auxiliar;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.venda.model.pojo.caixa.enumeration.TipoControleCaixa;

import java.math.BigDecimal;
import java.util.Date;

public class ControleCaixa extends PersistentImpl {

	private static final long serialVersionUID = 461108428237110610L;

	private TipoControleCaixa tipoMovimento;
	private Usuario usuario;
	private Filial filial;
	private Date data;
	private BigDecimal valor;

	public TipoControleCaixa getTipoMovimento() {
		return tipoMovimento;
	}

	public void setTipoMovimento(TipoControleCaixa tipoMovimento) {
		this.tipoMovimento = tipoMovimento;
	}

	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}
}
