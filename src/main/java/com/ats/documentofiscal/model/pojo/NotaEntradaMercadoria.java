/*
 * Purchase note of goods issued by a supplier, typed or imported from its NF-e XML. It records
 * whether its values were changed by hand after the XML import and whether costs were readjusted
 * after the lot was finalized.
 */
package com.ats.documentofiscal.model.pojo;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

@Entity
@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
public class NotaEntradaMercadoria extends DocumentoEntrada {

	private static final long serialVersionUID = -189768066808089262L;

	private Boolean alteradaManualmente;
	private Boolean reajustadoAposFinalizacao;

	public Boolean getAlteradaManualmente() {
		return alteradaManualmente;
	}

	public void setAlteradaManualmente(Boolean alteradaManualmente) {
		this.alteradaManualmente = alteradaManualmente;
	}

	public Boolean getReajustadoAposFinalizacao() {
		return reajustadoAposFinalizacao;
	}

	public void setReajustadoAposFinalizacao(Boolean reajustadoAposFinalizacao) {
		this.reajustadoAposFinalizacao = reajustadoAposFinalizacao;
	}
}
