/*
 * JPA entity of a standard cash history text, offered when a cash movement is typed.
 */
package com.ats.caixa.model.pojo.cadastro;

import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.service.validation.annotations.DescricaoPropriedade;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.validator.Length;
import org.hibernate.validator.NotEmpty;

@Indexed
@Entity
public class HistoricoCaixa extends PersistentImpl {

	private static final long serialVersionUID = 3650935282914180763L;

	private String historico;

	/**
	 * The validator rejects an empty text and one longer than 255 characters; the column takes
	 * JPA's default length of 255 and refuses null.
	 */
	@NotEmpty
	@Length(max = 255)
	@DescricaoPropriedade("Histórico")
	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	@Column(nullable = false)
	public String getHistorico() {
		return historico;
	}

	public void setHistorico(String historico) {
		this.historico = historico;
	}
}
