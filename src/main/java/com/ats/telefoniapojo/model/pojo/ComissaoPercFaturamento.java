/*
 * Commission percentage on billing paid to a kind of employee.
 */
package com.ats.telefoniapojo.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.telefoniapojo.enumeration.TipoColaborador;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import org.hibernate.envers.Audited;

/**
 * A rate applied by role alone. It has no link to an operation, plan or item, and changes to it
 * are audited by Envers.
 */
@Audited
@Entity
public class ComissaoPercFaturamento extends PersistentImpl {

	private static final long serialVersionUID = 5988378435476686793L;

	/**
	 * Stored by constant name, so renaming a TipoColaborador constant strands the existing rows.
	 */
	private TipoColaborador colaborador;
	private BigDecimal percentualComissao;

	@Enumerated(EnumType.STRING)
	public TipoColaborador getColaborador() {
		return colaborador;
	}

	public void setColaborador(TipoColaborador colaborador) {
		this.colaborador = colaborador;
	}

	/**
	 * Precision 15 with scale 4 allows 11 digits before the point and 4 after. A value such as 2.5
	 * is held as 2.5000.
	 */
	@Column(precision = 15, scale = 4)
	public BigDecimal getPercentualComissao() {
		return percentualComissao;
	}

	public void setPercentualComissao(BigDecimal percentualComissao) {
		this.percentualComissao = percentualComissao;
	}
}
