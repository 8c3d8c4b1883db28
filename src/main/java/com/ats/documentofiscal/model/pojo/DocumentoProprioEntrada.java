/*
 * Incoming fiscal document issued by the branch itself (own NF-e for returns of sales, imports and
 * other entries), with the import declaration when it documents an import.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.financeiro.model.pojo.Credito;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

@Entity
@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
public class DocumentoProprioEntrada extends DocumentoEntrada {

	private static final long serialVersionUID = 270805661766247935L;

	private DeclaracaoImportacao declaracaoImportacao;
	private Boolean geraCredito;
	private Credito creditoGerado;

	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public DeclaracaoImportacao getDeclaracaoImportacao() {
		return declaracaoImportacao;
	}

	public void setDeclaracaoImportacao(DeclaracaoImportacao declaracaoImportacao) {
		this.declaracaoImportacao = declaracaoImportacao;
	}

	public Boolean getGeraCredito() {
		return geraCredito;
	}

	public void setGeraCredito(Boolean geraCredito) {
		this.geraCredito = geraCredito;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Credito getCreditoGerado() {
		return creditoGerado;
	}

	public void setCreditoGerado(Credito creditoGerado) {
		this.creditoGerado = creditoGerado;
	}
}
