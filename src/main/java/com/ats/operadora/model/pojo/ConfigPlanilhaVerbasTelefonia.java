/*
 * An import profile of the verba spreadsheets a phone carrier sends: the sheet to read and the
 * line where the data starts, the key columns (itens), up to two value columns (colunasVerba), and
 * the columns whose text tells that a line was already settled (colunasStringQuitacao).
 */
package com.ats.operadora.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.OrderColumn;

import org.hibernate.validator.Length;
import org.hibernate.validator.NotNull;

/**
 * Codigo is the unique key of a profile, and the three lists are kept as rows in other tables that
 * live and die with it.
 */
@Entity
public class ConfigPlanilhaVerbasTelefonia extends PersistentImpl {

	private static final long serialVersionUID = 7016405651389062541L;

	private String codigo;
	private String descricao;
	private String guiaPlanilha;
	private Integer linhaInicial;
	/**
	 * Only itens starts as an empty list; colunasVerba and colunasStringQuitacao stay null on a
	 * new profile until they are set.
	 */
	private List<ItemConfigPlanilhaVerba> itens = new ArrayList<ItemConfigPlanilhaVerba>();
	private List<ColunaConfigPlanilhaVerba> colunasVerba;
	private List<String> colunasStringQuitacao;

	/**
	 * Required, up to 20 characters and unique in the column, so the database refuses a second
	 * profile with the same code.
	 */
	@NotNull
	@Length(max = 20)
	@Column(nullable = false, length = 20, unique = true)
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	@NotNull
	@Length(max = 100)
	@Column(nullable = false, length = 100)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Length(max = 100)
	public String getGuiaPlanilha() {
		return guiaPlanilha;
	}

	public void setGuiaPlanilha(String guiaPlanilha) {
		this.guiaPlanilha = guiaPlanilha;
	}

	public Integer getLinhaInicial() {
		return linhaInicial;
	}

	public void setLinhaInicial(Integer linhaInicial) {
		this.linhaInicial = linhaInicial;
	}

	/**
	 * Linked through config_id in the item's table, which ItemConfigPlanilhaVerba maps read-only,
	 * so the link is written from this side. Removing an item from the list deletes it, and items
	 * load sorted by ordem.
	 */
	@OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
	@JoinColumn(name = "config_id")
	@OrderBy("ordem")
	public List<ItemConfigPlanilhaVerba> getItens() {
		return itens;
	}

	public void setItens(List<ItemConfigPlanilhaVerba> itens) {
		this.itens = itens;
	}

	/**
	 * Kept in the join table ConfigPlanilhaVerbas_Coluna, where posicao holds each column's list
	 * index, so the order set here is the order read back. A column removed from the list is
	 * deleted.
	 */
	@OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
	@JoinTable(name = "ConfigPlanilhaVerbas_Coluna")
	@OrderColumn(name = "posicao")
	public List<ColunaConfigPlanilhaVerba> getColunasVerba() {
		return colunasVerba;
	}

	public void setColunasVerba(List<ColunaConfigPlanilhaVerba> colunasVerba) {
		this.colunasVerba = colunasVerba;
	}

	/**
	 * Plain column letters of up to three characters, kept in their own table without a position
	 * column.
	 */
	@ElementCollection
	@Column(name = "coluna", length = 3)
	public List<String> getColunasStringQuitacao() {
		return colunasStringQuitacao;
	}

	public void setColunasStringQuitacao(List<String> colunasStringQuitacao) {
		this.colunasStringQuitacao = colunasStringQuitacao;
	}
}
