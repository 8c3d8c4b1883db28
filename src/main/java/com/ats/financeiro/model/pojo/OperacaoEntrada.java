/*
 * Incoming operation (purchases, returns of sales, imports).
 */
package com.ats.financeiro.model.pojo;

import javax.persistence.Entity;
import org.hibernate.search.annotations.Indexed;

@Indexed
@Entity
public class OperacaoEntrada extends OperacaoMovimentacao {

	private static final long serialVersionUID = 4779260910603797574L;
}
