/*
 * Dialog contract bound to a DocumentoSaida subtype through PojoBean; it declares no members of
 * its own.
 */
package com.ats.documentofiscal.view.bean;

import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.bean.PojoBean;

public interface PesquisaStatusNFeBean<Pojo extends DocumentoSaida> extends DialogoBean, PojoBean<Pojo> {

}
