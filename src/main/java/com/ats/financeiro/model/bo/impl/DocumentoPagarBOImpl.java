/*
 * Business rules of the payables: the rules shared by all documents, with the DAO of the
 * payables.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.financeiro.model.bo.DocumentoPagarBO;
import com.ats.financeiro.model.pojo.DocumentoPagar;

public class DocumentoPagarBOImpl<Pojo extends DocumentoPagar> extends DocumentoBOImpl<Pojo> implements DocumentoPagarBO<Pojo> {

	private static final long serialVersionUID = 7541787858139860065L;

}
