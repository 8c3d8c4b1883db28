/*
 * Operation on receivable documents.
 */
package com.ats.financeiro.model.pojo;

import javax.persistence.Entity;
import org.hibernate.search.annotations.Indexed;

/**
 * Adds no columns either; its joined table likewise holds only the shared id key.
 */
@Indexed
@Entity
public class OperacaoDocumentoReceber extends OperacaoDocumento {

	private static final long serialVersionUID = -348364862764324217L;
}
