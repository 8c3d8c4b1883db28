/*
 * Persistent entity for a saved report, holding a short required description and its HTML body. It
 * is full-text indexed, and subclasses are stored in joined tables. Validation and column rules
 * sit on the getters.
 */
package com.ats.relatorio.model.pojo;

import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Lob;

import org.hibernate.annotations.Type;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.validator.NotEmpty;
import org.hibernate.validator.NotNull;

/**
 * Modelo dos relatórios salvos.
 * 
 */
@Indexed
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
public class RelatorioSalvo extends PersistentImpl {

	private static final long serialVersionUID = -8267961050756488186L;

	/** Descrição do relatório */
	private String descricao;

	/** HTML do relatório */
	private String html;

	/**
	 * @return [descricao]
	 */
	@NotNull
	@NotEmpty
	@Column(length = 40, nullable = false)
	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	public String getDescricao() {
		return this.descricao;
	}

	/**
	 * @param descricao [descricao] a ser atribuído
	 */
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * @return [html]
	 */
	@Lob
	@Type(type = "org.hibernate.type.TextType")
	@NotNull
	@NotEmpty
	@Column(nullable = false)
	public String getHtml() {
		// Mapped as a large text (PostgreSQL's text, read as a string), so the HTML has no length
		// cap, unlike descricao, which is limited to 40 characters and indexed through
		// StringFieldBridge. Null or empty text fails validation.
		return this.html;
	}

	/**
	 * @param html [html] a ser atribuído
	 */
	public void setHtml(String html) {
		this.html = html;
	}
}
