/*
 * Closing (billing) of one or more outgoing fiscal documents: the payment forms and the cash
 * movements generated come from Encerramento; this class adds the documents it billed.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.venda.model.pojo.Encerramento;
import com.ats.venda.model.pojo.auxiliar.ReferenciaMultiplosDocumentosSaida;

import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;
import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;

@Audited
@Entity
public class EncerramentoDocumentoSaida extends Encerramento implements ReferenciaMultiplosDocumentosSaida<Set<DocumentoSaida>> {

	private static final long serialVersionUID = -311924914571266222L;

	private Set<DocumentoSaida> documentos;

	@OneToMany(mappedBy = "encerramento", fetch = FetchType.LAZY)
	@NotAudited
	public Set<DocumentoSaida> getDocumentos() {
		return documentos;
	}

	public void setDocumentos(Set<DocumentoSaida> documentos) {
		this.documentos = documentos;
	}
}
