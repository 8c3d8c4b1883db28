/*
 * Results of the first phase of the stock position report, kept with its filter.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

import java.io.Serializable;

public class CachePosicaoEstoque implements Serializable {

	private static final long serialVersionUID = 2357200797044505788L;
}
