/*
 * Wraps a FormaPagamentoPedido with its own id and version so the payment can be identified,
 * stored and sorted as an entity. Equality and ordering use only the wrapper's id, not the wrapped
 * payment. The type and target labels come from a resource bundle entry named after the wrapped
 * payment's concrete class.
 */
package com.ats.venda.view.helper.impl;

import com.ats.framework.faces.component.util.Identifiable;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.util.MessageUtil;
import com.ats.venda.model.pojo.FormaPagamentoPedido;

import java.io.Serializable;
import java.util.Date;
import java.util.ResourceBundle;

public class FormaPagamentoWrapper implements Serializable, Identifiable<Long>, Persistent, Comparable<FormaPagamentoWrapper> { 
	private static final long serialVersionUID = 8366970549158897018L;
	
	private FormaPagamentoPedido forma;
	private Long id;
	private Date version;
	
	public FormaPagamentoWrapper() {
	}

	public FormaPagamentoWrapper(FormaPagamentoPedido forma) {
		this.forma = forma;
	}
	
	public FormaPagamentoPedido getForma() {
		return forma;
	}
	
	public void setForma(FormaPagamentoPedido forma) {
		this.forma = forma;
	}
	
	@Override
	public Long getId() {
		return id;
	}
	
	@Override
	public void setId(Long numero) {
		id = numero;
	}
	
	public String getTipo() {
		// Takes the text after the first comma of the bundle entry.
		return getTipoAlvo()[1];
	}

	public String getAlvo() {
		return getTipoAlvo()[0];
	}
	
	/**
	 * Looks up the entry by the simple class name of the wrapped payment and splits it at the
	 * first comma only. For example, "a,b,c" gives ["a","b,c"]: the target is "a" and the type is
	 * "b,c". An entry with no comma yields one element, so getTipo then fails with an index error.
	 */
	protected String[] getTipoAlvo() {
		ResourceBundle bundle = MessageUtil.getResourceBundle(MessageUtil.getResourceName(getResourceClass()), MessageUtil.getLocale());
		String descricao = bundle.getString(getForma().getClass().getSimpleName());
		return descricao.split("\\,", 2);
	}

	/**
	 * Subclasses override this to read their labels from another bundle.
	 */
	protected Class<? extends FormaPagamentoWrapper> getResourceClass() {
		return FormaPagamentoWrapper.class;
	}
	
	public Double getValor() {
		return getForma().getValor();
	}
	
	@Override
	public Date getVersion() {
		return version;
	}
	
	@Override
	public void setVersion(Date date) {
		version = date;
	}
	
	@Override
	public boolean equals(Object o) {
		if (o instanceof FormaPagamentoWrapper) {
			if (getId() == null) {
				return this == o;
			}
			return getId().equals(((FormaPagamentoWrapper) o).getId());
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		return getId() == null ? 0 : getId().hashCode();
	}
	
	@Override
	public int compareTo(FormaPagamentoWrapper outro) {
		// Equal ids give 0; otherwise the smaller id sorts first, and a wrapper without an id last.
		if (equals(outro)) {
			return 0;
		}
		if (getId() != null && (outro.getId() == null || getId() < outro.getId())) {
			return -1;
		} else {
			return 1;
		}
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(super.toString());
		sb.append(" id=").append(getId());
		sb.append(" forma=").append(getForma());
		return sb.toString();
	}
}
