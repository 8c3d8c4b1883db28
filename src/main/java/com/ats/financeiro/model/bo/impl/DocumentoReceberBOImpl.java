/* HEADER */
package com.ats.financeiro.model.bo.impl;

import com.ats.financeiro.model.bo.DocumentoReceberBO;
import com.ats.financeiro.model.pojo.DocumentoReceber;

public class DocumentoReceberBOImpl<Pojo extends DocumentoReceber> extends DocumentoBOImpl<Pojo> implements DocumentoReceberBO<Pojo> {

	private static final long serialVersionUID = -8482831274608990174L;

}
