/*
 * Inspection sheet model printed on opening a service order: its description, the declaration the
 * customer signs, a remark, the drawing where damages are marked, the objects that may have been
 * left and the kinds of damage to tick.
 */
package com.ats.ordemservico.model.pojo;

import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.List;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinTable;
import javax.persistence.Lob;
import javax.persistence.ManyToMany;

import org.hibernate.annotations.Type;
import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.validator.Length;
import org.hibernate.validator.NotNull;

/**
 * Audited and full-text indexed; both lists link to shared rows through join tables, with no
 * cascade.
 */
@Audited
@Indexed
@Entity
public class FichaVistoria extends PersistentImpl {

	private static final long serialVersionUID = 1038182847030810874L;

	private String descricao;
	private String declaracao;
	private String observacao;
	private byte[] imagem;
	private Boolean ativo;
	private List<ObjetoCliente> itensDeixados;
	private List<StatusCheckList> tiposAvarias;

	/**
	 * Required and at most 100 characters when the row is written.
	 */
	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	@NotNull
	@Length(max = 100)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Large-object text, so the declaration and the remark below have no varchar length cap.
	 */
	@Lob
	public String getDeclaracao() {
		return declaracao;
	}

	public void setDeclaracao(String declaracao) {
		this.declaracao = declaracao;
	}

	@Lob
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	/**
	 * BinaryType maps the drawing to a plain binary column rather than a large object; as a basic
	 * property it is fetched with the sheet by default.
	 */
	@Type(type = "org.hibernate.type.BinaryType")
	public byte[] getImagem() {
		return imagem;
	}

	public void setImagem(byte[] imagem) {
		this.imagem = imagem;
	}

	@Field(index = Index.UN_TOKENIZED)
	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	/**
	 * Removing an object from this list deletes only its row in FichaVistoria_ObjetoCliente, never
	 * the ObjetoCliente itself; objects added must already be persisted, as nothing cascades.
	 */
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "FichaVistoria_ObjetoCliente")
	public List<ObjetoCliente> getItensDeixados() {
		return itensDeixados;
	}

	public void setItensDeixados(List<ObjetoCliente> itensDeixados) {
		this.itensDeixados = itensDeixados;
	}

	/**
	 * Same rules as itensDeixados, through its own FichaVistoria_StatusCheckList table; as bags,
	 * both lists accept the same row twice.
	 */
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "FichaVistoria_StatusCheckList")
	public List<StatusCheckList> getTiposAvarias() {
		return tiposAvarias;
	}

	public void setTiposAvarias(List<StatusCheckList> tiposAvarias) {
		this.tiposAvarias = tiposAvarias;
	}

}
