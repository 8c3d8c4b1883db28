/*
 * One line of a stock adjustment document: an entry (ENTRADA_ES) or exit (SAIDA_ES) of an item
 * and grade at a branch, with its quantity, cost, date, user and the serials moved, or the entry
 * or exit (ENTRADA_INVENTARIO, SAIDA_INVENTARIO) an inventory adjustment made. Lines of the
 * same document number, branch, type and date form a DocumentoAcertoEstoque.
 */
package com.ats.estoque.model.pojo;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.hibernate.validator.Length;
import org.hibernate.validator.NotNull;

/**
 * An entity that extends PersistentImpl, with its mapping annotations placed on the getters.
 */
@Entity
public class AcertoEstoque extends PersistentImpl {

	private static final long serialVersionUID = 33903199235748240L;

	/**
	 * The document number is limited to 30 characters, both by the column and by the validator.
	 */
	private String documento;
	private Filial filial;
	private Item item;
	private RelacionamentoGrade relacionamentoGrade;
	/**
	 * The timestamp keeps both date and time, so lines of one document compare on the full
	 * timestamp.
	 */
	private Date dataAcerto;
	/**
	 * The type is stored by constant name in a non-null column of 30 characters. Renaming a
	 * TipoMovEstoque constant leaves existing rows unreadable.
	 */
	private TipoMovEstoque tipoMovEstoque;
	/**
	 * The quantity is required by the validator, and the cost may be null.
	 */
	private Double quantidade;
	private Double precoCusto;
	private Usuario usuario;
	/**
	 * The serial rows are owned through AcertoEstoqueSerial.acertoEstoque, so that field must
	 * point here for the link to be saved. Saving or deleting this line cascades to them, and
	 * removing one from the list deletes its row.
	 */
	private List<AcertoEstoqueSerial> seriais;
	/**
	 * This link is null for lines that no inventory adjustment made.
	 */
	private AcertoInventario acertoInventario;
	private Double estoqueDisponivel;
	private Double estoqueReservado;

	@Column(length = 30)
	@Length(max = 30)
	public String getDocumento() {
		return documento;
	}

	public void setDocumento(String documento) {
		this.documento = documento;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@NotNull
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@NotNull
	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public RelacionamentoGrade getRelacionamentoGrade() {
		return relacionamentoGrade;
	}

	public void setRelacionamentoGrade(RelacionamentoGrade relacionamentoGrade) {
		this.relacionamentoGrade = relacionamentoGrade;
	}

	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataAcerto() {
		return dataAcerto;
	}

	public void setDataAcerto(Date dataAcerto) {
		this.dataAcerto = dataAcerto;
	}

	@Enumerated(EnumType.STRING)
	@Column(length = 30, nullable = false)
	public TipoMovEstoque getTipoMovEstoque() {
		return tipoMovEstoque;
	}

	public void setTipoMovEstoque(TipoMovEstoque tipoMovEstoque) {
		this.tipoMovEstoque = tipoMovEstoque;
	}

	@NotNull
	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	public Double getPrecoCusto() {
		return precoCusto;
	}

	public void setPrecoCusto(Double precoCusto) {
		this.precoCusto = precoCusto;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	@OneToMany(mappedBy = "acertoEstoque", cascade = CascadeType.ALL, orphanRemoval = true)
	public List<AcertoEstoqueSerial> getSeriais() {
		return seriais;
	}

	public void setSeriais(List<AcertoEstoqueSerial> seriais) {
		this.seriais = seriais;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public AcertoInventario getAcertoInventario() {
		return acertoInventario;
	}

	public void setAcertoInventario(AcertoInventario acertoInventario) {
		this.acertoInventario = acertoInventario;
	}

	@Transient
	public Double getEstoqueDisponivel() {
		return estoqueDisponivel;
	}

	public void setEstoqueDisponivel(Double estoqueDisponivel) {
		this.estoqueDisponivel = estoqueDisponivel;
	}

	@Transient
	public Double getEstoqueReservado() {
		return estoqueReservado;
	}

	public void setEstoqueReservado(Double estoqueReservado) {
		this.estoqueReservado = estoqueReservado;
	}

}
