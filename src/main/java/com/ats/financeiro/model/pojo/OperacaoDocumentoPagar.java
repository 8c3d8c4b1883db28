/*
 * Operation on payable documents.
 */
package com.ats.financeiro.model.pojo;

import javax.persistence.Entity;
import org.hibernate.search.annotations.Indexed;

/**
 * Adds no columns; under the joined mapping its table holds only the shared id.
 */
@Indexed
@Entity
public class OperacaoDocumentoPagar extends OperacaoDocumento {

	private static final long serialVersionUID = 87265664557033750L;
}
