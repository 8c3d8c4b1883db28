/*
 * Declares no members beyond those inherited from DialogoBean.
 */
package com.ats.financeiro.view.bean;

import com.ats.framework.view.bean.DialogoBean;

public interface InserirDocumentoEmissaoDuplicataBean extends DialogoBean {

}
