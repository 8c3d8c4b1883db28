/*
 * Adds nothing to DialogoBean, giving the kardex document dialog its own type to be referenced by.
 */
package com.ats.estoque.view.bean;

import com.ats.framework.view.bean.DialogoBean;

public interface DocumentoKardexDialogoBean extends DialogoBean {
	
}
