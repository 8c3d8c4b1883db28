/*
 * One movement of a serial number: the item, branch, date and movement type code. ultimoMov
 * marks the latest movement of the number at the branch; codes below 50 (entries) mean the
 * number is in stock there.
 */
package com.ats.estoque.model.pojo;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.validator.Length;

/**
 * Entity row for one movement of a serial number. No unique constraint is declared on the number,
 * so the same serial can appear in many rows.
 */
@Entity
public class Serial extends PersistentImpl {

	private static final long serialVersionUID = 405019337148852774L;

	private String serial;
	private Item item;
	private Filial filial;
	private Date dataMovimento;
	private Integer tipoMovEstoque;
	/**
	 * sequencia and ultimoMov are plain stored values; nothing in this class updates them when
	 * another movement of the number is added.
	 */
	private Integer sequencia;
	private Boolean ultimoMov;
	private Usuario usuario;
	private RelacaoSerial relacaoSerial;

	/**
	 * Required, and limited to 30 characters both in the column and by Hibernate Validator, so a
	 * longer number fails validation before reaching the database.
	 */
	@Column(length = 30, nullable = false)
	@Length(max = 30)
	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataMovimento() {
		return dataMovimento;
	}

	public void setDataMovimento(Date dataMovimento) {
		this.dataMovimento = dataMovimento;
	}

	/**
	 * Unlike the one in MovimentoEstoque, tipoMovEstoque has no nullable constraint here.
	 */
	public Integer getTipoMovEstoque() {
		return tipoMovEstoque;
	}

	public void setTipoMovEstoque(Integer tipoMovEstoque) {
		this.tipoMovEstoque = tipoMovEstoque;
	}

	public Integer getSequencia() {
		return sequencia;
	}

	public void setSequencia(Integer sequencia) {
		this.sequencia = sequencia;
	}

	public Boolean getUltimoMov() {
		return ultimoMov;
	}

	public void setUltimoMov(Boolean ultimoMov) {
		this.ultimoMov = ultimoMov;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	/**
	 * Inverse side: RelacaoSerial holds serial_id, so the link is written from there, and deleting
	 * that RelacaoSerial also deletes this Serial through its cascade.
	 */
	@OneToOne(mappedBy = "serial", fetch = FetchType.LAZY)
	public RelacaoSerial getRelacaoSerial() {
		return relacaoSerial;
	}

	public void setRelacaoSerial(RelacaoSerial relacaoSerial) {
		this.relacaoSerial = relacaoSerial;
	}

}
