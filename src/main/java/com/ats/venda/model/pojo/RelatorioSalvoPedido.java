/*
 * A saved layout of the printed order, chosen as the default model in the order parameters.
 */
package com.ats.venda.model.pojo;

import com.ats.relatorio.model.pojo.RelatorioSalvo;

import javax.persistence.Entity;

import org.hibernate.search.annotations.Indexed;

@Indexed
@Entity
public class RelatorioSalvoPedido extends RelatorioSalvo {

	private static final long serialVersionUID = 923075026533137132L;
}
