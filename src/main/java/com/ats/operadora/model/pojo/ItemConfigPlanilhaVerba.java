/*
 * A key column of a verba spreadsheet profile: the column (by its letter) whose text, with the
 * other key columns in order, identifies the line a verba value belongs to.
 */
package com.ats.operadora.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.hibernate.validator.Length;
import org.hibernate.validator.NotNull;

@Entity
public class ItemConfigPlanilhaVerba extends PersistentImpl {

	private static final long serialVersionUID = 5082404669322914917L;

	private ConfigPlanilhaVerbasTelefonia config;
	private Integer ordem;
	private String coluna;
	private String descricao;

	@ManyToOne
	@JoinColumn(name = "config_id", insertable = false, updatable = false)
	public ConfigPlanilhaVerbasTelefonia getConfig() {
		return config;
	}

	public void setConfig(ConfigPlanilhaVerbasTelefonia config) {
		this.config = config;
	}

	public Integer getOrdem() {
		return ordem;
	}

	public void setOrdem(Integer ordem) {
		this.ordem = ordem;
	}

	@NotNull
	@Length(max = 3)
	@Column(length = 3)
	public String getColuna() {
		return coluna;
	}

	public void setColuna(String coluna) {
		this.coluna = coluna;
	}

	@Length(max = 100)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
}
