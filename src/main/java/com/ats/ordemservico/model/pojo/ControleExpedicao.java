/*
 * A requisition of items of a service order from the stock room, or a return of requisitioned items:
 * the order, when and by whom, and the items with their quantities.
 */
package com.ats.ordemservico.model.pojo;

import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.ordemservico.model.pojo.enumeration.TipoRegistroExpedicao;

import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * Owns its items, and through them their serials: saving or deleting a control cascades down both
 * levels.
 */
@Audited
@Entity
public class ControleExpedicao extends PersistentImpl {

	private static final long serialVersionUID = 668386463532163384L;

	private OrdemServico ordemServico;
	private TipoRegistroExpedicao tipoRegistro;
	private Date data;
	private Usuario usuario;
	private List<ItemControleExpedicao> itens;

	@ManyToOne(fetch = FetchType.LAZY)
	public OrdemServico getOrdemServico() {
		return ordemServico;
	}

	public void setOrdemServico(OrdemServico ordemServico) {
		this.ordemServico = ordemServico;
	}

	/**
	 * Stored by constant name, so renaming a TipoRegistroExpedicao constant breaks existing rows.
	 */
	@Enumerated(EnumType.STRING)
	public TipoRegistroExpedicao getTipoRegistro() {
		return tipoRegistro;
	}

	public void setTipoRegistro(TipoRegistroExpedicao tipoRegistro) {
		this.tipoRegistro = tipoRegistro;
	}

	/**
	 * TIMESTAMP keeps day and time together in one column.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	/**
	 * Usuario isn't audited, so each revision stores only the user's id, and reading an old
	 * revision shows the user as it is now.
	 */
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@ManyToOne(fetch = FetchType.LAZY)
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	/**
	 * ItemControleExpedicao.controleExpedicao owns the foreign key: set it on each item as well as
	 * adding the item here, or the link isn't written; removing an item from the list deletes its
	 * row.
	 */
	@OneToMany(mappedBy = "controleExpedicao", fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
	public List<ItemControleExpedicao> getItens() {
		return itens;
	}

	/**
	 * On a loaded control, change the current list instead of passing a new one; Hibernate rejects
	 * at flush a dereferenced collection that has orphan removal.
	 */
	public void setItens(List<ItemControleExpedicao> itens) {
		this.itens = itens;
	}

}
